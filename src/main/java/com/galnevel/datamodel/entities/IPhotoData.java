package com.galnevel.datamodel.entities;

import android.os.Parcelable;

/** An entry of a photo grid: an image (type 1) or a folder of images; carried in Bundles. */
public interface IPhotoData extends Parcelable {
	public int getType();
}
