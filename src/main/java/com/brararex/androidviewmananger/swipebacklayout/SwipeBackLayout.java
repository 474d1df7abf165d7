package com.brararex.androidviewmananger.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that wraps an activity's content for the swipe-back gesture; an activity implementing
 * SwipeBackActivityBase hands it out.
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * Both constructors only pass through to FrameLayout.
	 */
	public SwipeBackLayout(Context context) {
		super(context);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
