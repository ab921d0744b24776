/*
 * Holds one punch card: its name, promotional and gift texts, validity range, secret codes, punch
 * counts and an optional link to a location. It is Parcelable by delegating to Java serialization:
 * writeToParcel stores the whole object with writeSerializable, and CREATOR reads it back with
 * readSerializable. Every field, including the nested LoyalitiesLocationDataModel, must therefore
 * stay Serializable. A card read back from a Parcel is a new deserialized object, so changes made
 * to it do not reach the sender's instance.
 */
package com.galnevel.datamodel.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A punch card, carried in Bundles between the loyalty screens.
 */
public class LoyalityDataModel implements Parcelable, Serializable {

	/**
	 * Kept fixed so that a card serialized by one build of the class can still be read after
	 * fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String gift_message;
	private int id;
	private String secret_code_redemption;
	/**
	 * record_punches and no_of_punches are independent ints. Nothing here keeps one within the
	 * other's range or stops either from being negative.
	 */
	private int record_punches;
	private int no_of_punches;
	private String promotional_text;
	private String valid_thru;
	private String name_of_card;
	private String apptab_id;
	private String secret_code;
	private String valid_from;
	private boolean multi_use;
	private int sortOrder;
	private LoyalitiesLocationDataModel locloyalitysmodel;

	public String getGift_message() {
		return gift_message;
	}

	public void setGift_message(String gift_message) {
		this.gift_message = gift_message;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSecret_code_redemption() {
		return secret_code_redemption;
	}

	public void setSecret_code_redemption(String secret_code_redemption) {
		this.secret_code_redemption = secret_code_redemption;
	}

	public int getRecord_punches() {
		return record_punches;
	}

	public void setRecord_punches(int record_punches) {
		this.record_punches = record_punches;
	}

	public int getNo_of_punches() {
		return no_of_punches;
	}

	public void setNo_of_punches(int no_of_punches) {
		this.no_of_punches = no_of_punches;
	}

	public String getPromotional_text() {
		return promotional_text;
	}

	public void setPromotional_text(String promotional_text) {
		this.promotional_text = promotional_text;
	}

	public String getValid_thru() {
		return valid_thru;
	}

	public void setValid_thru(String valid_thru) {
		this.valid_thru = valid_thru;
	}

	public String getName_of_card() {
		return name_of_card;
	}

	public void setName_of_card(String name_of_card) {
		this.name_of_card = name_of_card;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public void setSecret_code(String secret_code) {
		this.secret_code = secret_code;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	public void setMulti_use(boolean multi_use) {
		this.multi_use = multi_use;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLocloyalitysmodel(LoyalitiesLocationDataModel locloyalitysmodel) {
		this.locloyalitysmodel = locloyalitysmodel;
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<LoyalityDataModel> CREATOR = new Parcelable.Creator<LoyalityDataModel>() {
		// The cast expects the value that writeToParcel wrote at this parcel position. Any other
		// type there fails with ClassCastException.
		public LoyalityDataModel createFromParcel(Parcel source) {
			return (LoyalityDataModel) source.readSerializable();
		}

		public LoyalityDataModel[] newArray(int size) {
			return new LoyalityDataModel[size];
		}
	};
}
