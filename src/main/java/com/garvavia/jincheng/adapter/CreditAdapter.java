package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.jwzt_jincheng.R;
import com.garvavia.jincheng.bean.CreditBean;

import java.util.List;

/** Rows of the credit history: what each entry was for, its points and its time. */
public class CreditAdapter extends RowAdapter<CreditBean.DataListBean> {

	public CreditAdapter(Context context, List<CreditBean.DataListBean> list) {
		super(context, list, R.layout.item_record);
	}

	@Override
	void bind(View view, CreditBean.DataListBean bean, int position) {
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.tv_points)).setText(bean.getCredits());
		((TextView) view.findViewById(R.id.tv_time)).setText(bean.getTime());
	}
}
