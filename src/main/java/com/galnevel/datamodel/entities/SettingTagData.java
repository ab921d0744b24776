/*
 * Holds an app's settings record: the constructor fixes id, mobapp_id and the created and modified
 * strings, and the analyticsId, the two flags and inmobiId are filled afterwards through setters.
 */
package com.galnevel.datamodel.entities;

public class SettingTagData {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String analyticsId;
	/**
	 * Both flags stay false until their setters are called.
	 */
	private boolean communityActive;
	private boolean displayAds;
	private String inmobiId;

	public SettingTagData(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getAnalyticsId() {
		return analyticsId;
	}

	public void setAnalyticsId(String analyticsId) {
		this.analyticsId = analyticsId;
	}

	public void setCommunityActive(boolean communityActive) {
		this.communityActive = communityActive;
	}

	public void setDisplayAds(boolean displayAds) {
		this.displayAds = displayAds;
	}

	public void setInmobiId(String inmobiId) {
		this.inmobiId = inmobiId;
	}
}
