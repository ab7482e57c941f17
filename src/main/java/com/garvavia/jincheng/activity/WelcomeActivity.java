/*
 * Shows a splash ad before moving on to GuideActivity. On first run (the isFirstIn preference is
 * missing or true) it goes to GuideActivity at once. Otherwise it requests the ad list: a
 * non-empty reply shows the first ad's first picture with a four-second countdown, and a failed or
 * empty reply moves on straight away. The countdown's end, a tap on the countdown text and
 * mHandler's message 1 each start GuideActivity and finish this screen. isTiaoGuo stops the timer
 * from starting it again after a skip.
 */
package com.garvavia.jincheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.AdversBean;
import com.garvavia.jincheng.guide.GuideActivity;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.garvavia.jincheng.utils.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {
	private long millisInFuture;
	private ImageView img_ad;
	private TextView tvDaojishi;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	private List<AdversBean> advetslist;
	/**
	 * Set by the skip tap, so that a later onFinish does not open GuideActivity a second time.
	 */
	private boolean isTiaoGuo;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
        options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.adbg)
		.showImageForEmptyUri(R.drawable.adbg)  
		.showImageOnFail(R.drawable.adbg) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        imageLoader = ImageLoader.getInstance();
		tvDaojishi = (TextView) findViewById(R.id.tv_time);
		img_ad = (ImageView)findViewById(R.id.img_ad);
		
		
		//读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences("first_pref",
				MODE_PRIVATE);

		//取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		// On first run no ad is requested, so the timer never exists and the pause and resume
		// hooks do nothing.
		if (isFirstIn) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}else{
			initData();
		}
		tvDaojishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTiaoGuo = true;
				Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		img_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the ad link pauses this screen, which holds the countdown until the
				// user comes back.
				if(IsNonEmptyUtils.isList(advetslist)){
					 if(IsNonEmptyUtils.isString(advetslist.get(0).getAdUrl())){
						 Intent intent = new Intent(WelcomeActivity.this, LoadWebViewActivity.class);
						 intent.putExtra("loadurl", advetslist.get(0).getAdUrl());
						 startActivity(intent);
					 }
				}
			}
		});
	}
	
	class MyCountDownTimer extends CountDownTimer{
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			if(!isTiaoGuo){
				Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
				startActivity(intent);
				finish();
			}
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The text is made visible on every tick and shows the time left, formatted by
			// TimeUtil.getS.
			tvDaojishi.setVisibility(View.VISIBLE);
			System.out.println("millisUntilFinished:"+millisUntilFinished);
			tvDaojishi.setText("跳过广告 "+TimeUtil.getS(millisUntilFinished));
		}
	}
	
	private void initView(){
		// Only the first ad is used; if it has no pictures, no image is loaded, but the countdown
		// still starts.
		if(IsNonEmptyUtils.isList(advetslist.get(0).getPic())){
			String imgadUrl = advetslist.get(0).getPic().get(0).getUrl();
			imageLoader.displayImage(imgadUrl, img_ad, options);
		}
		// 4000 ms with a 1000 ms interval ticks about once a second for four seconds and then
		// calls onFinish.
		millisInFuture = 4000;
		myCountDownTimer = new MyCountDownTimer(millisInFuture, 1000);  
		myCountDownTimer.start();  
	}
	
	private MyCountDownTimer myCountDownTimer;

	/** The countdown runs only while the splash is shown: leaving it (back, home, the ad link) holds it. */
	@Override
	protected void onPause() {
		super.onPause();
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
	}

	/** Back on the splash, the countdown starts again. */
	@Override
	protected void onResume() {
		super.onResume();
		// start() runs from the full 4000 ms again, not from the time left at the pause.
		if (myCountDownTimer != null) {
			myCountDownTimer.start();
		}
	}
	private void initData(){
		String url = Configs.adUrl;
		// Code adCode tags the reply that initDataNetOrNoCache checks.
		RequestNoDateCache(url, url+"get", Configs.adCode, -1);
	}
	
	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		// Without ads the splash goes on as the countdown's end does.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		if(code == Configs.adCode){
			// An empty ad list loads no image and starts no countdown: message 1 goes on to
			// GuideActivity as the countdown's end does.
			advetslist = JSON.parseArray(result, AdversBean.class);
			if(IsNonEmptyUtils.isList(advetslist)){
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler  mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				break;
			case 1:
				startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
				finish();
				break;
			default:
				break;
			}
		
		};
	};
	
	
}
