/*
 * Runs a shake-to-win screen for TV. Between onResume and onStop the accelerometer is watched. A
 * strong shake hides the last result, animates, plays a sound and, if no request is outstanding,
 * asks the server with the current time. initDataNetOnFinish sorts the reply by status and
 * dataType and posts to mHandler, which fills the result panel with a link title, shows a credits
 * toast, or shows the server's message. Tapping the panel opens the link in LoadWebViewActivity,
 * and isCompelete keeps at most one request outstanding.
 */
package com.garvavia.jincheng.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.YaoYiYaoDataBean;
import com.garvavia.jincheng.bean.YaoYiYaoDataJiFenBean;
import com.garvavia.jincheng.bean.YaoYiYaoTvBean;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.PlayerAssetsUtil;
import com.garvavia.jincheng.utils.TimeUtil;
import com.garvavia.jincheng.utils.UserToast;

public class YaoYiYaoTVActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
	private ImageView img_hua, img_up, img_down, img_back;
	private TextView tv_title, tv_manager,tv_result;
	private RelativeLayout rl_result;
	private SensorManager mSensorManager;
	private Vibrator mVibrator;
	/**
	 * Per-axis limit in m/s². Gravity alone, about 9.8, stays below it.
	 */
	private final int ROCKPOWER = 15;
	private JCApplication application;
	private UserBean userBean;
	private String dataType; //1 为积分 2 为链接
	private String message ;
	/**
	 * tvBean holds link results and jiFenBean holds credit results. Both are created once in
	 * onCreate and overwritten by each matching reply.
	 */
	private YaoYiYaoTvBean tvBean;
	private YaoYiYaoDataBean dataBean;
	private YaoYiYaoTvBean jiFenBean;// 积分对象
	private YaoYiYaoDataJiFenBean dataJIFenBean;//积分具体对象
	/**
	 * False from the shake that starts a request until it is set back by mHandler, by
	 * initDataOnFailure, or by the logged-out branch of initDataTV.
	 */
	private boolean isCompelete = true;

	/**
	 * Runs on the main thread. Message 0 shows a link title in rl_result, 1 shows the credits
	 * toast and 3 shows the server message; each one reopens the gate.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				PlayerAssetsUtil.playerYaoResultActivity(YaoYiYaoTVActivity.this,"1");
				rl_result.setVisibility(View.VISIBLE);
				tv_result.setText(tvBean.getYaoDataBean().getTitle());
				isCompelete = true;
				break;
			case 1:
				PlayerAssetsUtil.playerYaoResultActivity(YaoYiYaoTVActivity.this,"1");
				// Credits are shown as returned, without the "+" prefix used on the coin screen.
				UserToast.showImageToast(YaoYiYaoTVActivity.this,jiFenBean.getYaoDataJiFenBean().getCredits());
				isCompelete = true;
				break;
			case 3:
				UserToast.toSetToast(YaoYiYaoTVActivity.this, message);
				isCompelete = true;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyiyaotv);
		tvBean = new YaoYiYaoTvBean();
		jiFenBean = new YaoYiYaoTvBean();
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		findView();
	}

	private void initDataTV() {
		// The login check lives here rather than in onSensorChanged, so a logged-out user still
		// sees the animation. The else branch must reset the gate, or no later shake would send a
		// request.
		if(null != userBean){
		String time = TimeUtil.getDate4();
		// Fills yaodianshiUrl with "100", the time from TimeUtil.getDate4() and "108", so each
		// request carries the moment of the shake.
		String url = String.format(Configs.yaodianshiUrl, "100",time, "108");
		System.out.println("urlurlurlurlurlurlurlurlurl:"+url);
		RequestData(url, url + "get", 100, -1);
		}else{
			UserToast.toSetToast(this, "请先登录");
			isCompelete = true;
		}
	}

	private void initData(String user) {
		// Fills addSinginUrl with the user and "1", and sends it without cache under code 1.
		String url = String.format(Configs.addSinginUrl, user, "1");
		RequestNoDateCache(url, url + "get", 1, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册重力感应器
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		application = (JCApplication) getApplication();
		// Refreshed on each resume, so a login made elsewhere lets initDataTV send requests.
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
		rl_result = (RelativeLayout) this.findViewById(R.id.rl_result);
		tv_result = (TextView)this.findViewById(R.id.tv_result);
		// The panel starts hidden and only message 0 shows it, after the link branch has set
		// dataType. That is what lets onClick read dataType when the panel is tapped.
		rl_result.setVisibility(View.GONE);
		rl_result.setOnClickListener(this);
		img_back = (ImageView) this.findViewById(R.id.img_back);
		
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_manager = (TextView) this.findViewById(R.id.tv_manager);
		tv_manager.setVisibility(View.GONE);
		tv_title.setText("摇电视");
		img_back.setOnClickListener(this);
	}

	// 摇一摇效果
	public void startAnim() {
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
			if ((Math.abs(values[0]) > ROCKPOWER || Math.abs(values[1]) > ROCKPOWER || Math.abs(values[2]) > ROCKPOWER)) {
				System.out.println("YYYYYYYYYYYY   Math.abs(values[0]=" + Math.abs(values[0]) + "     Math.abs(values[1]=" + Math.abs(values[1]) + "       Math.abs(values[2]" + Math.abs(values[2]));
				// Clears the previous result at each qualifying event, so an old title is not left
				// on screen while the next reply is awaited.
				if(null != rl_result&&null != tv_result){
					rl_result.setVisibility(View.GONE);
					tv_result.setText("");
				}
				startAnim();
				PlayerAssetsUtil.playerYaoActivity(YaoYiYaoTVActivity.this,"0");
				// Animation and sound follow each qualifying event; only the request is gated.
				if (isCompelete) {
					isCompelete = false;
						initDataTV();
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
		System.out.println("failure:"+failure);
		isCompelete = true;// the next shake asks again

	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		JSONObject jsonObject = JSON.parseObject(result);
		// status 不为 1 时提示返回的消息
		if (jsonObject.getString("status").equals("1")) {
			// dataType is tested with endsWith. "2", or any value ending in 2, takes the link
			// branch; a value ending in 1 takes the credit branch.
			dataType = jsonObject.getString("dataType");
			if(dataType.endsWith("2")){//链接
				String data = jsonObject.getString("data");
				tvBean.setMessage(jsonObject.getString("message"));
				tvBean.setStatus(jsonObject.getString("status"));
				tvBean.setDateType(jsonObject.getString("dataType"));
				// The link data is parsed into dataBean. Its title goes to tv_result through
				// mHandler, and its url is used later by onClick.
				dataBean = JSON.parseObject(data,YaoYiYaoDataBean.class);
				tvBean.setYaoDataBean(dataBean);
				mHandler.sendEmptyMessage(0);
			}else if(dataType.endsWith("1")){//摇币
				String data = jsonObject.getString("data");
				jiFenBean.setMessage(jsonObject.getString("message"));
				jiFenBean.setStatus(jsonObject.getString("status"));
				jiFenBean.setDateType(jsonObject.getString("dataType"));
				dataJIFenBean = JSON.parseObject(data,YaoYiYaoDataJiFenBean.class);
				jiFenBean.setYaoDataJiFenBean(dataJIFenBean);
				mHandler.sendEmptyMessage(1);
			}
		} else {
			// message is stored before posting 3, so the handler shows this reply's text.
			message = jsonObject.getString("message");
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_result:
			// Only link results open a page. The intent carries the parsed url under "loadurl".
			if(dataType.endsWith("2")){
				Intent intent = new Intent(this,LoadWebViewActivity.class);
				intent.putExtra("loadurl", tvBean.getYaoDataBean().getUrl());
				startActivity(intent);
			}
			break;
		}
	}

}
