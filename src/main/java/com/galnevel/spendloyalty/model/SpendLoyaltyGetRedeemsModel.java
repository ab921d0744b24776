/*
 * Holds one reward's five text fields and carries it between screens inside a Bundle as a
 * Parcelable. writeToParcel and the private Parcel constructor handle the fields in the same
 * order.
 */
package com.galnevel.spendloyalty.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A reward bought with spend-loyalty points: `{id, title, description, image, redemption_points}`. */
public class SpendLoyaltyGetRedeemsModel implements Parcelable {

	private String id;
	private String title;
	private String description;
	private String image;
	/**
	 * Kept as text, as the reward list shows it.
	 */
	private String redemption_points;

	public SpendLoyaltyGetRedeemsModel() {
	}

	/**
	 * Reads in the exact order writeToParcel writes: id, title, description, image,
	 * redemption_points. Changing one order without the other shifts every value.
	 */
	private SpendLoyaltyGetRedeemsModel(Parcel in) {
		id = in.readString();
		title = in.readString();
		description = in.readString();
		image = in.readString();
		redemption_points = in.readString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRedemption_points() {
		return redemption_points;
	}

	public void setRedemption_points(String redemption_points) {
		this.redemption_points = redemption_points;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(redemption_points);
	}

	/**
	 * The platform uses CREATOR to rebuild the reward, for example from the Bundle passed to
	 * SpendLoyaltyRedeemDetailsFragment.
	 */
	public static final Parcelable.Creator<SpendLoyaltyGetRedeemsModel> CREATOR = new Parcelable.Creator<SpendLoyaltyGetRedeemsModel>() {
		public SpendLoyaltyGetRedeemsModel createFromParcel(Parcel in) {
			return new SpendLoyaltyGetRedeemsModel(in);
		}

		public SpendLoyaltyGetRedeemsModel[] newArray(int size) {
			return new SpendLoyaltyGetRedeemsModel[size];
		}
	};
}
