// Stand-in for the Facebook SDK 3 Request: no Facebook here; a request reaches no server and
// completes without a user, with an error Response.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/** A Graph API request for the signed-in user. */
public class Request {

	/** Receives the user a "me" request asked for, or null. */
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session mSession;
	private final GraphUserCallback mCallback;

	private Request(Session session, GraphUserCallback callback) {
		mSession = session;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Completes later on the main thread: no user, as no session here is open. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.onCompleted(null, new Response("session not open: " + mSession));
				}
			}
		});
	}
}
