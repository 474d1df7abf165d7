/*
 * Checks the main screen against the local API server with a freshly logged-in account per test.
 * Before each test the tab fragments' static instance fields are cleared, so every MainActivity
 * builds new fragments, and then the screen is opened. The helpers tap a bottom tab and search the
 * fragment left visible, and they read the next activity the screen asked to start. Each test then
 * drives the views and compares texts, colours, intents and loaded URLs with the data the server
 * holds.
 */
package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshListView;
import com.brararex.androidviewmananger.PullToRefreshWebView;
import com.google.gson.JsonArray;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.main.WebViewActivity;
import com.xd.android.ablx.activity.main.bean.UserInitBean;
import com.xd.android.ablx.activity.main.mainfragment.FriendsFragment;
import com.xd.android.ablx.activity.main.mainfragment.MainFragment;
import com.xd.android.ablx.activity.main.mainfragment.ShopFragment;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.JPushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiServer;
import apistub.Store;
import cn.jpush.android.api.JPushInterface;

/** The main screen: tabs, side panel and sign-in, home feed, shop page, friends and mine tabs, push. */
public class HomeTest extends AppTest {
	/**
	 * The account made by loggedIn for this test; its name and token are what the screen is
	 * expected to show and send.
	 */
	private UserResult user;
	private MainActivity main;

