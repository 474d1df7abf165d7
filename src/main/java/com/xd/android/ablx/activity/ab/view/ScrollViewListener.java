/*
 * Callback that receives a view's new and previous scroll offsets.
 */
package com.xd.android.ablx.activity.ab.view;

public interface ScrollViewListener {

    void onScrollChanged(int x, int y, int oldX, int oldY);
}
