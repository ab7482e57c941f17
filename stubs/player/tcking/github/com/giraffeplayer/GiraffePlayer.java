// Stand-in of the video player library (GiraffePlayer). It keeps what it is told (URL, title,
// modes, listeners, playing state) and draws and decodes nothing.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public class GiraffePlayer {

	/** onInfo what: the first frame is rendered */
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	/** The stand-in's length of any video, in ms */
	public static final int STUB_DURATION = 15000;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private String title;
	private boolean playing;
	private boolean pausedPlaying;// playing when onPause came
	private boolean destroyed;
	private int position;
	private boolean adverMode;
	private boolean showDanMuBtn;
	private boolean showNavIcon;
	private int daojishi;// skip countdown length, ms
	private int orientation;
	private Runnable completeListener;
	private OnInfoListener infoListener;
	private OnErrorListener errorListener;

	public GiraffePlayer(Activity activity) {
		this.activity = activity;
		this.orientation = activity.getResources().getConfiguration().orientation;
	}

	public void setAdverMode(boolean adverMode) {
		this.adverMode = adverMode;
	}

	public void setShowDanMuBtn(boolean showDanMuBtn) {
		this.showDanMuBtn = showDanMuBtn;
	}

	public GiraffePlayer setShowNavIcon(boolean showNavIcon) {
		this.showNavIcon = showNavIcon;
		return this;
	}

	/** Starts the URL; like a real player, tells the info listener once rendering starts. */
	public void play(final String url) {
		this.url = url;
		playing = true;
		pausedPlaying = false;
		destroyed = false;
		position = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// same String object: no later play() replaced it
				if (playing && url == GiraffePlayer.this.url && infoListener != null) {
					infoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
				}
			}
		});
	}

	public GiraffePlayer setTitle(String title) {
		this.title = title;
		return this;
	}

	public GiraffePlayer onComplete(Runnable completeListener) {
		this.completeListener = completeListener;
		return this;
	}

	public GiraffePlayer onInfo(OnInfoListener infoListener) {
		this.infoListener = infoListener;
		return this;
	}

	public GiraffePlayer onError(OnErrorListener errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	public void startDaojishi(int millis) {
		this.daojishi = millis;
	}

	public int getDuration() {
		return url != null && url.length() > 0 ? STUB_DURATION : 0;
	}

	public int getCurrentPosition() {
		return position;
	}

	public void onResume() {
		if (pausedPlaying && !destroyed) {
			playing = true;
		}
		pausedPlaying = false;
	}

	public void onPause() {
		pausedPlaying = playing;
		playing = false;
	}

	public void onDestroy() {
		playing = false;
		pausedPlaying = false;
		destroyed = true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;
	}

	/** Leaves landscape full screen (true); otherwise false and the activity handles back. */
	public boolean onBackPressed() {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientation = Configuration.ORIENTATION_PORTRAIT;
			return true;
		}
		return false;
	}

	public interface OnInfoListener {
		void onInfo(int what, int extra);
	}

	public interface OnErrorListener {
		void onError(int what, int extra);
	}

	/** What the player's own controls ask of the activity. */
	public interface VideoExpandListener {
		void OnPauseOrPlayDammu(int state);

		void addDanmu(String content);

		void collection();

		void dealAdvers(int type);

		void playStandardHD(int j);

		void openDanmuku(int state);

		void prisetovide();

		void share();

		void unLocked();
	}
}
