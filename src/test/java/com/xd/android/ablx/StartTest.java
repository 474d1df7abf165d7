/*
 * Robolectric tests of the start screen: the start picture with its five-second count-down, the
 * three guide pages on a first run, then either the log-in screen or an automatic log-in with a
 * remembered account. Each test picks its path through preference values set before the activity
 * starts. One test swaps a route in the stub server's private table by reflection, and restores it
 * in a finally block.
 */
package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.main.SplashActivity;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;
import com.xd.httpconntion.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apistub.ApiServer;
import apistub.Store;

/** The start screen: start picture and count-down, guide pages on the first run, then log-in. */
public class StartTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenLogin() {
		// No preferences are set, so this is a first run and the guide follows the count-down.
		SplashActivity splash = start(SplashActivity.class);
		TextView timer = splash.findViewById(R.id.tv_timer);
		waitUntil(() -> timer.getVisibility() == View.VISIBLE);
		assertEquals("剩余5秒", timer.getText().toString());
		// Advances the main looper's clock by the whole count-down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View guide = splash.findViewById(R.id.layout);
		assertEquals(View.VISIBLE, guide.getVisibility());
		ViewPager pager = (ViewPager) ((ViewGroup) guide).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		splash.findViewById(R.id.btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startPictureFailureStillCountsDownToLogin() throws Exception {
		// With is_one set to 1, the start screen skips the guide, as the later tests also rely on.
		UserInfoSharedPreferences.getInstance().setInt(org.robolectric.RuntimeEnvironment.getApplication(), "is_one", 1);
		java.lang.reflect.Field f = ApiServer.class.getDeclaredField("ROUTES");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, ApiServer.Handler> routes = (Map<String, ApiServer.Handler>) f.get(null);
		// The stored handler is restored after each pass, so later tests see the normal start
		// reply.
		ApiServer.Handler given = routes.get("common.php?start");
		// the server fails, then answers without a picture
		for (ApiServer.Handler h : List.<ApiServer.Handler>of(req -> { throw new IllegalStateException("down"); }, req -> List.of())) {
			routes.put("common.php?start", h);
			try {
				SplashActivity splash = start(SplashActivity.class);
				// A failure may show an error dialog instead of the timer, so the wait accepts
				// either one.
				waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						|| splash.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				Intent next = shadowOf(splash).getNextStartedActivity();
				assertTrue("stays on the start screen", next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName()));
			} finally {
				routes.put("common.php?start", given);
				// The dialog is closed so the next pass's check does not find it still showing.
				closeDialog();
			}
		}
	}

	@Test
	public void leavingDuringTheCountDownStartsNothing() {
		UserInfoSharedPreferences.getInstance().setInt(org.robolectric.RuntimeEnvironment.getApplication(), "is_one", 1);
		// A controller is used here so the activity can be driven through pause, stop and destroy.
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		waitUntil(() -> c.get().findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
		// Destroying it while the timer still runs must cancel the pending start of the next
		// screen.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void rememberedAccountLogsInByItself() {
		// The account must exist on the stub server for the automatic log-in to succeed.
		Store.addUser("13900000001", "secret1");
		UserInfoSharedPreferences prefs = UserInfoSharedPreferences.getInstance();
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		prefs.setInt(app, "is_one", 1);
		// fcnumber = 1, together with the saved number and password, makes the start screen log in
		// by itself.
		prefs.setInt(app, "fcnumber", 1);
		prefs.setUserNumber(app, "13900000001", "secret1");
		SplashActivity splash = start(SplashActivity.class);
		waitUntil(() -> splash.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitUntil(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The token stored by the app must be the one the stub issued for this account.
		assertEquals(Store.byAccount("13900000001").access_token, Utils.access_token);
	}

	@Test
	public void withoutRememberGoesToLogin() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		UserInfoSharedPreferences.getInstance().setInt(app, "is_one", 1);
		// Without fcnumber, the saved account is not used and the screen goes to log-in.
		UserInfoSharedPreferences.getInstance().setUserNumber(app, "13900000002", "secret2");
		SplashActivity splash = start(SplashActivity.class);
		waitUntil(() -> splash.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
