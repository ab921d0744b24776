/*
 * Holds one photo: its id, thumbnail and large image locations, caption, sort position and an
 * email string. It is Serializable, so it can be serialized inside lists held by other serialized
 * models.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class PhotoDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * The thumbnail and large image are separate strings. Nothing here derives one from the other
	 * or falls back to one when the other is null.
	 */
	private String thumbImg;
	private String largeImg;
	private String caption;
	private int sortOrder;
	private String email;

	public void setId(int id) {
		this.id = id;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getLargeImg() {
		return largeImg;
	}

	public void setLargeImg(String largeImg) {
		this.largeImg = largeImg;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
