/*
 * Builds one pull indicator from an inflated layout: an arrow, a progress circle, a main label and
 * a sub label. It serves as the header when fromEnd is false and as the footer when it is true.
 * The pull container drives it through pullToRefresh, releaseToRefresh, refreshing and reset,
 * which swap the label text and the arrow's angle or visibility. The label setters only store
 * text, and the next state call shows it. getContentSize reports the inner block's height, which
 * the container uses both as the pull threshold and as the scroll offset while refreshing.
 */
package com.brararex.androidviewmananger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部和上拉加载的底部：箭头、进度圈和文字，随拉动状态切换
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Decides three things: which label strings load, whether the inner block sits at the top or
	 * the bottom, and whether the arrow's resting angle is 0 or 180 degrees.
	 */
	private final boolean mFromEnd;
	private final FrameLayout mInnerLayout;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	/**
	 * Texts shown by the state methods; changing one alters nothing on screen until the next
	 * pullToRefresh, releaseToRefresh, refreshing or reset call.
	 */
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	LoadingLayout(Context context, boolean fromEnd) {
		super(context);
		mFromEnd = fromEnd;
		// Inflating with this frame as the root attaches the layout's views as its children, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);

		// 文字区靠着列表：头部里贴底边，底部里贴顶边
		LayoutParams lp = (LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = fromEnd ? Gravity.TOP : Gravity.BOTTOM;
		if (fromEnd) {
			mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
		} else {
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		}
		// Starts in the resting look: pull label, arrow visible at its base angle, progress circle
		// gone.
		reset();
	}

	/** 文字区的高度：拉过这个距离才可以松开刷新 */
	int getContentSize() {
		// Returns 0 before the first layout pass, so the threshold only means something once the
		// view has been laid out.
		return mInnerLayout.getHeight();
	}

	/**
	 * Requires existing layout params, which exist only after the view is added to a parent; the
	 * container checks getLayoutParams before calling this.
	 */
	void setHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	void setTextColor(ColorStateList color) {
		mHeaderText.setTextColor(color);
	}

	void setSubTextColor(ColorStateList color) {
		mSubHeaderText.setTextColor(color);
	}

	void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setRotation(baseRotation());
	}

	void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		// Half a turn from the base angle tells the user that letting go will refresh; for the
		// footer this gives 360, the same direction as the header's resting arrow.
		mHeaderImage.setRotation(baseRotation() + 180f);
	}

	void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// The arrow is only hidden here; reset is what makes it visible again.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.setRotation(baseRotation());
		// GONE takes the progress circle out of layout while idle, unlike the arrow's INVISIBLE
		// during refreshing.
		mHeaderProgress.setVisibility(View.GONE);
	}

	/** 底部的箭头朝上 */
	private float baseRotation() {
		return mFromEnd ? 180f : 0f;
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
		mSubHeaderText.setTypeface(tf);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// Null or empty text hides the sub label completely, so no blank line is left under the
		// main label.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
