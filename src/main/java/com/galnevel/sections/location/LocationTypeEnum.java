package com.galnevel.sections.location;

/**
 * The section a location list is opened for (its "TYPE" argument); a tapped location opens that
 * section's screen for it.
 */
public enum LocationTypeEnum {
	LOCATION,
	CATALOG,
	STORE,
	RESERVATION,
	TAXI,
	LOYALTY,
	SPEND_LOYALTY_REDEEM
}
