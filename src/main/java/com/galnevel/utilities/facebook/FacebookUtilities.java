package com.galnevel.utilities.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Facebook login for one activity: keeps the active session, opens and closes it on request and
 * passes its state changes to the screen's {@link IFacebookCallback}. The activity and the views
 * in it share one instance.
 */
public class FacebookUtilities {

	private static FacebookUtilities sInstance;

	private Activity _activity;
	private IFacebookCallback mFacebookCallback;

	private Session.StatusCallback mStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (mFacebookCallback != null) {
				mFacebookCallback.facebookLoginCallback(session, state, exception);
			}
		}
	};

	private FacebookUtilities(Activity activity) {
		_activity = activity;
	}

	/** The instance of this activity; a new one when another activity asks. */
	public static FacebookUtilities getInstance(Activity activity) {
		if (sInstance == null || sInstance._activity != activity) {
			sInstance = new FacebookUtilities(activity);
		}
		return sInstance;
	}

	public void setFacebookCallback(IFacebookCallback callback) {
		mFacebookCallback = callback;
	}

	/** Makes sure there is an active session, so Session.getActiveSession() is never null after. */
	public void initialize() {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(_activity));
		}
		addCallback();
	}

	/** Listens to the active session; called from onStart. */
	public void addCallback() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.addCallback(mStatusCallback);
		}
	}

	/** Stops listening to the active session; called from onStop. */
	public void removeCallback() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(mStatusCallback);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(_activity, requestCode, resultCode, data);
		}
	}

	/** Opens a new active session with the login screen; the callback hears how it went. */
	public void onClickLogin() {
		Session.openActiveSession(_activity, true, mStatusCallback);
	}

	/** Closes the active session and forgets its token. */
	public void onClickLogout() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}
}
