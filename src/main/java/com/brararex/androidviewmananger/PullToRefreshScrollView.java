/*
 * Wraps a ScrollView in the pull-to-refresh frame, judging the edges from its scroll offset and
 * its single child's height. Children written inside this view in a layout file are moved into the
 * ScrollView by the base class.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView，布局里写在它里面的控件放进ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes also go to the inner ScrollView.
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The top edge counts as reached only when the scroll offset is exactly 0.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (scrollViewChild != null) {
			// Bottom reached once scrollY covers child height minus view height, e.g. child 1500
			// and view 600 are ready from 900; shorter content gives a negative bound and is ready
			// at once.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - mRefreshableView.getHeight());
		}
		// With no child, pulling up never starts.
		return false;
	}
}
