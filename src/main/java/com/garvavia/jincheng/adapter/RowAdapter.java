package com.garvavia.jincheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list's rows, each inflated from one layout and bound to its item. A null list shows nothing. */
abstract class RowAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final List<T> list;
	private final int layout;

	RowAdapter(Context context, List<T> list, int layout) {
		mContext = context;
		this.list = list;
		this.layout = layout;
	}

	/** Shows item at position in view. */
	abstract void bind(View view, T item, int position);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(layout, viewGroup, false);
		}
		bind(view, list.get(i), i);
		return view;
	}
}
