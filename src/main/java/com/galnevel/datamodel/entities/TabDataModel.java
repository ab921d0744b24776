/*
 * Mutable holder for a tab's id, name and icon string, read and written only through its
 * accessors; unset fields stay 0 or null.
 */
package com.galnevel.datamodel.entities;

public class TabDataModel {

	private int id;
	private String tabName;
	private String icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
