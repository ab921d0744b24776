/*
 * Runs one form POST on a background thread. onPreExecute may show a progress dialog,
 * doInBackground sends the first list of fields, and onPostExecute closes the dialog and hands the
 * body to the listener. Cancelling only closes the dialog and never calls the listener. The
 * listener has to be set before the task finishes, or the result is dropped.
 */
package com.galnevel.storelogin;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galnevel.play.R;

/**
 * Posts the given fields as a form to a URL, showing a progress dialog meanwhile, and hands the
 * response body (null on failure) to the listener's SetPostData.
 */
public class PostAsync extends AsyncTask<List<NameValuePair>, Void, String> {

	private Context _context;
	private String mUrl;
	/**
	 * Both flags default to true when the two-argument constructor is used.
	 */
	private boolean mShowProgress = true;
	private boolean mCancelable = true;
	private ProgressDialog mProgressDialog;
	private ISetAsyncData mListener;

	public PostAsync(Context ctx, String url) {
		_context = ctx;
		mUrl = url;
	}

	/** @param showProgress whether a progress dialog is shown; @param cancelable whether back dismisses it */
	public PostAsync(Context ctx, String url, boolean showProgress, boolean cancelable) {
		this(ctx, url);
		mShowProgress = showProgress;
		mCancelable = cancelable;
	}

	public void setDataListoner(ISetAsyncData listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A dialog needs a live activity window, so it is shown only for an Activity context that
		// is not finishing. Otherwise the task runs without one.
		if (mShowProgress && _context instanceof Activity && !((Activity) _context).isFinishing()) {
			mProgressDialog = new ProgressDialog(_context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(_context.getString(R.string.please_wait));
			mProgressDialog.setCancelable(mCancelable);
			mProgressDialog.show();
		}
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		HttpParams httpParameters = new BasicHttpParams();
		// The connection may take up to 120 s to open, and each read may wait up to 30 s for data.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		// Stays null when an exception is caught or the response has no body, and the listener
		// receives that null.
		String result = null;
		try {
			HttpPost httppost = new HttpPost(mUrl);
			// Only the first list is sent. With no list the POST goes out with an empty body.
			if (params != null && params.length > 0 && params[0] != null)
				httppost.setEntity(new UrlEncodedFormEntity(params[0], "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			if (response.getEntity() != null)
				result = EntityUtils.toString(response.getEntity());
		} catch (IOException e) {
			Log.e("PostAsync", mUrl + ": " + e);
		} catch (IllegalArgumentException e) {
			// HttpPost throws IllegalArgumentException for a malformed URL, so a bad mUrl also
			// ends with a null result.
			Log.e("PostAsync", mUrl + ": " + e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dismissProgress();
		// With no listener set the result is simply discarded.
		if (mListener != null)
			mListener.SetPostData(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// A cancelled task skips onPostExecute, so the dialog has to be closed here as well.
		dismissProgress();
	}

	private void dismissProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// the window was already gone with its activity
		}
		// Clearing the field makes a second call do nothing.
		mProgressDialog = null;
	}
}
