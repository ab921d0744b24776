package com.galnevel.utilities.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Receives the Facebook session's state changes through {@link FacebookUtilities}.
 */
public interface IFacebookCallback {

	public void facebookLoginCallback(Session session, SessionState state, Exception exception);
}
