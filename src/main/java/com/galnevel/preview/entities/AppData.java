/*
 * Holds one previewable app parsed from the server's JSON, and is Parcelable so it can travel in
 * intent extras between the preview screens. The JSON constructor and the Parcel constructor fill
 * the same nine fields. writeToParcel writes them in the exact order the Parcel constructor reads
 * them back.
 */
package com.galnevel.preview.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app the builder may preview: `{"Mobapp": {id, name, user_id, app_icon, splash_image},
 * "Ingredient": {id, created}, "is_catalog": bool, "is_reservation": bool}`.
 */
public class AppData implements Parcelable {

	private String mobapp_id;
	private String name;
	private String mobapp_userId;
	private String app_icon;
	private String appSplashImage640x960;
	private String ingredientID;
	private String ingredientCreatedDate;
	private boolean catalog;
	private boolean reservation;

	public AppData(JSONObject jsonObject) throws JSONException {
		JSONObject mobapp = jsonObject.getJSONObject("Mobapp");
		// id and name use getString, so a Mobapp without them throws JSONException and the whole
		// entry fails. The other Mobapp fields fall back to an empty string.
		mobapp_id = mobapp.getString("id");
		name = mobapp.getString("name");
		mobapp_userId = mobapp.optString("user_id");
		app_icon = mobapp.optString("app_icon");
		appSplashImage640x960 = mobapp.optString("splash_image");
		JSONObject ingredient = jsonObject.optJSONObject("Ingredient");
		// Without an Ingredient object, both ingredient fields stay null rather than empty.
		if (ingredient != null) {
			ingredientID = ingredient.optString("id");
			ingredientCreatedDate = ingredient.optString("created");
		}
		// optBoolean yields false when the flag is absent.
		catalog = jsonObject.optBoolean("is_catalog");
		reservation = jsonObject.optBoolean("is_reservation");
	}

	private AppData(Parcel in) {
		// Reads strictly in writeToParcel's order. Adding or moving a field means changing both
		// methods together, or every later field is read into the wrong place.
		mobapp_id = in.readString();
		name = in.readString();
		mobapp_userId = in.readString();
		app_icon = in.readString();
		appSplashImage640x960 = in.readString();
		ingredientID = in.readString();
		ingredientCreatedDate = in.readString();
		// Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
		catalog = in.readInt() == 1;
		reservation = in.readInt() == 1;
	}

	public String getMobapp_id() {
		return mobapp_id;
	}

	public String getName() {
		return name;
	}

	/** The builder account that owns the app. */
	public String getMobapp_userId() {
		return mobapp_userId;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public String getAppSplashImage640x960() {
		return appSplashImage640x960;
	}

	public String getIngredientID() {
		return ingredientID;
	}

	public String getIngredientCreatedDate() {
		return ingredientCreatedDate;
	}

	/** The app has a catalog, so its orders can be processed. */
	public boolean isCatalog() {
		return catalog;
	}

	/** The app takes reservations. */
	public boolean isReservation() {
		return reservation;
	}

	@Override
	public String toString() {
		// Returning the name lets a plain adapter that shows toString() display the app by its
		// name.
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mobapp_id);
		dest.writeString(name);
		dest.writeString(mobapp_userId);
		dest.writeString(app_icon);
		dest.writeString(appSplashImage640x960);
		dest.writeString(ingredientID);
		dest.writeString(ingredientCreatedDate);
		dest.writeInt(catalog ? 1 : 0);
		dest.writeInt(reservation ? 1 : 0);
	}

	public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
		public AppData createFromParcel(Parcel in) {
			return new AppData(in);
		}

		public AppData[] newArray(int size) {
			return new AppData[size];
		}
	};
}
