/*
 * Sends HTTP requests with the Apache client and returns either a raw response stream or, for the
 * asynchronous calls, the body as a string. The two static stream methods block the calling thread
 * and return the entity's content stream, or null when there is no entity or any exception occurs.
 * callGetAsyncTask and callPostAsyncTask each start a task that shows a non-cancelable progress
 * dialog and runs the request off the main thread. The task then dismisses the dialog and posts a
 * Message to the given Handler. GET tasks share the static thread pool, while POST tasks use
 * AsyncTask's default executor.
 */
package com.galnevel.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galnevel.play.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnection {

	private static final String TAG = "HTTPConnection";
	
	/**
	 * Blocking GET with no timeouts set. The status code is not checked, so an error page's body
	 * comes back like any other. The caller owns the returned stream and closes it. On Android
	 * this must not run on the main thread.
	 */
	public static InputStream connect(String url) {
		InputStream is = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) 
				is = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

    /**
     * Works like connect but with a 600000 ms (10 minute) connection timeout and a 300000 ms (5
     * minute) read timeout. When a limit is hit, the exception is caught and null is returned.
     */
    public static InputStream getGetMethodResponse(String url){
        InputStream inputStream = null;
        int timeout = 600000;
        int socketTimeout = 300000;
        try{
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            if (entity != null)
                inputStream = response.getEntity().getContent();
        }catch (Exception e){e.printStackTrace();}
        return inputStream;
    }

	/**
	 * Pool shared by every GET task. Up to 60 threads start before anything is queued, and the
	 * queue then holds up to 80 tasks. Only when the queue is full do extra threads grow the pool
	 * to 80. Beyond 160 outstanding tasks, the executor's default policy throws
	 * RejectedExecutionException out of callGetAsyncTask.
	 */
	private static int corePoolSize = 60;
	private static int maximumPoolSize = 80;

	/**
	 * Seconds an idle thread above the 60 core threads waits before ending; core threads stay
	 * alive.
	 */
	private static int keepAliveTime = 10;
	private static BlockingQueue<Runnable> workQueue
	= new LinkedBlockingQueue<Runnable>(maximumPoolSize);

	private static Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

	/**
	 * Call this on the main thread, because onPreExecute shows a dialog through ctx. On API 11 and
	 * later, executeOnExecutor uses the shared pool so many GETs run at once. Earlier versions
	 * lack that method and fall back to execute.
	 */
	public static void callGetAsyncTask(Context ctx, String url, Handler handler) {
		GetAsyncTask asyncTask = new GetAsyncTask(ctx, handler);
		if (Build.VERSION.SDK_INT >= 11)
			asyncTask.executeOnExecutor(threadPoolExecutor, new String[] { url });
		else
			asyncTask.execute(new String[] { url });
	}

	/**
	 * Uses plain execute, which on API 11 and later runs tasks one after another on AsyncTask's
	 * serial executor. Concurrent POSTs therefore wait behind each other and behind any other task
	 * started with execute.
	 */
	public static void callPostAsyncTask(Context ctx, String url, Handler handler, ArrayList<NameValuePair> list) {
		PostAsyncTask asyncTask = new PostAsyncTask(ctx, handler, list);
		asyncTask.execute(new String[] { url });
	}

	private static class PostAsyncTask extends AsyncTask<String, Void, String> {
		private Context mContext;
		private ProgressDialog mProgressDialog = null;
		private Handler mHandler;
		private ArrayList<NameValuePair> list;

		public PostAsyncTask(Context ctx, Handler handler, ArrayList<NameValuePair> l) {
			mContext = ctx;
			mHandler = handler;
			list = l;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mContext.getString(R.string.please_wait));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		/**
		 * Dismisses the dialog first, so it goes away even when there is no handler. A null result
		 * stands for any failure in doInBackground: a network error, a non-2xx status or an
		 * unreadable body. Failure is sent as what 0 with no data; success is sent as what -1 with
		 * the body under RESULT.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (mHandler != null) {
				Message msg = new Message();
				if (result == null) 
					msg.what = 0;
				else {
					msg.what = -1;
					Bundle b = new Bundle();
					b.putString("RESULT", result);
					msg.setData(b);
				}
				mHandler.sendMessage(msg);
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// Builds a fresh client per request, with a 120000 ms (2 minute) connection timeout
			// and a 30000 ms (30 second) read timeout.
			int timeoutConnection = 120000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			final HttpPost httppost = new HttpPost(params[0]);
			try {
				// Form-encodes the pairs as the body using the entity's default charset. If that
				// fails, the error is only logged and the POST is sent with no body.
				httppost.setEntity(new UrlEncodedFormEntity(list));
			} catch (UnsupportedEncodingException e1) {
				Log.e("UnsupportedEncodingException", "" + e1);
			}
			HttpResponse response = null;
			String RESULT = null;
			try {
				// Any transport failure leaves response null, which carries through to a null
				// result.
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", "" + e);
			} catch (IOException e) {
				Log.e("IOException", "" + e);
			}
			// Integer division keeps only the status class. 201/100 is 2, so the response is kept;
			// 404/100 is 4 and 500/100 is 5, so it is dropped and the result stays null.
			if (response != null && response.getStatusLine().getStatusCode() / 100 != 2) {
				Log.e("HTTP status", "" + response.getStatusLine().getStatusCode());
				response = null;
			}
			if (response != null) {
				try {
					// Reads the whole body into memory as a string; a parse or read error is
					// logged and leaves RESULT null.
					RESULT = EntityUtils.toString(response.getEntity());
					Log.i("RESULT", RESULT);
				} catch (ParseException e) {
					Log.e("ParseException", "" + e);
				} catch (IOException e) {
					Log.e("IOException RESULT", "" + e);
				}
			}
			return RESULT;
		}
	}

	/**
	 * Same flow as PostAsyncTask but sends a GET with no body, and runs on the shared pool when
	 * started by callGetAsyncTask on API 11 or later.
	 */
	private static class GetAsyncTask extends AsyncTask<String, Void, String> {
		private Context mContext;
		private ProgressDialog mProgressDialog = null;
		private Handler mHandler;

		public GetAsyncTask(Context ctx, Handler handler) {
			mContext = ctx;
			mHandler = handler;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mContext.getString(R.string.please_wait));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (mHandler != null) {
				Message msg = new Message();
				if (result == null) 
					msg.what = 0;
				else {
					msg.what = -1;
					Bundle b = new Bundle();
					b.putString("RESULT", result);
					msg.setData(b);
				}
				mHandler.sendMessage(msg);
			}
		}
		@Override
		protected String doInBackground(String... params) {
			// Raises the worker thread's priority. Pool threads are reused, so the raised priority
			// stays on that thread for later tasks.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			int timeoutConnection = 120000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			final HttpGet httppost = new HttpGet(params[0]);
			HttpResponse response = null;
			String RESULT = null;
			try {
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", "" + e);
			} catch (IOException e) {
				Log.e("IOException", "" + e);
			}
			// Same status-class check as the POST task: only 2xx codes keep the response.
			if (response != null && response.getStatusLine().getStatusCode() / 100 != 2) {
				Log.e("HTTP status", "" + response.getStatusLine().getStatusCode());
				response = null;
			}
			if (response != null) {
				try {
					RESULT = EntityUtils.toString(response.getEntity());
					Log.i("RESULT", RESULT);
				} catch (ParseException e) {
					Log.e("ParseException", "" + e);
				} catch (IOException e) {
					Log.e("IOException RESULT", "" + e);
				}
			}
			return RESULT;
		}
	}
}
