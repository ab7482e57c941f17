/*
 * Binds each ProgrammeDetailBean to an item_programme tile through RowAdapter, with pictures
 * loaded by one ImageLoader_2 shared by all tiles.
 */
package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.ProgrammeDetailBean;
import com.garvavia.jincheng.utils.ImageLoader_2;

import java.util.List;

/** Tiles of a programme's items: picture and name. */
public class DemondSecondAdapter extends RowAdapter<ProgrammeDetailBean> {
	private final ImageLoader_2 imageLoader_2;

	public DemondSecondAdapter(Context context, List<ProgrammeDetailBean> list) {
		super(context, list, R.layout.item_programme);
		imageLoader_2 = new ImageLoader_2(context);
	}

	@Override
	void bind(View view, ProgrammeDetailBean bean, int position) {
		// Every bind, including a bind of a recycled tile, passes the item's picture URL and the
		// tile's image view to DisplayImage.
		imageLoader_2.DisplayImage(bean.getNewsPic(), (ImageView) view.findViewById(R.id.iv_pic));
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
	}
}
