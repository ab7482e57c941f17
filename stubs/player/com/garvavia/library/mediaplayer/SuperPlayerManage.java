// Stand-in of the video player library (SuperPlayerManage). It keeps what it is told and draws
// and decodes nothing.
package com.garvavia.library.mediaplayer;

import android.content.Context;

public class SuperPlayerManage {

	private static final SuperPlayerManage superManage = new SuperPlayerManage();

	private SuperPlayerManage() {
	}

	public static SuperPlayerManage getSuperManage() {
		return superManage;
	}

	/** A new player for that context */
	public SuperPlayer initialize(Context context) {
		return new SuperPlayer(context);
	}
}
