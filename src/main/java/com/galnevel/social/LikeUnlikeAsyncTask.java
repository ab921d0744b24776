/*
 * The caller builds the task with the entity class, its id, the fan id and the like flag,
 * optionally sets a listener, then executes it. onPreExecute raises the static running flag and
 * shows a blocking dialog, and doInBackground posts the like and maps the reply to a result code.
 * onPostExecute clears the flag and the dialog, then reloads through the listener on a change or
 * otherwise shows the server's message.
 */
package com.galnevel.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.play.R;
import com.galnevel.section.fanwall.IsetData;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Likes (like 1) or unlikes (like 0) an entity of the given class (a "Post", a "Comment") for the
 * fan. Only one runs at a time; a fan wall listener is asked to reload once the server has it.
 */
public class LikeUnlikeAsyncTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Static, so every instance shares it. It is public so other code can see that a request is in
	 * flight; it is raised in onPreExecute and cleared in onPostExecute, both on the UI thread.
	 */
	public static boolean isLikeUnlikeAsyncTaskRunning = false;

	private Activity _context;
	private String _class;
	private String foreign_id;
	private String fan_id;
	/**
	 * 1 asks for a like and 0 for an unlike; the value is sent as text.
	 */
	private int like;
	/**
	 * Kept from the reply for the toast. It stays null when the request fails before the message
	 * is read.
	 */
	private String mMessage;
	private IsetData isetdata;
	private ProgressDialog progressDialog;

	public LikeUnlikeAsyncTask(Activity context, String _class, String foreign_id, String fan_id, int like) {
		this._context = context;
		this._class = _class;
		this.foreign_id = foreign_id;
		this.fan_id = fan_id;
		this.like = like;
	}

	public void setViewListenor(IsetData isetdata) {
		this.isetdata = isetdata;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isLikeUnlikeAsyncTaskRunning = true;
		progressDialog = new ProgressDialog(_context);
		progressDialog.setMessage(_context.getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** @return 1 liked, 0 unliked, -1 nothing changed */
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(APIs.URL_SOCIAL_POSTLIKE);
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart(JSONConstants.FAN_ID, new StringBody(fan_id));
			reqEntity.addPart(JSONConstants.FOREIGN_ID, new StringBody(foreign_id));
			reqEntity.addPart(JSONConstants.CLASS, new StringBody(_class));
			reqEntity.addPart("like", new StringBody(String.valueOf(like)));
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			JSONObject resultJSONObject = new JSONObject(EntityUtils.toString(response.getEntity()))
					.getJSONObject("result");
			String status = resultJSONObject.getString(JSONConstants.STATUS);
			mMessage = resultJSONObject.getString(JSONConstants.MSG);
			Utility.log("like_result :" + mMessage + ", status:" + status);
			// The outcome is read from the exact message text, compared ignoring case. Status 1
			// with any other message still returns -1.
			if (status.equalsIgnoreCase("1")) {
				if (mMessage.equalsIgnoreCase("You unliked this item.")) {
					return 0;
				} else if (mMessage.equalsIgnoreCase("The like has been saved")) {
					return 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		isLikeUnlikeAsyncTaskRunning = false;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// A change (0 or 1) triggers a reload. A -1 with a server message shows that message, and
		// a network or parse failure with no message shows nothing.
		if (result != -1) {
			if (isetdata != null)
				isetdata.setDatafull();
		} else if (mMessage != null) {
			Toast.makeText(_context, mMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
