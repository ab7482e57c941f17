/*
 * Runs a sign-in screen: a month calendar that marks the signed-in days read from a local
 * CalendarDao, plus the user's avatar and name. Tapping the sign-in label sends a request only
 * when a user is present and today has no local record. A reply whose message is "成功增加积分" triggers
 * the handler, which records the sign-in locally, redraws the marks and adds 2 to the cached
 * points. Month arrows go through MonthDateView, which calls back callBackYearAndMonth so the
 * marks can be reloaded for the month now shown.
 */
package com.garvavia.jincheng.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_jincheng.R;
import com.garvavia.datepicker.MonthDateView;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.topnewgrid.db.CalendarDao;
import com.garvavia.jincheng.utils.DensityUtil;
import com.garvavia.jincheng.utils.UserToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInCalenderActivity extends BaseActivity implements
		View.OnClickListener, MonthDateView.YearAndMonthCallBack {

	private ImageView img_back;
	private TextView tv_title;
	private TextView tv_manager;
	private MonthDateView monthDateView;
	private TextView tv_datamounth;
	private ImageView img_left;
	private ImageView img_right;
	private TextView tv_sigin;
	private TextView tv_user;

	/**
	 * Today's date, fixed in onCreate. The sign-in check and the handler's re-query always use it,
	 * whatever month is being shown.
	 */
	private int mCurrYear;// 当前年
	private int mCurrMonth;// 当前月
	private int mCurrDay;// 当前日

	/**
	 * Day numbers that have a sign-in, for the month the calendar currently shows.
	 */
	private List<Integer> signInList;
	private CalendarDao dao;
	private UserBean userBean;
	private ImageView imageView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private JCApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_calendar);
		// 获取当前的年月日（月份从0开始）
		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, so January becomes 0+1=1 to match the 1–12 values passed to
		// the DAO.
		mCurrMonth = calendar.get(Calendar.MONTH) + 1;
		mCurrDay = calendar.get(Calendar.DATE);
		dao = new CalendarDao(this);
		signInList = dao.queryByYearAndMonth(mCurrYear + "", mCurrMonth + "");
		// When the month has no rows, a row for day 32 is stored and shown. No month has a day 32,
		// so the list is not empty and no real date is marked.
		if (signInList == null) {
			// 插入一条空数据
			dao.add(mCurrYear, mCurrMonth, 32);
			signInList = new ArrayList<Integer>();
			signInList.add(32);
		}
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(this, 35))).build();
		imageLoader = ImageLoader.getInstance();
		findView();
		// Without a user the photo and name stay empty; the sign-in click asks for a login.
		if (userBean != null) {
			imageLoader.displayImage(userBean.getPhoto(), imageView1, options);
			String username = userBean.getUsername();
			if (!TextUtils.isEmpty(username)) {
				tv_user.setText(username);
			} else {
				String phoneNum = userBean.getPhoneNum();
				// Keeps the first three characters and everything from index 7 on, so
				// "12345678901" is shown as "123****8901".
				tv_user.setText(phoneNum.substring(0, 3) + "****"
						+ phoneNum.substring(7));
			}
		}
		monthDateView.setDaysHasThingList(signInList);
		// The label is set from today's local record, not from the server.
		boolean exist = dao.isExist(mCurrYear, mCurrMonth,
				mCurrDay);
		if (exist) {
			tv_sigin.setText("已签到");
		} else {
			tv_sigin.setText("未签到");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the user again on every resume, so a login made on another screen is picked up
		// before the next sign-in tap.
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
	}

	private void findView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_datamounth = (TextView) findViewById(R.id.tv_datamounth);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		tv_sigin = (TextView) findViewById(R.id.tv_sigin);
		tv_user = (TextView) findViewById(R.id.tv_user);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		tv_title.setText("签到");
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		tv_manager.setVisibility(View.GONE);
		img_back.setOnClickListener(this);
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
		tv_sigin.setOnClickListener(this);
		monthDateView.setYearAndMonthListener(this);
		// MonthDateView writes its displayed year and month into tv_datamounth.
		monthDateView.setTextView(tv_datamounth, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_sigin:
			if (userBean != null) {
				boolean exist = dao.isExist(mCurrYear, mCurrMonth,
						mCurrDay);
				if (exist) {
					Toast.makeText(this, "您已经签过到了", Toast.LENGTH_SHORT).show();
				} else {
					signIn(userBean.getUserID());
				}
			} else {
				UserToast.toSetToast(this, "请先登录");
			}
			break;
		case R.id.img_left:
			monthDateView.onLeftClick();

			break;
		case R.id.img_right:
			monthDateView.onRightClick();
			break;
		default:
			break;
		}
	}

	private void signIn(String userId) {
		String url = String.format(Configs.addSinginUrl, userId, "1");
		// Sends the user id with the value "1" in the URL and uses url+"get" as the second
		// argument. initDataNetOrNoCache is the override here that reads the reply.
		RequestNoDateCache(url, url + "get", 1, -1);
	}

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {

	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// dao.signIn() runs before the re-query, so the reloaded list for the current month
			// can include today.
			dao.signIn();
			signInList = dao.queryByYearAndMonth(mCurrYear + "", mCurrMonth
					+ "");
			Toast.makeText(SignInCalenderActivity.this, "签到成功",
					Toast.LENGTH_SHORT).show();
			// The list is given to the view and invalidate() forces a redraw, so the new mark
			// appears at once.
			monthDateView.setDaysHasThingList(signInList);
			monthDateView.invalidate();
			tv_sigin.setText("已签到");
			// 更新本地缓存的积分数
			int point = Integer.parseInt(userBean.getPoint());
			point = point + 2;
			userBean.setPoint(point + "");
			application.setUserBean(userBean);
		}
	};

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		System.out.println(result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				String message = object.optString("message");
				// Only this exact message counts as success. Any other message, or unparsable
				// JSON, leaves both the local record and the points unchanged.
				if (message.equals("成功增加积分")) {
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private String date1 = null;
	private String date = null;
	private List<String> list = new ArrayList<String>();
	boolean isinput = false;

	@Override
	public void callBackYearAndMonth(int year, int month) {
		// Replaces signInList with the days of the month being viewed. The handler later
		// re-queries by mCurrYear and mCurrMonth, not by the month on screen.
		signInList = dao.queryByYearAndMonth(year + "", month + "");
		monthDateView.setDaysHasThingList(signInList);
		monthDateView.invalidate();
	}

}
