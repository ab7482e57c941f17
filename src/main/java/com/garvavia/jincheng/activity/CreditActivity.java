/*
 * Shows the signed-in user's credit history as a list. onCreate shows the loading dialog and
 * requests the history URL, which is formatted with the user's ID. initDataNetOnFinish parses the
 * reply with Gson into a CreditBean and stores its data list. It then posts message 1 when there
 * are records and message 2 when there are none. The handler either sets a CreditAdapter on the
 * ListView or reveals rl_zanwu, and it dismisses the dialog in both cases. A failed request only
 * dismisses the dialog.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.google.gson.Gson;
import com.garvavia.jincheng.adapter.CreditAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.CreditBean;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.share.ShareModel;
import com.garvavia.jincheng.share.SharePopupWindow;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.DialogUtils;

import java.util.List;

public class CreditActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvBack;
	private ImageView ivShare;
	private ListView lv;
	private CreditBean bean;
	/**
	 * Written by initDataNetOnFinish before it posts message 1, and read by the handler when it
	 * builds the adapter.
	 */
	private List<CreditBean.DataListBean> dataList;
	private View rl_zanwu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_layout);
		findViews();
		// The user's ID is read without a null check, so this screen expects the application to
		// already hold a UserBean.
		JCApplication app = (JCApplication) getApplication();
		UserBean userBean = app.getUserBean();
		DialogUtils.showLoadingDialog(CreditActivity.this, "", "");
		String url = String.format(Configs.creditHistoryUrl,
				userBean.getUserID());
		RequestData(url, url + "get", 1, -1);

	}

	private void findViews() {
		rl_zanwu = findViewById(R.id.rl_zanwu);
		tvBack = (TextView) findViewById(R.id.tv_back);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		// The share icon is hidden, though its click listener is still registered below.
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
		// Only the dialog is closed; the list and rl_zanwu keep whatever state they had.
		DialogUtils.dismisLoadingDialog();
	}

	/**
	 * Created during construction on the main thread, so the Handler is bound to the main Looper
	 * and its view updates run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			CreditAdapter adapter;
			switch (msg.what) {
			// Message 1 means there are records; a new adapter over dataList replaces any previous
			// one.
			case 1:
				adapter = new CreditAdapter(CreditActivity.this, dataList);
				lv.setAdapter(adapter);
				DialogUtils.dismisLoadingDialog();
				break;
			case 2:
				rl_zanwu.setVisibility(View.VISIBLE);
				DialogUtils.dismisLoadingDialog();
			default:
				break;
			}
		};
	};

	@Override
	protected void initDataNetOnFinish(String response, int code, int biaoshi) {
		// An empty or null response posts no message, so neither the list nor rl_zanwu changes.
		if (!TextUtils.isEmpty(response)) {
			bean = new Gson().fromJson(response, CreditBean.class);
			dataList = bean.getDataList();
			// A missing list and an empty list both count as no records.
			if (dataList == null || dataList.isEmpty()) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(1);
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
	 * Builds a share popup from a new LoginResultBean and an empty ShareModel, then anchors it at
	 * the bottom centre of the R.id.root view.
	 */
	private void postShare(Activity mContext) {
		LoginResultBean loginbean = new LoginResultBean();
		SharePopupWindow share = new SharePopupWindow(CreditActivity.this, 3,
				loginbean);
		ShareModel model = new ShareModel();
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
}
