/*
 * Shows a paged, vertical list of videos fetched from the part of the bean's menu URL after its
 * last comma, and plays them in a single shared player that is moved into whichever item is
 * tapped. onCreateView requests page 1 with code 1, and the base class's RequestData returns the
 * response to initDataNetOnFinish. That method parses it and posts message 0, 1 or 2 to mHandler,
 * which builds the adapter, appends a page or reports no more data. Pull-to-refresh resets to page
 * 1 and load-more requests the next page with code 2. On rotation the player moves between its
 * item's frame and the fullScreen layout, and the host MainActivity and the optional interface
 * hide or show navigation.
 */
package com.garvavia.jincheng.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.activity.Loginactivity;
import com.garvavia.jincheng.activity.MainActivity;
import com.garvavia.jincheng.activity.SearchActivity;
import com.garvavia.jincheng.adapter.PaikeAdapter;
import com.garvavia.jincheng.app.BaseFragment;
import com.garvavia.jincheng.app.JCApplication;
import com.garvavia.jincheng.bean.LoginResultBean;
import com.garvavia.jincheng.bean.MainDataBean;
import com.garvavia.jincheng.bean.ProgramBean;
import com.garvavia.jincheng.inteface.ShowGoneProgramInterface;
import com.garvavia.jincheng.share.ShareModel;
import com.garvavia.jincheng.share.SharePopupWindow;
import com.garvavia.jincheng.topnewgrid.bean.UserBean;
import com.garvavia.jincheng.upload.EditActivity;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.garvavia.jincheng.utils.UserToast;
import com.garvavia.jincheng.view.PullToRefreshLayout;
import com.garvavia.library.mediaplayer.SuperPlayer;
import com.garvavia.library.mediaplayer.SuperPlayerManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes arguments, which the ValidFragment lint check flags, and HandlerLeak
 * covers the anonymous Handler subclasses used here.
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class PaiKeChildFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView superRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PaikeAdapter adapter;
    private RelativeLayout fullScreen;
    // mList holds the items shown and is replaced by every code 1 response; mListMore holds the
    // most recent extra page until message 1 appends it to mList.
    private List<MainDataBean> mList,mListMore;

    private static final int PAGE_SIZE = 20;
    // Refresh sets this back to 1 and load-more increments it before requesting, so it is always
    // the number of the page being fetched.
    private int currentPage = 1;
    private SuperPlayer player;
    // Adapter position of the item the player was last put into, or -1 before any tap; a return to
    // portrait uses it to put the player back into that item.
    private int postion = -1;
    private int lastPostion = -1;// 记录上次播放的位置
    private TextView tv_upload;
    private View search_head;
    private View view;
    private Context mContext;
    private JCApplication application;
    private UserBean userBean;
    private ProgramBean mBean;
    private ShowGoneProgramInterface mGoneProgramInterface;
    private String nodeId,loadUrl;
	// The load URL is the menu URL's text after its last comma, so "a,b,c" gives "c"; a URL
	// without a comma has lastIndexOf -1, so the whole string is kept.
	public PaiKeChildFragment(Context context, ProgramBean bean,
			ShowGoneProgramInterface goneProgramInterface) {
		this.mContext=context;
        this.mBean=bean;
        this.mGoneProgramInterface = goneProgramInterface;
        String menuUrl = mBean.getMenuUrl();
		loadUrl = menuUrl.substring(menuUrl.lastIndexOf(",")+1);
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.paikechildfragment, container, false);
        mListMore = new ArrayList<MainDataBean>();
        findView();
        initPlayer();
        // Code 1 makes the response replace the list rather than append to it.
        initData(1,loadUrl);
        return view;
    }
    
    private void initPlayer() {
        // The player comes from SuperPlayerManage for the host activity, with the top control bar
        // and gestures turned off for inline list playback.
        player = SuperPlayerManage.getSuperManage().initialize(getActivity());
        player.setShowTopControl(false);
        player.setSupportGesture(false);
        // When playback ends, the player is taken out of its container. The container's parent,
        // the item view, then shows its adapter_player_control overlay again, so the item can be
        // tapped to replay.
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                ViewGroup last = ((ViewGroup) player.getParent());
                if (last != null && last.getChildCount() > 0) {
                    last.removeAllViews();

                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.adapter_player_control).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The lifecycle callbacks are forwarded to the player, which exists from onCreateView
        // onward.
        if (player != null) {
            player.onPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (player != null){
            player.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    // wt selects the branch in initDataNetOnFinish: 1 replaces mList and 2 appends a page. The
    // dialog shown here is dismissed by mHandler or initDataOnFailure.
    private void initData(int wt, String url) {
        DialogUtils.showLoadingDialog(getActivity(), "", "");//显示加载数据
        // wt is passed as the request code and comes back as the code in the result callbacks.
        // The request carries the page and its size (url is a format like videoListUrl).
        url = String.format(url, currentPage, PAGE_SIZE);
        // The formatted URL is the request address, and the same URL with "get" appended goes in
        // as the second argument.
        RequestData(url,  url+ "get", wt, -1);
    }

    private void findView() {

        superRecyclerView = (RecyclerView) view
                .findViewById(R.id.act_recycle_super_video_recycleview);
        fullScreen = (RelativeLayout) view.findViewById(R.id.full_screen);
        tv_upload = (TextView) view.findViewById(R.id.tv_upload);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(mLayoutManager);
        superRecyclerView.setFocusable(false);
        // Both callbacks only print the scroll deltas and the new state; scrolling does not
        // trigger paging, which comes from the pull-to-refresh control.
        superRecyclerView
                .setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                            int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>:" + dx
                                + "--" + dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                            int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>"
                                + newState);
                    }
                });

        ((PullToRefreshLayout) view.findViewById(R.id.refresh_view)).setOnRefreshListener(new MyListener());
        search_head = view.findViewById(R.id.search_head);
        search_head.setOnClickListener(this);
        tv_upload.setOnClickListener(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏状态  
                fullScreen.setVisibility(View.GONE);//隐藏全屏控件布局  
                fullScreen.removeAllViews();//移除全屏包含的子控件  
                superRecyclerView.setVisibility(View.VISIBLE);//显示列表控件  
                // findViewHolderForPosition finds only items that are laid out, so the player is
                // put back only when postion is on screen. For example, with visible positions 3
                // to 6 and postion 4 it is reattached, but with postion 9 it is left out of the
                // list.
                if (postion <= mLayoutManager.findLastVisibleItemPosition()
                        && postion >= mLayoutManager
                                .findFirstVisibleItemPosition()) {
                    View itemView = superRecyclerView
                            .findViewHolderForPosition(postion).itemView;
                    FrameLayout frameLayout = (FrameLayout) itemView
                            .findViewById(R.id.adapter_super_video);
                    frameLayout.removeAllViews();
                    // 移到view之前,需要将player的parent remove掉
                    ViewGroup last = ((ViewGroup) player.getParent());
                    if (last != null) {
                        last.removeAllViews();
                    }
                    frameLayout.addView(player);//播放器添加到视频布局里
                }  
                // These flags keep the layout full screen but no longer hide the bars, undoing the
                // landscape flags.
                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                fullScreen.setSystemUiVisibility(mShowFlags);
                // 将底部导航栏显示出来
                ((MainActivity) getActivity()).ShowView();
                if(mGoneProgramInterface != null){
                	mGoneProgramInterface.showView();
                }
            } else {//横屏状态  
                // Landscape acts only if the player has a parent, that is, once it has been placed
                // in an item; otherwise nothing moves and navigation stays visible.
                ViewGroup view = (ViewGroup) player.getParent();
                if (view != null) {
                    view.removeAllViews();//移除视频控件  
                    fullScreen.addView(player);//添加到全屏控件中  
                    fullScreen.setVisibility(View.VISIBLE);//全屏显示  
                    int mHideFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    fullScreen.setSystemUiVisibility(mHideFlags);
                    // 将底部导航栏隐藏（不是虚拟按键）
                    ((MainActivity) getActivity()).goneView();
                    if(mGoneProgramInterface != null){
                    	mGoneProgramInterface.goneView();
                    }
                }
            }  
        } else {
            // With no player, only the full-screen layout is hidden and navigation is restored.
            fullScreen.setVisibility(View.GONE);//隐藏全屏布局  
            // 将底部导航栏显示出来
            ((MainActivity) getActivity()).ShowView();
            if(mGoneProgramInterface != null){
            	mGoneProgramInterface.showView();
            }
        }  
    }
    // Called for each message 0, so every first-page load, including a refresh, replaces the
    // adapter with one over the newly parsed mList.
    private void initView(){
    	adapter = new PaikeAdapter(mContext, mList);
       
		superRecyclerView.setAdapter(adapter);
		adapter.setPlayClick(new PaikeAdapter.onPlayClick() {
			
			@Override
			public void onShareClick(int position, View view) {
				postShare(getActivity(),view, position);
			}
			
			@Override
			public void onPlayclick(int position,RelativeLayout image) {
				image.setVisibility(View.GONE);
				// Tapping the item that is already playing only hides its cover view and leaves
				// playback running.
				if (player.isPlaying() && lastPostion == position) {
					// 此时点击正在播放的视频
				} else {
					postion = position;
					// When a video is playing and a different item is tapped, it is stopped and
					// released before switching.
					if (player.getVideoStatus() == SuperPlayer.STATUS_PLAYING
							&& position != lastPostion) {
						player.stopPlayVideo();
						player.release();
					}

					if (lastPostion != -1) {
						// 将上一个的imageView显示出来
						player.showView(R.id.adapter_player_control);
					}
					// The tapped item is on screen, so its view holder is laid out and its
					// adapter_super_video frame can take the player.
					View itemView = superRecyclerView
							.findViewHolderForPosition(position).itemView;
					FrameLayout frameLayout = (FrameLayout) itemView
							.findViewById(R.id.adapter_super_video);
					frameLayout.removeAllViews();

					player.showView(R.id.adapter_player_control);

					frameLayout.addView(player);
					// Playback uses the item's first play-list URL. lastPostion is updated only
					// when playback starts, so an item without a play list shows a toast and
					// leaves the previous position recorded.
					if(IsNonEmptyUtils.isList(mList)&&IsNonEmptyUtils.isList(mList.get(position).getPlayList())){
					player.play(
							mList.get(position).getPlayList().get(0));
					player.setTitle(mList.get(position).getName());
					lastPostion = position;
					}else{
						UserToast.toSetToast(getActivity(), "播放地址无效");
					}
				}
			}

			
			@Override
			public void onCommentClick(int position) {
				
			}
		});
    }
    /** 分享 */
	private void postShare(Activity activity,View v,int position) {
		// The share window gets a fresh, empty LoginResultBean and a model built from the item's
		// picture, link and name.
		LoginResultBean loginbean = new LoginResultBean();
		SharePopupWindow share = new SharePopupWindow(mContext,
				3, loginbean);
		ShareModel model = new ShareModel();
		model.setImageUrl(mList.get(position).getNewsPic());
		model.setUrl(mList.get(position).getNewsurl());
		model.setTitle(mList.get(position).getName());
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	// Responses are handled in initDataNetOnFinish; this callback does nothing.
	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {
		
	}
	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {
		DialogUtils.showLoadingDialog(getActivity(), "", "");
	}
	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
	}
	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		// The request code from initData decides the path: 1 parses into mList, 2 into mListMore.
		// An empty or unparsed result posts message 2, so an empty first page also shows the
		// no-more-data toast and leaves the old adapter in place.
		if(code == 1){
			mList = JSON.parseArray(result, MainDataBean.class);
			if(IsNonEmptyUtils.isList(mList)){
				mHandler.sendEmptyMessage(0);
			}else{
				mHandler.sendEmptyMessage(2);
			}
		}else if(code == 2){
			mListMore = JSON.parseArray(result, MainDataBean.class);
			if(IsNonEmptyUtils.isList(mListMore)){
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
		
	}
	// Upload opens the editor only when the application holds a logged-in UserBean, and otherwise
	// opens the login screen; the search header always opens search.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_upload:
			application = (JCApplication) getActivity().getApplication();
			userBean = application.getUserBean();
			if (userBean != null) {
				Intent intentBaoliao = new Intent(mContext, EditActivity.class);
				startActivity(intentBaoliao);
			} else {
				Intent intnet = new Intent(mContext, Loginactivity.class);
				startActivity(intnet);
			}
			break;
		case R.id.search_head:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	// Message 0 builds the list, message 1 appends the next page to the list shown and message 2
	// reports that there is no more data; each dismisses the loading dialog. Other codes are ignored.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 主频道初始化
				initView();
		        DialogUtils.dismisLoadingDialog();
				break;
			case 1:
				// The extra page is added to mList and the adapter is told to redraw the whole
				// list.
				mList.addAll(mListMore);
				adapter.notifyDataSetChanged();
				DialogUtils.dismisLoadingDialog();
				break;
			case 2:
				UserToast.toSetToast(getActivity(), "没有更多数据");
				DialogUtils.dismisLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	
	// Both actions mark the control finished after a fixed 2000 ms, whether or not the request has
	// returned by then.
	class MyListener implements PullToRefreshLayout.OnRefreshListener {
		// 下拉刷新
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			currentPage =1;
			// Page 1 with code 1 replaces the list, and a new adapter is built when the response
			// arrives.
			initData(1,loadUrl);
			new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		// 加载更多
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			currentPage ++;
			// currentPage has already been incremented, so this requests the next page with code
			// 2, which appends.
			initData(2,loadUrl);
			// 千万别忘了告诉控件加载完毕了哦！
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

}
