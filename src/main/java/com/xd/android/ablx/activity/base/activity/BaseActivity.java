/*
 * Base for screens whose content comes from getLayout(). onCreate inflates that layout into
 * content_layout, wires the title bar's left and right buttons, and then calls the subclass's
 * init(), so init can already use setTitle, setLeftImage and setRButton. While the page is resumed
 * it listens for local "RECEIVER_PUSH" broadcasts. Server replies reach onProcessData, which reads
 * the status and hands either the data text to success or an exception to failure, and opens login
 * on status 2.
 */
package com.xd.android.ablx.activity.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.utlis.api.RequestResult;
import com.xd.httpconntion.utils.ActivityStackManage;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;

/**
 * 页面基类: getLayout() 的布局放入内容区后调用 init(); 标题栏有返回键, 标题与右侧按钮
 */
public abstract class BaseActivity extends BaseBackActivity {
	private View LButton;
	private TextView title;
	private TextView RButton;
	/** 为 true 时返回键只回调 onLButtonClick, 不关闭页面 */
	private boolean keepOnLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(getLayout(), (ViewGroup) findViewById(R.id.content_layout));
		LButton = findViewById(R.id.LButton);
		title = (TextView) findViewById(R.id.title);
		RButton = (TextView) findViewById(R.id.RButton);
		LButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLButtonClick();
			}
		});
		RButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRButtonClick();
			}
		});
		// init comes last, after the fields and click listeners are set, because setTitle and the
		// other title-bar helpers use those fields.
		init();
	}

	/** 本地广播 "RECEIVER_PUSH" 的 "action" 交给 onRefresh, 页面在前台时收 */
	private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh(intent.getStringExtra("action"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so broadcasts are handled only while the page is
		// in the foreground, and each registration is undone exactly once.
		LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("RECEIVER_PUSH"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
	}

	/** 收到 "RECEIVER_PUSH" 广播, 如 "drawerLayout" 打开侧栏 */
	public void onRefresh(String action) {
	}

	/** 内容布局 */
	public abstract int getLayout();

	/** 布局加载后初始化 */
	public abstract void init();

	/** The layout comes from getLayout; subclasses may add to the content here. */
	@Override
	public void setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	/** 显示标题栏与标题 */
	public void setTitle(String text) {
		title.setText(text);
		findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
	}

	/** 显示返回键, 点击关闭页面 */
	public void setLeftImage() {
		setLeftImage(false);
	}

	/** 显示返回键; keep 为 true 时点击不关闭页面 */
	public void setLeftImage(boolean keep) {
		keepOnLeft = keep;
		LButton.setVisibility(View.VISIBLE);
	}

	/** 显示右侧按钮 */
	public void setRButton(String text) {
		RButton.setText(text);
		RButton.setVisibility(View.VISIBLE);
	}

	protected void onLButtonClick() {
		// With keepOnLeft false the page closes; with true, the click does nothing here unless a
		// subclass overrides this method.
		if (!keepOnLeft) {
			finish();
		}
	}

	protected void onRButtonClick() {
	}

	public MyApplication getXdApplication() {
		return (MyApplication) getApplication();
	}

	/** 已登录返回 true, 否则去登录 */
	public boolean IsLogin() {
		// Config.isLogin is a shared static flag; onProcessData clears it on status 2 before
		// calling here.
		if (!Config.isLogin) {
			toLogin();
			return false;
		}
		return true;
	}

	/** 关闭所有页面并打开登录 */
	@Override
	public void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		ActivityStackManage.getInstance().cleanActivity();
	}

	/**
	 * 取出 Json中的data交给success处理: status 0 成功, 2 登录失效, 其他失败并提示 message
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		super.onProcessData(action, data, params);
		// A null reply shows a prompt, and neither success nor failure is called.
		if (data == null) {
			showPromptDialog("获取数据失败");
			return;
		}
		RequestResult<?> result;
		String datas;
		try {
			result = JsonUtils.parseJson2Obj(data.toString(), RequestResult.class);
			datas = JsonUtils.getJson2String(data.toString(), "data");
		} catch (Exception e) {
			// Text that cannot be parsed is reported to failure without a prompt.
			failure(action, "");
			return;
		}
		// Example: {"status":2,"message":"m"} clears the login flag, reports failure with message
		// m, and opens the login page through IsLogin.
		if (result.status == 2) {
			Config.isLogin = false;
			failure(action, new Exception(result.message));
			IsLogin();
		} else if (result.status != 0) {
			if (result.message != null) {
				showPromptDialog(result.message);
			}
			failure(action, new Exception(result.message));
		} else if (datas.equals("false")) {
			failure(action, new Exception(result.message));
		} else {
			success(action, datas);
		}
	}
}
