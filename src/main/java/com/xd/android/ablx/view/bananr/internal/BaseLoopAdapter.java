/*
 * Supplies the carousel pages, each an ImageView that loads the item's image through ImageLoader.
 * Clicks are reported with both the data position and the page position. With more than one item
 * the page count is the item count times LOOP_TIMES, and toDataPosition folds any page back to an
 * item with a modulo. Data changes go through setLoopData, which forces every page to be rebuilt.
 */
package com.xd.android.ablx.view.bananr.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播的页: 每页一张图; 数据多于一页时页数放大, 来回滑动都能循环
 */
public class BaseLoopAdapter extends PagerAdapter {

    /** 多于一页时的放大倍数 */
    public static final int LOOP_TIMES = 200;

    private Context context;
    private LoopData loopData = new LoopData();
    private OnItemClickListener onItemClickListener;

    public BaseLoopAdapter(Context context) {
        this.context = context;
    }

    public void setLoopData(LoopData loopData) {
        // Null is replaced by empty data, so getDataCount and getCount never read a null LoopData.
        this.loopData = loopData == null ? new LoopData() : loopData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 数据条数 */
    public int getDataCount() {
        return loopData.items.size();
    }

    /** 页位置对应的数据位置 */
    public int toDataPosition(int realPosition) {
        int size = getDataCount();
        // Example: with 3 items, page 301 maps to item 1; with no items this returns 0 instead of
        // dividing by zero.
        return size == 0 ? 0 : realPosition % size;
    }

    public LoopData.ItemData getItem(int realPosition) {
        return loopData.items.get(toDataPosition(realPosition));
    }

    @Override
    public int getCount() {
        int size = getDataCount();
        // Example: 3 items give 600 pages; a single item stays one page, so it neither scrolls nor
        // loops.
        return size > 1 ? size * LOOP_TIMES : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate all pages on
        // notifyDataSetChanged, so new data replaces the old images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int realPosition) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(getItem(realPosition).imgUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Both positions are computed at click time from the page's realPosition.
                    onItemClickListener.onItemClick(BaseLoopAdapter.this, v, toDataPosition(realPosition), realPosition);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 轮播页的点击
     */
    public interface OnItemClickListener {
        /**
         * @param position     数据位置
         * @param realPosition 页位置
         */
        void onItemClick(PagerAdapter parent, View view, int position, int realPosition);
    }
}
