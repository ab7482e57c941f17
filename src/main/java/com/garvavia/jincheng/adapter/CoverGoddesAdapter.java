/*
 * Drives a RecyclerView of video cards, each showing a cover picture and a title from a
 * CoverGoddesBean, with the picture fetched by ImageLoader_2. onBindViewHolder passes the position
 * to the holder's update, which fills the views and attaches click handlers. Tapping the title
 * copies the item into a ProgrammeDetailBean and opens DemondDetailActivity with it under the
 * extra "programmeBean". Taps on the play area, share icon and comment icon go to the onPlayClick
 * listener set through setPlayClick, and are ignored while none is set. The Context must be an
 * Activity, because each holder casts it to one to read the screen width.
 */
package com.garvavia.jincheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.activity.DemondDetailActivity;
import com.garvavia.jincheng.bean.CoverGoddesBean;
import com.garvavia.jincheng.bean.ProgrammeDetailBean;
import com.garvavia.jincheng.utils.ImageLoader_2;
import com.garvavia.library.mediaplayer.SuperPlayerUtils;

import java.util.List;

public class CoverGoddesAdapter extends RecyclerView.Adapter<CoverGoddesAdapter.VideoViewHolder> {

    /**
     * Held by reference; getItemCount treats null as empty, but update indexes the list directly.
     */
    private List<CoverGoddesBean> dataList;
    /**
     * Built once from the context and shared by every holder.
     */
    private ImageLoader_2 imageLoader_2;

    private final Context mContext;

    public CoverGoddesAdapter(Context mContext, List<CoverGoddesBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        imageLoader_2 = new ImageLoader_2(this.mContext);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_listview_layout, null);// 此处并非传递父级View，如果传递了，
        // 说明此view已经拥有爹了，
        // 后面调用 addView 时候报错，说此view已经有一个父控件了
        VideoViewHolder viewHolder = new VideoViewHolder(view);
        view.setTag(viewHolder);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // All binding happens in the holder, so listeners are reattached on each bind and capture
        // that bind's position.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the RecyclerView shows nothing instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public and passed to onPlayclick, so the listener receives the tapped card's control
         * area.
         */
        public RelativeLayout rlayPlayerControl;
        private RelativeLayout rlayPlayer;
        private ImageView imgGaotu;// 高图片
        private ImageView imgShare, imgCommunit;
        private TextView titleName;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rlayPlayerControl = (RelativeLayout) itemView.findViewById(R.id.adapter_player_control);
            rlayPlayer = (RelativeLayout) itemView.findViewById(R.id.adapter_super_video_layout);
            imgGaotu = (ImageView) itemView.findViewById(R.id.adapter_super_video_iv_cover);
            imgShare = (ImageView) itemView.findViewById(R.id.img_share);
            imgCommunit = (ImageView) itemView.findViewById(R.id.img_communit);
            titleName = (TextView) itemView.findViewById(R.id.adapter_player_titlename);

            // The null check lets the holder work with a layout that has no player container.
            if (rlayPlayer != null) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) rlayPlayer.getLayoutParams();
                // The height is 0.5652 of the screen width; on a 1080-pixel-wide screen that is
                // (int)(1080 × 0.5652) = 610 pixels. The cast throws ClassCastException if the
                // context is not an Activity.
                layoutParams.height = (int) (SuperPlayerUtils.getScreenWidth((Activity) mContext) * 0.5652f);
                rlayPlayer.setLayoutParams(layoutParams);
            }
        }

        /**
         * The final position is captured by every listener below, so a tap reports the position
         * from the most recent bind of this holder.
         */
        public void update(final int position) {
            // 显示新闻图片
            imageLoader_2.DisplayImage(dataList.get(position).getNewsPic(), imgGaotu);
            // 显示标题内容
            titleName.setText(dataList.get(position).getName());
            titleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail bean gets id, node id, publication time, click count, play list
                    // and name. putExtra accepts it only as a Serializable or Parcelable value.
                    Intent intent = new Intent(mContext, DemondDetailActivity.class);
                    ProgrammeDetailBean bean = new ProgrammeDetailBean();
                    CoverGoddesBean coverGoddesBean = dataList.get(position);
                    bean.setId(coverGoddesBean.getId());
                    bean.setNodeid(coverGoddesBean.getNodeid());
                    bean.setPubtime(coverGoddesBean.getPubtime());
                    bean.setClickCount(coverGoddesBean.getClickCount());
                    bean.setPlayList(coverGoddesBean.getPlayList());
                    bean.setName(coverGoddesBean.getName());
                    intent.putExtra("programmeBean", bean);
                    mContext.startActivity(intent);
                }
            });
            // 点击播放视频
            rlayPlayerControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each forwarder checks for a listener at tap time, so taps made before
                    // setPlayClick are dropped.
                    if (playclick != null)
                        playclick.onPlayclick(position, rlayPlayerControl);
                }
            });
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playclick != null)
                        playclick.onShareClick(position, v);
                }
            });
            imgCommunit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playclick != null)
                        playclick.onCommentClick(position);
                }
            });
        }
    }


    /**
     * Callbacks for the three card actions; each receives the adapter position of the tapped card.
     */
    public interface onPlayClick {
        void onPlayclick(int postion, RelativeLayout view);// 播放

        void onCommentClick(int postion);// 评论

        void onShareClick(int postion, View view);// 分享
    }

    /**
     * Read when a tap happens rather than when a card is bound, so setting it later still reaches
     * cards already on screen.
     */
    private onPlayClick playclick;

    public void setPlayClick(onPlayClick playclick) {
        this.playclick = playclick;
    }

}
