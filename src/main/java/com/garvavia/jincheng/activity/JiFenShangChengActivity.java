/*
 * Shows the points mall page for the signed-in user of JCApplication in a WebView. The user ID and
 * the device UUID fill the two %s of Configs.jifenShangChengUrl, in that order. Without a user,
 * only a sign-in toast is shown and no page is loaded.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.DeviceUtils;
import com.garvavia.jincheng.utils.UserToast;

/** The points mall: the server's page for the signed-in user, in a WebView. */
public class JiFenShangChengActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwebview);
		((TextView) findViewById(R.id.tv_title)).setText("积分商城");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		UserBean userBean = ((JCApplication) getApplication()).getUserBean();
		if (userBean == null) {
			UserToast.toSetToast(this, "请先登录");
			return;
		}
		WebView webView = (WebView) findViewById(R.id.wb_showweb);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient makes the WebView load followed links itself instead of passing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(String.format(Configs.jifenShangChengUrl, userBean.getUserID(),
				DeviceUtils.getDeviceUUID(this)));
	}
}
