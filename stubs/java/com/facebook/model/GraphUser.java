// Stand-in for the Facebook SDK 3 GraphUser: no Facebook here; no user is ever returned, so nothing
// implements it.
package com.facebook.model;

import java.util.Map;

/** A Facebook user as a "me" request returns it. */
public interface GraphUser {

	String getId();

	String getName();

	String getBirthday();

	/** One of the user's fields by name, e.g. "email", or null. */
	Object getProperty(String propertyName);

	/** All the user's fields by name. */
	Map<String, Object> asMap();
}
