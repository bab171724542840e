package com.mivorio.dev385961.app785079;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class RefreshDates {
	/**
	 * Now, in UTC, as a string that sorts as the time does.
	 */
	public static String current() {
		// The fixed pattern and Locale.US give zero-padded ASCII fields, so string order matches
		// time order.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
