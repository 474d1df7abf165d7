/*
 * Adds a response unwrapper and a local broadcast hook to the base fragment. onProcessData parses
 * each response as RequestResult: a nonzero status goes to failure, and status 2 also clears the
 * login flag and calls the activity's IsLogin. Status 0 passes the "data" field to success unless
 * that field is the text false. While the fragment is resumed, a local broadcast with
 * RECEIVER_PUSH calls onRefresh, which does nothing unless a subclass overrides it.
 */
package com.xd.android.ablx.activity.base.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.api.RequestResult;
import com.xd.httpconntion.BaseFragment;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;

/**
 * fragment 的扩展
 * 
 */
public abstract class BaseXDFragment extends BaseFragment {

	/**
	 * Action for LocalBroadcastManager; sending it within the app calls onRefresh on each instance
	 * that is currently resumed.
	 */
	public static final String RECEIVER_PUSH = "BaseFramgemtRECEIVER_PUSH";

	private PushReceiverHelper pushreceiverHelper;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Built here; onResume registers it, so it must exist before onResume runs.
		pushreceiverHelper = new PushReceiverHelper();
	}

	public void onRefresh() {

	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter(RECEIVER_PUSH);
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(pushreceiverHelper, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Registered in onResume and removed in onPause.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(pushreceiverHelper);
	}

	/**
	 * 取出 Json中的data交给success处理
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		super.onProcessData(action, data, params);

		// A null response only shows a prompt: neither success nor failure runs and closeCommand
		// below is skipped.
		if (data == null) {
			((BaseActivity) mActivity).showPromptDialog("获取数据失败");
		} else {
			try {
				RequestResult<?> result = JsonUtils.parseJson2Obj(data.toString(), RequestResult.class);

				// Status 0 means success; status 2 is handled first, and any other nonzero status
				// shows the message if there is one, then calls failure.
				if (result.status != 0) {
					// status 2: 登录失效
					if (result.status == 2) {
						// Closed here because the return below skips the closeCommand at the end
						// of this method.
						Controller.getInstance().closeCommand(TAG);
						Config.isLogin = false;
						failure(action, new Exception(result.message));
						((BaseActivity) mActivity).IsLogin();
						return;
					}

					if (result.message != null) {
						((BaseActivity) mActivity).showPromptDialog(result.message);
					}
					failure(action, new Exception(result.message));
				} else {
					try {
						String datas = JsonUtils.getJson2String(data.toString(), "data");
						// Even with status 0, a data field equal to false goes to failure; if the
						// field cannot be read, the catch passes an empty string to failure
						// instead of an Exception.
						if (datas.equals("false")) {
							failure(action, new Exception(result.message));
						} else {
							success(action, datas);
						}
					} catch (Exception e) {
						failure(action, "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				failure(action, "");
			}
			
			// Runs after success or failure for every non-null response except the status 2 path.
			Controller.getInstance().closeCommand(TAG);
		}
	}

	protected void _showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("温馨提示");
		builder.setMessage(message);
		builder.setPositiveButton("确认", null);
		builder.show();
	}

	/**
	 * Inner class so onReceive can reach the enclosing fragment's onRefresh.
	 */
	private class PushReceiverHelper extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}

	}
}
