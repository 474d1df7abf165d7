/*
 * Static helpers that start view animations on a given View: a translation with a selectable
 * interpolator, a rotation that shakes back and forth, and a linear alpha fade. The translate and
 * fade helpers report to an optional AnimationLister. They hand the caller's fly value back
 * unchanged on start and end, then call isFinish(true) after the end callback.
 */
package com.brararex.androidviewmananger;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 * 
 */
public class ApplyAnimation {

	/**
	 * 移动
	 * 
	 * @param paticularView
	 *            指定view控件对象
	 * @param varyType
	 *            渐变的方式。1平均、2加速、3减速、4先加速后减速.传0使用平均方式
	 * @param duration
	 *            动画时长
	 */
	public static void doTranslateAnimation(final int fly,
			final AnimationLister lister, View paticularView, int varyType,
			long duration, float fromX, float toX, float fromY, float toY) {

		// The view is made visible before the animation starts, so a hidden view can slide into
		// place. The listener hears isFinish(false) before any animation callback fires.
		paticularView.setVisibility(View.VISIBLE);
		if (lister != null) {
			lister.isFinish(false);
		}
		Interpolator interpolator;
		Animation mHiddenAction = new TranslateAnimation(fromX, toX, fromY, toY);

		mHiddenAction.setDuration(duration);

		// Any varyType outside 1 to 4, including the documented 0, falls to the linear default.
		switch (varyType) {
		case 1:
			interpolator = new LinearInterpolator();// 匀速运动
			break;
		case 2:
			interpolator = new AccelerateInterpolator();// 加速运动
			break;
		case 3:
			interpolator = new DecelerateInterpolator();// 减速运动
			break;
		case 4:
			interpolator = new AccelerateDecelerateInterpolator();// 先加速后减速
			break;
		default:
			interpolator = new LinearInterpolator();
			break;
		}
		mHiddenAction.setInterpolator(interpolator);
		// Repeats are ignored; only start and end are forwarded, each tagged with fly.
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (lister != null) {
					lister.onStartAnimation(fly);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (lister != null) {
					lister.onEndAnimation(fly);
					lister.isFinish(true);
					animation.setFillAfter(true);
				}
			}
		});
		paticularView.startAnimation(mHiddenAction);
	}

	/**
	 * 渐变(抖动)
	 * 
	 * @param paticularView
	 *            指定view控件对象
	 * @param cycles
	 *            抖动次数
	 * @param duration
	 *            动画时长
	 */
	public static void doRotateAnimation(View paticularView, int cycles,
			long duration, float rfrom, float rto) {
		// 建立角度渐变动画，传入渐变开始角度和结束角度
		Animation mHiddenAction = new RotateAnimation(rfrom, rto);
		mHiddenAction.setDuration(duration);
		// 在动画时长内来回抖动cycles次
		mHiddenAction.setInterpolator(new CycleInterpolator(cycles));
		paticularView.startAnimation(mHiddenAction);
	}

	/**
	 * 渐变(透明度)
	 * 
	 * @param paticularView
	 *            指定view控件对象
	 * @param duration
	 *            动画时长
	 */
	public static void doAlphaAnimation(final int fly, final AnimationLister lister, View paticularView, long duration,
			float fromAlpha, float toAlpha) {
		// Unlike doTranslateAnimation, this leaves visibility unchanged and never calls
		// isFinish(false).
		Animation mHiddenAction = new AlphaAnimation(fromAlpha, toAlpha);
		mHiddenAction.setDuration(duration);
		mHiddenAction.setInterpolator(new LinearInterpolator());// 匀速运动
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (lister != null) {
					lister.onStartAnimation(fly);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (lister != null) {
					lister.onEndAnimation(fly);
					lister.isFinish(true);
					animation.setFillAfter(true);
				}
			}
		});
		paticularView.startAnimation(mHiddenAction);
	}

	/**
	 * state receives the fly value passed to the helper.
	 */
	public interface AnimationLister {
		void onStartAnimation(int state);

		void onEndAnimation(int state);
		
		void isFinish(boolean finish);
	}
}
