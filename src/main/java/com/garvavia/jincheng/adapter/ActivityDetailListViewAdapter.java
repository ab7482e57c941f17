/*
 * Fills a ListView with one row per YouJInxiBean, showing its title and publication time and
 * loading its picture through the shared Universal Image Loader. The constructor builds the
 * display options once, and every getView call reuses them. update swaps in a new list and asks
 * the ListView to redraw. The list is held by reference, so changes the caller makes to it also
 * appear after the next notifyDataSetChanged.
 */
package com.garvavia.jincheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ijkplayer.R;
import com.garvavia.jincheng.bean.YouJInxiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailListViewAdapter extends BaseAdapter {
    /**
     * getCount reads this list's size directly, so neither the constructor nor update may be given
     * null.
     */
    private List<YouJInxiBean> huodonglist = new ArrayList<YouJInxiBean>();
    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ActivityDetailListViewAdapter(Context context, List<YouJInxiBean> huodonglist) {
        mContext = context;
        this.huodonglist = huodonglist;
        // The loading, empty-URI and failed-load cases all show the same default picture. Images
        // are cached on disk only and decoded as RGB_565, which takes two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_pic)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_pic)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(5))//设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        // getInstance returns the library's process-wide singleton, which must already be
        // initialised with a configuration before displayImage runs.
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return huodonglist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "UseValueOf"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating against the parent with attachToRoot false keeps the XML layout params and
        // leaves attaching the row to the ListView.
        view = LayoutInflater.from(mContext).inflate(com.example.jwzt_jincheng.R.layout.activity_all_item_layout, viewGroup, false);
        TextView titlename = (TextView) view.findViewById(com.example.jwzt_jincheng.R.id.name);
        TextView date = (TextView) view.findViewById(com.example.jwzt_jincheng.R.id.date);
        TextView statusText = (TextView) view.findViewById(com.example.jwzt_jincheng.R.id.status);
        ImageView pic = (ImageView) view.findViewById(com.example.jwzt_jincheng.R.id.pic);
        CheckBox favoriteCb = (CheckBox) view.findViewById(com.example.jwzt_jincheng.R.id.favorite);
        // The row layout is shared with HuodongListViewAdapter and carries a favourite checkbox
        // that this list keeps hidden.
        favoriteCb.setVisibility(View.GONE);
        titlename.setText(huodonglist.get(i).getTitle());
        // The loader shows the default picture at once and puts in the downloaded image when it
        // arrives.
        imageLoader.displayImage(huodonglist.get(i).getPic(), pic, options);
        huodonglist.get(i).getActiveID();
        date.setText(huodonglist.get(i).getPubtime());
        return view;
    }

    /**
     * 更新数据
     *
     **/
    public void update(List<YouJInxiBean> data) {
        // The old list is replaced, not merged; notifyDataSetChanged makes the ListView call
        // getCount and getView again.
        this.huodonglist = data;
        notifyDataSetChanged();
    }


}
