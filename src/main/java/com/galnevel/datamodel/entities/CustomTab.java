package com.galnevel.datamodel.entities;

/**
 * A custom web or HTML tab. The parser passes the owning app tab's id as mobapp_id, which is what
 * DBProvider looks the section up by.
 */
public class CustomTab {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String url;
	private String content;

	public CustomTab(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public int getMobapp_id() {
		return mobapp_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
