package com.galnevel.sections.loyalty;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the punches to validate (with the secret code, or "0" for direct validation) and tells
 * the handler: what == -1 when the server accepted them (result.status != 0), 0 otherwise.
 */
public class VerifySecrateKeyAsyncTask extends PostAsync implements ISetAsyncData {

	private Handler mHandler;

	public VerifySecrateKeyAsyncTask(Context context, String url, Handler handler) {
		super(context, url);
		mHandler = handler;
		setDataListoner(this);
	}

	@Override
	public void SetPostData(String data) {
		Message msg = new Message();
		msg.what = 0;
		if (data != null) {
			try {
				JSONObject result = new JSONObject(data).getJSONObject("result");
				if (result.getInt(JSONConstants.STATUS) != 0)
					msg.what = -1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (mHandler != null)
			mHandler.sendMessage(msg);
	}
}
