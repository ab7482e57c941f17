/*
 * Feeds a ViewPager banner that appears endless: getCount reports 10000 pages, and each page shows
 * the list item at page position modulo the list size. instantiateItem builds an ImageView per
 * page, loads its picture through Universal Image Loader, adds it to the container and returns the
 * view itself as the page key. isViewFromObject and destroyItem rely on that key. A tap copies the
 * item into a ProgrammeDetailBean and opens DemondDetailActivity. setList replaces the data, and
 * POSITION_NONE makes the pager rebuild its pages afterwards.
 */
package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ijkplayer.R;
import com.garvavia.jincheng.activity.DemondDetailActivity;
import com.garvavia.jincheng.bean.MainDataBean;
import com.garvavia.jincheng.bean.ProgrammeDetailBean;
import com.garvavia.jincheng.utils.IsNonEmptyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TitleImageAdapter extends PagerAdapter {

    private List<MainDataBean> titltList;

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private MainDataBean bean;

    /**
     * The cached list size is used as the modulus. setList keeps it in step with the list, and 0
     * means no pages are built.
     */
    private int size;

    public TitleImageAdapter(List<MainDataBean> titltList, Context context) {
        super();
        this.titltList = titltList;
        this.context = context;
        // The size is read at once, so the constructor must not be given a null list.
        this.size = titltList.size();
        // Unlike the list adapters, this one caches images in memory as well as on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_pic)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_pic)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(5))//设置成圆角图片
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(List<MainDataBean> list) {
        // A null list is ignored, and the previous data and size stay in place.
        if (null != list) {
            titltList = list;
            size = list.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The page count is fixed whatever the list size: with 4 items, page 9999 shows item 9999
        // % 4 = 3.
        return 10000;
    }

    /** Pages built before setList are rebuilt, so they show the new list. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the very ImageView it added as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast matches the key type returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView view = null;
        // With an empty list, no view is created or added, and null is returned as the page key.
        if (size > 0) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            System.out.println("urlposition=========>>" + position % size);


            bean = titltList.get(position % size);

            // The modulus maps the large page index back into the list; page 7 with 3 items shows
            // item 7 % 3 = 1.
            imageLoader.displayImage(titltList.get(position % size).getNewsPic(), view, options);

            // The page must be added to the container here, since the pager keeps only the
            // returned key.
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DemondDetailActivity.class);
                    //准备需要传递的数据
                    ProgrammeDetailBean programeBean = new ProgrammeDetailBean();
                    // position is fixed at creation but size is read at tap time, so after setList
                    // the modulus uses the new size.
                    programeBean.setClickCount(Integer.valueOf(titltList.get(position % size).getClickCount()));
                    programeBean.setCommnetNum(Integer.valueOf(titltList.get(position % size).getCommnetNum()));
                    programeBean.setFormUrl(titltList.get(position % size).getFormUrl());
                    programeBean.setId(Integer.valueOf(titltList.get(position % size).getId()));
                    programeBean.setName(titltList.get(position % size).getName());
                    programeBean.setNewsPic(titltList.get(position % size).getNewsPic());
                    programeBean.setNewsSource(titltList.get(position % size).getNewsSource());
                    programeBean.setNewsurl(titltList.get(position % size).getNewsurl());
                    programeBean.setNodeid(Integer.valueOf(titltList.get(position % size).getNodeid()));
                    programeBean.setPlayList(titltList.get(position % size).getPlayList());
                    // When IsNonEmptyUtils.isList accepts the play list, its first entry becomes
                    // the play URL; otherwise the play URL is left unset.
                    if (IsNonEmptyUtils.isList(titltList.get(position % size).getPlayList())) {
                        programeBean.setPlayUrl(titltList.get(position % size).getPlayList().get(0));
                    }
                    programeBean.setPreTitle(titltList.get(position % size).getPreTitle());
                    programeBean.setPubtime(titltList.get(position % size).getPubtime());
                    programeBean.setResearchUrl(titltList.get(position % size).getResearchUrl());
                    programeBean.setSubTitle(titltList.get(position % size).getSubTitle());
                    programeBean.setVoteUrl(titltList.get(position % size).getVoteUrl());
                    // The key "programmeBean" is the same one the other adapters use when opening
                    // DemondDetailActivity.
                    intent.putExtra("programmeBean", programeBean);
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

}
