package com.galnevel.utilities;

import java.io.File;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/** The current app's preferences and the folder for pictures the app takes or shares. */
public class StorageManager {

	private static StorageManager sInstance;

	public static synchronized StorageManager getInstance() {
		if (sInstance == null)
			sInstance = new StorageManager();
		return sInstance;
	}

	private StorageManager() {
	}

	/** The prefs of the app being shown (AppConstants.APP_PREFS): fan login, cart, settings. */
	public SharedPreferences getSharedPrefs(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
	}

	/** A folder on shared storage, so that the camera and share targets can reach its files. */
	public File getAppCatchDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Galnevel");
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
}
