/*
 * Records one like by the fan who gave it, with its _class and foreign_id values; those ids are
 * longs while the constructor's id is an int, and only the fan id has a getter.
 */
package com.galnevel.datamodel.entities;

public class LikeDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String _class;
	private long foreign_id;
	private long fan_id;

	public LikeDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public void set_class(String _class) {
		this._class = _class;
	}

	public void setForeign_id(long foreign_id) {
		this.foreign_id = foreign_id;
	}

	public long getFan_id() {
		return fan_id;
	}

	public void setFan_id(long fan_id) {
		this.fan_id = fan_id;
	}
}
