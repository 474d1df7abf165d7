package com.brararex.androidviewmananger.observablescrollview;

/**
 * Callback list for scrollable views.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * 在滑动时调用
     * @param scrollY the current position of the scrollable view
     * @param dragging whether the scrollable view is being dragged
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * 在touch时调用
     */
    void onDownMotionEvent();

    /**
     * Called when touch event on scrollable view is finished or cancelled.
     * @param scrollState the state of scrollable view's scrolling.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
