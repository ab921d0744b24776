package com.galnevel.play;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.content.Context;
import android.util.Log;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

/**
 * Registers the device for push messages with the app's server.
 */
public final class GCMServerUtilities {

	private static final String TAG = "GCMServerUtilities";

	private GCMServerUtilities() {
	}

	/**
	 * Posts the device and its GCM registration id for the current app to
	 * REGISTER_DEVICE_GCM_URL. Blocks, so call it off the UI thread.
	 *
	 * @return true when the server answers result.status "1"
	 */
	public static boolean register(Context context, String regId) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair(JSONConstants.MOBAPP_ID, AppConstants.APP_ID));
		nameValuePair.add(new BasicNameValuePair(JSONConstants.DEVICEID, Utility.getUniqueIdentifierOfDevice(context)));
		nameValuePair.add(new BasicNameValuePair(JSONConstants.DEVICETYPE, "2"));
		nameValuePair.add(new BasicNameValuePair("regId", regId));
		try {
			HttpPost httppost = new HttpPost(APIs.REGISTER_DEVICE_GCM_URL);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpResponse response = new DefaultHttpClient().execute(httppost);
			String result = EntityUtils.toString(response.getEntity());
			Log.i(TAG, "register: " + result);
			return new JSONObject(result).getJSONObject("result").getString(JSONConstants.STATUS).equals("1");
		} catch (Exception e) {
			Log.e(TAG, "register failed: " + e);
			return false;
		}
	}
}
