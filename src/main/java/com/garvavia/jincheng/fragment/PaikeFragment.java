/*
 * Loads the program menu from Configs.programUrl, keeps only entries whose menu URL starts with
 * "APPURL:2", and shows them in a grid whose taps open an activity chosen by the entry's name.
 * onCreateView shows the loading dialog through message 2 and sends the request.
 * initDataNetOnFinish parses the response into mListAll and posts message 0. fenliData filters
 * into mList and posts message 1, which builds the adapter and dismisses the dialog.
 */
package com.garvavia.jincheng.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.activity.GuaGuaLeActivity;
import com.garvavia.jincheng.activity.HuoDongListActivity;
import com.garvavia.jincheng.activity.JiFenShangChengActivity;
import com.garvavia.jincheng.activity.YaoYiYaoActivity;
import com.garvavia.jincheng.activity.YaoYiYaoTVActivity;
import com.garvavia.jincheng.activity.YouJinXiListActivity;
import com.garvavia.jincheng.adapter.YaoyiyaoGvAdapter;
import com.garvavia.jincheng.app.BaseFragment;
import com.garvavia.jincheng.app.Configs;
import com.garvavia.jincheng.bean.ProgramBean;
import com.garvavia.jincheng.upload.EditActivity;
import com.garvavia.jincheng.utils.DialogUtils;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.garvavia.jincheng.utils.ParseJsonUtils;
import com.garvavia.jincheng.utils.SYStemPrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor takes a Context argument, which the ValidFragment lint check flags.
 */
@SuppressLint("ValidFragment")
public class PaikeFragment extends BaseFragment {

    private View view;
    private GridView gv_program;
    private Context mContext;
    private YaoyiyaoGvAdapter adapter;
    /**
     * mListAll is the full parsed menu, replaced by each response; mList holds the filtered
     * entries the grid shows.
     */
    private List<ProgramBean> mList,mListAll;
    boolean isFirst = true;
    
	public PaikeFragment(Context context) {
		this.mContext = context;
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.paikefragment, container, false);
        mList  = new ArrayList<ProgramBean>();
        mListAll  = new ArrayList<ProgramBean>();
        findView();
        // Message 2 shows the loading dialog through the handler, and initData also shows it
        // directly.
        mHandler.sendEmptyMessage(2);
        initData();
        
        
        
        return view;
    }
    
    
    /**
     * Appends to mList each entry whose menu URL starts with "APPURL:2". For example, of
     * "APPURL:2,x" and "APPURL:1,y" only the first is kept, and then message 1 builds the grid.
     */
    private void fenliData(){
    	for (int i = 0; i < mListAll.size(); i++) {
			if(mListAll.get(i).getMenuUrl().startsWith("APPURL:2")){
				mList.add(mListAll.get(i));
			}
		}
    	mHandler.sendEmptyMessage(1);
    }
    
    /**
     * A new adapter is created over mList each time message 1 arrives.
     */
    private void initView(){
    	adapter = new YaoyiyaoGvAdapter(mContext, mList);
        gv_program.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    
    private void findView() {
        gv_program = (GridView) view.findViewById(R.id.gv_program);
        gv_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

               // The tapped entry's name picks the target. A name that matches none of these
               // leaves intent null, and nothing is started.
               Intent intent = null;
                if (mList.get(position).getName().equals("爆料台")) {
                    intent = new Intent(getActivity(), EditActivity.class);
                } else if (mList.get(position).getName().equals("摇金币")) {
                    intent = new Intent(getActivity(), YaoYiYaoActivity.class);
                    intent.putExtra("tag", "jinbi");
                } else if (mList.get(position).getName().equals("换奖品")) {
                    intent = new Intent(getActivity(), JiFenShangChengActivity.class);
                } else if (mList.get(position).getName().equals("有惊喜")) {
                    intent = new Intent(getActivity(), YouJinXiListActivity.class);
                } else if (mList.get(position).getName().equals("乐游戏")) {
                    // Both game entries open GuaGuaLeActivity and differ only in the "tag" extra.
                    intent = new Intent(getActivity(), GuaGuaLeActivity.class);
                    intent.putExtra("tag", "leyouxi");
                } else if (mList.get(position).getName().equals("刮刮乐")) {
                    intent = new Intent(getActivity(), GuaGuaLeActivity.class);
                    intent.putExtra("tag", "guaguale");
                } else if (mList.get(position).getName().equals("摇电视")) {
                    intent = new Intent(getActivity(), YaoYiYaoTVActivity.class);
                }else if(mList.get(position).getName().equals("活动")){
                	intent = new Intent(getActivity(), HuoDongListActivity.class);
                	// As in PaiKeChildFragment, the URL handed to the activity list is the menu
                	// URL's text after its last comma.
                	String url = mList.get(position).getMenuUrl();
                	String loadUrl = url.substring(url.lastIndexOf(",")+1);
                	intent.putExtra("url", loadUrl);
                }
                if(intent!=null){
                    startActivity(intent);
                }
                

            }
        });
    }

    private void initData() {
        DialogUtils.showLoadingDialog(getActivity(), "", "");//显示加载数据
        String programUrl = Configs.programUrl;
        // The request uses Configs.programCode and the URL with "get" appended as its second
        // argument; results arrive in the callbacks below.
        RequestData(programUrl,  programUrl+"get", Configs.programCode, -1);
    }

	@Override
	protected void initDataOnSuccess(String result, int code, int biaoshi) {
		
	}

	@Override
	protected void initDataOnStart(String result, int code, int biaoshi) {
		DialogUtils.showLoadingDialog(getActivity(), "", "");//显示加载数据
	}

	@Override
	protected void initDataOnFailure(String failure, int code, int biaoshi) {
		DialogUtils.dismisLoadingDialog();
	}

	@Override
	protected void initDataNetOnFinish(String result, int code, int biaoshi) {
		SYStemPrintUtils.systemPrint("result:", result, true);
		// Only a non-empty parse posts message 0; an empty result just dismisses the dialog and
		// leaves the grid as it was.
		mListAll = ParseJsonUtils.getProgram(result);
		// Only a non-empty parse moves on to filtering and display; otherwise the loading dialog
		// is dismissed.
		if(IsNonEmptyUtils.isList(mListAll)){
			mHandler.sendEmptyMessage(0);
		}else{
			DialogUtils.dismisLoadingDialog();
		}
	}

	@Override
	protected void initDataNetOrNoCache(String result, int code, int biaoshi) {
    }
	
	/**
	 * Message 0 filters the parsed menu, message 1 shows the grid and dismisses the loading
	 * dialog, and message 2 shows the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 0://初始化子频道列表
				fenliData();
				break;
			case 1:
				initView();
		        DialogUtils.dismisLoadingDialog();
				break;
			case 2:
				DialogUtils.showLoadingDialog(mContext, "", "");//显示加载数据
				break;
			default:
				break;
			}
    		
    	};
    };
}
