/*
 * Turns a phone shake into a request for coins. Between onResume and onStop the activity listens
 * to the accelerometer. A reading above the threshold on any axis plays the shake animation and
 * sound, and for a logged-in user with no request outstanding it sends one request built from the
 * user ID. initDataNetOnFinish parses the reply and posts to mHandler, which plays the result
 * sound and shows either the credits or the server's message. isCompelete is the gate between a
 * shake and its reply.
 */
package com.garvavia.jincheng.activity;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.YaoYiYaoDataJiFenBean;
import com.garvavia.jincheng.bean.YaoYiYaoTvBean;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.PlayerAssetsUtil;
import com.garvavia.jincheng.utils.UserToast;

public class YaoYiYaoActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
	private ImageView img_hua, img_up, img_down, img_back;
	private TextView tv_title, tv_manager;
	private String url;
	private SensorManager mSensorManager;
	private Vibrator mVibrator;
	/**
	 * Per-axis limit in the accelerometer's units of m/s². A phone at rest reads about 9.8 from
	 * gravity on one axis, so gravity alone stays under it.
	 */
	private final int ROCKPOWER = 15;
	private JCApplication application;
	private UserBean userBean;
	private String tag;
	private String dataType;
	private String message;

	private YaoYiYaoTvBean jiFenBean;
	private YaoYiYaoDataJiFenBean dataJIFenBean;
	/**
	 * True when no coin request is pending. It is cleared in onSensorChanged just before the
	 * request and set again by mHandler or initDataOnFailure, so a burst of sensor events sends
	 * only one request.
	 */
	private boolean isCompelete = true;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 * initDataNetOnFinish posts 0 for an award and 1 for a refusal instead of touching views
	 * itself.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isCompelete = true;
				if (null != jiFenBean) {
					PlayerAssetsUtil.playerYaoResultActivity(YaoYiYaoActivity.this, "1");
					// A reply whose data carries credits 10 shows "+10".
					UserToast.showImageToast(YaoYiYaoActivity.this, "+" + jiFenBean.getYaoDataJiFenBean().getCredits());
				}
				break;
			case 1:
				isCompelete = true;
				UserToast.toSetToast(YaoYiYaoActivity.this, message);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyiyao);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		jiFenBean = new YaoYiYaoTvBean();
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
		tag = getIntent().getStringExtra("tag");
		findView();
	}

	private void initData(String user) {
		// Fills the addSinginUrl pattern with the user and "9", and sends it through the no-cache
		// request under code 100.
		String url = String.format(Configs.addSinginUrl, user, "9");
		RequestNoDateCache(url, url + "get", 100, -1);
	}

	private void initDataYao(String url) {
		// Passes code 1. initDataNetOnFinish does not look at the code, so every finished request
		// is read as a coin answer.
		RequestData(url, url + "get", 1, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册重力感应器
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		application = (JCApplication) getApplication();
		// Read again on each resume, so a login made on another screen takes effect without
		// recreating the activity.
		userBean = application.getUserBean();
	}

	@Override
	protected void onStop() {
		mSensorManager.unregisterListener(this);// 取消注册重力感应器
		super.onStop();
	}

	private void findView() {
		img_hua = (ImageView) this.findViewById(R.id.img_hua);
		img_up = (ImageView) this.findViewById(R.id.img_up);
		img_down = (ImageView) this.findViewById(R.id.img_down);
		img_back = (ImageView) this.findViewById(R.id.img_back);

		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_manager = (TextView) this.findViewById(R.id.tv_manager);
		tv_manager.setVisibility(View.GONE);
		tv_title.setText("摇金币");
		img_back.setOnClickListener(this);
	}

	// 摇一摇效果
	public void startAnim() {
		// For two seconds, img_up is shifted up by half its own height in the first second; a
		// second translation, offset by 1000 ms, then shifts it down by half its height. img_down
		// gets the mirror image.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mup0.setDuration(1000);// 设置动画持续时间
		TranslateAnimation mup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mup1.setDuration(1000);// 设置动画持续时间
		mup1.setStartOffset(1000);

		animup.addAnimation(mup0);
		animup.addAnimation(mup1);

		img_up.startAnimation(animup);

		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mdn0.setDuration(1000);// 设置动画持续时间
		TranslateAnimation mdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mdn1.setDuration(1000);// 设置动画持续时间
		mdn1.setStartOffset(1000);

		animdn.addAnimation(mdn0);
		animdn.addAnimation(mdn1);
		img_down.startAnimation(animdn);

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// One axis is enough. Values (3.0, 16.2, 9.8) pass because 16.2 > 15, while a still
			// phone reading (0, 0, 9.8) does not.
			if ((Math.abs(values[0]) > ROCKPOWER || Math.abs(values[1]) > ROCKPOWER || Math.abs(values[2]) > ROCKPOWER)) {
				System.out.println("YYYYYYYYYYYY   Math.abs(values[0]=" + Math.abs(values[0]) + "     Math.abs(values[1]=" + Math.abs(values[1]) + "       Math.abs(values[2]" + Math.abs(values[2]));
				// A logged-out user gets only the toast, once per qualifying event. For a
				// logged-in user, animation and sound follow every qualifying event, while the
				// request below is limited by isCompelete.
				if (null != userBean) {
					startAnim();
					PlayerAssetsUtil.playerYaoActivity(YaoYiYaoActivity.this, "0");
					if (isCompelete) {
						isCompelete = false;
						// yaojinbiUrl is filled with the user ID and kept in the url field.
						url = String.format(Configs.yaojinbiUrl, userBean.getUserID());
						initDataYao(url);
					}
				}else{
					UserToast.toSetToast(this, "请先登录");
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		isCompelete = true;// the next shake asks again
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		JSONObject jsonObject = JSON.parseObject(result);
		// status 为 0 时提示返回的消息
		if (jsonObject.getString("status").equals("0")) {
			message = jsonObject.getString("message");
			// message is stored before the post so that mHandler shows this reply's text.
			mHandler.sendEmptyMessage(1);
		} else {
			// Any status other than "0", including a missing-to-other value such as "1", is
			// treated as an award. Its data object is parsed into dataJIFenBean and kept inside
			// the reused jiFenBean.
			String data = jsonObject.getString("data");
			jiFenBean.setMessage(jsonObject.getString("message"));
			jiFenBean.setStatus(jsonObject.getString("status"));
			dataJIFenBean = JSON.parseObject(data, YaoYiYaoDataJiFenBean.class);
			jiFenBean.setYaoDataJiFenBean(dataJIFenBean);
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			// Finishing the activity leads to onStop, which removes the sensor listener.
			finish();
			break;

		default:
			break;
		}
	}

}
