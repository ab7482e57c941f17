/*
 * Lists the current user's exchange records. onCreate caches the application and its UserBean,
 * then calls initData. initData either requests the history URL for that user or opens
 * Loginactivity when no user is signed in. The reply is parsed with fastjson. When status is "1",
 * its dataList array becomes DuiHuanJiLuBean objects. The handler then sets a DuihuanAdapter for
 * message 1, or shows rl_zanwu for message 2, and dismisses the loading dialog either way.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.adapter.DuihuanAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.CreditBean;
import com.garvavia.jincheng.bean.DuiHuanJiLuBean;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.share.ShareModel;
import com.garvavia.jincheng.share.SharePopupWindow;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.DialogUtils;

import java.util.List;

public class DuiHuanActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	private ImageView ivShare;
	private ListView lv;
	private JCApplication app;
	private UserBean userBean;
	private View rl_zanwu;
	private CreditBean bean;
	/**
	 * Set in initDataNetOnFinish before message 1 is posted, and read by the handler to build the
	 * adapter.
	 */
	private List<DuiHuanJiLuBean> dataListList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duihuan_layout);
		findViews();
		app = (JCApplication) getApplication();
		// May be null here; initData branches on it.
		userBean = app.getUserBean();

		initData();
	}

	/** Back from the login screen, the records of the user who signed in there load. */
	@Override
	protected void onResume() {
		super.onResume();
		// Fires only while the cached user is still null and the application now has one. A user
		// present from the start therefore does not trigger a reload on every resume.
		if (userBean == null && app.getUserBean() != null) {
			userBean = app.getUserBean();
			initData();
		}
	}

	private void initData() {
		// With no user, this opens Loginactivity instead of requesting; onResume loads once a
		// user has signed in there.
		if (userBean != null) {
			DialogUtils.showLoadingDialog(DuiHuanActivity.this, "", "");
			String url = String.format(Configs.duihuanHistoryUrl,
					userBean.getUserID());
			RequestData(url, url + "get", 1, -1);

		} else {
			Intent intent = new Intent(DuiHuanActivity.this, Loginactivity.class);
			startActivity(intent);
		}
	}

	private void findViews() {
		rl_zanwu = findViewById(R.id.rl_zanwu);
		tvBack = (TextView) findViewById(R.id.tv_back);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		// The share icon is hidden, though its listener is still set below.
		ivShare.setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.lv);
		tvBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
	}

	@Override
	protected void initDataOnSuccess(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		// Only the dialog closes; rl_zanwu stays hidden after a failed request.
		DialogUtils.dismisLoadingDialog();
	}

	/**
	 * Created during construction on the main thread, so list and visibility changes run on the
	 * main Looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DuihuanAdapter adapter;
			switch (msg.what) {
			case 1:
				adapter = new DuihuanAdapter(DuiHuanActivity.this,
						dataListList);
				lv.setAdapter(adapter);
				DialogUtils.dismisLoadingDialog();
				break;
			case 2:
				// Message 2 reveals the no-records view and leaves the list's adapter as it was.
				rl_zanwu.setVisibility(View.VISIBLE);
				DialogUtils.dismisLoadingDialog();
			default:
				break;
			}
		};
	};

	@Override
	protected void initDataNetOnFinish(String response, int code, int biaoshi) {
		if (!TextUtils.isEmpty(response)) {
			JSONObject jsonObject = JSON.parseObject(response);
			// Any status other than "1" is treated like an empty result and posts message 2.
			if (jsonObject.getString("status").equals("1")) {
				// dataList is read back as JSON text and parsed into a typed list in a second
				// step.
				String dataList = jsonObject.getString("dataList");
				dataListList = JSON.parseArray(dataList, DuiHuanJiLuBean.class);
				if (dataListList == null || dataListList.isEmpty()) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
		}

	}

	@Override
	protected void initDataNetOrNoCache(String response, int code, int biaoshi) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_share:
			postShare(this);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a share popup from a fresh LoginResultBean and an empty ShareModel, anchored at the
	 * bottom centre of R.id.root.
	 */
	private void postShare(Activity mContext) {
		LoginResultBean loginbean = new LoginResultBean();
		SharePopupWindow share = new SharePopupWindow(DuiHuanActivity.this, 3,
				loginbean);
		ShareModel model = new ShareModel();
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
}
