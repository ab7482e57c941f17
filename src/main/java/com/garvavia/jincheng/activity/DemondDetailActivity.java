/*
 * Opens one video from the ProgrammeDetailBean passed as programmeBean, showing its name and
 * publish time and playing it in a GiraffePlayer. The player is created in onCreate, and the
 * activity's resume, pause and destroy are passed on to it, so those calls rely on onCreate having
 * set player.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.ProgrammeDetailBean;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * A video's page (extra programmeBean): its name and time, and it plays playUrl, else the first
 * of playList.
 */
public class DemondDetailActivity extends Activity {

	GiraffePlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demond_detail);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ProgrammeDetailBean bean = (ProgrammeDetailBean) getIntent().getSerializableExtra("programmeBean");
		((TextView) findViewById(R.id.tv_title)).setText(bean.getName());
		((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) findViewById(R.id.tv_time)).setText(bean.getPubtime());
		String url = bean.getPlayUrl();
		// playUrl comes first. The first entry of playList is used only when IsNonEmptyUtils finds
		// playUrl empty and the list non-empty. With neither, the player gets a title but is given
		// nothing to play.
		if (!IsNonEmptyUtils.isString(url) && IsNonEmptyUtils.isList(bean.getPlayList())) {
			url = bean.getPlayList().get(0);
		}
		player = new GiraffePlayer(this);
		player.setTitle(bean.getName());
		if (IsNonEmptyUtils.isString(url)) {
			player.play(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.onDestroy();
	}
}
