/*
 * Plays one TV channel's live stream, sometimes after an ad video, above a list of that channel's
 * programmes. onCreate reads the channel id, name and HLS address from the intent, and initData
 * sends two requests: one for the programme list, whose reply fills mList and builds the adapter,
 * and one for the ad list. The ad reply or its failure posts a message to mHandler, which then
 * runs either initPlay or playZP. GiraffePlayer is only created on those handler paths, so each
 * use of player outside them checks for null first. The player calls back through
 * VideoExpandListener, which handles the ad buttons, volume changes and danmu posting.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.adapter.TVProgramAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.AdVideoBean;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.bean.TVProgramBean;
import com.garvavia.jincheng.share.ShareModel;
import com.garvavia.jincheng.share.SharePopupWindow;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.garvavia.jincheng.utils.ParseJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class TVFrequencyProgramActivity extends BaseActivity implements GiraffePlayer.VideoExpandListener,View.OnClickListener {
	/**
	 * Null until the ad reply is handled; initPlay, playZP and handler message 3 each replace it
	 * with a new instance.
	 */
	GiraffePlayer player;
	private View rl_title;
	private ImageView img_back;
	private TextView tv_title;
	private ListView lv_program;
	/**
	 * Channel id from the intent; it is -1 when no "Id" extra was passed, and it goes as is into
	 * every request URL.
	 */
	int id;
	/**
	 * The adapter built in initView shares this list, and the row click listener reads rows from
	 * it by position.
	 */
	private List<TVProgramBean> mList;
	private TVProgramAdapter adapter;
	private String name;
	private String addressHLSURL;
	private ImageView img_playIcon;
	private ImageView img_gaotu;

	private ImageView img_adback;
	/**
	 * True only while the ad video plays; the completion and rendering-start callbacks act only
	 * then, and playZP clears it.
	 */
	private boolean isAd;
	private List<AdVideoBean> list;//广告视频数据
	private RelativeLayout guanggao;
	private CheckBox app_video_more;
	private ImageView app_video_share;
	private JCApplication application;
	private UserBean userbean;
	private View iv_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frequencyprogram);
		mList = new ArrayList<TVProgramBean>();
		application = (JCApplication) getApplication();
		userbean = application.getUserBean();
		Intent intent = getIntent();
		id = intent.getIntExtra("Id", -1);
		name = intent.getStringExtra("name");
		addressHLSURL = intent.getStringExtra("addressHLSURL");

		// findView blanks the title, so the channel name must be set after findView runs.
		findView();
		tv_title.setText(name);
		initData();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The user is read again on each resume, so a login made on another screen is seen when a
        // danmu is posted.
        application = (JCApplication) getApplication();
        userbean = application.getUserBean();
        if (player != null)
            player.onResume();
    }
	
	private void findView(){
		rl_title = findViewById(R.id.rl_title);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_program = (ListView) findViewById(R.id.lv_program);
		// These three views come from the player library's resources, not from the app's own R.
		img_playIcon = (ImageView) findViewById(com.example.ijkplayer.R.id.img_playIcon);
		img_gaotu = (ImageView) findViewById(com.example.ijkplayer.R.id.img_gaotu);
		img_adback = (ImageView)findViewById(com.example.ijkplayer.R.id.img_adback);
		img_gaotu.setVisibility(View.GONE);
		
		iv_share = findViewById(R.id.iv_share);
		iv_share.setVisibility(View.GONE);
		iv_share.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		img_adback.setOnClickListener(this);
		app_video_share = (ImageView) findViewById(R.id.app_video_share);
		app_video_share.setVisibility(View.GONE);
		guanggao = (RelativeLayout) findViewById(R.id.guanggao);
		app_video_more = (CheckBox) findViewById(R.id.app_video_more);
		app_video_more.setVisibility(View.GONE);
		lv_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row is highlighted even when it has no M3U8 address. Only rows with
				// an address switch playback, once the ad reply has made the player.
				adapter.setCurrent(position);
				if(player != null && IsNonEmptyUtils.isString(mList.get(position).getM3U8())){
					img_playIcon.setVisibility(View.GONE);
					img_gaotu.setVisibility(View.GONE);
					player.setShowDanMuBtn(false);
					player.setShowNavIcon(true);
					player.play(mList.get(position).getM3U8());
					player.setTitle(mList.get(position).getName());
				}

				// Redraws the rows so the highlight set by setCurrent shows.
				adapter.notifyDataSetChanged();
			}
		});
		tv_title.setText("");
	}
	
	private void initPlay(){
		// Ad mode needs a non-empty ad list whose first entry has a play path; in every other case
		// the live stream plays instead.
		if(IsNonEmptyUtils.isList(list)){
			if(IsNonEmptyUtils.isString(list.get(0).getPlay_path())){
				player =  new GiraffePlayer(this);
				player.setAdverMode(true);
				img_playIcon.setVisibility(View.GONE);
				// guanggao is shown only in ad mode, and playZP hides it again.
				guanggao.setVisibility(View.VISIBLE);
				player.setShowDanMuBtn(false);
				player.setShowNavIcon(false);
				player.play(list.get(0).getPlay_path());
				isAd = true;
			}else{
				playZP();
			}
		}else{
			playZP();
		}
		// These listeners attach to whichever player was just created. After the playZP fallback
		// isAd is false, so this completion runnable does nothing.
		player.onComplete(new Runnable() {
			@Override
			public void run() {
				if(isAd){
					playZP();
				}
			}
		}).onInfo(new GiraffePlayer.OnInfoListener() {
			@Override
			public void onInfo(int what, int extra) {
				switch (what) {
				case GiraffePlayer.MEDIA_INFO_VIDEO_RENDERING_START://视频开始渲染
					if(isAd){
						// Once the ad's first frame renders, starts the countdown from the ad's
						// full duration.
						player.startDaojishi(player.getDuration());
					}
					break;
				}
			}
		}).onError(new GiraffePlayer.OnErrorListener() {
			@Override
			public void onError(int what, int extra) {
				Toast.makeText(getApplicationContext(), "video play error",
						Toast.LENGTH_SHORT).show();
			}
		}).setShowNavIcon(true);
	}

	private void playZP() {
		// A new player is built even when the ad player exists, so going from the ad to live
		// replaces the field.
		player =  new GiraffePlayer(this);
		player.setAdverMode(false);
		player.setShowDanMuBtn(false);
		player.setShowNavIcon(true);
		img_playIcon.setVisibility(View.GONE);
		guanggao.setVisibility(View.GONE);
		// With no address nothing plays, but the player and the title are still set up.
		if(IsNonEmptyUtils.isString(addressHLSURL)){
			player.play(addressHLSURL);
		}
		if(!TextUtils.isEmpty(name)){
			player.setTitle(name);
		}
		// Cleared so that the callbacks registered in initPlay stop treating playback as the ad.
		isAd = false;
		player.onComplete(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null)
			player.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null)
			player.onConfigurationChanged(newConfig);
		// Landscape hides the title bar and portrait shows it again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (rl_title != null)
				rl_title.setVisibility(View.GONE);
		} else {
			if (rl_title != null)
				rl_title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// The player gets the back press first; the activity closes only when the player does not
		// handle it.
		if (player == null || !player.onBackPressed()) {
			super.onBackPressed();
		}
	}

	private void initData(){
		// Code 8 tags the programme-list reply; adVideoCode tags the ad reply, which
		// initDataNetOrNoCache and initDataOnFailure handle.
		String sUrl = Configs.liveTvStationSubUrl+id;
		RequestData(sUrl, sUrl+"get", 8, -1);

		String adVideoUrl = String.format(Configs.adLiveVideoUrl, id);//广告视频
		RequestNoDateCache(adVideoUrl, adVideoUrl+"get", Configs.adVideoCode, -1);
	}

	private void initView(){
		// Runs once a programme reply has been parsed; the adapter keeps the same mList that the
		// click listener reads.
		adapter = new TVProgramAdapter(this, mList);
		lv_program.setAdapter(adapter);
	}

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {
		System.out.println(result);
	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		if (code == Configs.adVideoCode) {// without ads the live stream plays, as for an empty list
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		System.out.println(result+"");
		if(TextUtils.isEmpty(result))return;
		try {
			// The reply must be an outer JSON array whose first element is the programme array;
			// any other shape adds no rows and posts no message.
			JSONArray objarray = new JSONArray(result);
			JSONArray arr = objarray.optJSONArray(0);
			if(arr!=null&&arr.length()>0){
				if (mList == null) {
					mList = new ArrayList<TVProgramBean>();
				}
				// Rows are appended to mList, so a second reply adds to the existing list.
				for(int i=0;i<arr.length();i++){
					JSONObject beanObject = arr.optJSONObject(i);
					TVProgramBean bean = new TVProgramBean();
					bean.setId(beanObject.optInt("id"));
					bean.setName(beanObject.optString("name"));
					bean.setStartTime(beanObject.optString("startTime"));
					bean.setEndTime(beanObject.optString("endTime"));
					bean.setType(beanObject.optString("type"));
					bean.setM3U8(beanObject.optString("M3U8"));
					mList.add(bean);
				}
				// Posted only when at least one row was parsed, so an empty reply leaves the
				// ListView with no adapter.
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		// A non-empty parsed list posts 1 (initPlay); otherwise 2 goes straight to the live
		// stream.
		if (code == Configs.adVideoCode) {//缓存或者网络广告
			list = ParseJsonUtils.getAdVideoList(result);
			if(IsNonEmptyUtils.isList(list)){
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(2);
			}
			System.out.println(list.size()+"");
		}
	}

	private int danmukaiguanbiao;

	@Override
	public void OnPauseOrPlayDammu(int state) {
		switch (state) {
		case 0:
			break;

		default:
			break;
		}

	}

	@Override
	public void addDanmu(String content) {
		long time = System.currentTimeMillis();
		String urlEcode = "";
		try {
			urlEcode = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int currentposition = 0;
		// The position is sent as 0 if no player exists yet.
		if (player != null) {
			currentposition = player.getCurrentPosition();
		}
		System.out.println(">>>>>>>>>>>>>>>" + currentposition);
		// The "c" field joins the playback position, fixed display values and the send time with
		// commas; "m" carries the URL-encoded text.
		String danmuContent = "{\"c\":\"" + currentposition
				+ ",16777215,1,15,196050," + time + "\",\"m\":\"" + urlEcode
				+ "\"}";
		senddanmu(danmuContent);
	}

	private void senddanmu(String danmuContent) {
		// A danmu is posted only when a user is present, and without one it is dropped silently;
		// code 101 tags the reply.
		if (userbean != null) {
			String danmuUrl = String.format(Configs.danmuUrl,
					userbean.getUserID(), id, danmuContent);
			RequestNoDateCache(danmuUrl, danmuUrl + "get", 101,
					-1);
		}
	}

	@Override
	public void collection() {
		
	}

	@Override
	public void dealAdvers(int type) {
		// Type 1 leaves the ad for the live stream, 2 opens a fixed page in LoadWebViewActivity, 3
		// sets the music stream volume to 0, and 4 sets it to 40.
		switch (type) {
		case 1:
			playZP();
			break;
		case 2:
			Intent intent = new Intent(this,LoadWebViewActivity.class);
			intent.putExtra("loadurl", "http://www.tvstation.example/");
			startActivity(intent);
			break;
		case 3:
			AudioManager mAudioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);   
			mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 		
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			break;
		case 4:
			AudioManager audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);   
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 		
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 40, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void playStandardHD(int j) {
		
		
	}

	@Override
	public void openDanmuku(int state) {
		danmukaiguanbiao = state;
		switch (state) {
		case 0:
			break;

		default:
			break;
		}
	}

	@Override
	public void prisetovide() {
		
		
	}

	@Override
	public void share() {
		
		
	}
	
	private void postShare(Activity activity){
		LoginResultBean loginbean = new LoginResultBean();
		// The popup is built with an empty login bean and an empty share model, and it is anchored
		// at the bottom centre of the R.id.root view.
		SharePopupWindow sharePopupWindow = new SharePopupWindow(TVFrequencyProgramActivity.this, 3, loginbean);
		ShareModel shareModel = new ShareModel();
		sharePopupWindow.initShareParams(shareModel);
		sharePopupWindow.showShareWindow();
		sharePopupWindow.showAtLocation((View) findViewById(R.id.root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	@Override
	public void unLocked() {
		
		
	}


	/**
	 * The handler is built with the activity, so it is bound to the main looper: 0 builds the
	 * adapter, 1 tries the ad, 2 plays the live stream, and 3 makes a non-ad player without
	 * playing anything.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				break;
			case 1:
				initPlay();
				break;
			case 2:
				playZP();
				break;
			case 3:
				player =  new GiraffePlayer(TVFrequencyProgramActivity.this);
				player.setAdverMode(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			postShare(TVFrequencyProgramActivity.this);
			break;
		// img_back and img_adback both simply finish the activity.
		case R.id.img_back:
			finish();
			break;
		case com.example.ijkplayer.R.id.img_adback:
			finish();
			break;
		default:
			break;
		}
	}

}
