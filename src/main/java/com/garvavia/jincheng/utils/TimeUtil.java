package com.garvavia.jincheng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** Whole seconds left of millis, rounded up: 3100 ms gives 4, 3000 ms gives 3. */
	public static long getS(long millis) {
		return (millis + 999) / 1000;
	}

	/** Now as yyyyMMddHHmmss, the shake-TV query's time (digits only, so URL-safe). */
	public static String getDate4() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}
}
