package com.xd.android.ablx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.httpconntion.utils.Utils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ApiServer;
import apistub.Store;

/** Base of the app's tests: the API stand-in on loopback, and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static {
		// Runs once, when the class is loaded, so ApiServer is up before any subclass test.
		ApiServer.start();
	}

	/**
	 * The app keeps one prompt dialog at a time; close it so the next test starts without one, and
	 * with the stand-in up.
	 */
	@After
	public void closeDialog() {
		// Puts ApiServer back up so a test that took it down does not leave the next test offline.
		ApiServer.down = false;
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Runs the main looper (and its clock) until cond holds; fails after 10 s. */
	protected static void waitUntil(Callable<Boolean> cond) {
		// The deadline is wall-clock time. Each pass advances the looper clock 10 ms and sleeps 10
		// ms for real, so both posted tasks and worker threads make progress.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!cond.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
		} catch (RuntimeException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// After cond holds, one more idle runs whatever the last step queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity through its whole start-up, as the system would. */
	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A new account on the stand-in, logged in as the app does it (token, stored user). */
	protected static UserResult loggedIn() {
		// Gives a unique 11-digit number while the id stays under 90000000. For example, id 5
		// gives "13810000005".
		String phone = "138" + (10000000 + Store.nextId());
		Store.User u = Store.addUser(phone, "123456");
		Store.newToken(u);
		try {
			// Goes through JSON with the same Gson ApiServer uses, so the app's UserResult gets
			// the fields the server would send. The token, the stored user and Config.isLogin are
			// all set, as after a real log-in.
			UserResult user = JsonUtils.parseJson2Obj(ApiServer.GSON.toJson(u), UserResult.class);
			Utils.access_token = user.getAccess_token();
			UserDao.getInstance(RuntimeEnvironment.getApplication()).save(user);
			Config.isLogin = true;
			return user;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the app started, created from its intent. */
	protected static Activity next(Activity from) {
		// Each call consumes the oldest started intent. The intent must name a component.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Texts of the visible TextViews under v, in layout order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with all its children. The walk is
		// depth-first, so the order follows the layout. Empty texts are kept.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
