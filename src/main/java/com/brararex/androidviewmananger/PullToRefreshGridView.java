/*
 * Wraps a GridView in the pull-to-refresh frame and sends the grid's empty-view calls through the
 * base class, so the empty view is placed in the wrapper frame.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 下拉刷新、上拉加载的GridView，列数等属性照布局里写的
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes also go to the grid, so grid settings such as the column count
		// come from the same tag.
		GridView gv = new InternalGridView(context, attrs);
		gv.setId(R.id.gridview);
		return gv;
	}

	class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Outside calls go to the base class, which adds the view to the wrapper frame and
			// then calls setEmptyViewInternal.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches AdapterView's own setEmptyView, which ends the redirect.
			super.setEmptyView(emptyView);
		}
	}
}
