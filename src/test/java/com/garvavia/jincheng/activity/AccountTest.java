/*
 * Exercises the account screens against the stub server: logging in from the exchange records
 * screen, the daily sign-in calendar, empty and filled credit and exchange histories, and the
 * points mall page. Tests read and change the server's data through StubServer.data(). A sign-in
 * or an exchange is therefore checked both in the app's UserBean and in the server's user record.
 * Helpers build a list screen and wait until it has loaded or shows its empty view. They then read
 * a row's texts straight from the adapter.
 */
package com.garvavia.jincheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.AppCase;
import com.garvavia.jincheng.stub.StubServer;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.topnewgrid.db.CalendarDao;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login, daily sign-in, credit history, exchange records and the points mall. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppCase {

	private static ListView listOf(Class<? extends android.app.Activity> type) {
		ListView lv = Robolectric.buildActivity(type).setup().get().findViewById(R.id.lv);
		// A list screen has loaded either when it gets an adapter or when its sibling empty view
		// rl_zanwu becomes visible; the histories test depends on the second case leaving the
		// adapter null.
		waitFor(() -> lv.getAdapter() != null || ((View) lv.getParent()).findViewById(R.id.rl_zanwu).getVisibility() == View.VISIBLE);
		return lv;
	}

	private static String row(ListView lv, int i) {
		// The row is built from the adapter with no recycled view, so its texts can be read
		// without a layout pass.
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	private static Loginactivity login(String phone, String password) {
		Loginactivity login = Robolectric.buildActivity(Loginactivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void exchangeRecordsWithoutUserOpenLoginWhichSignsIn() {
		// Built with no signed-in user, the records screen starts Loginactivity. It is paused and
		// stopped as it would be behind the login screen, to be brought back after the login.
		ActivityController<DuiHuanActivity> records = Robolectric.buildActivity(DuiHuanActivity.class).setup().pause().stop();
		assertEquals(Loginactivity.class.getName(), nextStarted().getComponent().getClassName());

		Loginactivity wrong = login("13800000001", "bad");
		waitFor(() -> toast() != null);
		// A wrong password leaves the login screen open and sets no user.
		assertEquals("手机号或密码错误", toast());
		assertFalse(wrong.isFinishing());
		assertNull(app().getUserBean());

		Loginactivity right = login("13800000001", "123456");
		waitFor(right::isFinishing);
		assertEquals("u1001", app().getUserBean().getUserID());
		assertEquals("张三", app().getUserBean().getUsername());
		// Restarting the records screen after the login makes it load again for the new user.
		View none = records.restart().start().resume().get().findViewById(R.id.rl_zanwu);// back on the records, which load
		waitFor(() -> none.getVisibility() == View.VISIBLE);
	}

	@Test
	public void signInWithoutUserAsksForALogin() {
		SignInCalenderActivity activity = Robolectric.buildActivity(SignInCalenderActivity.class).setup().get();
		activity.findViewById(R.id.tv_sigin).performClick();
		assertEquals("请先登录", toast());
	}

	@Test
	public void dailySignIn() {
		// Counts u1002's credit entries before signing in, taking 0 when the server has no list
		// for that user, so the one new entry can be checked.
		UserBean user = signIn("u1002");
		int credits = StubServer.data().getJSONObject("credits").getJSONArray("u1002") == null ? 0
				: StubServer.data().getJSONObject("credits").getJSONArray("u1002").size();
		SignInCalenderActivity activity = Robolectric.buildActivity(SignInCalenderActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DATE);
		// The phone number is shown with its middle four digits masked.
		assertEquals("138****0002", ((TextView) activity.findViewById(R.id.tv_user)).getText().toString());
		TextView label = activity.findViewById(R.id.tv_datamounth);
		assertEquals(year + "年" + month + "月", label.getText().toString());
		TextView sign = activity.findViewById(R.id.tv_sigin);
		assertEquals("未签到", sign.getText().toString());
		// Scrolls the sign button onto the screen and checks that its full height is visible.
		sign.requestRectangleOnScreen(new Rect(0, 0, sign.getWidth(), sign.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(sign.getGlobalVisibleRect(shown) && shown.height() == sign.getHeight());

		sign.performClick();
		waitFor(() -> "已签到".equals(sign.getText().toString()));
		assertEquals("签到成功", toast());
		// A successful sign-in raises the points to 12 in both the app's UserBean and the server's
		// record. It adds one credit entry, marks today on the month view and stores today in
		// CalendarDao.
		assertEquals("12", app().getUserBean().getPoint());
		assertEquals("12", user("u1002").getString("point"));
		JSONArray entries = StubServer.data().getJSONObject("credits").getJSONArray("u1002");
		assertEquals(credits + 1, entries.size());
		List<Integer> marked = field(activity.findViewById(R.id.monthDateView), "daysHasThingList");
		assertTrue(marked.contains(day));
		assertTrue(new CalendarDao(activity).isExist(year, month, day));

		// A second sign-in on the same day is refused; settle lets the reply arrive, and neither
		// the credit list nor the points change.
		sign.performClick();
		settle();
		assertEquals("您已经签过到了", toast());
		assertEquals(credits + 1, entries.size());
		assertEquals("12", user.getPoint());

		// Stores day 5 of the next month, wrapping December into January of the next year: month
		// 12 gives year+1 and 12 % 12 + 1 = 1, while month 3 gives 4.
		new CalendarDao(activity).add(year + (month == 12 ? 1 : 0), month % 12 + 1, 5);
		activity.findViewById(R.id.img_right).performClick();
		assertEquals((year + (month == 12 ? 1 : 0)) + "年" + (month % 12 + 1) + "月", label.getText().toString());
		assertEquals(List.of(5), field(activity.findViewById(R.id.monthDateView), "daysHasThingList"));
		activity.findViewById(R.id.img_left).performClick();
		assertEquals(year + "年" + month + "月", label.getText().toString());
	}

	@Test
	public void signInAnswerOtherThanSuccessRecordsNothing() {
		// A user the server does not know gets a reply other than success, so the label, the
		// points and CalendarDao all stay as they were.
		UserBean stranger = new UserBean();
		stranger.setUserID("u9999");
		stranger.setPhoneNum("13900000009");
		stranger.setPoint("0");
		app().setUserBean(stranger);
		SignInCalenderActivity activity = Robolectric.buildActivity(SignInCalenderActivity.class).setup().get();
		activity.findViewById(R.id.tv_sigin).performClick();
		settle();
		assertEquals("未签到", ((TextView) activity.findViewById(R.id.tv_sigin)).getText().toString());
		assertEquals("0", stranger.getPoint());
		Calendar now = Calendar.getInstance();
		assertFalse(new CalendarDao(activity).isExist(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)));
	}

	@Test
	public void historiesOfAUserWithNoneShowTheEmptyView() {
		UserBean stranger = new UserBean();
		stranger.setUserID("u9999");
		app().setUserBean(stranger);
		// For a user with no history, both screens show the empty view and never set an adapter.
		for (Class<? extends android.app.Activity> type : List.of(CreditActivity.class, DuiHuanActivity.class)) {
			ListView lv = listOf(type);
			assertNull(lv.getAdapter());
		}
	}

	@Test
	public void mallExchangeShowsInRecordsAndCreditHistory() throws Exception {
		UserBean user = signIn("u1001");
		JiFenShangChengActivity mall = Robolectric.buildActivity(JiFenShangChengActivity.class).setup().get();
		String page = shadowOf((WebView) mall.findViewById(R.id.wb_showweb)).getLastLoadedUrl();
		// The mall page comes from the server, with the user's id and IMEI in the query.
		assertTrue(page.startsWith(System.getProperty("jincheng.server") + "mall?userId=u1001&IMEI="));
		String html = fetch(page);
		assertTrue(html.contains("我的积分：100"));
		assertTrue(html.contains("电影票") && html.contains("保温杯"));
		// Finds the exchange link for prize 1 in the served HTML; its &amp; entities are turned
		// back into & before the link is fetched.
		Matcher link = Pattern.compile("href=\"([^\"]*prizeId=1[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		assertTrue(fetch(link.group(1).replace("&amp;", "&")).contains("兑换成功"));
		// The exchange takes 50 of u1001's 100 points on the server. The first rows of both
		// histories then show it: the record with the prize and its cost, and the credit entry as
		// -50.
		assertEquals("50", user("u1001").getString("point"));

		ListView records = listOf(DuiHuanActivity.class);
		assertTrue(row(records, 0).contains("电影票"));
		assertTrue(row(records, 0).contains("50"));
		ListView credits = listOf(CreditActivity.class);
		assertTrue(row(credits, 0).contains("兑换电影票"));
		assertTrue(row(credits, 0).contains("-50"));

		// With no user set, the mall screen shows the login toast.
		app().setUserBean(null);
		Robolectric.buildActivity(JiFenShangChengActivity.class).setup();
		assertEquals("请先登录", toast());
	}
}
