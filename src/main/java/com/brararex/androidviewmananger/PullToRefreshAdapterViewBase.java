/*
 * Supplies the edge tests and pass-through calls shared by the list and grid variants.
 * isReadyForPullStart and isReadyForPullEnd read the inner AbsListView's adapter and visible
 * children, which tells the base class when a pull may begin. A missing or empty adapter counts as
 * ready at both ends. Empty views go into the frame that wraps the inner view, beside the list
 * itself.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * 列表和网格共用的部分：到顶、到底的判断，适配器、点击和空视图交给里面的控件
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	/**
	 * Last view given to setEmptyView, possibly null; getEmptyView returns it.
	 */
	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/**
	 * 空视图放在列表所在的框里，列表没有数据时显示
	 */
	public final void setEmptyView(View newEmptyView) {
		// The base class always wraps the refreshable view in a FrameLayout, so this cast holds
		// for views made by createRefreshableView.
		FrameLayout refreshableViewWrapper = (FrameLayout) mRefreshableView.getParent();
		if (newEmptyView != null) {
			newEmptyView.setClickable(true);
			ViewParent newEmptyViewParent = newEmptyView.getParent();
			// A view can have only one parent, so it is detached from any earlier one before being
			// added here.
			if (newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
			}
			refreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The inner list and grid override setEmptyView to call back into this method;
		// setEmptyViewInternal reaches AdapterView's own version, which stops that loop.
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			mRefreshableView.setEmptyView(newEmptyView);
		}
		mEmptyView = newEmptyView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		final ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Checked only when position 0 or 1 is first visible; the first child's top must be 0 or
		// more, e.g. a top of -5 means that row is partly scrolled out, so it is not ready.
		if (mRefreshableView.getFirstVisiblePosition() <= 1) {
			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= 0;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// The last visible adapter position becomes a child index by subtracting the first visible
		// position, e.g. positions 10 to 14 on screen make position 14 child 4; ready when that
		// child's bottom does not pass the view's height.
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= mRefreshableView.getHeight();
			}
		}
		return false;
	}

	/** 列表里的控件把setEmptyView转给外层 */
	View getEmptyView() {
		return mEmptyView;
	}
}
