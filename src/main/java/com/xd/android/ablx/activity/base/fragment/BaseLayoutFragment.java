/*
 * Inflates the subclass's layout into the given container and hands the result straight to init,
 * and offers touch helpers that swap a view's background or text colour while it is pressed.
 * setContentView must run before changeBg or changeTxtColor, because both look views up under the
 * stored view.
 */
package com.xd.android.ablx.activity.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xd.android.ablx.activity.base.baseinterface.FragmentInitLayoutListen;
import com.xd.android.ablx.utlis.ViewUtils;

/**
 * 当fragment继承此类时 该fragment可以设置其他布局
 * 
 */
public abstract class BaseLayoutFragment extends BaseXDFragment implements FragmentInitLayoutListen {

	/**
	 * Result of inflate with a non-null container; LayoutInflater then attaches the layout to that
	 * container and returns the container itself.
	 */
	private View v;
	
	@Override
	public void setContentView(LayoutInflater inflater, ViewGroup mLayerContextView, Bundle savedInstanceState) {
		v = inflater.inflate(getFragmentLayout(), mLayerContextView);
		
		// init runs right after inflating, so subclasses can look up their views inside it.
		init(v);
	}
	
	/**
	 * 更换背景 
	 * @param viewId view ID
	 * @param layoutId
	 * @param clickLayoutId
	 */
	public void changeBg(int viewId,final int layoutId,final int clickLayoutId){		
		View view = ViewUtils.getView(v, viewId);
		
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only DOWN and UP change the background; other actions such as ACTION_MOVE or
				// ACTION_CANCEL leave it unchanged.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(clickLayoutId);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(layoutId);
				}
				// Returning false leaves the event unconsumed, so the view's own click handling
				// still runs.
				return false;
			}
		});
	}
	
	/**
	 * 改变字体颜色
	 * @param viewId viewID
	 * @param layoutId 正常状态下字体颜色
	 * @param clickLayoutId 点击时的状态下字体颜色
	 */
	public void changeTxtColor(int viewId,final int layoutId,final int clickLayoutId){
		final TextView view = (TextView) ViewUtils.getView(v, viewId);
		
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Here both ids are colour resources, resolved through getResources().getColor
					// on each touch.
					view.setTextColor(getResources().getColor(clickLayoutId));
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view.setTextColor(getResources().getColor(layoutId));
				}
				return false;
			}
		});
	}
	
}
