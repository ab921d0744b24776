package com.galnevel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.preview.entities.AppData;
import com.galnevel.utilities.AppConstants;
import com.google.android.gcm.PushNotificationData;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: downloads and stores the app's data, then opens HolderActivity. The app is the one
 * of R.string.app_id, the one a preview passes as SELECTED_APPLICATION, or the one a push's
 * notification names (mobapp_id), which opens it with the push's data.
 */
public class SplashScreen extends Activity implements ISetData {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// A push (GCMIntentService) names the app it was sent for.
		String appID = getIntent().hasExtra(JSONConstants.MOBAPP_ID) ? getIntent().getStringExtra(JSONConstants.MOBAPP_ID) : getString(R.string.app_id);
		String appName = getString(R.string.app_name);
		AppData appData = getIntent().getParcelableExtra("SELECTED_APPLICATION");
		if (appData != null) {
			appID = appData.getMobapp_id();
			appName = appData.getName();
		}
		AppConstants.APP_NAME = appName;
		AppConstants.APP_ID = appID;
		AppConstants.APP_PREFS = "AppData_" + appID;
		// Opened from a push notification (GCMIntentService): home opens the section it names, or the fan wall.
		if (getIntent().hasExtra("message")) {
			String apptabId = getIntent().getStringExtra("apptab_id");
			((MyGalneVelApplication) getApplicationContext()).setPushNotificationData(apptabId == null ? null : new PushNotificationData(apptabId));
			AppConstants.sIsFromGCM = true;
		}

		// DataStoreModel calls SetData only on a first download (no prefs file yet, the same check
		// it makes); with data stored before, it refreshes it in the background and the holder
		// opens at once.
		File f = new File(getApplicationInfo().dataDir + "/shared_prefs/"
				+ AppConstants.APP_PREFS + ".xml");
		boolean isStored = f.exists();
		DataStoreModel dataStoreModel = new DataStoreModel(this, appID);
		dataStoreModel.setData(this);
		if (isStored) {
			SetData();
		}
	}

	/** The app's data is stored: read its category (22, retail, shows the store's screens), as the login screens do, and show it (a push's app under its stored name). */
	@Override
	public void SetData() {
		try {
			if (getIntent().hasExtra(JSONConstants.MOBAPP_ID))
				AppConstants.APP_NAME = JSONParsingData.getInstance().setIngredientsData(new JSONArray(
						getSharedPreferences(AppConstants.APP_PREFS, MODE_PRIVATE).getString(JSONConstants.INGREDIENT, null))).getName();
			AppConstants.APP_CATEGORY = JSONParsingData.getInstance().setMobappDataModel(new JSONObject(
					getSharedPreferences(AppConstants.APP_PREFS, MODE_PRIVATE).getString(JSONConstants.MOBAPP, null))).getCategory_id();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, HolderActivity.class));
		finish();
	}
}
