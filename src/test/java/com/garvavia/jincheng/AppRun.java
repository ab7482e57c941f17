/*
 * Drives the launch path from end to end and prints the visible texts of each screen: the splash
 * with its ad label, the main screen once its video list is filled, and the interaction tab once
 * its programme grid has rows. Each step waits on a visible signal, such as a label shown or an
 * adapter set. The exception is a five-second looper idle that runs out the splash countdown.
 */
package com.garvavia.jincheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.activity.MainActivity;
import com.garvavia.jincheng.activity.WelcomeActivity;
import com.garvavia.jincheng.guide.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stub server, as a later run does: the splash with
 * its ad, then the guide, then MainActivity with both tabs, printing what each screen shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends AppCase {

	@Test
	public void run() {
		// Storing isFirstIn as false makes the splash wait for its ad and countdown instead of
		// finishing at once.
		app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TextView label = welcome.findViewById(R.id.tv_time);
		waitFor(() -> label.getVisibility() == View.VISIBLE);
		show(welcome);
		// Five seconds of looper time run out the countdown, after which the splash has started
		// the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent guide = nextStarted();
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// On a later run the guide finishes itself and starts MainActivity, which nextStarted
		// returns next.
		System.out.println("== GuideActivity (not the first run): goes straight on, finishing=" + guideActivity.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
		RecyclerView videos = main.findViewById(R.id.act_recycle_super_video_recycleview);
		waitFor(() -> videos.getAdapter() != null);
		// settle lets other replies that the adapter wait did not cover arrive before the screen
		// is printed.
		settle();
		show(main);
		main.findViewById(R.id.tv_tab_interact).performClick();
		waitFor(() -> {
			GridView grid = main.findViewById(R.id.gv_program);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
		});
		settle();
		show(main);
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// Both INVISIBLE and GONE views are skipped with their whole subtree, so only what the
		// screen shows is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews print nothing, since a TextView is not a ViewGroup. Children keep the
		// same indent, so the output is flat.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
