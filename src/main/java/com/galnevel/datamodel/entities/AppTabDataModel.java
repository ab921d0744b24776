package com.galnevel.datamodel.entities;

import org.json.JSONArray;

/**
 * One tab of the app as the server lists it, before it is stored as a section.
 */
public class AppTabDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private int tab_id;
	private String tabCustomName;
	private TabDataModel tabdata;
	private int sortOrder;
	private String backgroundImage;
	private String icon;
	private String tabcommandata;
	private JSONArray tabJsonData;

	public AppTabDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	/** For the fixed tabs 1000 and 1001, which are keyed by their tab id. */
	public AppTabDataModel(int tab_id, String tabCustomName, String icon) {
		this.id = tab_id;
		this.tab_id = tab_id;
		this.tabCustomName = tabCustomName;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public int getTab_id() {
		return tab_id;
	}

	public void setTab_id(int tab_id) {
		this.tab_id = tab_id;
	}

	public String getTabCustomName() {
		return tabCustomName;
	}

	public void setTabCustomName(String tabCustomName) {
		this.tabCustomName = tabCustomName;
	}

	public TabDataModel getTabdata() {
		return tabdata;
	}

	public void setTabdata(TabDataModel tabdata) {
		this.tabdata = tabdata;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTabcommandata() {
		return tabcommandata;
	}

	public void setTabcommandata(String tabcommandata) {
		this.tabcommandata = tabcommandata;
	}

	public JSONArray getTabJsonData() {
		return tabJsonData;
	}

	/** Photo tabs keep their album array here, for the photo section table. */
	public void setTabData(JSONArray tabJsonData) {
		this.tabJsonData = tabJsonData;
	}
}
