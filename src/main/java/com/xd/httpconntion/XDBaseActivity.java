/*
 * Base screen that loads a shared layout with a content area plus 404 and no-network panels, sets
 * up the global image loader, and passes the content area to the subclass's setContentView hook.
 * On create, start and restart it makes itself the current activity in ControllerActivity, and on
 * stop and destroy it closes the pending command. While resumed it listens for two local
 * broadcasts: one schedules toLogin and the other switches the visible panel. Network work runs
 * through onConnection, which takes the stored command and posts it with BaseService. Failures
 * show as a toast and are passed to failure.
 */
package com.xd.httpconntion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xd.httpconntion.service.BaseService;
import com.xd.httpconntion.utils.ActivityStackManage;

import java.util.HashMap;

/**
 * 公用类
 * 
 * <pre>
 * <b>使用规则：</b>
 * setContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)为自己填写的内容布局
 * 加载图片:initImg(Url,iv)
 * </pre>
 */
public abstract class XDBaseActivity extends ConnectionActivity implements
		ConnectionListener {

	private LayoutInflater inflater;
	private FrameLayout cotentView;

	private RelativeLayout rl_404_layout;
	private RelativeLayout rl_nowifi_layout;

	private Drawable defaultDrawable;
	private Button bt_404;
	private Button bt_nowifi;

	public static final int RESULT_1 = 0x10;
	public static final int RESULT_2 = 0x20;
	public static final int RESULT_3 = 0x30;
	public static final int RESULT_4 = 0x40;
	public static final int RESULT_5 = 0x50;

	/**
	 * Set to this in onCreate and pushed onto ActivityStackManage, so it is null before onCreate
	 * runs.
	 */
	protected XDBaseActivity instance;

	public XDBaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below. Subclass views are added inside
		// content_layout and do not replace this frame.
		setContentView(R.layout.main);
		instance = XDBaseActivity.this;
		ActivityStackManage.getInstance().push(instance);
		ControllerActivity.getInstance().setActivity(this);

		defaultDrawable = getResources().getDrawable(R.drawable.ic_default);

		// Create global configuration and initialize ImageLoader with this
		// configuration
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.build();

		// Memory cache limit is 1024 * 1024 * 16 = 16,777,216 bytes. This runs in the onCreate of
		// every subclass.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 16))
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);

		// The receivers must exist before onResume registers them.
		receiverHelper = new BroadcastReceiverHelper();
		winStateHelper = new BroadcastWinStateHelper();
		cotentView = (FrameLayout) findViewById(R.id.content_layout);
		rl_404_layout = (RelativeLayout) findViewById(R.id.content_404_layout);
		// Both panels start hidden, so only the content area is visible until setWinState changes
		// it.
		rl_404_layout.setVisibility(View.GONE);
		rl_nowifi_layout = (RelativeLayout) findViewById(R.id.content_nowifi_layout);
		rl_nowifi_layout.setVisibility(View.GONE);
		bt_nowifi = (Button) findViewById(R.id.bt_nowifi);
		bt_404 = (Button) findViewById(R.id.bt_404);
		// Both retry buttons call setWinState(0), which only switches back to the content area.
		bt_nowifi.setOnClickListener(loadUpdata);
		bt_404.setOnClickListener(loadUpdata);
		// Called last, so the subclass sees finished panels and fields. Its container is the
		// content FrameLayout.
		setContentView(LayoutInflater.from(this), cotentView, savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the stopped state makes this activity current again in
		// ControllerActivity.
		ControllerActivity.getInstance().setActivity(this);
	}

	/**
	 * Uses the default options set in onCreate, so an empty or failing URI shows ic_default.
	 */
	public void initImg(String url, ImageView iview) {
		ImageLoader.getInstance().displayImage(url, iview);
	}

	public void initImg(String url, ImageView iview, onImageView imageView) {
		ImageLoader.getInstance().displayImage(url, iview);
	}

	private View.OnClickListener loadUpdata = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setWinState(0);
		}
	};
	/**
	 * Built during construction on the main thread, so setWinState runs there. The state arrives
	 * in msg.what.
	 */
	private Handler winHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setWinState(msg.what);
		};
	};

	/**
	 * 1: 显示404页面, 2: 显示无网络页面, 其他: 显示内容
	 */
	public void setWinState(int state) {
		// State 1 shows only the 404 panel and 2 shows only the no-network panel. Any other value,
		// such as 0 from a missing extra, shows the content.
		if (state == 1) {
			cotentView.setVisibility(View.GONE);
			rl_404_layout.setVisibility(View.VISIBLE);
			rl_nowifi_layout.setVisibility(View.GONE);
		} else if (state == 2) {
			cotentView.setVisibility(View.GONE);
			rl_404_layout.setVisibility(View.GONE);
			rl_nowifi_layout.setVisibility(View.VISIBLE);
		} else {
			cotentView.setVisibility(View.VISIBLE);
			rl_404_layout.setVisibility(View.GONE);
			rl_nowifi_layout.setVisibility(View.GONE);
		}
	}

	public abstract void setContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public interface onImageView {
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ControllerActivity.getInstance().setActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing here as well as in onDestroy clears the command whenever the screen leaves view.
		ControllerActivity.getInstance().closeCommand();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undone in onPause, so broadcasts sent while this activity is paused are not received.
		IntentFilter intentFilter = new IntentFilter("RECEIVER_NO_LOGIN");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiverHelper,
				intentFilter);
		IntentFilter WinintentFilter = new IntentFilter("RECEIVER_WIN_STATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				winStateHelper, WinintentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				receiverHelper);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				winStateHelper);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ControllerActivity.getInstance().closeCommand();
	}

	public void gotoLogin() {
		// Removing first then reposting collapses bursts into one call. Broadcasts at 0 ms and 300
		// ms give a single toLogin at 800 ms.
		MyApplication.uiHandler.removeCallbacks(toLoginRunnable);
		MyApplication.uiHandler.postDelayed(toLoginRunnable, 500);
	}

	public abstract void toLogin();

	public void noDataView(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private final Runnable toLoginRunnable = new Runnable() {
		@Override
		public void run() {
			toLogin();
		}
	};

	/**
	 * Returns the String from BaseService.post, or null after a failure. The exception is not
	 * rethrown: it is shown as a toast and reported to failure with its message.
	 */
	public <T> Object addConnectionData(int action, String URL,
			HashMap<String, Object> result, int Method) {
		Object object = null;
		try {
			object = BaseService.getInstance().post(this, Method, URL, result);
		} catch (Exception e) {
			e.printStackTrace();
			noDataView(e.getMessage());
			failure(action, e.getMessage());
		}
		return object;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// The action argument is ignored. The action, URL, map and method all come from the
		// command stored in ControllerActivity.
		RequestResult<?> result = ControllerActivity.getInstance().getCommand();
		return addConnectionData(result.action, result.url,
				result.map, result.Method);
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// Only closes the pending command and does nothing with data.
		ControllerActivity.getInstance().closeCommand();
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Passes the whole exception to failure, where addConnectionData passes only its message.
		noDataView(exception.getMessage());
		ControllerActivity.getInstance().closeCommand();
		failure(action, exception);
	}

	private class BroadcastReceiverHelper extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("RECEIVER_NO_LOGIN")) {
				gotoLogin();
			}
		}
	}

	private class BroadcastWinStateHelper extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("RECEIVER_WIN_STATE")) {
				// Without a "state" extra this sends 0, which shows the content area.
				int state = intent.getIntExtra("state", 0);
				winHandler.sendEmptyMessage(state);
			}
		}
	}

	/**
	 * Assigned in onCreate before onResume registers them.
	 */
	private BroadcastReceiverHelper receiverHelper;
	private BroadcastWinStateHelper winStateHelper;
}
