/*
 * Loads a server-chosen web game page into a WebView. onCreate keeps the screen on, reads the user
 * and a device UUID, and queues the loading dialog. It then sends one of two requests, chosen by
 * the "tag" extra, each formatted with the user ID and device ID. initDataNetOnFinish parses the
 * reply into GuaGuaLeBean objects and posts message 0. The handler then builds the page URL from
 * the first entry and loads it. The WebView client dismisses the dialog when a page finishes, and
 * onResume refreshes the cached user.
 */
package com.garvavia.jincheng.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.garvavia.jincheng.bean.GuaGuaLeBean;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.DeviceUtils;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.garvavia.jincheng.utils.UserToast;

import java.util.List;

public class GuaGuaLeActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_manager;
	private TextView tv_title;
	private View img_back;
	private WebView loadWebView;
	/**
	 * Chooses the request: "guaguale" uses Configs.guaguale and "leyouxi" uses Configs.leyouxi.
	 * Any other value sends no request.
	 */
	private String tag;
	private List<GuaGuaLeBean> mListGuaGuaLe;
	/**
	 * The device UUID as text, sent both in the request URL and as the IMEI page parameter.
	 */
	private String iemi;
	private JCApplication application;
	private UserBean userBean;
	/**
	 * Handles two messages: 0 loads the game page and 1 shows the loading dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (loadWebView != null) {
					// This size check guards the get(0) below.
					if (mListGuaGuaLe.size() > 0) {
						if (userBean != null) {
							// The parameters are appended with "&", so the server URL is expected
							// to already carry a query. For a base U, user ID 7 and device ID D,
							// the result is U&userId=7&IMEI=D.
							String pageUrl = mListGuaGuaLe.get(0).getURL()
									+ "&userId=" + userBean.getUserID()
									+ "&IMEI=" + iemi;
							System.out.println("sssssssssssssssssss:" + pageUrl);
							loadWebView.loadUrl(pageUrl);
						} else {
							// Without a user only a toast appears. No page loads, so the loading
							// dialog is dismissed here.
							UserToast.toSetToast(GuaGuaLeActivity.this, "请先登录");
							DialogUtils.dismisLoadingDialog();
						}
					}
				}
				break;
			case 1:
				DialogUtils
						.showLoadingDialog(GuaGuaLeActivity.this, "", "");
				break;
			}
		};
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the game page is open.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.showwebview);
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
		iemi = DeviceUtils.getDeviceUUID(GuaGuaLeActivity.this).toString();
		// Sent through the handler, the dialog appears once onCreate has returned and the main
		// Looper handles the queued message.
		mHandler.sendEmptyMessage(1);
		tag = getIntent().getStringExtra("tag");
		// tag must be non-null, since equals is called on it directly.
		if (tag.equals("guaguale")) {
			initData();
		} else if (tag.equals("leyouxi")) {
			initDataLeYouXi();
		}

		findView();
	}

	private void initData() {
		String url;
		// Without a user, an empty string fills the user placeholder, so the request still carries
		// the device ID.
		if (userBean != null) {
			url = String.format(Configs.guaguale, userBean.getUserID(), iemi);
		} else {
			url = String.format(Configs.guaguale, "", iemi);
		}

		System.out.println("urlurlurlurl:" + url);
		RequestData(url, url + "get", 1, -1);
	}

	private void initDataLeYouXi() {
		String url;
		if (userBean != null) {
			url = String.format(Configs.leyouxi, userBean.getUserID(), iemi);
		} else {
			url = String.format(Configs.leyouxi, "", iemi);
		}
		RequestData(url, url + "get", 1, -1);
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void findView() {

		img_back = findViewById(R.id.img_back);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is the same for both tags.
		tv_title.setText("刮刮乐");
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_manager.setVisibility(View.GONE);
		img_back.setOnClickListener(this);
		loadWebView = (WebView) findViewById(R.id.wb_showweb);
		// SINGLE_COLUMN lays the page content out to fit the screen width.
		loadWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置支持javascript
		loadWebView.getSettings().setJavaScriptEnabled(true);
		// Pages may load file URLs, but scripts running from file URLs can read neither other
		// files nor other origins.
		loadWebView.getSettings().setAllowFileAccess(true);
		loadWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		loadWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

		loadWebView.setWebChromeClient(new myWebChromeClient());
		loadWebView.setWebViewClient(new webViewClient());
		// Returning false lets the WebView keep handling every touch itself.
		loadWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}

	private class myWebChromeClient extends WebChromeClient {
		/**
		 * Shows the script's alert text as a toast instead of a dialog. Returning true tells the
		 * WebView the alert was handled.
		 */
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Toast.makeText(GuaGuaLeActivity.this, message, Toast.LENGTH_SHORT)
					.show();
			result.confirm();// the page's script goes on
			return true;
		}
	}

	private class webViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Runs for every page that finishes, including pages reached through in-page links.
			DialogUtils.dismisLoadingDialog();
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// http and https links load in this same WebView. Other schemes are swallowed because
			// the method always returns true.
			if (url.startsWith("http")) {
				view.loadUrl(url);

			}
			return true;
		}
	}

	@Override
	protected void onResume() {
		// A user who signs in elsewhere is picked up for the next message 0, but the request sent
		// in onCreate is not repeated.
		super.onResume();
		application = (JCApplication) getApplication();
		userBean = application.getUserBean();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void initDataOnSuccess(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
	}

	@Override
	protected void initDataNetOnFinish(String response, int code, int biaoshi) {
		// The reply is expected to be a bare JSON array of GuaGuaLeBean objects.
		mListGuaGuaLe = JSON.parseArray(response, GuaGuaLeBean.class);
		if (IsNonEmptyUtils.isList(mListGuaGuaLe)) {
			mHandler.sendEmptyMessage(0);
		}

	}

	@Override
	protected void initDataNetOrNoCache(String response, int code, int biaoshi) {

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
