/*
 * Binds exchange records to the item_record layout shared with CreditAdapter, filling the same
 * three text views.
 */
package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.DuiHuanJiLuBean;

import java.util.List;

/** Rows of the exchange records: the prize, the points it took and its time. */
public class DuihuanAdapter extends RowAdapter<DuiHuanJiLuBean> {

	/**
	 * RowAdapter inflates item_record only for rows that have no recycled view.
	 */
	public DuihuanAdapter(Context context, List<DuiHuanJiLuBean> list) {
		super(context, list, R.layout.item_record);
	}

	@Override
	void bind(View view, DuiHuanJiLuBean bean, int position) {
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getPrizeName());
		((TextView) view.findViewById(R.id.tv_points)).setText(bean.getCredits());
		((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTime());
	}
}
