/*
 * Lists MainDataBean items fetched from a URL and opens ShowDetailActivity for the tapped one.
 * onCreate builds the screen from getLayout and getTitleText, which SearchActivity overrides, and
 * then loadList makes a kept request through BaseActivity. The answer arrives in
 * initDataNetOnFinish, which fills mList and sets the adapter. Item taps index mList by position,
 * so it must be the list the adapter shows.
 */
package com.garvavia.jincheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.adapter.HuodongListViewAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.bean.MainDataBean;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;

import java.util.List;

/**
 * The activities listed at the extra url; a tap opens ShowDetailActivity with the item as bean.
 * SearchActivity lists its results the same way.
 */
public class HuoDongListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected ListView lv;
	private List<MainDataBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
		findViewById(R.id.img_back).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		// Without a url extra the list stays empty until loadList is called, as SearchActivity
		// does from its button.
		String url = getIntent().getStringExtra("url");
		if (IsNonEmptyUtils.isString(url)) {
			loadList(url);
		}
	}

	protected int getLayout() {
		return R.layout.activity_list;
	}

	protected String getTitleText() {
		return "活动";
	}

	protected void loadList(String url) {
		DialogUtils.showLoadingDialog(this, "", "");
		// The cache key is the URL plus "get". Per HttpRequest, the body stored under that key is
		// handed to initDataNetOnFinish when a later request for the same URL fails.
		RequestData(url, url + "get", 1, -1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShowDetailActivity.class);
		intent.putExtra("bean", mList.get(position));
		startActivity(intent);
	}

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		// On a network failure the dialog closes here; if a body was kept for this URL,
		// initDataNetOnFinish then runs with that body.
		DialogUtils.dismisLoadingDialog();
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
		// For a kept request this is the only callback that fills the list; initDataOnSuccess runs
		// just before it and does nothing.
		mList = JSON.parseArray(result, MainDataBean.class);
		if (mList != null) {
			lv.setAdapter(new HuodongListViewAdapter(this, mList));
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {

	}
}
