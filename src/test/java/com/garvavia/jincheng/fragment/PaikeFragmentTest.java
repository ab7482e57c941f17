/*
 * Checks the grid on MainActivity's second tab, which is filled from StubServer's "programs" list.
 * Only entries whose menu URL starts with "APPURL:2" become tiles, in served order, and each tile
 * opens its own screen with a "tag" extra. The first test adds an entry that has that text only in
 * the middle of its URL and expects it to be left out. The second test serves a failed list and
 * then an empty one, and expects the loading dialog to close. Both tests restore the served
 * programs in finally.
 */
package com.garvavia.jincheng.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.AppCase;
import com.garvavia.jincheng.activity.GuaGuaLeActivity;
import com.garvavia.jincheng.activity.HuoDongListActivity;
import com.garvavia.jincheng.activity.JiFenShangChengActivity;
import com.garvavia.jincheng.activity.MainActivity;
import com.garvavia.jincheng.activity.YaoYiYaoActivity;
import com.garvavia.jincheng.activity.YaoYiYaoTVActivity;
import com.garvavia.jincheng.activity.YouJinXiListActivity;
import com.garvavia.jincheng.stub.StubServer;
import com.garvavia.jincheng.upload.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The interaction grid: MainActivity's second tab, its "APPURL:2" entries and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PaikeFragmentTest extends AppCase {

	/** Name shown, screen opened, its "tag" extra. */
	private static final Object[][] TILES = { { "爆料台", EditActivity.class, null },
			{ "摇金币", YaoYiYaoActivity.class, "jinbi" }, { "换奖品", JiFenShangChengActivity.class, null },
			{ "有惊喜", YouJinXiListActivity.class, null }, { "乐游戏", GuaGuaLeActivity.class, "leyouxi" },
			{ "刮刮乐", GuaGuaLeActivity.class, "guaguale" }, { "摇电视", YaoYiYaoTVActivity.class, null },
			{ "活动", HuoDongListActivity.class, null } };

	@Test
	public void gridShowsOnlyAppUrl2EntriesAndEachTapOpensItsScreen() {
		JSONArray programs = StubServer.data().getJSONArray("programs");
		// "APPURL:2" inside a menu URL is not enough: it must start with it.
		JSONObject other = new JSONObject().fluentPut("name", "投票").fluentPut("menuUrl", "WEBURL:{base}page/vote?from=APPURL:2");
		programs.add(other);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.tv_tab_interact).performClick();
			// The grid exists only once the tab's content is inflated, and it gets its adapter
			// only after the request answers, so both are awaited.
			waitFor(() -> main.findViewById(R.id.gv_program) != null
					&& ((GridView) main.findViewById(R.id.gv_program)).getAdapter() != null);
			GridView grid = main.findViewById(R.id.gv_program);
			// Eight tiles means the added entry is left out.
			assertEquals(TILES.length, grid.getAdapter().getCount());
			for (int i = 0; i < TILES.length; i++) {
				TextView tile = (TextView) grid.getAdapter().getView(i, null, grid);
				assertEquals(TILES[i][0], tile.getText().toString());
				// Each tap must open the tile's screen with its tag extra, or no tag where the
				// table has null.
				grid.performItemClick(tile, i, i);
				Intent opened = nextStarted();
				assertEquals(((Class<?>) TILES[i][1]).getName(), opened.getComponent().getClassName());
				assertEquals(TILES[i][2], opened.getStringExtra("tag"));
			}
			// 活动's menu URL is "APPURL:2,huodong,{base}activity/list": the list is what follows the last comma.
			grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
			// The activity list's address is passed under "url".
			assertEquals(System.getProperty("jincheng.server") + "activity/list", nextStarted().getStringExtra("url"));
		} finally {
			programs.remove(other);
		}
	}

	@Test
	public void aFailedOrEmptyListClosesTheLoadingDialog() {
		JSONArray programs = StubServer.data().getJSONArray("programs");
		try {
			// Each case builds a new MainActivity after the served programs change.
			for (JSONArray served : new JSONArray[] { null, new JSONArray() }) {// null: the server fails the request
				StubServer.data().put("programs", served);
				MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
				// Waits for the video list first, so that the first tab's own loading is over
				// before the tab is switched.
				waitFor(() -> ((RecyclerView) main.findViewById(R.id.act_recycle_super_video_recycleview)).getAdapter() != null);
				main.findViewById(R.id.tv_tab_interact).performClick();
				waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			// Restores the original list, which the loop replaced.
			StubServer.data().put("programs", programs);
		}
	}
}
