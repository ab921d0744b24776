/*
 * Holds a background image record: id, app id and timestamps fixed at construction, plus its tab
 * id and the image, the only field with a getter.
 */
package com.galnevel.datamodel.entities;

public class BackgroundImageDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private int tab_id;
	private String image;

	public BackgroundImageDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public void setTab_id(int tab_id) {
		this.tab_id = tab_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
