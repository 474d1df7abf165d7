package com.brararex.androidviewmananger.observablescrollview;

import android.view.ViewGroup;

/**
 * A scrollable view that reports scroll and touch events to ObservableScrollViewCallbacks, and can
 * be scrolled vertically to a given position.
 */
public interface Scrollable {

    /**
     * Set ObservableScrollViewCallbacks.
     * After you set ObservableScrollViewCallbacks on this view,
     * you can receive callbacks from this view.
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 获取滑动view的位置
     */
    int getCurrentScrollY();

    /**
     * 垂直滑动到指定位置
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * Set ViewGroup that will intercept touch events dispatched to this view.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
