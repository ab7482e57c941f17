/*
 * Shows one notice: onCreate reads the MainDataBean passed in the Intent, fills the title and
 * time, requests the notice body and shows a loading dialog. initDataNetOnFinish takes the HTML
 * from the reply's "cotent" field into the shared content field and signals the handler. The
 * handler puts that HTML into the WebView, and the dialog closes when the page finishes or the
 * request fails.
 */
package com.garvavia.jincheng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.MainDataBean;
import com.garvavia.jincheng.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private TextView tv_manager;
	private View img_back;
	private TextView tv_titles;
	private WebView wv;
	/**
	 * HTML body of the notice, written by initDataNetOnFinish and read later by the handler.
	 */
	private String content;
	private TextView tv_time;

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		// Closes the dialog opened in onCreate, so a failed request does not leave the screen
		// blocked.
		DialogUtils.dismisLoadingDialog();
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				content = object.optString("cotent");
				// The handler is signalled only when there is HTML to show, so an empty body loads
				// nothing into the WebView.
				if (!TextUtils.isEmpty(content)) {
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {

	}

	/**
	 * Created while the activity is constructed, so its messages run on the main thread, where the
	 * WebView must be used.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			wv.loadData(fmtString(content),
					"text/html", "utf-8");
			// Loads the raw HTML with a blank base URL, so no page origin is attached to the
			// content.
			wv.loadDataWithBaseURL("about:blank", content, "text/html",
					"utf-8", null);
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {

					super.onPageFinished(view, url);
					// The loading dialog stays up until the WebView reports the page as finished.
					DialogUtils.dismisLoadingDialog();

				}
			});
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		wv = (WebView) findViewById(R.id.wv);
		img_back = findViewById(R.id.img_back);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		tv_manager.setVisibility(View.GONE);
		img_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("通知信息");
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_time = (TextView) findViewById(R.id.tv_time);
		MainDataBean bean = (MainDataBean) getIntent().getSerializableExtra(
				"bean");
		// With no bean there is no id to request, so the screen stays empty and no dialog is
		// shown.
		if (bean != null) {
			String id = bean.getId();
			String urlNet = String.format(Configs.urlGetDiaoBoContent, id,
					bean.getNodeid());
			RequestData(urlNet, "", Configs.noticeDetail, -1);
			tv_titles.setText(bean.getName());
			String pubtime = bean.getPubtime();
			// Drops the text after the last colon, so "10:20:30" becomes "10:20".
			pubtime = pubtime.substring(0, pubtime.lastIndexOf(":"));
			tv_time.setText(pubtime);
			DialogUtils.showLoadingDialog(this, "", "");
		}
	}

	/**
	 * URL-encodes the text as UTF-8. If encoding throws, it returns an empty string.
	 */
	private String fmtString(String str) {
		String notice = "";
		try {
			notice = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {

		}
		return notice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

}
