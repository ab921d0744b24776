/*
 * Holds a bio record: id, app id and timestamps given at construction, then an image, its
 * thumbnail and text content. Only the image and the content have getters.
 */
package com.galnevel.datamodel.entities;

public class BioDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String img;
	private String content;
	private String imgThumb;

	public BioDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}
}
