/*
 * Shows an image carousel made of three parts: a ViewPager fed by BaseLoopAdapter, a row of dots
 * and a caption. These views are either inflated from a given layout or built in code. refreshData
 * hands new data to the adapter, rebuilds one dot per item, jumps to the middle of the enlarged
 * page range and, if autoLoop is set, starts the timer. Every page change, whether from a swipe or
 * the timer, goes through showPage, which maps the page to its data item to update the dots and
 * caption. The auto-loop runnable runs on a main-thread handler and reposts itself while looping
 * is true and there is more than one item.
 */
package com.xd.android.ablx.view.bananr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.view.bananr.internal.BaseLoopAdapter;
import com.xd.android.ablx.view.bananr.internal.LoopData;

/**
 * 广告轮播: 图片页, 圆点指示与说明文字, 可自动轮播
 * <pre>
 * 属性: loop_interval 轮播间隔(毫秒), loop_autoLoop 有数据即自动轮播, loop_dotMargin 圆点间距,
 * loop_dotSelector 圆点图, loop_layoutId 布局(含 loop_view_pager, loop_view_dots, loop_view_desc)
 * </pre>
 */
public class AdLoopView extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout dotsView;
    private TextView descView;
    private BaseLoopAdapter adapter;

    /**
     * Delay between automatic page turns in milliseconds, also used as the first delay after
     * startAutoLoop.
     */
    private int interval = 3000;
    private boolean autoLoop = true;
    private int dotMargin;
    private int dotSelector = R.drawable.loop_view_dots_selector;
    /**
     * Set by startAutoLoop and cleared by stopAutoLoop; once it is false the runnable stops
     * reposting itself.
     */
    private boolean looping;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // With one item or none the turn is skipped and no repost is made, so the loop ends
            // until startAutoLoop is called again.
            if (looping && adapter.getDataCount() > 1) {
                // Moves one page forward with animation; the page change listener then updates the
                // dots and caption.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public AdLoopView(Context context) {
        this(context, null);
    }

    public AdLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = 0;
        // Default dot margin of 4dp converted to pixels, e.g. 8 px at a density of 2; the
        // loop_dotMargin attribute overrides it.
        dotMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopView);
            interval = a.getInteger(R.styleable.LoopView_loop_interval, interval);
            autoLoop = a.getBoolean(R.styleable.LoopView_loop_autoLoop, autoLoop);
            dotMargin = a.getDimensionPixelSize(R.styleable.LoopView_loop_dotMargin, dotMargin);
            dotSelector = a.getResourceId(R.styleable.LoopView_loop_dotSelector, dotSelector);
            layoutId = a.getResourceId(R.styleable.LoopView_loop_layoutId, layoutId);
            a.recycle();
        }
        // A custom layout must contain views with the ids loop_view_pager, loop_view_dots and
        // loop_view_desc, because the rest of the class uses all three.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
            viewPager = (ViewPager) findViewById(R.id.loop_view_pager);
            dotsView = (LinearLayout) findViewById(R.id.loop_view_dots);
            descView = (TextView) findViewById(R.id.loop_view_desc);
        } else {
            buildViews(context);
        }
        // The adapter starts with empty data, so the pager shows no pages until refreshData is
        // called.
        adapter = new BaseLoopAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** 换成新数据, 从第一张开始 */
    public void refreshData(LoopData loopData) {
        adapter.setLoopData(loopData);
        int size = adapter.getDataCount();
        // Old dots are removed first so the row holds exactly one dot per item.
        dotsView.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotSelector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dotMargin, 0, dotMargin, 0);
            dotsView.addView(dot, lp);
        }
        // 放大的页数中间开始, 两个方向都能循环
        int start = size > 1 ? size * (BaseLoopAdapter.LOOP_TIMES / 2) : 0;
        // Example: 3 items and LOOP_TIMES 200 give start 3 * 100 = 300 out of 600 pages, and 300 %
        // 3 = 0 is the first item; with one item or none, start is 0.
        viewPager.setCurrentItem(start, false);
        // Called directly as well, so the dots and caption match the start page right after the
        // refresh.
        showPage(start);
        if (autoLoop) {
            startAutoLoop();
        }
    }

    private void showPage(int realPosition) {
        int size = adapter.getDataCount();
        // With no data there is no item to look up, so only the caption is cleared.
        if (size == 0) {
            descView.setText("");
            return;
        }
        int position = adapter.toDataPosition(realPosition);
        // Only the dot at the data position is enabled, which the dot selector drawable can use to
        // show the current item.
        for (int i = 0; i < dotsView.getChildCount(); i++) {
            dotsView.getChildAt(i).setEnabled(i == position);
        }
        descView.setText(adapter.getItem(realPosition).descText);
    }

    /** 开始自动轮播 */
    public void startAutoLoop() {
        looping = true;
        // Removing any pending run first keeps a second call from starting a second chain of
        // turns.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, interval);
    }

    /** 停止自动轮播 */
    public void stopAutoLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    /** 轮播页的点击 */
    public void setOnClickListener(BaseLoopAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending turns are cancelled when the view leaves the window; the looping flag keeps its
        // value.
        handler.removeCallbacks(loopRunnable);
    }

    /** The pager, with a bar at the bottom holding the caption and the dots. */
    private void buildViews(Context context) {
        // Fallback layout: the pager fills the view and a translucent bar is pinned to its bottom.
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.loop_view_pager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x66000000);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Bar padding is twice the dot margin on every side.
        int pad = dotMargin * 2;
        bar.setPadding(pad, pad, pad, pad);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);
        descView = new TextView(context);
        descView.setId(R.id.loop_view_desc);
        descView.setSingleLine(true);
        descView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the caption take whatever width the dots leave over.
        bar.addView(descView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dotsView = new LinearLayout(context);
        dotsView.setId(R.id.loop_view_dots);
        bar.addView(dotsView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
