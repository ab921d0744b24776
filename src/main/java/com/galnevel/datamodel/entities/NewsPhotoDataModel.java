/*
 * Serializable holder for one extra news image, with its large image location and caption. It is
 * serialized inside a NewsDataModel's list.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class NewsPhotoDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caption;
	private String largeImage;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}
}
