/*
 * Hosts two fragments in fl_content and switches between them with the bottom tabs. The video
 * fragment is added in onCreate with a ProgramBean whose menu URL is "APPURL:1," followed by
 * Configs.videoListUrl. The interaction fragment is created and added on the first tap of its tab
 * and reused after that. A switch shows one fragment and hides the other instead of replacing it,
 * so neither is recreated.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.ProgramBean;
import com.garvavia.jincheng.fragment.PaiKeChildFragment;
import com.garvavia.jincheng.fragment.PaikeFragment;

/**
 * The main screen: a content area and a bottom bar of two tabs, the video list
 * (PaiKeChildFragment) and the interaction grid (PaikeFragment, added on its first selection).
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private View ll_bottom;
	private View tv_tab_video;
	private View tv_tab_interact;
	private Fragment videoFragment;
	private Fragment interactFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ll_bottom = findViewById(R.id.ll_bottom);
		tv_tab_video = findViewById(R.id.tv_tab_video);
		tv_tab_interact = findViewById(R.id.tv_tab_interact);
		tv_tab_video.setOnClickListener(this);
		tv_tab_interact.setOnClickListener(this);
		ProgramBean bean = new ProgramBean();
		bean.setName("视频");
		bean.setMenuUrl("APPURL:1," + Configs.videoListUrl);
		videoFragment = new PaiKeChildFragment(this, bean, null);
		getFragmentManager().beginTransaction().add(R.id.fl_content, videoFragment).commit();
		tv_tab_video.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		boolean video = v.getId() == R.id.tv_tab_video;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Any click that is not on the video tab counts as the interaction tab; only the first
		// such click creates the fragment.
		if (!video && interactFragment == null) {
			interactFragment = new PaikeFragment(this);
			transaction.add(R.id.fl_content, interactFragment);
		}
		transaction.show(video ? videoFragment : interactFragment);
		// Until the interaction fragment exists there is nothing to hide, so a tap on the video
		// tab only shows the video fragment.
		if (interactFragment != null) {
			transaction.hide(video ? interactFragment : videoFragment);
		}
		transaction.commit();
		tv_tab_video.setSelected(video);
		tv_tab_interact.setSelected(!video);
	}

	/** Shows the bottom bar. */
	public void ShowView() {
		ll_bottom.setVisibility(View.VISIBLE);
	}

	/** Hides the bottom bar (the video list's full screen). */
	public void goneView() {
		ll_bottom.setVisibility(View.GONE);
	}
}
