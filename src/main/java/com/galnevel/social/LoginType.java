package com.galnevel.social;

/**
 * How the fan signed in. Its name is stored as PREFS_LOGIN_TYPE and shown to the user.
 */
public enum LoginType {
	FACEBOOK,
	TWITTER,
	PREVIEW
}
