/*
 * Starts each screen of the interaction grid with the intent Android would give it, then checks
 * what the screen asks of the stub server and what it shows. The screens are shake for coins,
 * shake the TV, the scratch card and game pages, surprises, activities and tip-offs. Before each
 * test the server sections that tests change are deep-copied, and an accelerometer is added for
 * the screens to listen to. After each test the copies are put back, so one test's shakes, points,
 * schedules and tips do not reach the next. Shakes are sent as sensor events to the listeners the
 * screen registered, and replies are awaited with waitFor and settle.
 */
package com.garvavia.jincheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.AppCase;
import com.garvavia.jincheng.stub.StubServer;
import com.garvavia.jincheng.upload.EditActivity;
import com.garvavia.jincheng.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The screens the interaction grid opens, each started as Android starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest extends AppCase {

	private static final String BASE = System.getProperty("jincheng.server");
	/**
	 * Deep copies of the changeable server sections, keyed by section name, that restoreStubState
	 * puts back.
	 */
	private final Map<String, Object> kept = new HashMap<>();
	private Sensor accelerometer;
	/**
	 * Counts each getJSONObject call on the schedule that wholeDay installs, so a test can see how
	 * many times the server looked up an entry.
	 */
	private final AtomicInteger asked = new AtomicInteger();

	@Before
	public void keepStubState() {
		for (String key : new String[] { "users", "shakes", "credits", "tips", "stations" }) {
			// Writing each section out as JSON text and parsing it back gives a copy that later
			// edits to StubServer.data() cannot reach; OrderedField keeps the key order.
			kept.put(key, JSON.parse(JSON.toJSONString(StubServer.data().get(key)), Feature.OrderedField));
		}
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the app's SensorManager so that shake() can send its
		// events to whichever listeners a screen registers.
		shadowOf(app().getSystemService(SensorManager.class)).addSensor(accelerometer);
	}

	@After
	public void restoreStubState() {
		kept.forEach((key, value) -> StubServer.data().put(key, value));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** An accelerometer reading, sent to the listeners the screen registered. */
	private void shake(Activity screen, float x, float y, float z) {
		shadowOf(screen.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	private static int points(String userId) {
		return Integer.parseInt(user(userId).getString("point"));
	}

	private static String device() {
		return DeviceUtils.getDeviceUUID(app()).toString();
	}

	/** The text of the latest toast when it is the coin picture toast. */
	private static String coinToast() {
		Toast t = ShadowToast.getLatestToast();
		// Only a toast whose custom view holds iv_coin counts, so plain text toasts such as error
		// messages give null here.
		return t != null && t.getView() != null && t.getView().findViewById(R.id.iv_coin) != null ? toast() : null;
	}

	@Test
	public void shakeForCoinsPastFifteenDrawsOnceAndAddsThePoints() {
		signIn("u1003");
		int before = points("u1003");
		JSONObject shakes = StubServer.data().getJSONObject("shakes");
		// With no record of today's draws for u1003, the single draw below makes the count 1.
		shakes.remove("u1003"); // today's draws start afresh
		YaoYiYaoActivity screen = start(YaoYiYaoActivity.class, new Intent().putExtra("tag", "jinbi"));
		ImageView up = screen.findViewById(R.id.img_up);
		// A y reading of 15.5 is past 15, so it starts a draw along with the up and down
		// animations.
		shake(screen, 0, 15.5f, 0);
		shake(screen, 0, 0, -20); // the first request is still out: this one asks nothing
		assertNotNull(up.getAnimation());
		assertNotNull(((View) screen.findViewById(R.id.img_down)).getAnimation());
		waitFor(() -> coinToast() != null);
		settle();
		// The coin toast reads +N with N at least 1, and exactly N is added to u1003's points on
		// the server.
		assertTrue(toast(), toast().matches("\\+[1-9]\\d*"));
		assertEquals(before + Integer.parseInt(toast().substring(1)), points("u1003"));
		assertEquals(1, shakes.getJSONObject("u1003").getIntValue("count"));

		up.clearAnimation();
		// The animation was cleared first, so a null animation shows that readings of plus or
		// minus 15 on each axis start no draw; the server count stays 1.
		shake(screen, 15, -15, 15); // not past 15: nothing
		assertNull(up.getAnimation());
		settle();
		assertEquals(1, shakes.getJSONObject("u1003").getIntValue("count"));
	}

	@Test
	public void shakeForCoinsRefusesWithoutUserAndPastTheDaysDraws() {
		YaoYiYaoActivity screen = start(YaoYiYaoActivity.class, new Intent().putExtra("tag", "jinbi"));
		shake(screen, 16, 0, 0);
		// With no user, the shake is answered with the login toast.
		assertEquals("请先登录", toast());

		signIn("u1004");
		int before = points("u1004");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Records three draws today for u1004; the test expects the server to answer with the
		// used-up message and to add no points.
		StubServer.data().getJSONObject("shakes").put("u1004", new JSONObject().fluentPut("date", today).fluentPut("count", 3));
		screen = start(YaoYiYaoActivity.class, new Intent().putExtra("tag", "jinbi"));
		shake(screen, 16, 0, 0);
		waitFor(() -> "今天的次数已用完".equals(toast()));
		assertEquals(before, points("u1004"));
	}

	/** Station 100's schedule becomes one whole-day entry (or none), whatever the hour; asked counts the server's look-ups. */
	private void wholeDay(JSONObject entry) {
		// The anonymous subclass counts each entry lookup the server makes, so the test can check
		// that two quick shakes caused one lookup.
		JSONArray schedule = new JSONArray() {
			@Override
			public JSONObject getJSONObject(int index) {
				asked.incrementAndGet();
				return super.getJSONObject(index);
			}
		};
		if (entry != null) {
			// An entry from 00:00 to 24:00 covers any hour, so the outcome does not depend on when
			// the test runs.
			schedule.add(entry.fluentPut("id", 9).fluentPut("name", "全天").fluentPut("startTime", "00:00").fluentPut("endTime", "24:00"));
		}
		StubServer.data().getJSONArray("stations").getJSONObject(0).put("schedule", schedule);
	}

	@Test
	public void shakeTvAnswersWithTheLinkTheCoinOrTheMessage() {
		signIn("u1004");
		YaoYiYaoTVActivity screen = start(YaoYiYaoTVActivity.class, new Intent());
		View result = screen.findViewById(R.id.rl_result);
		// With no schedule the server fails the shake; settle lets that reply arrive so it cannot
		// mix with the shakes that follow.
		StubServer.data().getJSONArray("stations").getJSONObject(0).remove("schedule");// the server fails this shake
		shake(screen, 0, 0, 30);
		settle();
		wholeDay(new JSONObject().fluentPut("type", "2").fluentPut("title", "全天竞猜").fluentPut("url", "{base}page/quiz"));
		shake(screen, -18, 0, 0);
		// Because the second shake sends no request, asked ends at 1.
		shake(screen, 0, 16, 0); // the first request is still out: this one asks nothing
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		settle();
		assertEquals(1, asked.get());
		assertEquals("全天竞猜", text(result, R.id.tv_result));
		result.performClick();
		Intent web = nextStarted();
		assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
		// Tapping a type 2 result opens LoadWebViewActivity with the entry's url, its {base}
		// replaced by the server address.
		assertEquals(BASE + "page/quiz", web.getStringExtra("loadurl"));

		wholeDay(new JSONObject().fluentPut("type", "1").fluentPut("credits", "7"));
		shake(screen, 0, 0, 30);
		// A new shake hides the previous result at once; a type 1 entry is answered with a coin
		// toast of its credits, with or without a plus sign.
		assertEquals(View.GONE, result.getVisibility());
		waitFor(() -> coinToast() != null);
		assertTrue(toast(), toast().matches("\\+?7"));

		wholeDay(null);
		shake(screen, 0, 0, 30);
		// An empty schedule gives the no-activity message.
		waitFor(() -> "当前时段没有活动".equals(toast()));
	}

	@Test
	public void scratchCardAndGamesLoadTheServersPageForTheUser() throws Exception {
		signIn("u1004");
		for (String tag : new String[] { "guaguale", "leyouxi" }) {
			GuaGuaLeActivity screen = start(GuaGuaLeActivity.class, new Intent().putExtra("tag", tag));
			WebView web = screen.findViewById(R.id.wb_showweb);
			waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
			String url = shadowOf(web).getLastLoadedUrl();
			// Both tags load the game page for the signed-in user and this device. The served page
			// names the user and shows the points the server holds now.
			assertEquals(BASE + "game/page?game=" + tag + "&userId=u1004&IMEI=" + device(), url);
			String page = fetch(url);
			assertTrue(page, page.contains("王五") && page.contains("积分：" + points("u1004")));
		}
		app().setUserBean(null);
		GuaGuaLeActivity screen = start(GuaGuaLeActivity.class, new Intent().putExtra("tag", "guaguale"));
		waitFor(() -> toast() != null);
		assertEquals("请先登录", toast());
		// With no user, no page is loaded and the login toast shows.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.wb_showweb)).getLastLoadedUrl());
	}

	@Test
	public void surprisesListTheServersItemsAndATapLoadsItsPageForTheUser() throws Exception {
		signIn("u1004");
		YouJinXiListActivity list = start(YouJinXiListActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null);
		JSONArray surprises = StubServer.data().getJSONArray("surprises");
		assertEquals(surprises.size(), lv.getAdapter().getCount());
		JSONObject second = surprises.getJSONObject(1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(second.getString("title"), text(row, R.id.name));
		assertEquals(second.getString("pubtime"), text(row, R.id.date));
		String pic = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.pic));
		// The picture is requested from the item's pic URL with {base} filled in; startsWith
		// allows more text after that URL.
		assertTrue(pic, pic != null && pic.startsWith(second.getString("pic").replace("{base}", BASE)));

		lv.performItemClick(row, 1, 1);
		YouJinXiActivity page = start(YouJinXiActivity.class, nextStarted());
		String url = shadowOf((WebView) page.findViewById(R.id.wb_showweb)).getLastLoadedUrl();
		// The tapped item's page url gets the user and device appended, and the server greets the
		// user by name with the item's title.
		assertEquals(second.getString("url").replace("{base}", BASE) + "&userId=u1004&IMEI=" + device(), url);
		assertTrue(fetch(url).contains("王五，欢迎参加" + second.getString("title")));
	}

	@Test
	public void activitiesListFromTheUrlAndATapShowsTheNotice() {
		HuoDongListActivity list = start(HuoDongListActivity.class, new Intent().putExtra("url", BASE + "activity/list"));
		ListView lv = list.findViewById(R.id.lv);
		waitFor(() -> lv.getAdapter() != null);
		JSONArray activities = StubServer.data().getJSONArray("activities");
		assertEquals(activities.size(), lv.getAdapter().getCount());
		JSONObject second = activities.getJSONObject(1);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(second.getString("name"), text(row, R.id.name));

		lv.performItemClick(row, 1, 1);
		// The notice screen shows the activity's name and its formatted time. Its WebView gets the
		// activity's content as data.
		View detail = start(ShowDetailActivity.class, nextStarted()).getWindow().getDecorView();
		assertEquals(second.getString("name"), text(detail, R.id.tv_titles));
		assertEquals("2024-05-20 10:00", text(detail, R.id.tv_time));
		WebView wv = detail.findViewById(R.id.wv);
		waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		assertEquals(second.getString("content"), shadowOf(wv).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void tipOffSendsTheTextWithTheUserAndTheServerKeepsIt() {
		signIn("u1003");
		EditActivity screen = start(EditActivity.class, new Intent());
		screen.findViewById(R.id.btn_send).performClick();
		// An empty text is refused with a toast and the screen stays open.
		waitFor(() -> "内容不能为空".equals(toast()));
		assertFalse(screen.isFinishing());

		((TextView) screen.findViewById(R.id.et_content)).setText("东街路灯坏了 & 没人修");
		// The text holds an &, and the server must store it intact; the new tip, the list's last
		// entry, carries the sender's id.
		screen.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "爆料成功".equals(toast()));
		assertTrue(screen.isFinishing());
		JSONArray tips = StubServer.data().getJSONArray("tips");
		JSONObject tip = tips.getJSONObject(tips.size() - 1);
		assertEquals("u1003", tip.getString("userId"));
		assertEquals("东街路灯坏了 & 没人修", tip.getString("content"));
	}
}
