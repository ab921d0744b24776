// Stand-in for the Facebook SDK 3 Session: no Facebook here; it is never opened. An open attempt
// ends in CLOSED_LOGIN_FAILED, so the callers' own not-signed-in paths run.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A Facebook session that cannot sign in: it reports its state changes to its callbacks. */
public class Session {

	/** Receives the session's state changes. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session sActiveSession;

	private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	private SessionState mState = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	/**
	 * Makes a new session the active one and tries to open it. With no Facebook here the attempt
	 * fails: the callback hears CLOSED_LOGIN_FAILED.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		session.addCallback(callback);
		setActiveSession(session);
		session.setState(SessionState.CLOSED_LOGIN_FAILED, new UnsupportedOperationException("No Facebook sign-in here"));
		return session;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
	}

	public SessionState getState() {
		return mState;
	}

	/** The access token of an open session: none is ever issued here. */
	public String getAccessToken() {
		return null;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		mCallbacks.remove(callback);
	}

	/** No sign-in screen is ever started, so no activity result belongs to a session. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED, null);
	}

	private void setState(SessionState state, Exception exception) {
		mState = state;
		for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
			callback.call(this, state, exception);
		}
	}

	@Override
	public String toString() {
		return "{Session state:" + mState + "}";
	}
}
