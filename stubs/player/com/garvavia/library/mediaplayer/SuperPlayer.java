// Stand-in of the video player library (SuperPlayer, the list's inline player). It keeps what it
// is told (URL, title, options, listener, status) and draws and decodes nothing.
package com.garvavia.library.mediaplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class SuperPlayer extends RelativeLayout {

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_PLAYING = 4;

	private String url;
	private String title;
	private boolean playing;
	private boolean pausedPlaying;// playing when onPause came
	private boolean showTopControl = true;
	private boolean supportGesture = true;
	private int orientation;
	private Runnable completeListener;

	public SuperPlayer(Context context) {
		this(context, null);
	}

	public SuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		orientation = context.getResources().getConfiguration().orientation;
	}

	public void setShowTopControl(boolean showTopControl) {
		this.showTopControl = showTopControl;
	}

	public void setSupportGesture(boolean supportGesture) {
		this.supportGesture = supportGesture;
	}

	public void onComplete(Runnable completeListener) {
		this.completeListener = completeListener;
	}

	public void play(String url) {
		this.url = url;
		playing = true;
		pausedPlaying = false;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** STATUS_PLAYING (4) while playing, else STATUS_IDLE (0) */
	public int getVideoStatus() {
		return playing ? STATUS_PLAYING : STATUS_IDLE;
	}

	public void stopPlayVideo() {
		playing = false;
		pausedPlaying = false;
	}

	public void release() {
		playing = false;
		pausedPlaying = false;
		url = null;
	}

	public void onPause() {
		pausedPlaying = playing;
		playing = false;
	}

	public void onResume() {
		if (pausedPlaying) {
			playing = true;
		}
		pausedPlaying = false;
	}

	public void onDestroy() {
		playing = false;
		pausedPlaying = false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;
	}

	/**
	 * Leaves the row it is in: detaches from its parent (the row's frame) and shows the view with
	 * that id in the row (the cover) again. Not attached: nothing.
	 */
	public void showView(int viewId) {
		ViewParent parent = getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup frame = (ViewGroup) parent;
		frame.removeView(this);
		ViewParent row = frame.getParent();
		if (row instanceof View) {
			View cover = ((View) row).findViewById(viewId);
			if (cover != null) {
				cover.setVisibility(View.VISIBLE);
			}
		}
	}
}
