package com.garvavia.jincheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds one scrolling child (its first child, a RecyclerView or ListView). A pull down of more
 * than 60dp while the child is at its top asks for a refresh; a pull up of more than 60dp while
 * it is at its bottom asks for more. No new request until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {

	private OnRefreshListener listener;
	private final int threshold;// 60dp
	private float downY;
	private boolean tracking;
	private boolean refreshing;
	private boolean loading;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束；result 0 = 成功 */
	public void refreshFinish(int result) {
		refreshing = false;
	}

	/** 加载结束；result 0 = 成功 */
	public void loadmoreFinish(int result) {
		loading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			tracking = true;
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				pulled(ev.getY() - downY);
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void pulled(float dy) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (listener == null || child == null || refreshing || loading) {
			return;
		}
		if (dy > threshold && !child.canScrollVertically(-1)) {
			refreshing = true;// 下拉刷新
			listener.onRefresh(this);
		} else if (-dy > threshold && !child.canScrollVertically(1)) {
			loading = true;// 上拉加载
			listener.onLoadMore(this);
		}
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
