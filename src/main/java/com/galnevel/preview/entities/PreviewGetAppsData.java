package com.galnevel.preview.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The apps answered by /users/get_apps.json (builder login: `{success, user_id, data: [AppData]}`)
 * or /ingredients/get_preview_apps.json (guest search: `result` = `{success, data: [AppData]}`).
 */
public class PreviewGetAppsData {

	private String user_id;
	private ArrayList<AppData> mAppDatas = new ArrayList<AppData>();

	public PreviewGetAppsData(JSONObject jsonObject) throws JSONException {
		user_id = jsonObject.optString("user_id");
		JSONArray array = jsonObject.getJSONArray("data");
		for (int i = 0; i < array.length(); i++)
			mAppDatas.add(new AppData(array.getJSONObject(i)));
	}

	/** The builder's user id; empty for a guest search. */
	public String getUser_id() {
		return user_id;
	}

	public ArrayList<AppData> getmAppDatas() {
		return mAppDatas;
	}
}
