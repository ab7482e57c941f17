package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.TVProgramBean;

import java.util.List;

/** Rows of a station's schedule: name, start and end; the row playing is marked. */
public class TVProgramAdapter extends RowAdapter<TVProgramBean> {
	private int current = -1;

	public TVProgramAdapter(Context context, List<TVProgramBean> list) {
		super(context, list, R.layout.item_tv_program);
	}

	/** Marks the row at position as the one playing. */
	public void setCurrent(int position) {
		current = position;
	}

	@Override
	void bind(View view, TVProgramBean bean, int position) {
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView time = (TextView) view.findViewById(R.id.tv_time);
		name.setText(bean.getName());
		time.setText(bean.getStartTime() + "-" + bean.getEndTime());
		int color = position == current ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x33, 0x33, 0x33);
		name.setTextColor(color);
		time.setTextColor(color);
	}
}
