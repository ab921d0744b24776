package com.galnevel.wedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnevel.datamodel.DataStoreModel;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Launcher of the wedding/event app: asks for the app's name or code and downloads that app
 * (DataStoreModel looks a non-numeric code up by name). The app opened last is kept in SLPref
 * APP_ID and opened again at the next start, until the user leaves it from the home screen.
 */
public class WeddingSplashActivity extends Activity implements ISetData, View.OnClickListener {

	private EditText appCodeET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.isWedding = true;
		setContentView(R.layout.wedding_splash_layout);

		appCodeET = (EditText) findViewById(R.id.appCodeET);
		findViewById(R.id.goButton).setOnClickListener(this);

		String appID = getSharedPreferences("SLPref", 0).getString("APP_ID", "");
		if (!appID.equals("")) {
			AppConstants.APP_ID = appID;
			AppConstants.APP_PREFS = "AppData_" + appID;
			File f = new File("/data/data/" + getPackageName() + "/shared_prefs/" + AppConstants.APP_PREFS + ".xml");
			if (f.exists()) {
				// stored before: refresh it in the background and show it at once
				DataStoreModel dataStoreModel = new DataStoreModel(this, appID);
				dataStoreModel.setData(this);
				SetData();
			} else
				openApp(appID);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goButton:
			String code = appCodeET.getText().toString().trim();
			if (code.equals(""))
				Toast.makeText(this, R.string.no_code, Toast.LENGTH_SHORT).show();
			else if (!Utility.isOnline(this))
				Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
			else
				openApp(code);
			break;
		default:
			break;
		}
	}

	/** Downloads the app of the given code or name; SetData follows once it is stored. */
	private void openApp(String code) {
		AppConstants.APP_ID = code;
		// nothing is stored for it yet, so DataStoreModel makes a first download (and reports it)
		AppConstants.APP_PREFS = "";
		DataStoreModel dataStoreModel = new DataStoreModel(this, code);
		dataStoreModel.setData(this);
	}

	/** The app's data is stored (APP_ID is now its numeric id): remember it and show it, under its name. */
	@Override
	public void SetData() {
		try {
			AppConstants.APP_NAME = JSONParsingData.getInstance().setIngredientsData(new JSONArray(
					getSharedPreferences(AppConstants.APP_PREFS, MODE_PRIVATE).getString(JSONConstants.INGREDIENT, null))).getName();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getSharedPreferences("SLPref", 0).edit().putString("APP_ID", AppConstants.APP_ID).commit();
		startActivity(new Intent(this, HolderActivity.class));
		finish();
	}
}
