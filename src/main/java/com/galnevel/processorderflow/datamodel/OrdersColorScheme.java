/*
 * Provides one shared set of fixed "#RRGGBB" badge colours, one per OrderStatuses value. The set
 * is created on the first getInstance call and kept for the life of the process.
 */
package com.galnevel.processorderflow.datamodel;

/** The badge colours of the order desk, one per status, as "#RRGGBB". */
public class OrdersColorScheme {

	private static OrdersColorScheme sInstance;
	private String mNewColor = "#1E88E5";
	private String mAcceptColor = "#FB8C00";
	private String mSentColor = "#43A047";
	private String mRejectColor = "#E53935";

	private OrdersColorScheme() {
	}

	/**
	 * Every caller gets the same instance, and the colours have no setters, so they never change.
	 */
	public static OrdersColorScheme getInstance() {
		if (sInstance == null)
			sInstance = new OrdersColorScheme();
		return sInstance;
	}

	public String getNewColor() {
		return mNewColor;
	}

	public String getAcceptColor() {
		return mAcceptColor;
	}

	public String getSentColor() {
		return mSentColor;
	}

	public String getRejectColor() {
		return mRejectColor;
	}
}
