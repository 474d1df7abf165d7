/*
 * A vertical LinearLayout that stacks a header indicator, a frame holding the refreshable view,
 * and a footer indicator, then pushes both indicators out of sight with negative padding. Touch
 * handling notices when the inner view sits at an edge, takes over the gesture and scrolls this
 * whole layout by half the finger distance. pullEvent switches between pull and release states
 * depending on whether the indicator's content height has been passed. Releasing in the release
 * state enters REFRESHING, which parks the indicator in view and calls the listener.
 * onRefreshComplete sets RESET, which scrolls back to 0 through SmoothScrollRunnable. Subclasses
 * supply the inner view and both edge tests.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的基类：头部在可刷新控件的上方，底部在下方，拉动时整体滚动露出它们，
 * 拉过头部(底部)文字的高度后松开即开始刷新(加载)，完成后调用onRefreshComplete收回
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 手指移动的距离与控件滚动距离之比 */
	static final float FRICTION = 2.0f;
	/**
	 * Length of every smooth scroll; SmoothScrollRunnable maps the time elapsed onto a 0 to 1000
	 * scale using it.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * 可以拉动的方向，取值与布局属性ptrMode相同
	 */
	public static enum Mode {
		/** 不能拉动 */
		DISABLED(0x0),
		/** 只能从顶部下拉刷新 */
		PULL_FROM_START(0x1),
		/** 只能从底部上拉加载 */
		PULL_FROM_END(0x2),
		/** 两头都能拉 */
		BOTH(0x3),
		/** 不能用手拉，只能由代码刷新 */
		MANUAL_REFRESH_ONLY(0x4);

		private final int mIntValue;

		Mode(int modeInt) {
			mIntValue = modeInt;
		}

		/**
		 * Unknown values fall back to PULL_FROM_START instead of failing, e.g. 7 maps to
		 * PULL_FROM_START.
		 */
		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		/**
		 * MANUAL_REFRESH_ONLY keeps the footer attached even though it refuses touch pulls.
		 */
		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/**
	 * RESET is the resting state; PULL_TO_REFRESH and RELEASE_TO_REFRESH occur only during a drag;
	 * REFRESHING lasts until onRefreshComplete.
	 */
	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** 下拉和上拉都只报一次onRefresh */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 下拉刷新和上拉加载分开报 */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private int mTouchSlop;
	/**
	 * Reference point for movement: checkStartDrag measures slop from it, and it follows the
	 * finger once dragging.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Origin of the pull; pullEvent subtracts the current y from it to get the scroll distance.
	 */
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;
	/**
	 * Whether the inner view already sat at an edge on ACTION_DOWN; if not, startPullAt moves the
	 * origin to where the pull really begins.
	 */
	private boolean mReadyAtDown;
	private State mState = State.RESET;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Direction of the current or last pull; the same as mMode except in BOTH, where
	 * checkStartDrag picks PULL_FROM_START or PULL_FROM_END from the move's sign.
	 */
	private Mode mCurrentMode;
	private boolean mScrollingWhileRefreshingEnabled = false;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	/**
	 * Only one smooth scroll runs at a time; smoothScrollTo stops this one before posting another.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
	private final Interpolator mScrollInterpolator = new DecelerateInterpolator();

	public PullToRefreshBase(Context context) {
		super(context);
		// init calls the abstract createRefreshableView, so a subclass's own field initialisers
		// have not run yet when it is called.
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/** 由子类创建可刷新的控件 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已滚到顶部，可以开始下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 是否已滚到底部，可以开始上拉 */
	protected abstract boolean isReadyForPullEnd();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Distance in pixels a finger must move before a drag can start, taken from the system's
		// setting for this screen.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// The integer is read only when the attribute is present; otherwise mMode stays
			// PULL_FROM_START.
			mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}

		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// addViewInternal goes straight to LinearLayout.addView; the overridden addView would
		// instead push the child into the refreshable view.
		addViewInternal(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Both indicators are created here but only attached by updateUIForMode at the end, which
		// puts the header at index 0 above the wrapper and the footer after it.
		mHeaderLayout = new LoadingLayout(context, false);
		mFooterLayout = new LoadingLayout(context, true);

		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				mRefreshableView.setBackgroundDrawable(background);
			}
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			// Each header attribute styles the footer as well, so one attribute covers both ends.
			mHeaderLayout.setBackgroundDrawable(background);
			mFooterLayout.setBackgroundDrawable(background);
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			mHeaderLayout.setTextColor(colors);
			mFooterLayout.setTextColor(colors);
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderSubTextColor)) {
			ColorStateList colors = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
			mHeaderLayout.setSubTextColor(colors);
			mFooterLayout.setSubTextColor(colors);
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
			Drawable drawable = a.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
			mHeaderLayout.setLoadingDrawable(drawable);
			mFooterLayout.setLoadingDrawable(drawable);
		}
		mScrollingWhileRefreshingEnabled = a.getBoolean(
				R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		// recycle releases the TypedArray, so every attribute must be read before this line.
		a.recycle();

		updateUIForMode();
	}

	/**
	 * 布局里写在本控件里的子控件放进可刷新的控件(如ScrollView)里
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children written inside this view in a layout file land here and become children of the
		// inner view, e.g. the content of a ScrollView.
		T refreshableView = getRefreshableView();
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * 刷新(加载)完成：收起头部或底部
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * 按模式放上头部和底部
	 */
	private void updateUIForMode() {
		// Each indicator is removed before the mode is checked, so repeated calls never attach one
		// twice.
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			addViewInternal(mHeaderLayout, 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			addViewInternal(mFooterLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Padding is recomputed because the set of attached indicators may have just changed.
		refreshLoadingViewsSize();
		// In BOTH the direction is unknown until a drag starts, so the header direction is
		// assumed.
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// 可刷新的控件与本控件等高，头部和底部在可见区之外
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		// Fixing the wrapper to this view's full height with weight 0 keeps it filling the visible
		// area; the check skips the update when the height already matches.
		if (lp.height != h) {
			lp.height = h;
			lp.weight = 0;
			mRefreshableViewWrapper.setLayoutParams(lp);
		}
		// The new layout params need another layout pass, so requestLayout is posted to run after
		// the current one ends.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/** 最多能拉动的距离 */
	private int getMaximumPullScroll() {
		// With FRICTION 2 this is half the view's height, e.g. 800 px tall gives 400.
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * 头部和底部的高度设为最大拉动距离，再用负的内边距把它们推到可见区之外
	 */
	private void refreshLoadingViewsSize() {
		// Each indicator is made 1.2 times the maximum pull, e.g. 400 becomes 480, so it is taller
		// than any scroll can reveal.
		int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
		int top = 0, bottom = 0;
		// getLayoutParams stays null until the indicator is attached, and setHeight needs it;
		// updateUIForMode attaches before calling this.
		if (mMode.showHeaderLoadingLayout() && mHeaderLayout.getLayoutParams() != null) {
			mHeaderLayout.setHeight(maximumPullScroll);
			top = -maximumPullScroll;
		}
		if (mMode.showFooterLoadingLayout() && mFooterLayout.getLayoutParams() != null) {
			mFooterLayout.setHeight(maximumPullScroll);
			bottom = -maximumPullScroll;
		}
		// Negative top and bottom padding push the indicators outside the visible area; scrolling
		// this view is what reveals them.
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			// In BOTH either edge is enough; checkStartDrag later picks the direction from the
			// sign of the move.
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Disabled and manual-only modes never intercept, so the inner view gets every touch.
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getAction();
		// At the end of a gesture the drag flag is cleared and nothing is intercepted, so the
		// child sees the release.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag is under way, every later event is intercepted, which sends the rest of the
		// gesture to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			// 刷新时不让列表滚动
			if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
				return true;
			}
			checkStartDrag(event);
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			mLastMotionY = mInitialMotionY = event.getY();
			mLastMotionX = event.getX();
			mIsBeingDragged = false;
			// Recorded at down because the inner view may reach an edge later in the same gesture.
			mReadyAtDown = isReadyForPull();
			break;
		}
		}
		// Returning true takes the gesture away from the inner view from this event on.
		return mIsBeingDragged;
	}

	/**
	 * 拉动的距离从按下处算起；按下时还没到顶(底)的，从开始拉动处算起
	 */
	private void startPullAt(float y) {
		// If the edge was reached mid-gesture, the origin moves to this point, so the pull starts
		// at 0 instead of the whole distance moved since the down.
		if (!mReadyAtDown) {
			mInitialMotionY = y;
		}
	}

	/**
	 * 已到顶(底)且竖直移动超过一定距离时开始拉动
	 */
	private void checkStartDrag(MotionEvent event) {
		if (!isReadyForPull()) {
			return;
		}
		final float y = event.getY(), x = event.getX();
		final float diff = y - mLastMotionY;
		final float absDiff = Math.abs(diff);
		// Needs more vertical than horizontal motion and more than the slop since the last
		// recorded point, e.g. with slop 8, dy 12 and dx 3 starts a drag, while dy 12 and dx 20
		// does not.
		if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
			// Moving down while at the top starts a header pull; moving up while at the bottom
			// starts a footer pull.
			if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				mLastMotionY = y;
				startPullAt(y);
				mLastMotionX = x;
				mIsBeingDragged = true;
				if (mMode == Mode.BOTH) {
					mCurrentMode = Mode.PULL_FROM_START;
				}
			} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				mLastMotionY = y;
				startPullAt(y);
				mLastMotionX = x;
				mIsBeingDragged = true;
				if (mMode == Mode.BOTH) {
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		// While refreshing, touches are consumed so the content stays still, unless scrolling
		// while refreshing was enabled.
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		// A down that touches a screen edge is left alone.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			// Claiming the down when already at an edge lets this view receive the following moves
			// even if no child consumes them.
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				mReadyAtDown = true;
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Refreshing starts only if a listener is set; without one, the release just snaps
				// back through RESET.
				if (mState == State.RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(State.REFRESHING);
					return true;
				}
				// A drag made while already refreshing, when that is allowed, scrolls back to 0
				// but keeps the REFRESHING state.
				if (isRefreshing()) {
					smoothScrollTo(0);
					return true;
				}
				setState(State.RESET);
				return true;
			}
			break;
		}
		}
		return false;
	}

	/**
	 * 随手指滚动，拉过头部(底部)文字的高度就变成"松开"状态
	 */
	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// For a footer pull only upward distance counts, divided by FRICTION, e.g. 300 px up
			// gives 150; the header branch keeps only downward distance as a negative value, e.g.
			// 300 px down gives -150.
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}
		setHeaderScroll(newScrollValue);
		if (newScrollValue != 0 && !isRefreshing()) {
			// Passing the indicator's content height switches to release, e.g. content 120 with
			// scroll -150 gives RELEASE_TO_REFRESH and -100 gives PULL_TO_REFRESH; the state
			// checks avoid repeating the same change.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState != State.RELEASE_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamps to plus or minus the maximum pull, so the indicator can never scroll past its own
		// 1.2 times taller frame.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		scrollTo(0, value);
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void setState(State state) {
		mState = state;
		switch (state) {
		case RESET:
			mIsBeingDragged = false;
			// Both indicators are reset because in BOTH either one may have been in use.
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			currentLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			currentLayout().releaseToRefresh();
			break;
		case REFRESHING:
			currentLayout().refreshing();
			// Scrolls so exactly the indicator's content block shows: positive for the footer
			// below, negative for the header above.
			if (mCurrentMode == Mode.PULL_FROM_END) {
				smoothScrollTo(mFooterLayout.getContentSize());
			} else {
				smoothScrollTo(-mHeaderLayout.getContentSize());
			}
			// The listener is called last, once the indicator already shows the refreshing look.
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		// At most one listener is ever set, because each setter clears the other.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int scrollValue) {
		if (mCurrentSmoothScrollRunnable != null) {
			mCurrentSmoothScrollRunnable.stop();
		}
		// No runnable is posted when already at the target.
		if (getScrollY() != scrollValue) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), scrollValue);
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/** 用约200毫秒把控件滚到指定位置 */
	final class SmoothScrollRunnable implements Runnable {
		private final int mScrollToY;
		private final int mScrollFromY;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			mScrollFromY = fromY;
			mScrollToY = toY;
		}

		@Override
		public void run() {
			if (mStartTime == -1) {
				mStartTime = SystemClock.uptimeMillis();
			}
			// Elapsed time is scaled to 0 to 1000, e.g. 100 ms of 200 gives 500; the interpolator
			// eases that fraction, and deltaY is that share of the distance.
			long normalizedTime = (1000 * (SystemClock.uptimeMillis() - mStartTime)) / SMOOTH_SCROLL_DURATION_MS;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
			int deltaY = Math.round((mScrollFromY - mScrollToY)
					* mScrollInterpolator.getInterpolation(normalizedTime / 1000f));
			setHeaderScroll(mScrollFromY - deltaY);
			// Reposts about every 16 ms until the target is reached or stop is called; the final
			// frame at 1000 lands exactly on the target.
			if (mContinueRunning && mScrollToY != mScrollFromY - deltaY) {
				postDelayed(this, 16);
			}
		}

		void stop() {
			mContinueRunning = false;
			// Removing pending posts as well ensures a stopped scroll runs no further frame.
			removeCallbacks(this);
		}
	}
}
