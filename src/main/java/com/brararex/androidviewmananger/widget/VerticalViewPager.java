/*
 * Stacks full-size pages top to bottom and moves between them by changing its own vertical scroll.
 * Each measure calls populate, which keeps only the current page and its neighbours from the
 * adapter, and layout places each child at its page index times the height. Touch handling decides
 * when a vertical drag belongs to the pager rather than a scrollable child, then moves the scroll
 * position. On release it picks a page for setCurrentItemInternal, whose Scroller frames are
 * applied by a posted runnable. Scroll position, state changes and selections go to a single
 * OnPageChangeListener.
 */
package com.brararex.androidviewmananger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 上下翻页的ViewPager：页面竖着排，上下拖动翻页，松手后滑到最近的一页(快速滑动则翻到下一页)。
 * 当前页里的控件还能往拖动方向滚动时，先让它滚动
 */
public class VerticalViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private static final int MAX_SETTLE_DURATION = 600;

	/**
	 * 翻页的监听
	 */
	public interface OnPageChangeListener {
		/**
		 * 滚动中
		 * 
		 * @param position
		 *            顶部露出的页
		 * @param positionOffset
		 *            已滚过这一页的比例，0到1
		 * @param positionOffsetPixels
		 *            已滚过这一页的像素
		 */
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** 选中了新的一页 */
		void onPageSelected(int position);

		/** 0静止，1拖动中，2自动滑动中 */
		void onPageScrollStateChanged(int state);
	}

	private VerticalPagerAdapter mAdapter;
	/**
	 * Page objects from the adapter, keyed by page position.
	 */
	private final SparseArray<Object> mItems = new SparseArray<Object>();
	private int mCurItem;
	private OnPageChangeListener mOnPageChangeListener;
	private int mScrollState = SCROLL_STATE_IDLE;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private float mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged;

	/**
	 * Reposts itself each frame while the Scroller runs. When the Scroller is done, it snaps to
	 * the end and reports idle, but only if the state is still settling, so a drag that aborted
	 * the Scroller is left alone.
	 */
	private final Runnable mSettleRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				pageScrolled(mScroller.getCurrY());
				postOnAnimation(this);
			} else if (mScrollState == SCROLL_STATE_SETTLING) {
				scrollTo(0, mScroller.getFinalY());
				pageScrolled(mScroller.getFinalY());
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// Four times the platform minimum, so only clearly fast swipes count as flings.
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(VerticalPagerAdapter adapter) {
		if (mAdapter != null) {
			for (int i = 0; i < mItems.size(); i++) {
				mAdapter.destroyItem(this, mItems.keyAt(i), mItems.valueAt(i));
			}
			mItems.clear();
		}
		mAdapter = adapter;
		// Starts at page 0 and scroll 0, after every page of the old adapter was destroyed.
		mCurItem = 0;
		scrollTo(0, 0);
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	/**
	 * 保留当前页和上下相邻的页，其余的移出
	 */
	private void populate() {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// At most three pages are kept: current 0 keeps 0-1 and current 2 keeps 1-3. With count 0,
		// end is -1, so every page is removed and none is made.
		int start = Math.max(0, mCurItem - 1);
		int end = Math.min(count - 1, mCurItem + 1);
		// Runs backwards because removeAt shifts the later entries.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			int position = mItems.keyAt(i);
			if (position < start || position > end) {
				mAdapter.destroyItem(this, position, mItems.valueAt(i));
				mItems.removeAt(i);
			}
		}
		for (int position = start; position <= end; position++) {
			if (mItems.indexOfKey(position) < 0) {
				mItems.put(position, mAdapter.instantiateItem(this, position));
			}
		}
	}

	private int positionOf(View child) {
		for (int i = 0; i < mItems.size(); i++) {
			if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
				return mItems.keyAt(i);
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 页面在第一次测量时才创建, 使用者可以先设置 adapter 再准备页面
		populate();
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = positionOf(child);
			if (position >= 0) {
				// Page n spans n*height to (n+1)*height; page 2 in an 800 px view starts at 1600,
				// which scrollY 1600 shows.
				child.layout(0, position * height, width, (position + 1) * height);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h != oldh) {
			mScroller.abortAnimation();
			// Keeps the current page aligned: page 3 jumps to scrollY 3*h, and any running settle
			// is dropped.
			scrollTo(0, mCurItem * h);
		}
	}

	private void setScrollState(int state) {
		if (mScrollState == state) {
			return;
		}
		mScrollState = state;
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private void pageScrolled(int scrollY) {
		int height = getHeight();
		if (height == 0 || mOnPageChangeListener == null) {
			return;
		}
		// scrollY 1000 with height 800 gives page 1, 200 px past it, offset 0.25.
		int position = scrollY / height;
		int offsetPixels = scrollY - position * height;
		mOnPageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
	}

	/**
	 * 翻到item页，滑过去
	 */
	private void setCurrentItemInternal(int item, int velocity) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamps into range; 7 with 5 pages becomes 4.
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = mCurItem != item;
		mCurItem = item;
		populate();
		int dy = item * getHeight() - getScrollY();
		if (dy == 0) {
			setScrollState(SCROLL_STATE_IDLE);
		} else {
			setScrollState(SCROLL_STATE_SETTLING);
			// Duration follows distance over speed: dy 400 at 2000 px/s gives 4*200 = 800, capped
			// to 600 ms. With no velocity it is 300 ms.
			int duration = Math.min(MAX_SETTLE_DURATION,
					velocity > 0 ? 4 * Math.round(1000 * Math.abs((float) dy / velocity)) : MAX_SETTLE_DURATION / 2);
			mScroller.startScroll(0, getScrollY(), 0, dy, duration);
			removeCallbacks(mSettleRunnable);
			postOnAnimation(mSettleRunnable);
		}
		// Reported as the settle begins, and only when the index changed.
		if (changed && mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(item);
		}
	}

	/**
	 * 触点下的控件能否往dy的反方向滚动
	 */
	private boolean canScroll(View v, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				// Tests children from last to first, shifting the point by the group's scroll into
				// each child's own coordinates.
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScroll(child, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		// A finger moving down (dy > 0) asks whether content can scroll up; the pager itself is
		// excluded so its own range never counts.
		return v != this && v.canScrollVertically(-dy);
	}

	private void startDrag() {
		mIsBeingDragged = true;
		mScroller.abortAnimation();
		removeCallbacks(mSettleRunnable);
		if (getParent() != null) {
			// Stops ancestors from taking the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			// 正在自动滑动时按下，接着拖
			if (mScrollState == SCROLL_STATE_SETTLING) {
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				float dy = ev.getY() - mLastMotionY;
				float dx = ev.getX() - mLastMotionX;
				// A drag needs more than the touch slop, mostly vertical. If a child under the
				// finger can still scroll that way, it gets the events and the start point is
				// moved.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					if (canScroll(this, (int) dy, (int) ev.getX(), (int) ev.getY())) {
						mLastMotionY = ev.getY();
						return false;
					}
					mLastMotionY = ev.getY();
					startDrag();
				}
			}
			break;
		}
		trackVelocity(ev);
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			if (mScrollState == SCROLL_STATE_SETTLING) {
				startDrag();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && Math.abs(ev.getY() - mLastMotionY) > mTouchSlop) {
				mLastMotionY = ev.getY();
				startDrag();
			}
			if (mIsBeingDragged) {
				// Finger moving up gives a positive delta toward later pages; the result is
				// clamped between 0 and the last page's top.
				float deltaY = mLastMotionY - ev.getY();
				mLastMotionY = ev.getY();
				int maxY = (mAdapter.getCount() - 1) * getHeight();
				int newY = (int) Math.max(0, Math.min(maxY, getScrollY() + deltaY));
				scrollTo(0, newY);
				pageScrolled(newY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				int height = Math.max(getHeight(), 1);
				int nextPage;
				if (Math.abs(velocity) > mMinimumVelocity) {
					// 快速滑动：往滑动方向翻一页
					int topPage = getScrollY() / height;
					// Upward flings have negative velocity: from scrollY 900 with height 800 (top
					// page 1), up goes to page 2 and down to page 1.
					nextPage = velocity < 0 ? topPage + 1 : topPage;
				} else {
					// A slow release rounds: scrollY 500 with height 800 is 0.625, so page 1.
					nextPage = Math.round((float) getScrollY() / height);
				}
				// endDrag recycles the tracker, so velocity is read first.
				endDrag();
				setCurrentItemInternal(nextPage, Math.abs(velocity));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				endDrag();
				// A cancelled drag slides back to the page that was current.
				setCurrentItemInternal(mCurItem, 0);
			}
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
