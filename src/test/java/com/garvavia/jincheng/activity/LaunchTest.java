/*
 * Tests the launch path from the splash through the guide to the main screen on first and later
 * runs. The isFirstIn flag in first_pref chooses the path. With no flag, the splash finishes at
 * once and the guide waits for its enter button. With false, the splash shows the served ad under
 * a countdown label and the guide passes straight on. Time is moved on by idling the main looper
 * by five seconds, and nextStarted returns each started intent in turn.
 */
package com.garvavia.jincheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.AppCase;
import com.garvavia.jincheng.guide.GuideActivity;
import com.garvavia.jincheng.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch path: WelcomeActivity -> GuideActivity -> MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppCase {

	private static void notFirstRun() {
		app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	private static ActivityController<WelcomeActivity> splashWithAd() {
		notFirstRun();
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		TextView label = splash.get().findViewById(R.id.tv_time);
		// The tests start from the point where the countdown label becomes visible.
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		return splash;
	}

	@Test
	public void laterRunShowsTheAdCountsDownAndGoesOnToMain() {
		WelcomeActivity welcome = splashWithAd().get();
		TextView label = welcome.findViewById(R.id.tv_time);
		// The label holds the skip text and a count from 1 to 4.
		assertTrue(label.getText().toString().matches("跳过广告 [1-4]"));
		ImageView ad = welcome.findViewById(R.id.img_ad);// the served picture, not adbg
		waitFor(() -> ad.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x2E, 0x7D, 0x32));
		// Five seconds of looper time run out the countdown, after which the splash has finished
		// and started the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(welcome.isFinishing());
		Intent guide = nextStarted();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// On a later run the guide finishes during setup and starts MainActivity. That screen
		// shows its bottom bar and has the video tab selected.
		assertTrue(guideActivity.isFinishing());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.ll_bottom).getVisibility());
		assertTrue(mainActivity.findViewById(R.id.tv_tab_video).isSelected());
	}

	@Test
	public void firstRunEnterStoresTheFlagAndOpensMain() {
		// With no flag stored the splash finishes at once, without waiting for an ad, and the
		// guide stays open.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(welcome.isFinishing());
		Intent guide = nextStarted();
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		assertFalse(guideActivity.isFinishing());
		guideActivity.findViewById(R.id.btn_enter).performClick();
		// The enter button stores isFirstIn as false, so the next launch takes the later-run path.
		assertFalse(app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void tapsOnTheLabelAndThePicture() {
		WelcomeActivity welcome = splashWithAd().get();
		// Tapping the picture opens LoadWebViewActivity with the first ad's url, its {base}
		// replaced by the server address.
		welcome.findViewById(R.id.img_ad).performClick();
		Intent web = nextStarted();
		assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
		String adUrl = StubServer.data().getJSONArray("ads").getJSONObject(0).getString("adUrl");
		assertEquals(adUrl.replace("{base}", System.getProperty("jincheng.server")), web.getStringExtra("loadurl"));

		// Tapping the label skips the rest of the countdown and starts the guide at once. The null
		// after five more seconds shows that the countdown does not start the guide a second time.
		welcome.findViewById(R.id.tv_time).performClick();
		assertTrue(welcome.isFinishing());
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, nextStarted());
	}

	@Test
	public void leavingDuringTheCountdownHoldsItUntilTheSplashIsBack() {
		ActivityController<WelcomeActivity> c = splashWithAd();
		// While the splash is stopped, five seconds pass with nothing started; after it resumes,
		// another five seconds let it start the guide.
		c.pause().stop();// back, home or the ad link
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, nextStarted());
		c.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void noAdsOrAFailedAdRequestGoesOnToGuide() {
		notFirstRun();
		JSONArray ads = StubServer.data().getJSONArray("ads");
		try {
			// An empty ad list and a failed ad request both end the splash and start the guide;
			// the finally block puts the served ads back for the other tests.
			for (JSONArray served : new JSONArray[] { new JSONArray(), null }) {// null: the server fails the request
				StubServer.data().put("ads", served);
				WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
				waitFor(welcome::isFinishing);
				assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
			}
		} finally {
			StubServer.data().put("ads", ads);
		}
	}
}
