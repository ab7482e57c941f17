/*
 * Puts each ProgramBean's name into an item_grid tile. RowAdapter inflates a tile only when no
 * view is recycled and shows nothing for a null list.
 */
package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.ProgramBean;

import java.util.List;

/** Tiles of the interaction grid: each programme entry's name. */
public class YaoyiyaoGvAdapter extends RowAdapter<ProgramBean> {

	public YaoyiyaoGvAdapter(Context context, List<ProgramBean> list) {
		super(context, list, R.layout.item_grid);
	}

	@Override
	void bind(View view, ProgramBean bean, int position) {
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getName());
	}
}
