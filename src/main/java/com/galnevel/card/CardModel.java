/*
 * Holds one card: its id, the id of the app tab it belongs to, and the photo whose large image and
 * caption the card list shows.
 */
package com.galnevel.card;

import com.galnevel.datamodel.entities.PhotoDataModel;

/** A card of the card section (feature 27): `{id, apptab_id, Photo}`. */
public class CardModel {

	private String id;
	private String apptab_id;
	private PhotoDataModel photoDataModel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApptab_id() {
		return apptab_id;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public PhotoDataModel getPhotoDataModel() {
		return photoDataModel;
	}

	public void setPhotoDataModel(PhotoDataModel photoDataModel) {
		this.photoDataModel = photoDataModel;
	}
}
