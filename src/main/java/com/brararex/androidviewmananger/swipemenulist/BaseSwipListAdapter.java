package com.brararex.androidviewmananger.swipemenulist;

import android.widget.BaseAdapter;

/**
 * Base adapter for swipe menu list view.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    /**
     * Whether the item at the given position can be swiped.
     */
    public boolean getSwipEnableByPosition(int position) {
        // Every position can be swiped by default; override this to block swiping for chosen
        // items.
        return true;
    }
}
