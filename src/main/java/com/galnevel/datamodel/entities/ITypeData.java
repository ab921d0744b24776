package com.galnevel.datamodel.entities;

/** A list or grid entry that tells the adapter which kind of row it is. */
public interface ITypeData {
	public int getType();
}
