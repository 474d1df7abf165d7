/*
 * Main host screen with five bottom tabs and a left drawer. The fragments from getFragments pair
 * by position with the tab views from getLayoutId, and showView restyles those tab views, so
 * position i must mean the same tab in every array. init sets up the drawer and calls the init API
 * with command 16; its reply sets push tags and may offer an update. A sign-in reply, command 32,
 * requests the init data again. Pressing back twice in a row shuts the app down.
 */
package com.xd.android.ablx.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseMainFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.main.bean.UserInitBean;
import com.xd.android.ablx.activity.main.mainfragment.FriendsFragment;
import com.xd.android.ablx.activity.main.mainfragment.IMFragment;
import com.xd.android.ablx.activity.main.mainfragment.MainFragment;
import com.xd.android.ablx.activity.main.mainfragment.MineFragment;
import com.xd.android.ablx.activity.main.mainfragment.ShopFragment;
import com.xd.android.ablx.activity.main.view.MainLayoutView;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.JPshUtlis;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.ActivityStackManage;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

public class MainActivity extends BaseMainFragmentActivity {
	private DrawerLayout drawerLayout;
	private Toast exitToast;
	private long lastPressedBackKeyTime;
	private MainLayoutView mainLayoutView;

	private TextView tv_name;
	private ImageView iv_head;
	/**
	 * Static and public, it holds the last parsed init reply. It is null until command 16 first
	 * succeeds and is replaced on each later success.
	 */
	public static UserInitBean userInitBean;

	/**
	 * Selected and normal tab icons, indexed like getLayoutId. Both arrays need five entries or
	 * showView goes out of bounds.
	 */
	private int[] IMG_ID_ON = { R.drawable.main_icon_on,
			R.drawable.main_icon_on1, R.drawable.main_icon_on2,
			R.drawable.main_icon_on3, R.drawable.main_icon_on4 };
	private int[] IMG_ID = { R.drawable.main_icon, R.drawable.main_icon1,
			R.drawable.main_icon2, R.drawable.main_icon3, R.drawable.main_icon4 };

	@Override
	public BaseLayoutFragment[] getFragments() {
		return new BaseLayoutFragment[] { MainFragment.getInstance("main"),
				ShopFragment.getInstance("shop"), new MineFragment("ab"),
				FriendsFragment.getInstance("pyq"), new IMFragment("im") };
	}

	@Override
	public int[] getLayoutId() {
		return new int[] { R.id.fragment_one, R.id.fragment_two,
				R.id.fragment_three, R.id.fragment_four, R.id.fragment_five };
	}

	@Override
	public int getLayout() {
		return R.layout.activity_main_layout;
	}

	public void setUserSign() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(32, ApiUrl.USER_SIGN, map, false,
				true);
	}
	public void initApi() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(16, ApiUrl.initApi, map, false,
				false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so name and avatar changes saved elsewhere appear when the user
		// returns. Nothing changes when no user is stored.
		UserResult userResult = UserDao.getInstance(this).get();
		if (userResult != null) {
			// The us_nec value is shown when present, and a null one falls back to user_name.
			tv_name.setText(userResult.getUs_nec() == null ? userResult
					.getUser_name() : userResult.getUs_nec());
			initImg(userResult.getAvatar(), iv_head);
		}
		
	}

	@Override
	public void success(int type, Object json) {
		if (type == 16) {
			try {
				userInitBean = JsonUtils.parseJson2Obj(json.toString(), UserInitBean.class);
				// Push tags come from the reply and then the version check runs. A parse failure
				// skips both and is only printed.
				JPshUtlis.getInstance().set(instance,userInitBean.tags);
				updataVersion(userInitBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 32) {
			noDataView("签到成功");
			mainLayoutView.setSignOk();
			initApi();
		}

	}
	public void updataVersion(final UserInitBean userInitBean) {

		// Prompts only when the server version is non-empty and not the installed version name,
		// the value treated as current.
		if (userInitBean.android_version != null
				&& !userInitBean.android_version.equals("") && !userInitBean.android_version.equals(AndroidUtil.getVersionName(this))) {
			

			showPromptDialog("当前最新版本:" + userInitBean.android_version
					+ ",是否立即去更新", new ProgressDialog.DialogListener() {

				@Override
				public void doComfirm(int flag) {
					// Confirm opens android_download_url with ACTION_VIEW, leaving it to whatever
					// app handles that link; cancel and back do nothing.
					Uri uri = Uri.parse(userInitBean.android_download_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}

				@Override
				public void doCancel(int flag) {

				}

				@Override
				public void doBack(int flag) {

				}
			}, 1, true, true);
		}
	}

	@Override
	public void failure(int type, Object json) {
	}

	@Override
	public void showView(int index) {
		int[] id = getLayoutId();
		for (int i = 0; i < id.length; i++) {
			TextView view = (TextView) findViewById(id[i]);
			// Only the tab at index gets the m_ab colour and its on icon. Every other tab gets
			// m_black and its normal icon.
			if (index == i) {
				view.setTextColor(getResources().getColor(com.xd.android.ablx.R.color.m_ab));
				view.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
						.getDrawable(IMG_ID_ON[i]), null, null);
			} else {
				view.setTextColor(getResources().getColor(com.xd.android.ablx.R.color.m_black));
				view.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
						.getDrawable(IMG_ID[i]), null, null);
			}
		}
		// The drawer can be opened only on the first two tabs, index 0 and 1. From index 2 on it
		// is locked closed.
		if (index>1) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	@Override
	public void init() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		drawerLayout.closeDrawers();
		mainLayoutView = new MainLayoutView(this, drawerLayout);
		// An empty listener still makes the top bar clickable, so taps on it are consumed there.
		findViewById(R.id.main_layout_top).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		tv_name = (TextView) ViewUtils.getView(this, R.id.tv_username);
		iv_head = (ImageView) ViewUtils.getView(this, R.id.iv_head);
		
		initApi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitToast == null) {
				exitToast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG);
			}
			// The toast is always made LENGTH_LONG, so the window is 3500 ms. A second back press
			// within that window exits; otherwise the toast shows. For example, presses at 0 ms
			// and 2000 ms exit, while presses at 0 ms and 4000 ms just show the toast again.
			long delay = exitToast.getDuration() == Toast.LENGTH_LONG ? 3500
					: 2000;
			if (System.currentTimeMillis() - lastPressedBackKeyTime < delay) {
				exitToast.cancel();
				// Exiting clears the activity stack, closes both request controllers, finishes,
				// and then ends the process.
				ActivityStackManage.getInstance().cleanActivity();
				Controller.getInstance().closeAll();
				ControllerActivity.getInstance().closeAll();
				MainActivity.this.finish();
				System.exit(0);
			} else {
				exitToast.show();
			}
			// Updated on every back press, including the one that shows the toast, so the window
			// always counts from the latest press.
			lastPressedBackKeyTime = System.currentTimeMillis();
		}
		return false;
	}

	private void showDrawableLayout() {
		if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@Override
	public void onRefresh(String action) {
		// Only the "drawerLayout" action does anything: it opens the left drawer if it is closed.
		// A null action would throw here.
		if (action.equals("drawerLayout")) {
			showDrawableLayout();
		}
	}
}
