/*
 * Describes one app tab as strings set one by one: its app tab id, the tab's own id, the id
 * linking the two, the stock tab name, a custom name, a page tab name and a model name.
 */
package com.galnevel.datamodel.entities;

public class PreviewPushAppsTabData {

	private String appTab_id;
	/**
	 * tabCustomName and tabName are independent. Nothing here picks one over the other when one of
	 * them is empty.
	 */
	private String tabCustomName;
	private String appTab_tab_id;
	private String tab_id;
	private String tabName;
	private String pageTabName;
	private String modelName;

	public String getAppTab_id() {
		return appTab_id;
	}

	public void setAppTab_id(String appTab_id) {
		this.appTab_id = appTab_id;
	}

	public String getTabCustomName() {
		return tabCustomName;
	}

	public void setTabCustomName(String tabCustomName) {
		this.tabCustomName = tabCustomName;
	}

	public void setAppTab_tab_id(String appTab_tab_id) {
		this.appTab_tab_id = appTab_tab_id;
	}

	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setPageTabName(String pageTabName) {
		this.pageTabName = pageTabName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
