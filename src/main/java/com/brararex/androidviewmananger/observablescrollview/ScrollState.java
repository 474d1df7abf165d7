package com.brararex.androidviewmananger.observablescrollview;

/**
 * Scroll states of scrollable views.
 */
public enum ScrollState {
    /**
     * Passed to onUpOrCancelMotionEvent when a touch on the scrollable view ends or is cancelled.
     */
    STOP,UP,DOWN
}
