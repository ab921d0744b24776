package com.galnevel.play;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galnevel.datamodel.ObjectSerializer;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.utilities.AppConstants;
import com.google.android.gcm.PushNotificationData;

/**
 * The application: holds the running HolderActivity and the last push notification, and keeps
 * the cart and the chosen location in the app's preferences.
 */
public class MyGalneVelApplication extends Application {

	private HolderActivity _holderActivity;

	private PushNotificationData mPushNotificationData;

	@Override
	public void onCreate() {
		super.onCreate();
		// DBProvider builds its helper from this context on the first getDatabaseHandle.
		DBProvider.setApplicationContext(this);
	}

	public HolderActivity get_holderActivity() {
		return _holderActivity;
	}

	public void set_holderActivity(HolderActivity holderActivity) {
		_holderActivity = holderActivity;
	}

	/** The notification the app was opened from, or null. */
	public PushNotificationData getPushNotificationData() {
		return mPushNotificationData;
	}

	public void setPushNotificationData(PushNotificationData pushNotificationData) {
		mPushNotificationData = pushNotificationData;
	}

	/**
	 * Stores the cart's items under "CART_" + the selected catalog id, and that key under "CART",
	 * where the catalog screens read them back.
	 */
	public void setPrefrences() {
		SharedPreferences.Editor editor = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit();
		String key = "CART_" + AppConstants.sSelectedCatalogID;
		try {
			editor.putString(key, ObjectSerializer.serialize(Cart.getInstance().getCartItems()));
			editor.putString("CART", key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/** Remembers the location last chosen, shown as the recent one in the locations list. */
	public void setPrefrences(LocationDataModel locationDataModel) {
		SharedPreferences.Editor editor = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit();
		editor.putInt("RECENTLY_SELECTED_LOCATION_ID", locationDataModel.getId());
		editor.commit();
	}

	/** Drops the stored cart that "CART" points to, and the pointer. */
	public void clearCartFromPreference() {
		SharedPreferences prefs = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(prefs.getString("CART", ""));
		editor.remove("CART");
		editor.commit();
	}
}
