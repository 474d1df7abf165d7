/*
 * Stand-in for android.support.v4.widget.DrawerLayout, which the served support-v4 r7 jar lacks.
 * Written from the app's calls: openDrawer, closeDrawers, isDrawerOpen and setDrawerLockMode.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A content view with drawers: a child whose layout_gravity is left/start or right/end is a
 * drawer, shown over the content when opened and hidden when closed. While unlocked, a swipe in
 * from the drawer's edge opens it and a tap on the content beside an open drawer closes it; the
 * lock modes turn those gestures off. The app's own calls open and close drawers in every mode.
 */
public class DrawerLayout extends FrameLayout {

	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;

	private int mLockMode = LOCK_MODE_UNLOCKED;
	private final int mEdgeSize;
	private final int mTouchSlop;
	private float mDownX;
	private View mEdgeDrawer;

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) != 0) {
				child.setVisibility(mLockMode == LOCK_MODE_LOCKED_OPEN ? VISIBLE : GONE);
				child.setClickable(true);
			}
		}
	}

	/** Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for the content. */
	private int drawerGravity(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
			return 0;
		}
		int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return absolute == Gravity.LEFT || absolute == Gravity.RIGHT ? absolute : 0;
	}

	private View findDrawer(int gravity) {
		int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			if (drawerGravity(getChildAt(i)) == absolute) {
				return getChildAt(i);
			}
		}
		return null;
	}

	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer == null) {
			throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
		}
		drawer.setVisibility(VISIBLE);
		drawer.bringToFront();
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) != 0) {
				child.setVisibility(GONE);
			}
		}
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	public void setDrawerLockMode(int lockMode) {
		mLockMode = lockMode;
		if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
			closeDrawers();
		} else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
			for (int i = 0; i < getChildCount(); i++) {
				if (drawerGravity(getChildAt(i)) != 0) {
					openDrawer(drawerGravity(getChildAt(i)));
				}
			}
		}
	}

	private View openDrawerView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) != 0 && child.getVisibility() == VISIBLE) {
				return child;
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mLockMode != LOCK_MODE_UNLOCKED) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mEdgeDrawer = null;
			View open = openDrawerView();
			if (open != null) {
				// A touch on the content beside the open drawer closes it.
				return ev.getX() < open.getLeft() || ev.getX() > open.getRight();
			}
			if (ev.getX() < mEdgeSize) {
				mEdgeDrawer = findDrawer(Gravity.LEFT);
			} else if (ev.getX() > getWidth() - mEdgeSize) {
				mEdgeDrawer = findDrawer(Gravity.RIGHT);
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEdgeDrawer != null) {
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLockMode != LOCK_MODE_UNLOCKED) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (action == MotionEvent.ACTION_UP) {
			if (mEdgeDrawer != null) {
				float dx = ev.getX() - mDownX;
				boolean towardsContent = drawerGravity(mEdgeDrawer) == Gravity.LEFT ? dx > mTouchSlop : dx < -mTouchSlop;
				if (towardsContent) {
					mEdgeDrawer.setVisibility(VISIBLE);
					mEdgeDrawer.bringToFront();
				}
				mEdgeDrawer = null;
			} else if (openDrawerView() != null) {
				closeDrawers();
			}
		}
		return true;
	}
}
