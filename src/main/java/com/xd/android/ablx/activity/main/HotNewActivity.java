/*
 * Hot news screen built on the tabbed pager base activity. It supplies the layout, the pager and
 * tab strip views, five list fragments and five tab titles, and leaves its network callbacks
 * empty.
 */
package com.xd.android.ablx.activity.main;

import android.support.v4.view.ViewPager;

import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseTabLayoutPagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.main.hotfragment.HotNewListFragment;

/**
 * 热点资讯
 *
 */
public class HotNewActivity extends BaseTabLayoutPagerFragmentActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_demo_tablayout;
    }

    @Override
    public void init() {
        setTitle("热点资讯");
        setLeftImage();
    }

    @Override
    public void success(int type, Object json) {

    }

    @Override
    public void failure(int type, Object json) {

    }

    @Override
    public ViewPager getViewPager() {
        return (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public SlidingTabLayout getSlidingTabLayout() {
        return (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    }

    @Override
    public BaseLayoutFragment[] getFragments() {
        // Each fragment gets a short key and an integer, and the last one gets -1. Keep this array
        // and getTitles the same length and order, because the titles are listed in the same
        // positions as these fragments.
        return new BaseLayoutFragment[]{new HotNewListFragment("lx",51),new HotNewListFragment("ym",64),new HotNewListFragment("hwsh",95),new HotNewListFragment("hwzz",124),new HotNewListFragment("other",-1)};
    }

    @Override
    public String[] getTitles() {
        return new String[]{"留学","移民","海外生活","海外增值","其他"};
    }
}
