/*
 * Drives the video list on MainActivity's first tab, search, programme pages, covers and banner,
 * and the TV station page through Robolectric, and checks them against the data StubServer serves.
 * data() turns a served entry into what the app receives, and assertPicture waits until the image
 * loader's cached bitmap is the one a view draws. open() must run first in any test that uses the
 * controller, main and rv fields, because row, title, pull and turn all read them. Tests that
 * change StubServer's data, such as a station's ads or its danmu, put it back in a finally block
 * so later tests see the original data.
 */
package com.garvavia.jincheng.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.AppCase;
import com.garvavia.jincheng.adapter.CoverGoddesAdapter;
import com.garvavia.jincheng.adapter.TitleImageAdapter;
import com.garvavia.jincheng.bean.*;
import com.garvavia.jincheng.stub.StubServer;
import com.garvavia.jincheng.upload.EditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The video list (MainActivity's first tab), search, programme pages, TV stations, covers, banner. */
@RunWith(RobolectricTestRunner.class)
public class VideosAndLiveTvTest extends AppCase {

	/**
	 * Text colour a schedule row's name takes once that row is chosen; the tests compare
	 * getCurrentTextColor against it.
	 */
	private static final int MARKED = Color.rgb(0xD3, 0x2F, 0x2F);
	/**
	 * Set by open() and null before it; turn() sends its configuration changes through this
	 * controller.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private RecyclerView rv;

	/** Entry i of a list of the stub's data, with its URLs as the server sends them. */
	private static JSONObject data(String list, int i) {
		// The entry is written out as text so the {base} placeholder in every URL can be replaced
		// by the address in the jincheng.server system property. Parsing the result gives a new
		// object, so callers can change it without touching StubServer's data.
		String json = StubServer.data().getJSONArray(list).getJSONObject(i).toJSONString();
		return JSONObject.parseObject(json.replace("{base}", System.getProperty("jincheng.server")));
	}

	/** Row i of a list or grid, as its adapter shows it now. */
	private static View row(AdapterView<?> list, int i) {
		// A null convertView makes the adapter build a fresh row from its current data, so the row
		// need not be on screen or laid out.
		return ((ListAdapter) list.getAdapter()).getView(i, null, list);
	}

	/** The view comes to show the picture that the image loader fetched from that URL. */
	private static void assertPicture(String url, View view) {
		// Passes once one of the bitmaps the memory cache holds for that URI is the very bitmap
		// the ImageView draws; waitFor keeps checking while loading runs off the main thread.
		waitFor(() -> MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
				.contains(shown(((ImageView) view).getDrawable())));
	}

	/** The bitmap a drawable shows, plain or with rounded corners. */
	private static Bitmap shown(Drawable drawable) {
		// A RoundedDrawable holds its bitmap only inside its BitmapShader, so field() reads the
		// drawable's bitmapShader and then that shader's mBitmap.
		if (drawable instanceof RoundedBitmapDisplayer.RoundedDrawable) {
			return field(field(drawable, "bitmapShader"), "mBitmap");
		}
		// Any other drawable, or none, gives null, which no cached bitmap equals, so assertPicture
		// keeps failing.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	private static Intent started(Class<?> type) {
		// Takes the next activity intent the app started; the assertion then checks it targets the
		// given class by its full name.
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void layout() {
		// Runs 50 ms of the main looper's time so posted layout and scroll work finishes before
		// view holders are looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void open() {
		// setup() runs the whole create, start, resume and visible sequence, which also starts the
		// first video request.
		controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
		main = controller.get();
		rv = main.findViewById(R.id.act_recycle_super_video_recycleview);
		// The adapter is only set after the first page of videos has arrived, and layout() then
		// gives the visible rows their view holders.
		waitFor(() -> rv.getAdapter() != null);
		layout();
	}

	private View row(int i, int id) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
		// scroll to i and call layout() first.
		return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
	}

	private String title(int i) {
		return texts(row(i, R.id.adapter_player_titlename));
	}

	private void pull(int dy) {
		View refresh = main.findViewById(R.id.refresh_view);
		// A down, a move and an up event at x 100. ACTION_DOWN is 0, so only the down event sits
		// at y 200 and the others at 200 + dy. For example, dy = -150 drags up to y 50, which
		// loads more, and dy = 150 drags down to y 350, which reloads.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == 0 ? 200 : 200 + dy, 0));
		}
	}

	/** Turns the screen as Android tells MainActivity, which handles orientation itself. */
	private void turn(int orientation) {
		// Copies the current configuration so that only the orientation differs.
		Configuration config = new Configuration(main.getResources().getConfiguration());
		config.orientation = orientation;
		// Because the activity is not recreated, main and the player view taken before the turn
		// are still the ones the test checks afterwards.
		controller.configurationChange(config);
	}

	private static JSONArray danmu(String station) {
		JSONArray kept = StubServer.data().getJSONObject("danmu").getJSONArray(station);
		// A station with no kept danmu gives a new empty array, so a count taken before anything
		// is sent is 0.
		return kept == null ? new JSONArray() : kept;
	}

	private static ActivityController<TVFrequencyProgramActivity> station(int id, String name, String live) {
		// Extras under the keys the activity reads: the station id, its name and its live HLS
		// address.
		Intent intent = new Intent(app(), TVFrequencyProgramActivity.class).putExtra("Id", id).putExtra("name", name)
				.putExtra("addressHLSURL", live);
		ActivityController<TVFrequencyProgramActivity> c = Robolectric.buildActivity(TVFrequencyProgramActivity.class,
				intent).setup();
		// The player field is set during setup, and the ad request decides what it plays first.
		waitFor(() -> c.get().player != null);
		settle();// the schedule's reply too
		return c;
	}

	@Test
	public void rowsPlayTurnShareAndOpenTheirScreens() {
		open();
		// 20 rows is the first page of videos.
		assertEquals(20, rv.getAdapter().getItemCount());
		assertEquals(data("videos", 1).getString("name"), title(1));
		assertPicture(data("videos", 1).getString("newsPic"), row(1, R.id.adapter_super_video_iv_cover));

		// Playing row 0 puts the player in as the first child of that row's frame and hides the
		// row's play control.
		row(0, R.id.adapter_player_control).performClick();
		ViewGroup frame0 = (ViewGroup) row(0, R.id.adapter_super_video);
		View player = frame0.getChildAt(0);
		// field() reads the player's url and title, which must be the first playList entry and the
		// video name.
		assertEquals(data("videos", 0).getJSONArray("playList").getString(0), field(player, "url"));
		assertEquals(data("videos", 0).getString("name"), field(player, "title"));
		assertEquals(View.GONE, row(0, R.id.adapter_player_control).getVisibility());
		View full = main.findViewById(R.id.full_screen);
		// In landscape the player moves into the full_screen container and the bottom bar is
		// hidden; back in portrait it returns to row 0's frame.
		turn(Configuration.ORIENTATION_LANDSCAPE);
		assertSame(full, player.getParent());
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_bottom).getVisibility());
		turn(Configuration.ORIENTATION_PORTRAIT);
		assertSame(frame0, player.getParent());
		assertEquals(View.GONE, full.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom).getVisibility());

		row(1, R.id.adapter_player_control).performClick();// video "2" has no play URL
		assertEquals("播放地址无效", toast());
		// A failed play in row 1 still takes the player from row 0: row 0's control shows again
		// and the player sits in row 1's frame.
		assertEquals(View.VISIBLE, row(0, R.id.adapter_player_control).getVisibility());
		assertSame(row(1, R.id.adapter_super_video), player.getParent());

		row(0, R.id.adapter_player_titlename).performClick();
		// Tapping the title opens DemondDetailActivity, with the row's data in a
		// ProgrammeDetailBean under "programmeBean".
		ProgrammeDetailBean bean = (ProgrammeDetailBean) started(DemondDetailActivity.class).getSerializableExtra("programmeBean");
		assertEquals(title(0), bean.getName());
		assertEquals(data("videos", 0).getJSONArray("playList"), bean.getPlayList());

		row(0, R.id.img_share).performClick();
		// The share icon opens a popup, and its share button starts a chooser that wraps
		// ACTION_SEND.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a space and the video's newsurl.
		assertEquals(title(0) + " " + data("videos", 0).getString("newsurl"), send.getStringExtra(Intent.EXTRA_TEXT));

		// Uploading needs a user: the first tap opens the login screen, and after signIn the same
		// tap opens EditActivity.
		main.findViewById(R.id.tv_upload).performClick();
		started(Loginactivity.class);
		signIn("u1001");
		main.findViewById(R.id.tv_upload).performClick();
		started(EditActivity.class);
		main.findViewById(R.id.search_head).performClick();
		started(SearchActivity.class);
	}

	@Test
	public void pullUpAppendsPageTwoAndPullDownReloadsPageOne() {
		open();
		// Scrolls to the last row of page one, which is position 19 of 20, so a pull up is taken
		// as loading more.
		rv.scrollToPosition(19);
		layout();
		pull(-150);
		// Page two adds three videos, so 20 + 3 = 23 rows.
		waitFor(() -> rv.getAdapter().getItemCount() == 23);
		rv.scrollToPosition(22);
		layout();
		assertEquals(data("videos", 22).getString("name"), title(22));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));// the pull's 2 s lock
		pull(-150);
		// A second pull up after the lock has run out finds no more data; the message shows as a
		// toast and the loading dialog must be closed.
		waitFor(() -> "没有更多数据".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));// the pull's 2 s lock
		rv.scrollToPosition(0);
		layout();
		// A pull down sets a new adapter, not the same one refilled, so the wait compares identity
		// and then expects only page one's 20 rows.
		RecyclerView.Adapter<?> before = rv.getAdapter();
		pull(150);
		waitFor(() -> rv.getAdapter() != before);
		assertEquals(20, rv.getAdapter().getItemCount());
	}

	@Test
	public void searchListsTheMatchingVideosAndOpensOne() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app(), SearchActivity.class))
				.setup().get();
		((EditText) search.findViewById(R.id.et_keyword)).setText("美食");
		search.findViewById(R.id.btn_search).performClick();
		ListView lv = search.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null);
		// The expected names are those of the served videos whose names contain the keyword, in
		// served order; the list must show exactly these, in the same order.
		List<String> expected = new ArrayList<String>();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < StubServer.data().getJSONArray("videos").size(); i++) {
			if (data("videos", i).getString("name").contains("美食")) {
				expected.add(data("videos", i).getString("name"));
			}
		}
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			shown.add(text(row(lv, i), R.id.name));
		}
		assertEquals(expected, shown);

		// Tapping row 1 opens ShowDetailActivity with a MainDataBean under "bean".
		shadowOf(lv).performItemClick(1);
		Intent detail = started(ShowDetailActivity.class);
		MainDataBean bean = (MainDataBean) detail.getSerializableExtra("bean");
		assertEquals(expected.get(1), bean.getName());
		WebView wv = Robolectric.buildActivity(ShowDetailActivity.class, detail).setup().get().findViewById(R.id.wv);
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		// The test takes the bean's id minus one as the entry's index in the served videos, and
		// that entry's content must be what the WebView loaded.
		assertEquals(data("videos", Integer.parseInt(bean.getId()) - 1).getString("content"),
				shadowOf(wv).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void coverListAndBannerOpenTheirItems() {
		open();
		List<CoverGoddesBean> covers = new ArrayList<CoverGoddesBean>();
		List<MainDataBean> items = new ArrayList<MainDataBean>();
		// Covers and banner items are built from the same first three served videos.
		for (int i = 0; i < 3; i++) {
			covers.add(data("videos", i).toJavaObject(CoverGoddesBean.class));
			items.add(data("videos", i).toJavaObject(MainDataBean.class));
		}
		// Replaces rv with a new list on CoverGoddesAdapter, added to fl_content so it is laid
		// out; row() and title() now read this list.
		rv = new RecyclerView(main);
		rv.setLayoutManager(new LinearLayoutManager(main));
		rv.setAdapter(new CoverGoddesAdapter(main, covers));
		((ViewGroup) main.findViewById(R.id.fl_content)).addView(rv);
		layout();
		CoverGoddesBean cover = covers.get(1);
		assertEquals(cover.getName(), title(1));
		assertPicture(cover.getNewsPic(), row(1, R.id.adapter_super_video_iv_cover));
		row(1, R.id.adapter_player_titlename).performClick();
		ProgrammeDetailBean bean = (ProgrammeDetailBean) started(DemondDetailActivity.class).getSerializableExtra("programmeBean");
		assertEquals(cover.getName(), bean.getName());
		// The id is read through field(), and it must equal the cover's id.
		assertEquals(cover.getId(), (int) field(bean, "id"));

		ViewPager pager = new ViewPager(main);
		View page = (View) new TitleImageAdapter(items, main).instantiateItem(pager, 8);// 8 % 3 = 2
		assertPicture(items.get(2).getNewsPic(), page);
		// A banner page tap opens the detail with the item's name and the first entry of its play
		// list as the play URL.
		page.performClick();
		bean = (ProgrammeDetailBean) started(DemondDetailActivity.class).getSerializableExtra("programmeBean");
		assertEquals(items.get(2).getName(), bean.getName());
		assertEquals(items.get(2).getPlayList().get(0), bean.getPlayUrl());

		// With an empty list no page is built: instantiateItem returns null and adds nothing, so
		// the pager still holds only the page built at position 8.
		assertNull(new TitleImageAdapter(new ArrayList<MainDataBean>(), main).instantiateItem(pager, 8));
		assertEquals(1, pager.getChildCount());

		TitleImageAdapter banner = new TitleImageAdapter(items, main);
		// The pager is attached and laid out so it builds its pages before the list is replaced.
		pager.setAdapter(banner);
		((ViewGroup) main.findViewById(R.id.fl_content)).addView(pager);
		layout();
		List<MainDataBean> next = new ArrayList<MainDataBean>(items);
		Collections.reverse(next);
		banner.setList(next);// the pages built already come to show the new list
		layout();
		for (int i = 0; i < pager.getChildCount(); i++) {
			page = pager.getChildAt(i);
			// ViewPager keeps each page's position in its LayoutParams; that position taken modulo
			// 3 picks the item in the new list whose picture the page must show.
			assertPicture(next.get((int) field(page.getLayoutParams(), "position") % 3).getNewsPic(), page);
		}
	}

	@Test
	public void programmePageShowsItsItemsAndOpensOne() {
		// The first served programme is passed whole to DemondSecondActivity as its "bean".
		JSONObject programme = data("programmes", 0);
		JSONArray items = programme.getJSONArray("items");
		Intent intent = new Intent(app(), DemondSecondActivity.class)
				.putExtra("bean", programme.toJavaObject(ProgrammeBean.class));
		DemondSecondActivity page = Robolectric.buildActivity(DemondSecondActivity.class, intent).setup().get();
		AdapterView<?> grid = page.findViewById(R.id.gv_wqhg);
		waitFor(() -> grid.getAdapter() != null);
		View root = page.findViewById(R.id.root);
		// The programme name shows both as the page title and as the programme's name, under its
		// first node picture.
		assertEquals(programme.getString("name"), text(root, R.id.tv_title));
		assertEquals(programme.getString("name"), text(root, R.id.tv_demondName));
		assertPicture(programme.getJSONArray("nodePics").getString(0), root.findViewById(R.id.imageView1));
		assertEquals("2024-04-01", text(root, R.id.tv_updateTime));
		// Six grid cells, one per item, in served order; each one's name and the sixth one's
		// picture are checked.
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(items.getJSONObject(i).getString("name"), text(row(grid, i), R.id.tv_name));
		}
		assertPicture(items.getJSONObject(5).getString("newsPic"), row(grid, 5).findViewById(R.id.iv_pic));

		// Tapping cell 2 opens DemondDetailActivity. A second activity is built from that intent,
		// and it must show the item's name and time and play its playUrl.
		grid.performItemClick(null, 2, 2);
		Intent opened = started(DemondDetailActivity.class);
		DemondDetailActivity detail = Robolectric.buildActivity(DemondDetailActivity.class, opened).setup().get();
		View shown = detail.getWindow().getDecorView();
		JSONObject item = items.getJSONObject(2);
		assertEquals(item.getString("name"), text(shown, R.id.tv_name));
		assertEquals(item.getString("pubtime"), text(shown, R.id.tv_time));
		assertEquals(item.getString("playUrl"), field(detail.player, "url"));

		// The share icon opens a popup window.
		root.findViewById(R.id.iv_share).performClick();
		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());

		// the update time is the date part of the first item's time, whatever the order
		page.initDataNetOnFinish("[{\"pubtime\":\"2025-03-09 10:00:00\"},{\"pubtime\":\"2024-01-01 10:00:00\"}]", 1, -1);
		settle();
		// The date part of the first item's time, 2025-03-09, is shown even though the second item
		// is older.
		assertEquals("2025-03-09", text(root, R.id.tv_updateTime));
	}

	@Test
	public void stationPlaysItsAdThenLiveItsRowsAndDanmuOfAUser() {
		JSONObject st = data("stations", 0);
		JSONArray schedule = st.getJSONArray("schedule");
		// Station 100 has ads and a schedule in the served data.
		ActivityController<TVFrequencyProgramActivity> c = station(100, st.getString("name"), st.getString("addressHLSURL"));
		TVFrequencyProgramActivity tv = c.get();
		View root = tv.findViewById(R.id.root);
		assertEquals(st.getString("name"), text(root, R.id.tv_title));
		AdapterView<?> lv = tv.findViewById(R.id.lv_program);
		assertEquals(schedule.size(), lv.getAdapter().getCount());
		JSONObject first = schedule.getJSONObject(0);
		assertEquals(first.getString("name"), text(row(lv, 0), R.id.tv_name));
		// A row's time is the start time, a dash and the end time.
		assertEquals(first.getString("startTime") + "-" + first.getString("endTime"), text(row(lv, 0), R.id.tv_time));

		// The first ad's play_path plays before anything else; after dealAdvers(1) the player
		// holds the live address.
		assertEquals(st.getJSONArray("adVideos").getJSONObject(0).getString("play_path"), field(tv.player, "url"));
		tv.dealAdvers(1);
		assertEquals(st.getString("addressHLSURL"), field(tv.player, "url"));

		// Tapping row 1 plays its M3U8 with its name as the title and turns that row's name to
		// MARKED.
		lv.performItemClick(null, 1, 1);
		assertEquals(schedule.getJSONObject(1).getString("M3U8"), field(tv.player, "url"));
		assertEquals(schedule.getJSONObject(1).getString("name"), field(tv.player, "title"));
		assertEquals(MARKED, ((TextView) row(lv, 1).findViewById(R.id.tv_name)).getCurrentTextColor());

		// The count before sending, so only danmu added by this test are checked and later
		// removed.
		int sent = danmu("100").size();
		try {
			tv.addDanmu("无人");// no user: nothing is sent
			settle();
			assertEquals(sent, danmu("100").size());
			signIn("u1004");
			// The pause and resume let the activity take up the user signed in just before the
			// send.
			c.pause().resume();
			tv.addDanmu("好看");
			waitFor(() -> danmu("100").size() > sent);
			// The new danmu is kept under station 100 with the sender's userId; its danmu field is
			// JSON text holding the message under "m".
			JSONObject d = danmu("100").getJSONObject(sent);
			assertEquals("u1004", d.getString("userId"));
			assertTrue(d.getString("danmu").contains("\"m\":\"好看\""));
		} finally {
			// Removes whatever this test added from the kept list itself, so other tests see the
			// original danmu.
			danmu("100").subList(sent, danmu("100").size()).clear();
		}

		tv.dealAdvers(2);
		// dealAdvers(2) opens LoadWebViewActivity.
		started(LoadWebViewActivity.class);
		AudioManager audio = tv.getSystemService(AudioManager.class);
		// With a maximum of 100 and the music stream at 20, dealAdvers(3) sets it to 0 and
		// dealAdvers(4) then sets it to 40.
		shadowOf(audio).setStreamMaxVolume(100);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		tv.dealAdvers(3);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tv.dealAdvers(4);
		assertEquals(40, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aFailedAdRequestPlaysLiveAndRowsStillPlay() {
		// The station object is taken from StubServer's data itself, not copied through data(), so
		// the change reaches the server.
		JSONObject st = StubServer.data().getJSONArray("stations").getJSONObject(0);
		// put returns the old value, which the finally block puts back.
		Object ads = st.put("adVideos", "x");// not a list: the server fails the request
		try {
			// Port 1 on localhost is the live address; after the failed ad request the player
			// holds it at once.
			TVFrequencyProgramActivity tv = station(100, "台", "http://127.0.0.1:1/live.m3u8").get();
			assertEquals("http://127.0.0.1:1/live.m3u8", field(tv.player, "url"));
			((AdapterView<?>) tv.findViewById(R.id.lv_program)).performItemClick(null, 1, 1);
			// Schedule rows still play their M3U8 after the ad request has failed.
			assertEquals(data("stations", 0).getJSONArray("schedule").getJSONObject(1).getString("M3U8"), field(tv.player, "url"));
		} finally {
			st.put("adVideos", ads);
		}
	}

	@Test
	public void noAdPlaysLiveAtOnceScheduleNeedsItsShapeRowWithoutM3u8IsOnlyMarked() {
		// Station 999 has no ads, so the live address plays at once with the station name as its
		// title.
		TVFrequencyProgramActivity tv = station(999, "无台", "http://127.0.0.1:1/live.m3u8").get();
		assertEquals("http://127.0.0.1:1/live.m3u8", field(tv.player, "url"));
		assertEquals("无台", field(tv.player, "title"));
		AdapterView<?> lv = tv.findViewById(R.id.lv_program);
		// An empty body, an object, a flat list of objects, a list holding an empty list and a
		// list of strings must each leave the schedule without an adapter.
		for (String body : new String[] { "", "{}", "[{\"name\":\"a\"}]", "[[]]", "[\"a\"]" }) {
			tv.initDataNetOnFinish(body, 8, -1);
			settle();
			assertNull(body, lv.getAdapter());
		}
		// Only the shape of a list inside a list is accepted; its two rows become the schedule.
		tv.initDataNetOnFinish("[[{\"name\":\"a\",\"M3U8\":\"\"},{\"name\":\"b\",\"M3U8\":\"http://x/b.m3u8\"}]]", 8, -1);
		settle();
		assertEquals(2, lv.getAdapter().getCount());
		// Row 0's M3U8 is empty, so the tap leaves the live address playing, yet it still marks
		// row 0 and leaves row 1 unmarked.
		lv.performItemClick(null, 0, 0);
		assertEquals("http://127.0.0.1:1/live.m3u8", field(tv.player, "url"));
		assertEquals(MARKED, ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
		assertNotEquals(MARKED, ((TextView) row(lv, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
	}
}
