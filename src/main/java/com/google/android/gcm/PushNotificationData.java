package com.google.android.gcm;

/**
 * A push message the app was opened from: the tab it points to.
 */
public class PushNotificationData {

	private String apptab_id;

	public PushNotificationData(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public String getApptab_id() {
		return apptab_id;
	}
}
