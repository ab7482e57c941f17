/*
 * Shows the programmes that belong to one ProgrammeBean, which arrives in the intent extra "bean".
 * The screen shows its name, its first node picture and a grid of ProgrammeDetailBean items.
 * onCreate builds image-loading options, reads the bean, binds views and sends the list request.
 * initDataNetOnFinish parses the JSON array with Gson and posts to the handler. The handler sets
 * the grid adapter and dismisses the dialog. When items exist, it also shows the first item's
 * publish date and wires item taps to open DemondDetailActivity.
 */
package com.garvavia.jincheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvavia.jincheng.adapter.DemondSecondAdapter;
import com.garvavia.jincheng.app.BaseActivity;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.bean.ProgrammeBean;
import com.garvavia.jincheng.bean.ProgrammeDetailBean;
import com.garvavia.jincheng.share.ShareModel;
import com.garvavia.jincheng.share.SharePopupWindow;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.weight.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DemondSecondActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_share;
	private TextView tv_title;
	private TextView tv_manager;
	private ImageView img_back;
	private MyGridView gv_wqhg;
	private ProgrammeBean bean;
	private TextView tv_demondName;
	/**
	 * currentPage and PAGE_SIZE fill the second and third placeholders of the list URL. With
	 * currentPage at 1 and PAGE_SIZE 6, the first six programmes are requested.
	 */
	private int currentPage = 1;
	private static final int PAGE_SIZE = 6;
	private List<ProgrammeDetailBean> mList;
	private ScrollView scv_demond;
	private ImageView imageView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demondsecond);
		// Every image state (loading, empty URI, failure) shows default_pic from the player
		// library's resources. Images are cached in memory and on disk, and RGB_565 stores 2 bytes
		// per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(com.example.ijkplayer.R.drawable.default_pic)
		.showImageForEmptyUri(com.example.ijkplayer.R.drawable.default_pic)
		.showImageOnFail(com.example.ijkplayer.R.drawable.default_pic).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		// The bean must be present, because its id, name and pictures are read right away.
		bean = (ProgrammeBean) getIntent().getSerializableExtra("bean");

		// findView must run before the image and text assignments below, since they write to the
		// views it looks up.
		findView();
		initData();
		// Only the first node picture is shown, so getNodePics must hold at least one entry.
		imageLoader.displayImage(bean.getNodePics().get(0), imageView1,options);
		tv_title.setText(bean.getName());
		tv_demondName.setText(bean.getName());
		tv_manager.setVisibility(View.GONE);
	}

	private void initData() {

		String url = String.format(Configs.urlDianBoProgrammeList,
				bean.getId(), currentPage, PAGE_SIZE);
		DialogUtils.showLoadingDialog(DemondSecondActivity.this, "", "");
		// Appending "" leaves the second argument equal to url.
		RequestData(url, url + "", 1, -1);

	}

	private void findView() {
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_manager = (TextView) findViewById(R.id.tv_manager);
		img_back = (ImageView) findViewById(R.id.img_back);
		gv_wqhg = (MyGridView) findViewById(R.id.gv_wqhg);
		scv_demond = (ScrollView) findViewById(R.id.scv_demond);
		tv_demondName = (TextView) findViewById(R.id.tv_demondName);
		// tv_updateTime is declared further down in the class but is assigned here like the other
		// views.
		tv_updateTime = (TextView) findViewById(R.id.tv_updateTime);
		iv_share.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// Keeps the grid from taking focus when it is filled, so the enclosing ScrollView is not
		// pulled to it.
		gv_wqhg.setFocusable(false);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_share:
			postShare(this);
			break;
		case R.id.img_back:
			finish();
			break;
		}
	}

	private void postShare(Activity mContext) {
		LoginResultBean loginbean = new LoginResultBean();
		SharePopupWindow share = new SharePopupWindow(DemondSecondActivity.this,
				3, loginbean);
		ShareModel model = new ShareModel();
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	protected void initDataOnSuccess(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnStart(String response, int code, int biaoshi) {

	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
	}

	/**
	 * Bound to the main Looper because it is created during construction. The message's what value
	 * is never inspected.
	 */
	private Handler handler = new Handler() {

		private DemondSecondAdapter adapter;

		@Override
		public void handleMessage(Message msg) {
			// The adapter is set even when mList is null or empty, so the grid is cleared in that
			// case.
			adapter = new DemondSecondAdapter(DemondSecondActivity.this, mList);
			gv_wqhg.setAdapter(adapter);
			DialogUtils.dismisLoadingDialog();
			// With no items, the update time and the click listener are left unset.
			if (mList == null || mList.isEmpty()) {

			} else {
				String pubtime = mList.get(0).getPubtime();
				if (!TextUtils.isEmpty(pubtime)) {
					// Keeps only the text before the first space. A pubtime of the form "date
					// time" shows just the date, and a value with no space shows whole.
					tv_updateTime.setText(pubtime.split(" ")[0]);
				}
				gv_wqhg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(DemondSecondActivity.this,
								DemondDetailActivity.class);
						// The item at the clicked position is read from mList at click time.
						// ProgrammeDetailBean is Serializable, so it travels as the
						// "programmeBean" extra.
						intent.putExtra("programmeBean", mList.get(position));
						startActivity(intent);
					}

				});
			}

		}

	};
	/**
	 * Shared by findView, which assigns it, and the handler, which writes the date into it.
	 */
	private TextView tv_updateTime;

	@Override
	protected void initDataNetOnFinish(String response, int code, int biaoshi) {
		if (!TextUtils.isEmpty(response)) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type List<ProgrammeDetailBean>,
			// so Gson builds typed beans rather than generic maps.
			mList = gson.fromJson(response,
					new TypeToken<List<ProgrammeDetailBean>>() {
					}.getType());
			handler.sendEmptyMessage(0);

		}

	}

	@Override
	protected void initDataNetOrNoCache(String response, int code, int biaoshi) {

	}

}
