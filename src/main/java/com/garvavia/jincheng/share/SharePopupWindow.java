package com.garvavia.jincheng.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.LoginResultBean;

/**
 * The share window: "分享" hands the title and URL to Android's own share chooser, "取消" closes
 * it. The caller shows it with showAtLocation after showShareWindow.
 */
public class SharePopupWindow extends PopupWindow {

	private final Context context;
	private ShareModel shareModel;

	/** type and loginBean are what the callers hand on; sharing through the chooser needs neither. */
	public SharePopupWindow(Context context, int type, LoginResultBean loginBean) {
		super(context);
		this.context = context;
	}

	public void initShareParams(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
		view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				dismiss();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private void share() {
		String title = shareModel.getTitle() == null ? "" : shareModel.getTitle();
		String url = shareModel.getUrl() == null ? "" : shareModel.getUrl();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, (title + " " + url).trim());
		Intent chooser = Intent.createChooser(send, "分享");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
