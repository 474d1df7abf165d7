/*
 * Robolectric checks of the account flows: registering by phone and by e-mail, filling in user
 * info, resetting a forgotten password, binding a mobile number from a dialog, and the agreement
 * screen. The apistub Store provides the verification code sent for an account and is used to
 * check stored users, passwords and mobile numbers. Small helpers type into fields by id, read
 * field errors, and read the texts of the latest dialog. sendCode must run before register,
 * because register types the code that Store recorded for the account. Flows that need a user
 * start from the inherited loggedIn helper.
 */
package com.xd.android.ablx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.login.ForgetPasswordActivity;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.login.RegisterActivity;
import com.xd.android.ablx.activity.login.RegisterUserInfoActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.mine.mydata.MineMainActivity;
import com.xd.android.ablx.activity.other.RunnerAgreementActivity;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.PhoneDialog;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.Store;

/** Register by phone or e-mail, fill in user info, forgot password, bind mobile, agreement. */
public class AccountsTest extends AppTest {
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/**
	 * Returns null when the field has no error set.
	 */
	static CharSequence error(View root, int id) {
		return ((TextView) root.findViewById(id)).getError();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog exists yet, so contains conditions can be polled safely before
		// any dialog appears. Otherwise it returns the toString of the list of texts.
		return d == null ? "" : texts(d.getWindow().getDecorView()).toString();
	}

	/** Page i of the register pager. */
	static View page(FragmentActivity a, int i) {
		// FragmentPagerAdapter tags page i as "android:switcher:" + pager id + ":" + i. The lookup
		// finds only pages the pager has already created, and getView fails on a page that does
		// not exist.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
	}

	/** Sends a code from the screen; the button counts down. */
	static void sendCode(View root, String account) {
		type(root, R.id.ed_account, account);
		final TextView btn = (TextView) root.findViewById(R.id.btn_getcode);
		btn.performClick();
		// The wait needs all three signs: the button shows its countdown suffix, the button is
		// disabled, and Store holds a code for the account. Without the last one, register would
		// type a null code.
		waitUntil(() -> btn.getText().toString().endsWith("秒后重新获取") && !btn.isEnabled() && Store.codeFor(account) != null);
	}

	static void register(Activity a, View p, String account, String pass) {
		type(p, R.id.ed_code, Store.codeFor(account));
		type(p, R.id.ed_pass, pass);
		type(p, R.id.ed_pass_ok, pass);
		p.findViewById(R.id.btn_register_ok).performClick();
		// A successful registration finishes the register screen and starts
		// RegisterUserInfoActivity. The password check confirms that Store created the user with
		// pass.
		waitUntil(() -> a.isFinishing());
		assertEquals(RegisterUserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Store.checkPassword(Store.byAccount(account), pass));
	}

	@Test
	public void registerByPhone() {
		RegisterActivity a = start(RegisterActivity.class);
		View p = page(a, 0);
		// With the account field still empty, the send click only sets the phone-number error.
		p.findViewById(R.id.btn_getcode).performClick();
		assertEquals("手机号码不正确", error(p, R.id.ed_account));
		// Store.nextId keeps numbers unique across runs. For example, id 42 gives "139" + 10000042
		// = "13910000042", which is eleven digits.
		String phone = "139" + (10000000 + Store.nextId());
		sendCode(p, phone);
		register(a, p, phone, "abc12345");
	}

