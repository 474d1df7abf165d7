package com.brararex.androidviewmananger.swipebacklayout;

/**
 * Scroll the back blank area to finish Activity.
 */
public interface SwipeBackActivityBase {
	/**
	 * Turns the swipe-to-finish gesture on or off for this activity.
	 */
	public void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll to finish the activity 滑动完成
	 */
	public void scrollToFinishActivity();

	public SwipeBackLayout getSwipeBackLayout();
}