	/**
	 * The clearing must come before start, because MainActivity picks up the fragments from the
	 * instance fields when it is created.
	 */
	@Before
	public void openMain() throws Exception {
		// The tab fragments are process-wide singletons; each test's screen gets new ones.
		for (Class<?> c : new Class<?>[] {MainFragment.class, ShopFragment.class, FriendsFragment.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		user = loggedIn();
		main = start(MainActivity.class);
	}

	/**
	 * Typed lookup in the main screen; the caller's variable fixes T, and a wrong type fails at
	 * the assignment.
	 */
	private <T extends View> T view(int id) {
		return main.findViewById(id);
	}

	/** The screen the last action started. */
	private Intent started() {
		// Reading the next started activity consumes it, so each call sees only the activities
		// started since the previous call.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertTrue("no screen started", i != null);
		return i;
	}

	private static String name(Intent i) {
		// Keeps the simple class name: "a.b.MineMainActivity" becomes "MineMainActivity".
		return i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	/** Taps the tab and returns the view of that id in the fragment shown. */
	private View tab(int index, int id) {
		// Index 0 to 4 selects the bottom tab button in left-to-right order, and idling lets the
		// fragment transaction finish.
		view(new int[] {R.id.fragment_one, R.id.fragment_two, R.id.fragment_three, R.id.fragment_four, R.id.fragment_five}[index]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragments share one container, and the tab shown is the only child left VISIBLE; the
		// id is searched only inside that child.
		ViewGroup shown = view(R.id.fragment);
		for (int i = 0; i < shown.getChildCount(); i++) {
			if (shown.getChildAt(i).getVisibility() == View.VISIBLE) {
				return shown.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("no tab shown");
	}

	@Test
	public void fiveTabsSwitch() {
		// The labels are read from the row that holds the first tab button, in layout order.
		assertEquals(List.of("首页", "商城", "阿波", "发现", "消息"), texts((View) view(R.id.fragment_one).getParent()));
		assertTrue(MainFragment.getInstance("").isVisible());
		tab(1, R.id.webview);
		assertTrue(ShopFragment.getInstance("").isVisible() && !MainFragment.getInstance("").isVisible());
		// The selected tab's text turns m_ab while the others go back to m_black.
		assertEquals(main.getResources().getColor(R.color.m_ab), ((TextView) view(R.id.fragment_two)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.m_black), ((TextView) view(R.id.fragment_one)).getCurrentTextColor());
		assertEquals("消息", ((TextView) tab(4, R.id.title)).getText().toString());
		// The fifth tab also shows the toast for unfinished features.
		assertEquals("未完善的功能", ShadowToast.getTextOfLatestToast());
		tab(0, R.id.list);
		assertTrue(MainFragment.getInstance("").isVisible() && !ShopFragment.getInstance("").isVisible());
	}

	@Test
	public void sidePanelSignsInOnceADayAndOpensScreens() {
		// The left button in the home fragment's header opens the side panel, which slides in
		// under the looper, so the test waits for it.
		MainFragment.getInstance("").getView().findViewById(R.id.LButton).performClick();
		waitUntil(() -> ((DrawerLayout) view(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
		assertEquals(user.getUser_name(), ((TextView) view(R.id.tv_username)).getText().toString());
		// The avatar comes from the stand-in, not the 48 px default picture.
		ImageView head = view(R.id.iv_head);
		// A BitmapDrawable whose width differs from 48 px means the downloaded avatar has replaced
		// the default picture.
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() != 48);
		TextView sign = view(R.id.tv_sign);
		sign.performClick();
		waitUntil(() -> "已签到".equals(sign.getText().toString()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// The panel still holds the user read at start, so a second tap asks again and is refused.
		sign.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("今日已签到", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		StringBuilder opened = new StringBuilder();
		// Each entry of the panel must start exactly one screen; the order list's "index" extra is
		// appended, so OrderListActivity0 to 4 show the five order filters.
		for (int id : new int[] {R.id.rl_login, R.id.my_order, R.id.order_state_no_payment, R.id.order_state_no_shipped,
				R.id.order_state_no_goods, R.id.order_state_ok, R.id.my_sign, R.id.my_card, R.id.my_favorites, R.id.my_recommend,
				R.id.my_set, R.id.my_message}) {
			view(id).performClick();
			Intent i = started();
			opened.append(' ').append(name(i)).append(i.hasExtra("index") ? i.getIntExtra("index", -1) : "");
		}
		assertEquals(" MineMainActivity OrderListActivity0 OrderListActivity1 OrderListActivity2 OrderListActivity3 OrderListActivity4"
				+ " MySignListActivity MyCouponActivity MyCollectActivity ReomListActivity SettingListActivity NoticeListActivity", opened.toString());
	}

	@Test
	public void homeFeedLoopsBannersAndOpensItems() {
		AbsListView news = view(R.id.list);
		AbsListView goods = view(R.id.grid);
		// The feed arrives asynchronously; the counts below are those of the server's seeded news
		// and goods.
		waitUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		assertEquals(List.of("海外租房注意事项", "看房、签约和押金的常见问题。"), texts(news).subList(0, 2));
		assertEquals(4, news.getAdapter().getCount());
		assertEquals(6, goods.getAdapter().getCount());
		assertTrue(texts(goods).containsAll(List.of("英国本科申请全程服务", "￥29800.00", "美国本科申请精选套餐", "￥35800.00")));
		TextView desc = view(R.id.loop_view_desc);
		assertEquals("留学季优惠", desc.getText().toString());
		// Three seconds of looper time moves the banner on by one page, and its caption follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("移民说明会", desc.getText().toString());
		ViewPager pager = view(R.id.loop_view_pager);
		// Pages sit side by side, so the page on screen is the child whose left edge equals
		// currentItem × width; only that page is tapped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				pager.getChildAt(i).performClick();
			}
		}
		// The banner's intent is started by hand so its title and the URL loaded from the ad id
		// can be checked.
		WebViewActivity page = start(WebViewActivity.class, started());
		assertEquals("移民说明会", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(ApiServer.url() + "/ad.php?ad_id=2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		news.performItemClick(news.getChildAt(0), 0, 0);
		assertEquals(7, started().getIntExtra("article_id", 0));
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		Intent detail = started();
		assertEquals("GoodsMainActivity" + 1, name(detail) + detail.getIntExtra("goods_id", 0));

		// Pull down: the feed is fetched again and shown through new adapters; the ads are gone meanwhile.
		JsonArray ads = Store.data("banners"), given = ads.deepCopy();
		// The elements are removed from the array Store.data returns, and given keeps a copy for
		// restoring them afterwards.
		while (ads.size() > 0) {
			ads.remove(0);
		}
		ListAdapter before = news.getAdapter();
		View pull = view(R.id.psview);
		// The pull is a made-up gesture: down at y 10, 33 moves from 40 to 1000 in 30 px steps,
		// then up.
		float x = pull.getWidth() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 40; y <= 1000; y += 30) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, 1000, 0));
		try {
			// A new adapter with four rows shows that the feed was fetched again; the finally
			// block puts the banners back even if the wait times out.
			waitUntil(() -> news.getAdapter() != before && news.getAdapter().getCount() == 4);
		} finally {
			ads.addAll(given);
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		// With no banners on the server the pager's adapter has no pages, and the earlier taps on
		// leftover children must not crash.
		assertEquals(0, pager.getAdapter().getCount());
	}

	@Test
	public void shopPageLinksOpenScreens() throws Exception {
		// The shop tab loads a page from the server with the logged-in token in its query.
		WebView web = ((PullToRefreshWebView) tab(1, R.id.webview)).getRefreshableView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ApiServer.url()) && url.contains("shop.php?access_token=" + user.getAccess_token()));
		String html;
		// The same page is fetched directly, so the test can pick out every startdian link the
		// page contains.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher m = Pattern.compile("href=\"(startdian://[^\"]+)\"").matcher(html);
		TreeSet<String> opened = new TreeSet<>();
		while (m.find()) {
			// Each link must be handled by the WebViewClient itself, which returns true, and must
			// start a screen.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
			Intent i = started();
			// The TreeSet removes repeated links and sorts the names; the "type" extra tells the
			// ShopListActivity variants apart.
			opened.add(name(i) + (i.hasExtra("type") ? i.getIntExtra("type", 0) : ""));
		}
		assertEquals("[CartMainActivity, GoodsMainActivity, NoopsycheMainActivity, SchoolMainListActivity, ShopAllTypeActivity,"
				+ " ShopListActivity1, ShopListActivity12, ShopListActivity7]", opened.toString());
		// Type 5 only shows the unfinished-feature toast, and type 6 with an empty from parameter
		// opens the category screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "startdian://iaboard.com/?_type=5");
		assertEquals("未完善的功能", ShadowToast.getTextOfLatestToast());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "startdian://iaboard.com/?_type=6&from=");
		assertEquals("ShopAllTypeActivity", name(started()));
		// another account logged in: the page opens with its token
		openMain();
		web = ((PullToRefreshWebView) tab(1, R.id.webview)).getRefreshableView();
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("access_token=" + user.getAccess_token()));
	}

	@Test
	public void friendsAndMineTabs() {
		// The fourth tab holds the discover page, and its rl_1 row opens the friends screen.
		TextView title = (TextView) tab(3, R.id.LText);
		assertEquals("发现", title.getText().toString());
		((View) title.getParent().getParent()).findViewById(R.id.rl_1).performClick();
		assertEquals("FriendsMainActivity", name(started()));
		PullToRefreshListView list = (PullToRefreshListView) tab(2, R.id.listView);
		assertTrue(texts((View) list.getParent()).containsAll(List.of("阿波", "HOUSEKEEPER", "GUARD")));
		AbsListView lv = list.getRefreshableView();
		// Rows 1 and 2 of the list open two different detail screens.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		assertEquals("ShDetails2Activity", name(started()));
		lv.performItemClick(lv.getChildAt(2), 2, 0);
		assertEquals("ShDetailsActivity", name(started()));
	}

	@Test
	public void pushMessageInBackgroundNotifiesAndOpens() {
		Context app = RuntimeEnvironment.getApplication();
		// The app's process is reported as being in the background, which is the case where a
		// message should become a notification.
		ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(proc));
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单已发货").putExtra(JPushInterface.EXTRA_EXTRA, "{\"op\":1,\"oid\":\"12\"}"));
		// The first notification posted is the message received just above, and tapping it should
		// open the notice list.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("您的订单已发货", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("NoticeListActivity", name(shadowOf(n.contentIntent).getSavedIntent()));
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		assertEquals("SplashActivity", name(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
		// a message without extras is shown too
		new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "系统维护通知"));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
				.anyMatch(m -> "系统维护通知".equals(m.extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
	}

	@Test
	public void noUpdateIsOfferedForTheInstalledVersion() {
		// The installed version name is made equal to the android_version in the reply, so
		// updataVersion has nothing newer to offer.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
		UserInitBean init = new UserInitBean();
		init.android_version = "1.1";
		main.updataVersion(init);
		// No update dialog passes whether no dialog was ever created or one exists but is hidden.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
