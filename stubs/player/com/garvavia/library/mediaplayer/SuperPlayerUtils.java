// Stand-in of the video player library (SuperPlayerUtils). It keeps what it is told and draws
// and decodes nothing.
package com.garvavia.library.mediaplayer;

import android.app.Activity;

public class SuperPlayerUtils {

	/** The display's width in pixels */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
