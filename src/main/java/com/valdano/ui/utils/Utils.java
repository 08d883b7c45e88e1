/*
 * Null-or-empty string test and the current wall-clock time in epoch milliseconds.
 */
package com.valdano.ui.utils;

import java.util.Calendar;

public class Utils {
	public static boolean isEmptyOrNull(String str) {
		return (str == null || str.equals(""));
	}

	public static long getCurrentTimeMilliSeconds() {
		return Calendar.getInstance().getTimeInMillis();
	}
}
