/*
 * Downloads an app's configuration from a remote API, stores each section of it in
 * SharedPreferences and a local database, and pre-caches images and catalog data. A constructor
 * reads the stored version and fan ID, then starts either GetLoginDataAsync, which refreshes the
 * fan's profile and then starts SaveAppData, or SaveAppData directly. SaveAppData builds the
 * request URL, fetches it through connect and getString, and passes the JSON to
 * setAndStoreAllData. That method writes each section, fills the sections table through
 * processHomeSectionData and pulls catalog and store data in downloadCatalogData. The prefs,
 * editor and version fields are shared by both tasks, and prefs and editor are re-pointed at an
 * app-specific preferences file once the app ID arrives.
 */
package com.galnevel.datamodel;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.androidquery.AQuery;
import com.galnevel.bigdataapi.IBigDataAPIObserver;
import com.galnevel.datamodel.entities.AppTabDataModel;
import com.galnevel.datamodel.entities.HomeImageDataModel;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.MobappDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as AppConstants.iBigDataAPIObserver so other code can ask, through
 * isBigDataAPiRunning, whether the app-data download is in progress.
 */
public class DataStoreModel implements IBigDataAPIObserver {

	private Context _context;
	/**
	 * App identifier sent as the first SaveAppData parameter and as mobapp_id in the fan status
	 * request; it may be non-numeric in wedding mode.
	 */
	private String AppID = "";
	/**
	 * Stored data version sent with the app-data request; it stays "0" when nothing is stored, so
	 * the first request asks for everything.
	 */
	private String version = "0";
	/**
	 * Stays null when the first constructor finds AppConstants.APP_PREFS empty, until
	 * setAndStoreAllData opens the app-specific file.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * First-run callback; SaveAppData.onPostExecute calls it without a null check when the first
	 * download succeeds, so it must be set through setData before that task finishes.
	 */
	ISetData setData;
	/**
	 * True when no preferences file exists yet, or when the caller forces it; it controls the
	 * progress dialog, the first-run callback and the error dialogs.
	 */
	private boolean firstTime = false;
	private ProgressDialog simpleWaitDialog;
	/**
	 * Set in SaveAppData.onPreExecute and cleared in onPostExecute; both run on the main thread.
	 */
	private boolean isBigDataApiRunning = false;
	/**
	 * A non-empty stored fan ID makes the constructor refresh the fan profile before downloading
	 * app data.
	 */
	private String mFanID = "";

