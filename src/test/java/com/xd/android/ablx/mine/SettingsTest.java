/*
 * Exercises the settings screen SettingListActivity and the screens it opens, each test logging in
 * first and checking results both on screen and in the Store behind the API. Rows are found by
 * label through MineTest's helpers. A screen a click would start is taken with next, or built
 * through an ActivityController when the test must later replay a return to it. The password and
 * log-out tests check that the login flag and the stored user are cleared, and log-out also clears
 * the saved account.
 */
package com.xd.android.ablx.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.main.bean.UserInitBean;
import com.xd.android.ablx.activity.mine.setting.AboutActivity;
import com.xd.android.ablx.activity.mine.setting.AccountBindingActivity;
import com.xd.android.ablx.activity.mine.setting.AccountListActivity;
import com.xd.android.ablx.activity.mine.setting.ChangePasswdActivity;
import com.xd.android.ablx.activity.mine.setting.FeedbackActivity;
import com.xd.android.ablx.activity.mine.setting.SettingListActivity;
import com.xd.android.ablx.activity.mine.setting.UpdataActivity;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.ShareDialog;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Store;

/** 系统设置: account binding, password, feedback, about, updates and log-out. */
public class SettingsTest extends MineTest {

	@Test
	public void bindsAnotherAccount() {
		loggedIn();
		// The account to bind: a fresh eleven-digit number with password 123456, and a real name
		// the list row shows later.
		Store.User child = Store.addUser("136" + (10000000 + Store.nextId()), "123456");
		child.real_name = "小明";
		SettingListActivity settings = start(SettingListActivity.class);
		assertEquals("未绑定", value(settings, "账号绑定"));
		row(settings, "账号绑定").performClick();
		assertEquals(AccountListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Robolectric only records the intent, so the list screen is built here, through a
		// controller so it can be resumed once the bind screen closes.
		ActivityController<AccountListActivity> c = Robolectric.buildActivity(AccountListActivity.class).setup();
		AccountListActivity list = c.get();
		list.findViewById(R.id.RButton).performClick();
		AccountBindingActivity bind = (AccountBindingActivity) next(list);
		((EditText) bind.findViewById(R.id.et_phone)).setText("1360000");
		bind.findViewById(R.id.tv_bd).performClick();
		assertEquals("请输入正确手机号", ((EditText) bind.findViewById(R.id.et_phone)).getError().toString());
		// rb_2 picks the relation that the list later shows as 子女.
		bind.findViewById(R.id.rb_2).performClick();
		((EditText) bind.findViewById(R.id.et_phone)).setText(child.user_name);
		bind.findViewById(R.id.tv_bd).performClick();
		waitUntil(bind::isFinishing);
		// Resuming the list makes it read the bindings again, which is when the new one can
		// appear.
		back(c);
		waitUntil(() -> rows(list).contains("待确认"));
		assertEquals("[子女, 用户姓名：小明, 待确认]", rows(list).toString());
		SettingListActivity again = start(SettingListActivity.class);
		// A new settings screen reads the binding state afresh and shows 已绑定 even while the list
		// marks the binding 待确认.
		waitUntil(() -> "已绑定".equals(value(again, "账号绑定")));
	}

	@Test
	public void changesPasswordThenLogInNeedsTheNewOne() {
		String phone = loggedIn().getMobile_phone();
		ChangePasswdActivity a = start(ChangePasswdActivity.class);
		// Three tries in order: confirmation differs from the new password, then a wrong old
		// password, then the current password 123456 with matching new ones.
		String[][] tries = {{"654321", "abcdef", "abcdeg"}, {"654321", "abcdef", "abcdef"}, {"123456", "abcdef", "abcdef"}};
		for (String[] t : tries) {
			((EditText) a.findViewById(R.id.et_oldPasswd)).setText(t[0]);
			((EditText) a.findViewById(R.id.et_newPasswd)).setText(t[1]);
			((EditText) a.findViewById(R.id.et_aginPasswd)).setText(t[2]);
			a.findViewById(R.id.tv_ok).performClick();
			// Tries are told apart by reference. The first is refused on the screen and checked
			// with no wait, the second by the server's dialog; the third is awaited after the
			// loop.
			if (t == tries[0]) {
				assertEquals("两次密码不一致", ((EditText) a.findViewById(R.id.et_aginPasswd)).getError().toString());
			} else if (t == tries[1]) {
				waitUntil(() -> ShadowDialog.getLatestDialog() != null && "原密码错误".equals(dialogText()));
				assertFalse(a.isFinishing());
			}
		}
		// A successful change logs the user out and starts LoginActivity, which only happens after
		// the server answers.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Config.isLogin);
		assertNull(UserDao.getInstance(a).get());
		// The old password must now fail with the server's dialog, and the new one must log in,
		// which a finishing login screen marks.
		for (String password : new String[] {"123456", "abcdef"}) {
			LoginActivity login = start(LoginActivity.class);
			((EditText) login.findViewById(R.id.ed_account)).setText(phone);
			((EditText) login.findViewById(R.id.ed_password)).setText(password);
			login.findViewById(R.id.btn_login).performClick();
			if (password.equals("123456")) {
				waitUntil(() -> "账号或密码错误".equals(dialogText()));
			} else {
				waitUntil(login::isFinishing);
			}
		}
	}

	@Test
	public void sendsFeedback() {
		loggedIn();
		SettingListActivity settings = start(SettingListActivity.class);
		row(settings, "意见反馈").performClick();
		FeedbackActivity a = (FeedbackActivity) next(settings);
		((EditText) a.findViewById(R.id.et_cotnent)).setText("太慢了");
		a.findViewById(R.id.tv_ok).performClick();
		assertEquals("亲，你输入内容太简短了...", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_cotnent)).setText("希望增加更多的英国院校资料");
		a.findViewById(R.id.tv_ok).performClick();
		waitUntil(a::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutAndUpdates() {
		loggedIn();
		SettingListActivity settings = start(SettingListActivity.class);
		row(settings, "关于我们").performClick();
		Activity about = next(settings);
		assertTrue(about instanceof AboutActivity);
		// The about screen prints the installed versionName, which is 1.0 here.
		assertTrue(texts(about.getWindow().getDecorView()).toString().contains("当前版本：1.0"));
		UpdataActivity update = start(UpdataActivity.class);
		assertTrue(texts(update.getWindow().getDecorView()).contains("检查更新"));
		// The update check compares MainActivity's static userInitBean version with the installed
		// one; equal versions give the up-to-date prompt.
		MainActivity.userInitBean = new UserInitBean();
		MainActivity.userInitBean.android_version = "1.0";
		row(settings, "版本更新").performClick();
		assertEquals("你已是最新的版本", dialogText());
		// A newer server version is offered, and confirming opens its download URL with
		// ACTION_VIEW.
		MainActivity.userInitBean.android_version = "1.1";
		MainActivity.userInitBean.android_download_url = "http://download.example/app.apk";
		row(settings, "版本更新").performClick();
		assertEquals("最新版本1.1,是否立即去更新", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://download.example/app.apk", view.getDataString());
		// once 1.1 is installed, it is the latest
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1";
		row(settings, "版本更新").performClick();
		assertEquals("你已是最新的版本", dialogText());
	}

	@Test
	public void sharingReportsTheAppsMissing() {
		loggedIn();
		SettingListActivity settings = start(SettingListActivity.class);
		// a result that comes back before any share
		shadowOf(settings).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		// Each entry is a grid position and its toast: position 3 gives 未安装QQ and 0 gives 未安装微信,
		// since Robolectric's package manager has neither app; the dialog closes either way.
		for (Object[] t : new Object[][] {{3, "未安装QQ"}, {0, "未安装微信"}}) {
			row(settings, "软件分享").performClick();
			// The share dialog may appear only after the click's work runs, so the test waits for
			// it.
			waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
			Dialog share = ShadowDialog.getLatestDialog();
			((AdapterView<?>) share.findViewById(R.id.grid)).performItemClick(null, (Integer) t[0], 0);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
			assertFalse(share.isShowing());
		}
	}

	@Test
	public void logsOutToLogInWithoutAutoLogIn() {
		String phone = loggedIn().getMobile_phone();
		SettingListActivity settings = start(SettingListActivity.class);
		// Saves the account and password as a remembered login would, so the test can check that
		// log-out removes them.
		UserInfoSharedPreferences.getInstance().setUserNumber(settings, phone, "123456");
		settings.findViewById(R.id.tv_logOut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		assertTrue(settings.isFinishing());
		waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Config.isLogin);
		assertNull(UserDao.getInstance(settings).get());
		// With the saved account gone, the login screen has nothing to log in with on its own.
		assertNull(UserInfoSharedPreferences.getInstance().getUserInfoStringKey(settings, "userAccount"));
	}
}
