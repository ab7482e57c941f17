/*
 * Signs a user in. The login button fills Configs.loginUrl from the phone and password fields and
 * sends it through RequestNoDateCache, so the reply arrives in initDataNetOrNoCache and nothing is
 * cached. A reply with status "1" and a user stores that user in JCApplication, where screens such
 * as JiFenShangChengActivity read it, and closes the screen. Any other reply shows its message as
 * a toast.
 */
package com.garvavia.jincheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.utils.UserToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Login with phone number and password: on success the user is set in JCApplication and the
 * screen closes; otherwise the server's message is toasted.
 */
public class Loginactivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_login:
			try {
				// Both values are URL-encoded as UTF-8 before filling the two %s. The phone number
				// is trimmed; the password is sent as typed.
				String url = String.format(Configs.loginUrl,
						URLEncoder.encode(et_phone.getText().toString().trim(), "UTF-8"),
						URLEncoder.encode(et_password.getText().toString(), "UTF-8"));
				// RequestNoDateCache stores nothing, and HttpRequest answers through noCache,
				// which maps to initDataNetOrNoCache.
				RequestNoDateCache(url, "", 1, -1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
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
		LoginResultBean bean = JSON.parseObject(result, LoginResultBean.class);
		// Status is compared as the string "1"; a reply with that status but no user counts as a
		// failed login.
		if ("1".equals(bean.getStatus()) && bean.getUser() != null) {
			((JCApplication) getApplication()).setUserBean(bean.getUser());
			finish();
		} else {
			UserToast.toSetToast(this, bean.getMessage());
		}
	}
}
