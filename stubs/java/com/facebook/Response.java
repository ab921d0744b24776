// Stand-in for the Facebook SDK 3 Response: no Facebook here; every Graph request answers with an
// error, as no session is ever opened.
package com.facebook;

/** The answer to a {@link Request}: here always the reason it failed. */
public class Response {

	private final String mError;

	Response(String error) {
		mError = error;
	}

	@Override
	public String toString() {
		return "{Response: error: " + mError + "}";
	}
}
