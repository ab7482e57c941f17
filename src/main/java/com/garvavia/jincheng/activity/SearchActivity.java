/*
 * Reuses HuoDongListActivity's list, tap handling and callbacks with its own layout and title, and
 * loads results from its search button.
 */
package com.garvavia.jincheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Search: the server's videos whose names hold the keyword, listed as HuoDongListActivity lists. */
public class SearchActivity extends HuoDongListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_search;
	}

	@Override
	protected String getTitleText() {
		return "搜索";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_search) {
			String keyword = ((EditText) findViewById(R.id.et_keyword)).getText().toString().trim();
			try {
				// The trimmed keyword is URL-encoded as UTF-8 into Configs.searchUrl. loadList
				// makes a kept request, so each distinct search URL has its last body stored under
				// its own key.
				loadList(String.format(Configs.searchUrl, URLEncoder.encode(keyword, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			super.onClick(v);
		}
	}

}
