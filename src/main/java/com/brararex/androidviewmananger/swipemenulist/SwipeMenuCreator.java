package com.brararex.androidviewmananger.swipemenulist;

/**
 * Used to create a swipe menu in the SwipeListView
 */
public interface SwipeMenuCreator {
    /**
     * Implementations build the menu's contents on the given menu object.
     */
    void create(SwipeMenu menu);
}
