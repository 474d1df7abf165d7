/*
 * Checks the login screen against the local API server and the reply handling that every screen
 * inherits. typed opens a fresh LoginActivity, fills both fields and presses log-in, and the tests
 * then look at field errors, prompt dialogs, started screens and the stored login state. The
 * envelope tests feed reply text straight to onProcessData. The shell tests send a request to a
 * port where nothing listens, or post the state broadcast themselves, and watch which layout the
 * screen shows.
 */
package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.activity.login.ForgetPasswordActivity;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.login.RegisterActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import apistub.Store;

/** Log-in against the stand-in, and the request envelope's rules every screen rests on. */
public class LoginTest extends AppTest {

	/**
	 * Every call builds a new screen, so input errors and dialogs from an earlier attempt do not
	 * carry over.
	 */
	private static LoginActivity typed(String account, String password) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.ed_account)).setText(account);
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void logsInAndOpensMain() {
		Store.addUser("13800000011", "pass123");
		LoginActivity login = typed("13800000011", "pass123");
		// A successful login finishes the login screen after starting MainActivity, and the user
		// is saved in UserDao.
		waitUntil(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13800000011", UserDao.getInstance(login).get().getMobile_phone());
		assertTrue(Config.isLogin);
		// 记住密码 not ticked: the account is kept for the form, the password is not
		assertEquals("13800000011", UserInfoSharedPreferences.getInstance().getUserInfoStringKey(login, "userAccount"));
		// The password is stored only when the remember option is ticked.
		assertNull(UserInfoSharedPreferences.getInstance().getUserInfoStringKey(login, "userPass"));
	}

	@Test
	public void mistakesAreRefusedAndOtherButtonsOpenTheirScreens() {
		// An empty account is refused locally, and a five-character password fails the format
		// check before any request is sent.
		LoginActivity login = typed("", "pass123");
		assertEquals("账号不能为空", ((EditText) login.findViewById(R.id.ed_account)).getError().toString());
		login = typed("13800000012", "12345");
		assertEquals("密码格式错误", ((EditText) login.findViewById(R.id.ed_password)).getError().toString());
		Store.addUser("13800000013", "pass123");
		// A wrong password reaches the server, whose refusal appears as a prompt dialog while the
		// screen stays open and starts nothing.
		LoginActivity wrong = typed("13800000013", "wrong99");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("账号或密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		assertFalse(wrong.isFinishing());
		assertNull(shadowOf(wrong).getNextStartedActivity());
		// The register and forgotten-password buttons still work after a refused login.
		wrong.findViewById(R.id.btn_resgiter).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(wrong).getNextStartedActivity().getComponent().getClassName());
		wrong.findViewById(R.id.btn_find_ps).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(wrong).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void envelopeErrorPaths() throws Exception {
		// The replies use request code 32. Status 0 with an empty message starts nothing, status 1
		// shows the message in a prompt, and status 2 clears isLogin, reopens the login screen and
		// finishes the current one.
		LoginActivity login = start(LoginActivity.class);
		login.onProcessData(32, "{\"status\":0,\"message\":\"\",\"data\":false}");
		assertNull(shadowOf(login).getNextStartedActivity());
		login.onProcessData(32, "{\"status\":1,\"message\":\"参数错误\",\"data\":false}");
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("参数错误", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
		Config.isLogin = true;
		login.onProcessData(32, "{\"status\":2,\"message\":\"登录失效\",\"data\":false}");
		assertFalse(Config.isLogin);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aReplyReachingAClosedScreenLeavesTheNextScreenItsOwnPrompt() throws Exception {
		// The screen is destroyed before the reply arrives, so the status 1 prompt is aimed at a
		// screen that no longer exists.
		ActivityController<LoginActivity> closed = Robolectric.buildActivity(LoginActivity.class).setup();
		closed.pause().stop().destroy();
		closed.get().onProcessData(32, "{\"status\":1,\"message\":\"参数错误\",\"data\":false}");
		LoginActivity login = start(LoginActivity.class);
		login.showPromptDialog("请输入账号");
		Dialog shown = ShadowDialog.getLatestDialog();
		// The prompt's base context must be the new screen, not the destroyed one, and it must be
		// showing.
		assertSame(login, ((ContextWrapper) shown.getContext()).getBaseContext());
		assertTrue(shown.isShowing());
	}

	@Test
	public void shellShowsNoNetworkAndRetries() {
		LoginActivity login = start(LoginActivity.class);
		// Nothing listens on loopback port 1, so the connection fails and state 2 switches the
		// screen to its no-network layout.
		ControllerActivity.getInstance().addCommand(1, "http://127.0.0.1:1/api/none.php", new HashMap<String, Object>());
		View nowifi = login.findViewById(R.id.content_nowifi_layout);
		waitUntil(() -> nowifi.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.findViewById(R.id.content_layout).getVisibility());
		// The retry button brings back the normal content at once.
		login.findViewById(R.id.bt_nowifi).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.content_layout).getVisibility());
		// State 1 is the code getHttpData sends for a 404, and here it is posted by hand.
		Intent state = new Intent("RECEIVER_WIN_STATE").putExtra("state", 1);
		LocalBroadcastManager.getInstance(login).sendBroadcast(state);
		waitUntil(() -> login.findViewById(R.id.content_404_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shellShowsNoNetworkAfterAPauseToo() {
		// A pause followed by resume must leave the screen still listening for state broadcasts.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().pause().resume().get();
		ControllerActivity.getInstance().addCommand(1, "http://127.0.0.1:1/api/none.php", new HashMap<String, Object>());
		waitUntil(() -> login.findViewById(R.id.content_nowifi_layout).getVisibility() == View.VISIBLE);
	}
}
