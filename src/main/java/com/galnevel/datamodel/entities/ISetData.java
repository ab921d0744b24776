package com.galnevel.datamodel.entities;

/** Called once the app data has been stored, so the screen can refresh itself. */
public interface ISetData {
	public void SetData();
}
