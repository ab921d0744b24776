/*
 * Holds a contact section's record: the constructor sets its identity and timestamps, and the
 * content text is set afterwards and is the only field with a getter.
 */
package com.galnevel.datamodel.entities;

public class ContactDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String content;

	public ContactDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
