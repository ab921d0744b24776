package com.galnevel.timeago;

import java.util.Date;

import android.content.Context;
import android.text.format.DateUtils;

/** Says how long ago a date was, e.g. "5 minutes ago" (or "on 3 May" past a week), in the device's language. */
public class TimeAgo {

	private Context _context;

	public TimeAgo(Context ctx) {
		_context = ctx;
	}

	/** Returns "" for no date. */
	public String timeAgo(Date date) {
		if (date == null)
			return "";
		long now = System.currentTimeMillis();
		long time = Math.min(date.getTime(), now);
		if (now - time >= DateUtils.WEEK_IN_MILLIS)
			return DateUtils.getRelativeTimeSpanString(_context, time, true).toString();
		return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS).toString();
	}
}
