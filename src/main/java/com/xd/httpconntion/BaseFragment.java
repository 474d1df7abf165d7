/*
 * Base fragment for pages that load data. It builds an empty FrameLayout root, which subclasses
 * fill in setContentView, and it answers the request queue's ConnectionListener calls.
 * onConnection sends the request through BaseService on the thread that calls it, and
 * onProcessData does nothing here, so subclasses override it to use the data. Errors show a toast
 * and are then passed to failure.
 */
package com.xd.httpconntion;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.httpconntion.service.BaseService;

/**
 * 可联网的 fragment: 请求经 Controller 发出, 结果交给 success, 出错交给 failure
 * 
 * <pre>
 * setContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)为自己填写的内容布局
 * </pre>
 */
public abstract class BaseFragment extends Fragment implements ConnectionListener {

	public String TAG = getClass().getSimpleName();

	protected FragmentActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; onAttach runs before onCreateView,
		// so mActivity is set by the time the root is built.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(mActivity);
		setContentView(inflater, root, savedInstanceState);
		return root;
	}

	public abstract void setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void success(int action, Object data);

	public abstract void failure(int action, Object exception);

	public void initImg(String url, ImageView iview) {
		ImageLoader.getInstance().displayImage(url, iview);
	}

	public void noDataView(String content) {
		Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
	}

	/** Sends the command (params[0]) from the Controller's thread. */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// params[0] must be a RequestResult; Controller passes the request it built as the only
		// parameter.
		RequestResult<?> request = (RequestResult<?>) params[0];
		return BaseService.getInstance().post(mActivity, request.Method, request.url, request.map);
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// The exception's message is shown as a toast before failure is called.
		noDataView(exception.getMessage());
		failure(action, exception);
	}
}
