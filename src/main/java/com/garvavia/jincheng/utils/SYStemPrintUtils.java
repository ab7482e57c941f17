package com.garvavia.jincheng.utils;

public class SYStemPrintUtils {

	/** Prints tag and text when print is true. */
	public static void systemPrint(String tag, String text, boolean print) {
		if (print) {
			System.out.println(tag + text);
		}
	}
}
