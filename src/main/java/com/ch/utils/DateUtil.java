/*
 * Gives the current time in a 12-hour form with AM/PM and the zone, in the default locale.
 */
package com.ch.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getReportingTime() {
		return new SimpleDateFormat("MMM dd yyyy hh:mm:ss a z").format(new Date());
	}

}
