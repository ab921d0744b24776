// Stand-in for a Twitter sign-in handle for AQuery: no Twitter here; it is never authenticated, and a
// request made under it fails with AjaxStatus.AUTH_ERROR, so the callers' not-signed-in paths run.
package com.androidquery.auth;

import android.app.Activity;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

/** AQuery account handle for Twitter that cannot sign in. */
public class TwitterHandle extends AccountHandle {

	private final Activity mActivity;

	public TwitterHandle(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
	}

	/** Called with the token when a sign-in succeeds, which never happens here. */
	protected void authenticated(String secret, String token) {
	}

	/** No token is ever issued here. */
	@Override
	public boolean authenticated() {
		return false;
	}

	/** Fails every request waiting for the sign-in. */
	@Override
	protected void auth() {
		failure(mActivity, AjaxStatus.AUTH_ERROR, "No Twitter sign-in here");
	}

	/** No request goes out under this handle, so no answer can show an expired token. */
	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
		return false;
	}
}
