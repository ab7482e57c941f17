/*
 * Fetches the list at Configs.youjinxiUrl as YouJInxiBean items as soon as the screen is created,
 * with a loading dialog shown until an answer arrives. The request is kept, so a failure closes
 * the dialog and, if an earlier body is stored under the URL plus "get", initDataNetOnFinish shows
 * that list instead. mList holds what the adapter shows, and a tap passes that row's url and title
 * on to YouJinXiActivity.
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
import com.garvavia.jincheng.adapter.ActivityDetailListViewAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.YouJInxiBean;
import com.garvavia.jincheng.utils.DialogUtils;

import java.util.List;

/** The surprises of Configs.youjinxiUrl; a tap opens YouJinXiActivity with the item's url and title. */
public class YouJinXiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv;
	private List<YouJInxiBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		((TextView) findViewById(R.id.tv_title)).setText("有惊喜");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		DialogUtils.showLoadingDialog(this, "", "");
		// Code 1 and biaoshi -1 only come back unchanged in the callbacks; this screen never reads
		// them.
		RequestData(Configs.youjinxiUrl, Configs.youjinxiUrl + "get", 1, -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, YouJinXiActivity.class);
		intent.putExtra("url", mList.get(position).getUrl());
		intent.putExtra("title", mList.get(position).getTitle());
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
		DialogUtils.dismisLoadingDialog();
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
		// If parsing gives null, no adapter is set and the list stays empty.
		mList = JSON.parseArray(result, YouJInxiBean.class);
		if (mList != null) {
			lv.setAdapter(new ActivityDetailListViewAdapter(this, mList));
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {

	}
}
