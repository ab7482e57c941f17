package com.garvavia.jincheng.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.activity.MainActivity;

/**
 * The first run's guide: its enter button stores isFirstIn=false in prefs first_pref and opens
 * MainActivity. Later runs go straight on to MainActivity.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		if (!preferences.getBoolean("isFirstIn", true)) {
			toMain();
			return;
		}
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("isFirstIn", false).apply();
				toMain();
			}
		});
	}

	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
