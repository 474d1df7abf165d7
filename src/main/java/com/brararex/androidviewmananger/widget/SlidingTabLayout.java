/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row and keeps it in step with
 * the pager. setViewPager installs an internal page listener and builds tabs from the adapter's
 * page titles. That listener moves the strip's underline, scrolls the selected tab into view,
 * recolors titles and passes the pager's events on to the listener given through
 * setOnPageChangeListener. Clicking a tab selects its page. setCustomTabView and
 * setDistributeEvenly only store values that the next setViewPager uses when it builds tabs.
 */
package com.brararex.androidviewmananger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟着ViewPager走的标签栏：每页一个标签，点标签翻到那一页，翻页时下划线和选中的文字颜色跟着变
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Gap in dp kept to the left of a tab scrolled into view, so part of the previous tab stays
	 * visible.
	 */
	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_VIEW_PADDING_DIPS = 16;
	private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

	private int mTitleOffset;
	private int mTabViewLayoutId;
	private int mTabViewTextViewId;
	private boolean mDistributeEvenly;
	private int mSelectedTextColor;
	private int mNormalTextColor;
	private boolean mHasTextColors;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	private final SlidingTabStrip mTabStrip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the full row width, which evenly weighted tabs need in order
		// to fill it.
		setFillViewport(true);
		mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		mTabStrip = new SlidingTabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 选中标签下划线的颜色，多个颜色按标签依次轮流使用
	 */
	public void setSelectedIndicatorColors(int... colors) {
		mTabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * 标签文字的颜色
	 * 
	 * @param selectedColorId
	 *            选中标签的颜色资源
	 * @param normalColorId
	 *            其他标签的颜色资源
	 */
	public void setTabTextViewColorId(int selectedColorId, int normalColorId) {
		mSelectedTextColor = getResources().getColor(selectedColorId);
		mNormalTextColor = getResources().getColor(normalColorId);
		mHasTextColors = true;
		// Recolors tabs that already exist, marking the pager's current page, or page 0 when no
		// pager is bound.
		updateTabSelection(mViewPager != null ? mViewPager.getCurrentItem() : 0);
	}

	/** 标签平分整行的宽度 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	/**
	 * 翻页的监听，标签栏收到ViewPager的事件后转给它
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * 用布局作标签
	 * 
	 * @param layoutResId
	 *            标签的布局
	 * @param textViewId
	 *            布局里显示标题的TextView
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	/**
	 * 绑定ViewPager，按它的适配器的页标题生成标签。ViewPager要先设好适配器
	 */
	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			// Replaces any listener set directly on the pager; a caller's listener gets events
			// only through setOnPageChangeListener.
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		final View.OnClickListener tabClickListener = new TabClickListener();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;
			// With a custom layout, the title is the view with the given id inside it; otherwise a
			// bold, centered TextView is built.
			if (mTabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
			}
			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}
			// Covers the default tab and a custom layout whose root is itself a TextView.
			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}
			// Zero width with weight 1 splits the row equally; for example, four tabs in a 400 px
			// row get 100 px each.
			if (mDistributeEvenly) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
				}
				lp.width = 0;
				lp.weight = 1;
				tabView.setLayoutParams(lp);
			}
			// The title is set unconditionally, so a custom layout must contain the given text
			// view id or be a TextView itself.
			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);
			mTabStrip.addView(tabView);
		}
		updateTabSelection(mViewPager.getCurrentItem());
	}

	/** 选中的标签换颜色、设为选中状态 */
	private void updateTabSelection(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			View tabView = mTabStrip.getChildAt(i);
			tabView.setSelected(i == position);
			if (mHasTextColors) {
				// For custom tabs the color goes to the view with the text view id; default tabs
				// are the TextView.
				TextView title = (TextView) (mTabViewTextViewId != 0 ? tabView.findViewById(mTabViewTextViewId) : tabView);
				if (title != null) {
					title.setTextColor(i == position ? mSelectedTextColor : mNormalTextColor);
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewPager != null) {
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	/** 把选中的标签滚到可见处 */
	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = mTabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}
		View selectedChild = mTabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// The offset is in pixels, so the row slides smoothly between tabs. The title gap is
			// subtracted except for tab 0 at rest, which stays flush left.
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			if (tabIndex > 0 || positionOffset > 0) {
				targetScrollX -= mTitleOffset;
			}
			scrollTo(targetScrollX, 0);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = mTabStrip.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}
			mTabStrip.onViewPagerPageChanged(position, positionOffset);
			View selectedTitle = mTabStrip.getChildAt(position);
			// Turns the pager's 0-to-1 fraction into pixels of the current tab's width; halfway
			// across a 120 px tab gives 60.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Remembered so onPageSelected can tell a selection made while idle from one made
			// during a drag or settle.
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// During a drag or settle, onPageScrolled already moves the underline and the row.
			// Only an idle selection moves them here.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			updateTabSelection(position);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				// The tab's index in the strip is its page, since tabs are added in page order.
				if (v == mTabStrip.getChildAt(i)) {
					mViewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

	/**
	 * 放标签的横条，在选中的标签下画下划线，翻页时下划线按翻过的比例移到下一个标签
	 */
	private static class SlidingTabStrip extends LinearLayout {
		private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
		private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

		private final int mSelectedIndicatorThickness;
		private final Paint mSelectedIndicatorPaint;
		private int[] mIndicatorColors = { DEFAULT_SELECTED_INDICATOR_COLOR };
		private int mSelectedPosition;
		private float mSelectionOffset;

		SlidingTabStrip(Context context) {
			super(context);
			// A LinearLayout is marked will-not-draw by default; clearing that flag lets onDraw
			// paint the underline.
			setWillNotDraw(false);
			final float density = getResources().getDisplayMetrics().density;
			mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
			mSelectedIndicatorPaint = new Paint();
		}

		void setSelectedIndicatorColors(int... colors) {
			// Colors are picked by tab index modulo the array length; with two colors, tabs 0 and
			// 2 use the first and tab 1 the second.
			mIndicatorColors = colors;
			invalidate();
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			final int height = getHeight();
			final int childCount = getChildCount();
			if (childCount > 0) {
				View selectedTitle = getChildAt(mSelectedPosition);
				int left = selectedTitle.getLeft();
				int right = selectedTitle.getRight();
				int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
				// Between pages the underline slides toward the next tab. At offset 0.25, from a
				// tab spanning 0-100 to one spanning 100-220, left becomes 25 and right becomes
				// 130.
				if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
					int nextColor = mIndicatorColors[(mSelectedPosition + 1) % mIndicatorColors.length];
					if (color != nextColor) {
						// nextColor is weighted by the offset, so the color reaches the next tab's
						// color as the offset approaches 1.
						color = blendColors(nextColor, color, mSelectionOffset);
					}
					View nextTitle = getChildAt(mSelectedPosition + 1);
					left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
					right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
				}
				mSelectedIndicatorPaint.setColor(color);
				canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
			}
		}

		private static int blendColors(int color1, int color2, float ratio) {
			final float inverseRation = 1f - ratio;
			// Color.rgb gives an opaque result with channels truncated; blending pure red into
			// pure blue at 0.5 gives red 127 and blue 127.
			float r = (android.graphics.Color.red(color1) * ratio) + (android.graphics.Color.red(color2) * inverseRation);
			float g = (android.graphics.Color.green(color1) * ratio) + (android.graphics.Color.green(color2) * inverseRation);
			float b = (android.graphics.Color.blue(color1) * ratio) + (android.graphics.Color.blue(color2) * inverseRation);
			return android.graphics.Color.rgb((int) r, (int) g, (int) b);
		}
	}
}
