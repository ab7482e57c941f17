/*
 * Shows a web page passed in the intent, tagged with the current user and the device. onCreate
 * reads the "url" and "title" extras and shows a loading dialog. findView then configures the
 * WebView, appends userId and IMEI parameters and starts loading, and webViewClient dismisses the
 * dialog when the page finishes. JavaScript alerts appear as toasts, and http links load inside
 * the same WebView.
 */
package com.garvavia.jincheng.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.YouJInxiBean;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.DeviceUtils;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;

import java.util.List;

public class YouJinXiActivity extends BaseActivity implements View.OnClickListener {

	private View img_back;
	private TextView tv_title;
	private TextView tv_manager;
	private WebView loadWebView;
	private String loadUrl;
	private String iemi;
	private String title;
	private UserBean userBean;
	private JCApplication application;
	private List<YouJInxiBean> mListYouJinXi;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showwebview);
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
		loadUrl = getIntent().getStringExtra("url");
		// title must be read before findView, which puts it into tv_title.
		title = getIntent().getStringExtra("title");
		// The device UUID is what is later sent as the IMEI parameter.
		iemi = DeviceUtils.getDeviceUUID(this).toString();
		// Dismissed by webViewClient.onPageFinished once the page has loaded.
		DialogUtils.showLoadingDialog(YouJinXiActivity.this, "", "");
		findView();
	}

	/**
	 * 初始化网络
	 */
	private void initData() {
		DeviceUtils.getDeviceUUID(this).toString();
		String youJinXiUrl = Configs.youjinxiUrl;
		// Sends youjinxiUrl without cache under code 1. The reply is parsed as a list in
		// initDataNetOrNoCache.
		RequestNoDateCache(youJinXiUrl, youJinXiUrl + "get", 1, -1);
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void findView() {
		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		loadWebView = (WebView) findViewById(R.id.wb_showweb);
		tv_manager = (TextView) this.findViewById(R.id.tv_manager);
		tv_manager.setVisibility(View.GONE);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText(title);
		loadWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置自适应屏幕
		loadWebView.getSettings().setJavaScriptEnabled(true);// 设置js激活
		// Local file access stays on, but pages loaded from file URLs may not read other files or
		// web origins.
		loadWebView.getSettings().setAllowFileAccess(true);
		loadWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		loadWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		loadWebView.setWebChromeClient(new myWebChromeClient());// JS 弹框以 Toast 显示
		loadWebView.setWebViewClient(new webViewClient());
		loadWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the WebView itself, so scrolling and taps
				// still work.
				return false;
			}
		});
		if (loadWebView != null) {
			if (null != userBean) {
				// Parameters are appended with "&", so loadUrl must already contain a query:
				// "page?id=5" becomes "page?id=5&userId=42&IMEI=<uuid>". When logged out, userId
				// is sent empty.
				loadUrl = loadUrl + "&userId=" + userBean.getUserID() + "&IMEI=" + iemi;
			} else {
				loadUrl = loadUrl + "&userId=" + "&IMEI=" + iemi;
			}
			loadWebView.loadUrl(loadUrl);
		}
	}

	private class myWebChromeClient extends WebChromeClient {
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Toast.makeText(YouJinXiActivity.this, message, Toast.LENGTH_SHORT).show();
			result.confirm();// the page's script goes on
			// Returning true tells the WebView the alert has been handled, so its own dialog is
			// not shown.
			return true;
		}
	}

	private class webViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DialogUtils.dismisLoadingDialog();
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matches both http and https. Because true is returned in every case, any other
			// scheme is neither loaded nor handed to the system.
			if (url.startsWith("http")) {
				view.loadUrl(url);
			}
			return true;
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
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

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		mListYouJinXi = JSON.parseArray(result, YouJInxiBean.class);
		// Only a list that IsNonEmptyUtils.isList accepts posts message 0 to mHandler.
		if (IsNonEmptyUtils.isList(mListYouJinXi)) {
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
}
