/*
 * Wraps a ListView in the pull-to-refresh frame and inserts an empty, non-selectable header row
 * first, so adapter positions seen in click callbacks are one higher than data positions.
 * Empty-view calls on the inner list are sent through the base class so the empty view goes into
 * the wrapper frame.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView。列表的第0行是一个空的头部，点击位置要减1才是数据的位置
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// Uses the platform list id; the empty FrameLayout added next is header row 0, registered
		// with selectable false.
		lv.setId(android.R.id.list);
		// 列表自带一个空的头部，所以数据从第1行开始
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}

	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Outside calls go to the base class, which adds the view to the wrapper frame and
			// then calls setEmptyViewInternal.
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches AdapterView's own setEmptyView, which ends the redirect.
			super.setEmptyView(emptyView);
		}
	}
}
