/*
 * A bare web screen whose page comes from the intent's loadurl extra, with JavaScript enabled; the
 * back image finishes the activity.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.jwzt_jincheng.R;

/** Shows the page of the extra loadurl in a WebView; links open in it too. */
public class LoadWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwebview);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wb_showweb);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting any WebViewClient makes the WebView load followed links itself.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("loadurl"));
	}
}
