/*
 * onClick is the single entry: the back icon finishes, and send builds a request URL from the
 * current text and user id and hands it to RequestNoDateCache. Of the reply callbacks only two
 * act: a failure toasts a network error, and initDataNetOrNoCache reads the JSON reply.
 */
package com.garvavia.jincheng.upload;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.UserToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Tip-off: the text and the user go to the server; its message is toasted, success closes. */
public class EditActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		((TextView) findViewById(R.id.tv_title)).setText("爆料台");
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is set on only two views, so any other id here is the send button.
		if (v.getId() == R.id.img_back) {
			finish();
			return;
		}
		UserBean userBean = ((JCApplication) getApplication()).getUserBean();
		try {
			// The user id is the first format argument and the encoded text the second; URLEncoder
			// turns "a b" into "a+b" and Chinese characters into UTF-8 %XX escapes. An empty box
			// still sends an empty text.
			String url = String.format(Configs.uploadUrl, userBean == null ? "" : userBean.getUserID(),
					URLEncoder.encode(et_content.getText().toString(), "UTF-8"));
			RequestNoDateCache(url, "", 1, -1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		UserToast.toSetToast(this, "网络连接失败");
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		JSONObject object = JSON.parseObject(result);
		UserToast.toSetToast(this, object.getString("message"));
		// status is read with getString, so a numeric 1 still compares equal to "1"; any other
		// status leaves the text in place for another try.
		if ("1".equals(object.getString("status"))) {
			finish();
		}
	}
}
