/*
 * Uploads a local image as the fan's profile photo in the background: a multipart POST sends the
 * stored fan id and the file, while a progress dialog covers the request. In onPostExecute, a
 * status of "0" shows the server message and sends what=0 to the optional Handler. Any other
 * status stores the returned URL as PREFS_FAN_PHOTO and sends what=-1. A null result or a parse
 * failure sends an empty message 0.
 */
package com.galnevel.storelogin;

import android.app.ProgressDialog;
import com.galnevel.utilities.APIs;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.play.R;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicAsyncTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mProgressDialog;

	
	private File attachedFile;
	/**
	 * Optional; when null, the caller gets no success or failure message.
	 */
	private Handler handler;

	public UploadPicAsyncTask(Context context, File attachedFile, Handler handler) {
		this.context = context;
		this.attachedFile = attachedFile;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// Created on the UI thread before the request and dismissed first thing in onPostExecute,
		// whatever the result.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(R.string.please_wait)
				);
		mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		mProgressDialog.dismiss();
		// A null result means no fan id or a failed request; it sends 0, and the try block below
		// does nothing.
		if (result == null && handler != null)
			handler.sendEmptyMessage(0);
		try {
			if (result != null) {
				Message msg1=new Message();
				JSONObject jsonObject = new JSONObject(result);
				JSONObject jsonObjectPost = jsonObject.getJSONObject("result");
				// Only "0" counts as failure; every other status value, including unexpected ones,
				// is handled as success.
				if(jsonObjectPost.getString(JSONConstants.STATUS).equalsIgnoreCase("0"))
				{
					msg1.what=0;
					Utility.showDialog(context, context.getString(R.string.info), jsonObjectPost.getString(JSONConstants.MSG));
				}
				else {
					msg1.what=-1;
					String post_photo =jsonObjectPost.getString(JSONConstants.URL);
					SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(context);
					SharedPreferences.Editor prefEdit = myPref.edit();
					prefEdit.putString("PREFS_FAN_PHOTO", post_photo);
					// The new photo URL is committed before the handler message is sent, so a
					// handler that rereads preferences sees it.
					prefEdit.commit();
				}
				if(handler!= null)
				handler.sendMessage(msg1);
				
			}
		}

		catch (JSONException e) {
			// An unparsable body or missing key is reported as failure code 0.
			e.printStackTrace();
			if(handler!= null)
			handler.sendEmptyMessage(0);
		}

	}

	@Override
	protected String doInBackground(String... params) {

		try {
			SharedPreferences myPref = StorageManager
					.getInstance().getSharedPrefs(context);
			// Without a stored fan id, no request is made and null is returned.
			String fanid = myPref.getString("PREFS_FAN_ID", null);
			
			if(fanid != null)
			{	
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(APIs.UPLOAD_PHOTO_URL);
				
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("fan_id", new StringBody(fanid));
				// The file is always labelled image/jpeg and sent as the "photo" part next to
				// "fan_id".
				ContentBody bin = new FileBody(attachedFile, "image/jpeg");
				reqEntity.addPart("photo", bin);
			
				
				httppost.setEntity(reqEntity);
				// The body is returned whatever the HTTP status, and onPostExecute judges success
				// only from the JSON.
				HttpResponse response = httpclient.execute(httppost);
				String s = EntityUtils.toString(response.getEntity());
				Utility.log("post result :"+ s);
				return s;
			}
		} catch (Exception ex) {

			// Any network or I/O exception falls through to the null return.
			ex.printStackTrace();
		}

		return null;
	}
}
