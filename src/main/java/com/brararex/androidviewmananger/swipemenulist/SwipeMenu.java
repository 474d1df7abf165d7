package com.brararex.androidviewmananger.swipemenulist;

import android.content.Context;

/**
 * The menu shown behind a row of the swipe menu list; a SwipeMenuCreator builds its contents.
 */
public class SwipeMenu {

    private Context mContext;

    /**
     * The context is kept and handed out unchanged by getContext.
     */
    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
