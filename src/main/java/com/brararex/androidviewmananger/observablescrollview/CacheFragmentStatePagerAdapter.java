package com.brararex.androidviewmananger.observablescrollview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * FragmentStatePagerAdapter whose pages come from createItem; the pager keeps the state of the
 * pages it drops and gives it back when they are made again.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment; the state pager puts saved state back into it when the
        // page returns.
        return createItem(position);
    }

    /**
     * Makes the fragment for the page at the position.
     */
    protected abstract Fragment createItem(int position);
}
