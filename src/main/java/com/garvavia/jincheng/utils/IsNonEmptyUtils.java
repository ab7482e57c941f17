package com.garvavia.jincheng.utils;

import java.util.List;

/** Null-and-empty checks. */
public class IsNonEmptyUtils {

	/** True for a non-null list with at least one element. */
	public static boolean isList(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** True for a non-null string with at least one character. */
	public static boolean isString(String string) {
		return string != null && !string.isEmpty();
	}
}
