// Stand-in for the Facebook SDK 3 SessionState: no Facebook here; a session goes from CREATED to
// CLOSED_LOGIN_FAILED when asked to open, or to CLOSED, and never reaches OPENED.
package com.facebook;

/** The states a {@link Session} reports to its callbacks. */
public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENING,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
