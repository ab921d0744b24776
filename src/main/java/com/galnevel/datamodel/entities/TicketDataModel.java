/*
 * Holds a ticket link: the constructor sets id, mobapp_id and the timestamps, and the URL is set
 * and read afterwards through its own accessor pair.
 */
package com.galnevel.datamodel.entities;

public class TicketDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String url;

	public TicketDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
