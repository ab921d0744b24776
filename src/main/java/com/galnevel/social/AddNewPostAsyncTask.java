/*
 * The caller creates the task with the post text, an optional image file, the tab id and a
 * handler, then executes it. onPreExecute shows a blocking progress dialog on the UI thread, and
 * doInBackground builds and sends the multipart request. onPostExecute closes the dialog and
 * reports through the handler. The inputs are fixed in the constructor, so each instance sends one
 * post.
 */
package com.galnevel.social;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.play.R;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a message on the fan wall of a tab for the logged-in fan, with the photo as a multipart
 * file when the given file exists, and where the fan is. The handler gets what -1 when the post
 * is saved and 0 otherwise.
 */
public class AddNewPostAsyncTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Used to build a ProgressDialog, so it must be a context that can show dialogs, such as an
	 * activity.
	 */
	private Context _context;
	private String mPost;
	private File mImage;
	private String mAppTabId;
	private Handler mHandler;
	private ProgressDialog progressDialog;

	public AddNewPostAsyncTask(Context context, String post, File image, String appTabId, Handler handler) {
		_context = context;
		mPost = post;
		mImage = image;
		mAppTabId = appTabId;
		mHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(_context);
		progressDialog.setMessage(_context.getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String fanid = StorageManager.getInstance().getSharedPrefs(_context)
					.getString("PREFS_FAN_ID", "0");
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(APIs.URL_POST_FANWALLPOST);
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart(JSONConstants.MOBAPP_ID, new StringBody(AppConstants.APP_ID));
			reqEntity.addPart(JSONConstants.APPTAB_ID, new StringBody(mAppTabId));
			reqEntity.addPart(JSONConstants.FAN_ID, new StringBody(fanid));
			// The text is sent as UTF-8 plain text so non-ASCII posts arrive intact; the other
			// parts use StringBody's default charset.
			reqEntity.addPart(JSONConstants.POST, new StringBody(mPost, "text/plain",
					java.nio.charset.Charset.forName("UTF-8")));
			Location loc = UserLocationManager.getInstance().getUserCurrentlocation();
			// The location parts are left out when no fix is known.
			if (loc != null) {
				reqEntity.addPart(JSONConstants.LATITUDE, new StringBody("" + loc.getLatitude()));
				reqEntity.addPart(JSONConstants.LONGITUDE, new StringBody("" + loc.getLongitude()));
			}
			// A null or missing file sends a text-only post.
			if (mImage != null && mImage.isFile())
				reqEntity.addPart(JSONConstants.IMG, new FileBody(mImage, "image/jpeg"));
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			String resStr = EntityUtils.toString(response.getEntity());
			Utility.log("fanwall_post_result :" + resStr);
			// Counts as saved only when result.status is 1. optInt gives 0 for a missing status,
			// and a missing "result" throws, which ends as false.
			return new JSONObject(resStr).getJSONObject("result").optInt(JSONConstants.STATUS) == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		super.onPostExecute(saved);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// A saved post sends what -1, a failure what 0.
		mHandler.sendEmptyMessage(saved ? -1 : 0);
	}
}