	@Test
	public void registerByEmail() {
		RegisterActivity a = start(RegisterActivity.class);
		// The second tab shows its indicator and the e-mail page, which is pager index 1.
		a.findViewById(R.id.fragment_two).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_view_two).getVisibility());
		View p = page(a, 1);
		String mail = "u" + Store.nextId() + "@mail.example";
		sendCode(p, mail);
		type(p, R.id.ed_code, Store.codeFor(mail));
		// A three-character password with no confirmation is refused with the length error, and no
		// user is created. register then types the code and both passwords again.
		type(p, R.id.ed_pass, "abc");
		p.findViewById(R.id.btn_register_ok).performClick();
		assertEquals("密码长度不够", error(p, R.id.ed_pass));
		assertNull(Store.byAccount(mail));
		register(a, p, mail, "abc12345");
	}

	@Test
	public void fillInUserInfo() {
		String phone = loggedIn().getMobile_phone();
		// Stores the phone together with "123456" through setUserNumber before the screen starts.
		UserInfoSharedPreferences.getInstance().setUserNumber(RuntimeEnvironment.getApplication(), phone, "123456");
		RegisterUserInfoActivity a = start(RegisterUserInfoActivity.class);
		View r = a.getWindow().getDecorView();
		type(r, R.id.et_us_nec, "小明");
		// Submitting with only the nickname filled in is refused with the real-name error.
		r.findViewById(R.id.btn_login_ok).performClick();
		assertEquals("真实姓名不能为空", error(r, R.id.et_real_name));
		type(r, R.id.et_real_name, "王小明");
		type(r, R.id.et_qq, "10001");
		type(r, R.id.et_school, "一中");
		type(r, R.id.et_adderss, "北京");
		// The click on r2 is what makes the saved sex "2", both in Store and in UserDao below.
		r.findViewById(R.id.r2).performClick();
		// Clearing the flag first means the later assertTrue proves that the submit set it.
		Config.isLogin = false;
		r.findViewById(R.id.btn_login_ok).performClick();
		waitUntil(() -> a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Config.isLogin);
		Store.User u = Store.byAccount(phone);
		// Six stored fields joined by spaces: real name, nickname, sex, qq, school, address.
		assertEquals("王小明 小明 2 10001 一中 北京", u.real_name + " " + u.us_nec + " " + u.sex + " " + u.qq + " " + u.schools + " " + u.address);
		assertEquals("2", UserDao.getInstance(a).get().getSex());
		assertNull(UserInfoSharedPreferences.getInstance().getUserInfoStringKey(a, "userPass")); // 记住密码 not ticked
	}

	/** Logs in on the log-in screen; true when it goes on to the main screen. */
	static boolean logIn(String account, String pass) {
		LoginActivity a = start(LoginActivity.class);
		View r = a.getWindow().getDecorView();
		type(r, R.id.ed_account, account);
		type(r, R.id.ed_password, pass);
		r.findViewById(R.id.btn_login).performClick();
		// Stops at whichever comes first: the screen finishes (log-in worked) or the
		// wrong-credentials dialog appears. The return value tells which.
		waitUntil(() -> a.isFinishing() || dialogText().contains("账号或密码错误"));
		return a.isFinishing();
	}

	@Test
	public void forgotPassword() {
		String phone = "137" + (10000000 + Store.nextId());
		Store.addUser(phone, "oldpass1");
		ForgetPasswordActivity a = start(ForgetPasswordActivity.class);
		View r = a.getWindow().getDecorView();
		sendCode(r, phone);
		// A wrong code brings up the code-error dialog and leaves the screen open. Only Store's
		// real code lets the reset finish.
		type(r, R.id.ed_code, "000000");
		type(r, R.id.ed_pass, "newpass1");
		type(r, R.id.ed_pass_ok, "newpass1");
		r.findViewById(R.id.btn_register_ok).performClick();
		waitUntil(() -> dialogText().contains("验证码错误"));
		assertFalse(a.isFinishing());
		type(r, R.id.ed_code, Store.codeFor(phone));
		r.findViewById(R.id.btn_register_ok).performClick();
		waitUntil(() -> a.isFinishing());
		// After the reset the new password logs in and the old one is refused.
		assertTrue(logIn(phone, "newpass1"));
		assertFalse(logIn(phone, "oldpass1"));
	}

	@Test
	public void bindMobile() {
		String me = loggedIn().getMobile_phone();
		// The bind dialog is built on a started MineMainActivity and shown directly.
		PhoneDialog d = new PhoneDialog(start(MineMainActivity.class));
		d.show();
		View r = d.getWindow().getDecorView();
		r.findViewById(R.id.btn_getcode).performClick();
		// With no number typed, the send click only sets the format error.
		assertEquals("手机号码格式错误", error(r, R.id.ed_account));
		String phone = "136" + (10000000 + Store.nextId());
		sendCode(r, phone);
		type(r, R.id.ed_code, "000000");
		r.findViewById(R.id.tv_dialog_ok).performClick();
		waitUntil(() -> dialogText().contains("验证码错误"));
		// A wrong code leaves the logged-in user's stored mobile unchanged.
		assertEquals(me, Store.byAccount(me).mobile_phone);
		// Dismisses the error dialog, which is the latest one, and shows the bind dialog again. r
		// still points at the bind dialog's decor view, so only the code is retyped.
		ShadowDialog.getLatestDialog().dismiss();
		d.show();
		type(r, R.id.ed_code, Store.codeFor(phone));
		r.findViewById(R.id.tv_dialog_ok).performClick();
		// Success replaces the logged-in user's mobile with the new phone.
		waitUntil(() -> phone.equals(Store.byAccount(me).mobile_phone));
	}

	@Test
	public void agreement() throws Exception {
		RunnerAgreementActivity a = start(RunnerAgreementActivity.class);
		assertTrue(texts(a.getWindow().getDecorView()).contains("注册协议"));
		// The shadow WebView only records the URL, so the page text is checked by reading the same
		// asset directly.
		String url = shadowOf((WebView) a.findViewById(R.id.wbvAgreement)).getLastLoadedUrl();
		assertEquals("file:///android_asset/protocol.html", url);
		String html = IOUtils.toString(a.getAssets().open("protocol.html"), "UTF-8");
		assertTrue(html.contains("完成注册即表示您同意本协议"));
		a.findViewById(R.id.tvAgree).performClick();
		assertTrue(a.isFinishing());
	}
}