	public DataStoreModel(Context ctx, String appID) {

		_context = ctx;
		this.AppID = appID;

		// An empty preferences name means no app has been resolved yet, so this is a first run and
		// prefs and editor stay null; mFanID then stays empty, which sends control to SaveAppData
		// with version "0".
		if (AppConstants.APP_PREFS.equalsIgnoreCase(""))
			firstTime = true;
		else {

			// Checks for the preferences XML file on disk before getSharedPreferences is called,
			// so a missing file marks a first run.
			File f = new File(this._context.getApplicationInfo().dataDir
					+ "/shared_prefs/" + AppConstants.APP_PREFS + ".xml");

			if (!f.exists())
				firstTime = true;

			this.prefs = this._context.getSharedPreferences(
					AppConstants.APP_PREFS,
					Context.MODE_MULTI_PROCESS);

			this.editor = prefs.edit();

			// A missing version becomes "0" just below, so the request never carries a null
			// version.
			this.version = prefs.getString("version", null);
			mFanID = prefs.getString("PREFS_FAN_ID", "");

			if (this.version == null)
				this.version = "0";

		}

		// Only a logged-in fan, whose ID was read from prefs, goes through GetLoginDataAsync; that
		// task needs a non-null editor and starts SaveAppData itself when it finishes.
		if (!mFanID.equalsIgnoreCase("")) {
			// From Honeycomb on, tasks run on the shared Utility.threadPoolExecutor so they do not
			// queue behind other AsyncTasks; older releases use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GetLoginDataAsync().executeOnExecutor(
						Utility.threadPoolExecutor, (Void[]) null);
			} else {
				new GetLoginDataAsync().execute((Void[]) null);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new SaveAppData().executeOnExecutor(
						Utility.threadPoolExecutor, this.AppID, this.version);
			} else {
				new SaveAppData().execute(this.AppID, this.version);
			}

		}
		// Registration happens after the tasks are started, but they only report back to the main
		// thread once the constructor has returned.
		AppConstants.iBigDataAPIObserver = this;
	}

	/**
	 * Same start-up sequence as the other constructor, except it always opens the stored
	 * preferences and lets the caller force first-run behaviour through isFirstTime.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DataStoreModel(Context ctx, String appID, boolean isFirstTime) {

		_context = ctx;
		this.AppID = appID;

		File f = new File(this._context.getApplicationInfo().dataDir
				+ "/shared_prefs/" + AppConstants.APP_PREFS + ".xml");

		if (!f.exists())
			firstTime = true;

		// The flag can only turn firstTime on; it never clears a first run detected from the
		// missing file.
		if (isFirstTime)
			firstTime = true;

		this.prefs = this._context.getSharedPreferences(
				AppConstants.APP_PREFS,
				Context.MODE_MULTI_PROCESS);

		this.editor = prefs.edit();
		this.version = prefs.getString("version", null);
		mFanID = prefs.getString("PREFS_FAN_ID", "");

		if (this.version == null) {
			this.version = "0";
		}
		// Timing log paired with the Start1 and Start2 logs in setAndStoreAllData.
		Log.e("Start", "" + System.currentTimeMillis());
		if (!mFanID.equalsIgnoreCase("")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new GetLoginDataAsync().executeOnExecutor(
						Utility.threadPoolExecutor, (Void[]) null);
			} else {
				new GetLoginDataAsync().execute((Void[]) null);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SaveAppData().executeOnExecutor(
						Utility.threadPoolExecutor, this.AppID, this.version);
			else
				new SaveAppData().execute(this.AppID, this.version);

		}

		AppConstants.iBigDataAPIObserver = this;

	}

	/**
	 * Must be called soon after construction, because the first-run success path in SaveAppData
	 * calls this callback.
	 */
	public void setData(ISetData setData) {
		this.setData = setData;

	}

	/**
	 * Reads the whole stream line by line and joins the lines with no separator, so line breaks
	 * are dropped; a read error is logged and the text read up to that point is returned.
	 */
	public String getString(InputStream is) {
		BufferedReader br;
		StringBuilder sb = null;

		try {
			br = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuilder();

			String line = "";
			System.gc();
			while ((line = br.readLine()) != null) {
				sb.append(line);
				System.gc();

			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// The stream is closed here in every case, so callers must not reuse it after this
			// method returns.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	/**
	 * Issues a GET and returns the raw response body stream, or null if the request throws or the
	 * response has no entity; the caller owns the stream and must close it, which getString does.
	 */
	public InputStream connect(String apiURL) {

		HttpResponse response;

		org.apache.http.HttpEntity resEntity;
		InputStream response_stream = null;

		// 600000 ms is a ten-minute connect timeout, and the 300000 ms socket timeout below allows
		// five minutes between reads.
		int timeoutConnection = 600000;

		try {
			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			int timeoutSocket = 300000;

			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpGet httpget = new HttpGet(apiURL);
			response = httpClient.execute(httpget);
			resEntity = response.getEntity();
			if (resEntity != null) {
				org.apache.http.HttpEntity e = response.getEntity();
				response_stream = e.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response_stream;

	}

	/**
	 * POST counterpart of connect, with the same timeouts and null-on-failure result; the pairs
	 * are sent as a URL-encoded form body.
	 */
	public InputStream connectPost(String apiURL,
			List<NameValuePair> nameValuePairs) {

		HttpResponse response;

		org.apache.http.HttpEntity resEntity;
		InputStream response_stream = null;

		int timeoutConnection = 600000;

		try {
			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			int timeoutSocket = 300000;

			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(apiURL);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpClient.execute(httppost);

			resEntity = response.getEntity();
			if (resEntity != null) {
				org.apache.http.HttpEntity e = response.getEntity();
				response_stream = e.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response_stream;

	}

	/**
	 * Parses the app-data response and stores each section. It returns false when the JSON cannot
	 * be parsed at the top level or has no "result" key, and true otherwise, even when "data" is
	 * null and only the status was saved.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean setAndStoreAllData(String result) {

		boolean bool = false;
		JSONObject _result;
		Log.e("Start1", "" + System.currentTimeMillis());
		try {

			_result = new JSONObject(result);

			// A response without "result" returns false, which on a first run leads SaveAppData to
			// show an error dialog.
			if (!_result.has("result")) {
				return bool;
			}

			_result = _result.getJSONObject("result");

			// The new version is read first but written only at the end of the data branch, so an
			// interrupted update leaves the old version and the next request asks again.
			String version = _result.getString("version");

			String status = _result.getString("status");

			// The editor can be null on a first run; the status is saved again once the
			// app-specific preferences are opened below.
			if (editor != null) {

				setSharePreferanceData("status", status);

			}

			// A null "data" means nothing changed on the server, so only the status is kept and
			// isVersionChange stays as it was.
			if (!_result.isNull("data")) {

				AppConstants.isVersionChange = true;

				_result = _result.getJSONObject("data");

				try {

					// The mobapp section supplies the app ID, which renames the preferences file
					// to "AppData_" plus that ID, for example "AppData_42" for ID 42.
					MobappDataModel mobappDataModel = JSONParsingData
							.getInstance().setMobappDataModel(
									new JSONObject(_result.getJSONObject(
											JSONConstants.MOBAPP).toString()));

					AppConstants.APP_ID = "" + mobappDataModel.getId();
					AppConstants.APP_PREFS = "AppData" + "_"
							+ AppConstants.APP_ID;

					// From here on every write goes to the app-specific file, which the
					// constructors open on later starts through AppConstants.APP_PREFS.
					this.prefs = this._context.getSharedPreferences(
							AppConstants.APP_PREFS,
							Context.MODE_MULTI_PROCESS);
					this.editor = prefs.edit();

					setSharePreferanceData("status", status);
					setSharePreferanceData(JSONConstants.MOBAPP, _result
							.getJSONObject(JSONConstants.MOBAPP).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Each section sits in its own try block, so one missing or malformed section is
				// logged and skipped without stopping the others.
				if (_result.has(JSONConstants.PAYMENT_SETTING)) {
					try {
						setSharePreferanceData(JSONConstants.PAYMENT_SETTING,
								_result.getJSONObject(
										JSONConstants.PAYMENT_SETTING)
										.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					setSharePreferanceData(JSONConstants.MOBAPP_SETTING,
							_result.getJSONObject(JSONConstants.MOBAPP_SETTING)
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					setSharePreferanceData(JSONConstants.INGREDIENT, _result
							.getJSONArray(JSONConstants.INGREDIENT).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (_result.has(JSONConstants.HOMEIMAGE)) {
					try {
						setSharePreferanceData(
								JSONConstants.HOMEIMAGE,
								_result.getJSONArray(JSONConstants.HOMEIMAGE)
										.toString());
						// Images are cached right after their JSON is stored, so the home screen
						// can show them from the cache.
						cacheHomeImages(_result
								.getJSONArray(JSONConstants.HOMEIMAGE));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					setSharePreferanceData(JSONConstants.SETTING, _result
							.getJSONArray(JSONConstants.SETTING).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Must run before downloadCatalogData, which reads location data from the sections
				// table that this call fills.
				try {
					processHomeSectionData(_result
							.getJSONArray(JSONConstants.APPTAB));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Catalog downloads run on this same background thread, so the task's result waits
				// for every catalog and store request.
				downloadCatalogData();

				if (_result.has(JSONConstants.LOCATIONS)) {
					try {
						setSharePreferanceData(JSONConstants.LOCATIONS,
								_result.getJSONArray(JSONConstants.LOCATIONS)
										.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (_result.has(JSONConstants.INTERESTS)) {
					try {
						setSharePreferanceData(JSONConstants.INTERESTS, _result
								.getJSONArray(JSONConstants.INTERESTS)
								.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// _result is replaced by the theme object here, so the MORESCREEN lookup below
				// reads it from inside the theme, not from the data object.
				try {
					_result = _result.getJSONObject(JSONConstants.THEME);

					setSharePreferanceData(JSONConstants.ALL,
							_result.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					setSharePreferanceData(JSONConstants.MORESCREEN,
							_result.getJSONObject(JSONConstants.MORESCREEN)
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Written last so a stored version means the sections above have already been
				// processed.
				setSharePreferanceData("version", version);

			}
			Log.e("Start2", "" + System.currentTimeMillis());
			bool = true;
		} catch (JSONException e) {
			bool = false;
			e.printStackTrace();
		}

		return bool;

	}

	/**
	 * Turns the home image array into models and asks AQuery to cache each image URL, passing 0 as
	 * the second argument.
	 */
	private void cacheHomeImages(JSONArray homeImageArray) {
		AQuery aq = new AQuery(_context);
		ArrayList<HomeImageDataModel> tabdata = JSONParsingData.getInstance().setHomeImageData(homeImageArray);
		for (int i = 0; i < tabdata.size(); i++) {
			aq.cache(tabdata.get(i).getImage(), 0);
		}
	}

	/**
	 * Writes one section row per app tab, pre-caches the tab icons and then calls
	 * deleteSectionmore with the list of IDs just processed. Parse errors propagate to the caller,
	 * but the database is closed in every case.
	 */
	private void processHomeSectionData(JSONArray _mainArray) throws Exception {
		AQuery aq = new AQuery(_context);
		DBProvider dbPro = DBProvider.getDatabaseHandle();
		dbPro.open();
		try {

		String feature_id, tab_custom_name, sort_order_string, tab_logo_selected_image, tab_logo_unselected_image, id_string, bg_image;

		// Collects the tab IDs joined by commas with no trailing comma; for tabs with IDs 12, 15
		// and 20 it becomes "12,15,20".
		StringBuffer sb_idstring = new StringBuffer("");
		for (int i = 0; i < _mainArray.length(); i++) {
			AppTabDataModel tabdata = JSONParsingData.getInstance()
					.setAppTabData(_mainArray.getJSONObject(i), this._context,
							i);
			sb_idstring.append(tabdata.getId());
			if (i < _mainArray.length() - 1) {
				sb_idstring.append(",");
			}
			feature_id = tabdata.getTab_id() + "";
			id_string = tabdata.getId() + "";
			// An empty custom name, or the literal text "null", falls back to the tab's own name.
			if (tabdata.getTabCustomName().equalsIgnoreCase("")
					|| tabdata.getTabCustomName().equalsIgnoreCase("null"))
				tab_custom_name = tabdata.getTabdata().getTabName();
			else
				tab_custom_name = tabdata.getTabCustomName();
			sort_order_string = tabdata.getSortOrder() + "";
			bg_image = tabdata.getBackgroundImage() + "";
			tab_logo_selected_image = tabdata.getIcon();

			// String concatenation turns a null value into the text "null", which the next check
			// tests for.
			tab_logo_unselected_image = "" + tabdata.getTabcommandata();
			if (tab_logo_unselected_image.equalsIgnoreCase("null")) {
				if (tabdata.getTabJsonData() != null) {
					tab_logo_unselected_image = "";

					// Tabs with their own JSON data also get a photo-section row keyed by the tab
					// ID, plus the icon and a 72 by 46 center-crop variant cached.
					dbPro.getPhotosSectionTableManager().savePhotoSectionData(
							new StringBuilder(String.valueOf(tabdata.getId()))
									.toString(), tabdata.getTabJsonData());
					aq.cache(tab_logo_selected_image, 0);
					aq.cache(
							Utility.getCenterCropLeftSliderImage(
									tab_logo_selected_image, 72, 46), 0);
				}
			}

			// import Tab Data in DB
			if (tab_logo_selected_image.equalsIgnoreCase("null")
					|| tab_logo_selected_image.equalsIgnoreCase("")) {
				// Without its own icon, a tab uses the icon of its base tab definition.
				tab_logo_selected_image = tabdata.getTabdata().getIcon();
			}
			// A section row is inserted only when some icon is available, so tabs with no icon at
			// all are left out of the table and the image cache.
			if (!(tab_logo_selected_image.equalsIgnoreCase("null") || tab_logo_selected_image
					.equalsIgnoreCase(""))) {
				aq.cache(tab_logo_selected_image, 0);
				aq.cache(
						Utility.getCenterCropLeftSliderImage(
								tab_logo_selected_image, 72, 46), 0);
				dbPro.getSectionsTableManager().insertSection(id_string,
						feature_id, tab_custom_name, sort_order_string,
						tab_logo_selected_image, tab_logo_unselected_image,
						bg_image, AppConstants.APP_ID);
			}
		}
		// Called after the loop with the complete ID list, so it sees every tab in this response.
		dbPro.getSectionsTableManager().deleteSectionmore(
				sb_idstring.toString());
		} finally {
			dbPro.close();
		}
	}

	/**
	 * Commits synchronously on every call, so each value is on disk before the next step; editor
	 * must be non-null.
	 */
	public void setSharePreferanceData(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Reads the stored location data for tab key "19", merges it into one location list and
	 * downloads catalog and store data for each location into the sections table. One try block
	 * wraps every request, so the first failure stops the remaining downloads.
	 */
	private void downloadCatalogData() {

		InputStream is = null;
		String resStr = null;
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		ArrayList<String> data = bdPro.getSectionsTableManager()
				.getTabLocationData("19");
		ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
		try {
			for (int i = 0; i < data.size(); i++) {

				// The same list is passed in and reassigned, so locations from every stored array
				// accumulate in one list.
				location = JSONParsingData.getInstance().setLocationData(
						new JSONArray(data.get(i)), location);
			}

			for (int j = 0; j < location.size(); j++) {
				
				if (location.get(j).getCatalogDataModels() != null
						&& location.get(j).getCatalogDataModels().size() > 0) {

					for (int k = 0; k < location.get(j).getCatalogDataModels()
							.size(); k++) {

						// A catalog is fetched only when isCatalogExist returns true for its
						// apptab ID and location.
						if (bdPro
								.getSectionsTableManager()
								.isCatalogExist(
										Integer.parseInt(location.get(j)
												.getCatalogDataModels().get(k)
												.getApptab_id()),
										location.get(j).getId())) {

							// The URL gets both IDs as query parameters, for example
							// catalog_id=7&apptab_id=3 appended to the catalog base URL.
							Log.e("Catalog", k + "::" + System.currentTimeMillis());
							is = connect(APIs.CATALOG_ID_BASED_URL
									+ "catalog_id="
									+ location.get(j).getCatalogDataModels()
											.get(k).getCatalog_id()
									+ "&apptab_id="
									+ location.get(j).getCatalogDataModels()
											.get(k).getApptab_id());

							if (null != is) {
								resStr = getString(is);

								JSONObject catalogObject = new JSONObject(
										resStr);

								// The "result" wrapper is unwrapped only if present, while the
								// "data" check below runs either way.
								if (catalogObject.has("result"))
									 catalogObject = catalogObject.getJSONObject("result");
									if (!catalogObject.isNull("data")) {
										catalogObject = catalogObject.getJSONObject("data");

									bdPro.getSectionsTableManager()
											.setCatalogData(
													Integer.parseInt(location
															.get(j)
															.getCatalogDataModels()
															.get(k)
															.getApptab_id()),
													location.get(j).getId(),
													catalogObject.toString(),
													AppConstants.APP_ID);

								}
							}

						}
					}

				}
				
				// Stores are downloaded without an existence check and saved through the same
				// setCatalogData call as catalogs, keyed by apptab ID and location ID.
				if (location.get(j).getStoreDataModels() != null
						&& location.get(j).getStoreDataModels().size() > 0) {
					
					for (int sm = 0; sm < location.get(j).getStoreDataModels()
							.size(); sm++) {
						is = connect(APIs.STORE_ID_BASED_URL + "store_id="
								+ location.get(j).getStoreDataModels()
										.get(sm).getId() + "&apptab_id="
								+ location.get(j).getStoreDataModels().get(sm)
										.getApptab_id());

						if (is != null) {
							resStr = getString(is);

							JSONObject catalogObject = new JSONObject(resStr);

							if (catalogObject.has("result"))
								catalogObject = catalogObject
										.getJSONObject("result");
							if (!catalogObject.isNull("data")) {

								catalogObject = catalogObject
										.getJSONObject("data");

								bdPro.getSectionsTableManager().setCatalogData(
										Integer.parseInt(location.get(j)
												.getStoreDataModels().get(sm)
												.getApptab_id()),
										location.get(j).getId(),
										catalogObject.toString(),
										AppConstants.APP_ID);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// Anything thrown, including a failed integer parse of an apptab ID, ends all
			// remaining downloads here.
			e.printStackTrace();
		}
		Log.e("CATALOG", "end-download");
		// Reached after the catch as well, so the database opened at the start of this method is
		// closed after any failure inside the try.
		bdPro.close();
	}

	/**
	 * Background download of the app data. Its first parameter is the app ID and its second the
	 * stored version; it returns whether setAndStoreAllData succeeded.
	 */
	private class SaveAppData extends AsyncTask<String, Void, Boolean> {

		String resStr = null;
		InputStream is = null;
		/**
		 * Stays false when the connection fails, the response is unreadable or parsing fails;
		 * onPostExecute reads it for the first-run outcome.
		 */
		boolean appFlag = false;

		@Override
		protected void onPreExecute() {
			// Takes a fresh editor, because GetLoginDataAsync may have committed through the old
			// one.
			if (prefs != null) {
				editor = prefs.edit();
			}

			// The blocking progress dialog appears only on a first run, and not when the GIF
			// splash is already showing.
			if (firstTime && !AppConstants.sIsShowGIFSplash) {
				simpleWaitDialog = ProgressDialog
						.show(_context, _context
								.getString(R.string.please_wait), _context
								.getString(R.string.first_download_popup));
			}
			isBigDataApiRunning = true;

			MyGalneVelApplication app = (MyGalneVelApplication) _context
					.getApplicationContext();
			// On later runs the holder activity's handler receives message 0 here and again in
			// onPostExecute, so the UI can follow the refresh.
			if (app.get_holderActivity() != null
					&& app.get_holderActivity().mHandlerBigDataAPIObserver != null
					&& !firstTime) {
				app.get_holderActivity().mHandlerBigDataAPIObserver
						.sendEmptyMessage(0);
			}

		}

		@Override
		protected Boolean doInBackground(String... urlString) {
			// 10 is Thread.MAX_PRIORITY, so this download is favoured over other background
			// threads.
			Thread.currentThread().setPriority(10);

			try {

				String groupID = "";
				if (prefs != null) {
					groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
				}

				String url = "";
				// In wedding mode a numeric app ID uses the normal app-data URL, and any other
				// code uses the wedding URL; for example "123" goes to the normal URL, "smith" to
				// the wedding one.
				if (AppConstants.isWedding) {
					try {
						Integer.parseInt(urlString[0]);
						url = APIs.GET_APP_DATA_URL
								+ urlString[0] + "&release=4";
					} catch (NumberFormatException e) {
						url = APIs.WEDDING_GET_APP_DATA_URL
								+ urlString[0] + "&release=4";
					}
				} else {
					url = APIs.GET_APP_DATA_URL
							+ urlString[0] + "&release=4";
				}

				// A fan in a group other than "1" also sends the group, so the response can differ
				// per group; otherwise only the version passed to the task is sent.
				if (groupID != null && !groupID.equals("")
						&& !groupID.equals("1")) {
					url += "&version=" + version;
					url += "&group=" + prefs.getString("PREFS_FAN_GROUP_TYPE", "");
				} else {
					url += "&version=" + urlString[1];
				}
				
				// Spaces are percent-encoded, so "my app" becomes "my%20app"; no other character
				// is encoded.
				url = url.replaceAll(" ", "%20");

				is = connect(url);

				if (null != is) {

					resStr = getString(is);
					
					// Parsing, storing, section import and catalog downloads all happen inside
					// this call on the background thread.
					appFlag = setAndStoreAllData(resStr);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return appFlag;
		}

		@Override
		protected void onPostExecute(Boolean isComplete) {
			super.onPostExecute(isComplete);

			// The dialog field is set only on first runs, so on later runs this does nothing.
			if (simpleWaitDialog != null)
				simpleWaitDialog.dismiss();

			isBigDataApiRunning = false;

			MyGalneVelApplication app = (MyGalneVelApplication) _context
					.getApplicationContext();
			// On first runs, or with no handler, nothing is notified and isVersionChange is reset
			// instead.
			if (app.get_holderActivity() != null
					&& app.get_holderActivity().mHandlerBigDataAPIObserver != null
					&& !firstTime) {
				app.get_holderActivity().mHandlerBigDataAPIObserver
						.sendEmptyMessage(0);
			} else {
				AppConstants.isVersionChange = false;
			}

			// On a first run, success hands control to the ISetData callback, and failure shows a
			// dialog that depends on the wedding mode.
			if (firstTime && appFlag) {
				setData.SetData();
			} else if (firstTime && (!appFlag)) {
				if (AppConstants.isWedding) {
					new AlertDialog.Builder(_context)
							.setTitle(R.string.warning)
							.setMessage(R.string.invalid_code)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deleting the preferences file makes the next start
											// count as a first run again, so a new code can be
											// entered.
											File f = new File(
													"/data/data/"
															+ _context
																	.getPackageName()
															+ "/shared_prefs/"
															+ AppConstants.APP_PREFS
															+ ".xml");
											if (f != null) {
												f.delete();
											}

											dialog.dismiss();
										}
									}).show();
				} else {
					// Generic failure: pressing OK calls onBackPressed, which needs _context to be
					// an Activity.
					new AlertDialog.Builder(_context)
							.setTitle(R.string.warning)
							.setMessage(
									R.string.menus_someting_went_wrong_please_try_after_some_time)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											((Activity) _context).onBackPressed();
											dialog.dismiss();
										}
									}).show();

				}
			}

		}

	}

	/**
	 * True between SaveAppData's onPreExecute and onPostExecute.
	 */
	@Override
	public boolean isBigDataAPiRunning() {
		return isBigDataApiRunning;
	}

	/**
	 * Posts the stored fan ID, the device identifier and the app ID to the fan status endpoint and
	 * stores the returned profile, then always starts SaveAppData, whether or not the login check
	 * succeeded.
	 */
	private class GetLoginDataAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// 10 is Thread.MAX_PRIORITY, as in SaveAppData.
			Thread.currentThread().setPriority(10);
			boolean logInstatus = false;
			// Shorter limits than connect: 120000 ms is two minutes to connect, and 30000 ms is
			// thirty seconds between reads.
			int timeoutConnection = 120000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost httpPost;

			httpPost = new HttpPost(APIs.FAN_STATUS_DATA_URL);

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("fan_id", mFanID));
			nameValuePair.add(new BasicNameValuePair("deviceId", Utility
					.getUniqueIdentifierOfDevice(_context)));
			nameValuePair.add(new BasicNameValuePair("mobapp_id", AppID));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e1) {
				Log.e("UnsupportedEncodingException", e1 + "");
			}

			HttpResponse httpResponse = null;
			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", e + "");
			} catch (IOException e) {
				Log.e("IOException", e + "");
			}

			// A null response means the request failed and was logged, so no profile is written
			// and only onPostExecute runs.
			if (httpResponse != null) {
				try {
					String result = EntityUtils.toString(httpResponse
							.getEntity());
					Log.i("RESULT", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Status 0 counts as logged out and leaves every stored fan value
						// unchanged; any other status refreshes them.
						if (jsonObject.getJSONObject("result").getInt("status") == 0) {
							logInstatus = false;
						} else {
							logInstatus = true;
						}

						if (logInstatus) {
							editor.putString(
									"PREFS_FAN_ID",
									jsonObject.getJSONObject("result").getString(
											"fan_id"));
							// An empty photo or the text "null" is stored as a real null.
							if (jsonObject.getJSONObject("result")
									.getString("photo").equalsIgnoreCase("null")
									|| jsonObject.getJSONObject("result")
											.getString("photo")
											.equalsIgnoreCase("")) {
								editor.putString(
										"PREFS_FAN_PHOTO", null);
							} else {
								editor.putString(
										"PREFS_FAN_PHOTO", jsonObject
												.getJSONObject("result")
												.getString("photo"));
							}

							// A name given as the text "null" is stored as "App User".
							editor.putString(
									"PREFS_FAN_NAME",
									jsonObject
											.getJSONObject("result")
											.getString("name")
											.equalsIgnoreCase("null") ? "App User"
											: jsonObject.getJSONObject(
													"result").getString("name"));
							editor.putString(
									"PREFS_FAN_PHONE",
									jsonObject.getJSONObject("result")
											.getString("login_id"));
									editor.putString(
											"PREFS_FAN_EMAIL",
											jsonObject.getJSONObject("result")
													.getString("email"));
									final String groupID;
									// The text "null" for the group is treated as group "1", both
									// here and in the stored value, and SaveAppData then omits the
									// group parameter.
									if (jsonObject
											.getJSONObject("result")
											.getString("group")
											.equalsIgnoreCase(("null"))) {
										groupID = "1";
									} else {
										groupID = jsonObject.getJSONObject(
												"result").getString("group");
									}
									editor.putString(
											"PREFS_FAN_GROUP_TYPE",
											jsonObject
													.getJSONObject("result")
													.getString("group")
													.equalsIgnoreCase("null") ? "1"
													: jsonObject.getJSONObject(
															"result").getString(
															"group"));
									// The optional keys are written only when present, and the
									// text "null" becomes an empty string.
									if (jsonObject.getJSONObject("result").has(
											"extra_info")) {
										editor.putString(
												"PREFS_FAN_EXTRA_INFO",
												jsonObject
														.getJSONObject("result")
														.getString("extra_info")
														.equalsIgnoreCase("null") ? ""
														: jsonObject
																.getJSONObject(
																		"result")
																.getString(
																		"extra_info"));
									}

									if (jsonObject.getJSONObject("result").has(
											"locations")) {
										editor.putString(
												"PREFS_FAN_SELECTED_LOCATIONS",
												jsonObject
														.getJSONObject("result")
														.getString("locations")
														.equalsIgnoreCase("null") ? ""
														: jsonObject
																.getJSONObject(
																		"result")
																.getString(
																		"locations"));
									}

									if (jsonObject.getJSONObject("result").has(
											"interests")) {
										editor.putString(
												"PREFS_FAN_SELECTED_INTERESTS",
												jsonObject
														.getJSONObject("result")
														.getString("interests")
														.equalsIgnoreCase("null") ? ""
														: jsonObject
																.getJSONObject(
																		"result")
																.getString(
																		"interests"));
									}

									// All profile values are committed together, before
									// onPostExecute starts SaveAppData, which reads the group
									// type.
									editor.commit();

									// The text "null" maps to false; any other value must parse as
									// a boolean, or the exception is logged and the group step
									// below is skipped.
									AppConstants.isFirstOrderDiscountFromLogin = jsonObject
											.getJSONObject("result")
											.getString("first_order")
											.equalsIgnoreCase("null") ? false : jsonObject
											.getJSONObject("result").getBoolean(
													"first_order");

									SharedPreferences pref_group = _context
											.getSharedPreferences(
													"GROUP_LOGIN",
													Context.MODE_PRIVATE);

									// Only the default group clears the GROUP_LOGIN flag in its
									// own private preferences file; other groups leave it as it
									// was.
									if (groupID.equals("1")) {
										pref_group.edit();
										SharedPreferences.Editor editor_group = pref_group
												.edit();
										editor_group.putBoolean(
												"GROUP_LOGIN", false);
										editor_group.commit();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (ParseException e) {
							Log.e("ParseException", e + "");
						} catch (IOException e) {
							Log.e("IOException RESULT", e + "");
						}

					}

					return null;

				}

		@Override
		protected void onPostExecute(Void flag) {
			super.onPostExecute(flag);
			// Starts the app-data download with the current version after the profile step, so the
			// group saved above is used in its URL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new SaveAppData().executeOnExecutor(
						Utility.threadPoolExecutor, AppID, version);
			} else {
				new SaveAppData().execute(AppID, version);
			}
		}
	}
}
