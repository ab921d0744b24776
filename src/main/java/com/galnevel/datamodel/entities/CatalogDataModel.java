/*
 * Holds the ids that link a catalog to an app tab, a location and an app, all kept as strings.
 * Location and app ids have setters only. Being Serializable, the whole object can be written out.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class CatalogDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalog_id;
	private String apptab_id;
	private String id;
	private String location_id;
	private String mobapp_id;

	public String getCatalog_id() {
		return catalog_id;
	}

	public void setCatalog_id(String catalog_id) {
		this.catalog_id = catalog_id;
	}

	public String getApptab_id() {
		return apptab_id;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public void setMobapp_id(String mobapp_id) {
		this.mobapp_id = mobapp_id;
	}
}
