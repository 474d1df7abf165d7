/*
 * Robolectric tests that drive the school screens: the paged list with its filters and compare
 * mode, the side-by-side comparison, the detail page with web tabs and collecting, and the two
 * smart-choice forms. Each test logs in first. It then clicks or drags through real views and
 * waits for the stub server's replies before it asserts. The static helpers unwrap adapters, map
 * data rows to on-screen children, feed touch drags, fetch the newest pop-up and locate ViewPager
 * pages by their left edge. holdRequests blocks the shared request controller so that a click can
 * land before any data has arrived.
 */
package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshGridView;
import com.xd.android.ablx.activity.shop.ContrastResultActivity;
import com.xd.android.ablx.activity.shop.NoopsycheMainActivity;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.activity.shop.SchoolInfoMainActivity;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.view.SelectDownView;
import com.xd.android.ablx.view.TpyeGridListLayout;
import com.xd.httpconntion.ConnectionListener;
import com.xd.httpconntion.ControllerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;

/** Schools: the list with its filters, paging and compare picks; the comparison; the detail; smart choice. */
public class SchoolTest extends AppTest {
	@Before
	public void login() {
		// Every test here calls the signed-in APIs, so the base class's log-in step runs before
		// each one.
		loggedIn();
	}

	/** Rows an adapter view shows (without pull-to-refresh headers). */
	public static int rows(AdapterView<?> v) {
		// Adding header views to a list wraps its adapter in a HeaderViewListAdapter. Unwrapping
		// it means pull-to-refresh headers and footers are not counted, so a first page of 20
		// items reads as 20.
		Object a = v.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// Before the first reply sets an adapter, this returns 0 rather than throwing, so wait
		// conditions can test it from the start.
		return a == null ? 0 : ((ListAdapter) a).getCount();
	}

	/** The view of row i as shown, the list's headers and scrolling aside. */
	static View row(AdapterView<?> v, int i) {
		// getChildAt indexes only the children on screen, and those include the ListView's header
		// views ahead of data position 0. Grids have no headers. For example, with 1 header and
		// the first visible position at 0, row 2 is child 3.
		int headers = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
		// If the row is scrolled off screen, the index falls outside the children and getChildAt
		// returns null. The reload wait further down relies on that.
		return v.getChildAt(i + headers - v.getFirstVisiblePosition());
	}

	/** A finger moving through the given y values. */
	public static void drag(View v, float... ys) {
		// All events share one down time t and are spaced 20 ms apart at x = 100. The first is
		// DOWN, the last UP and the rest MOVE, so a single value gives only a DOWN.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, ys[i], 0));
		}
		// Runs one second of queued main-looper work, such as scroll-back and refresh steps,
		// before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The pop-up last shown, once it is on screen. */
	static PopupWindow popup() {
		// A click posts its pop-up to the main looper, so the looper is drained first. Otherwise
		// an older pop-up, or none, would be returned.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Throws if the id is missing or the view is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Holds the request queue until the latch is counted down (or 5 s pass). */
	static CountDownLatch holdRequests() {
		// The listener is installed before the command is queued, so that command's connection
		// step enters await and stays there. The 5-second cap ends the wait if a test never counts
		// the latch down.
		CountDownLatch held = new CountDownLatch(1);
		ControllerActivity.getInstance().setActivity(new ConnectionListener() {
			public Object onConnection(int action, Object... p) throws Exception {
				return held.await(5, TimeUnit.SECONDS);
			}

			public void onProcessData(int action, Object data, Object... p) {
			}

			public void onException(int action, Exception e, Object... p) {
			}
		});
		// This command exists only to reach onConnection above and sit there. Its result goes to
		// onProcessData, which ignores it.
		ControllerActivity.getInstance().addCommand(0, "", new HashMap<String, Object>());
		return held;
	}

	@Test
	public void listFiltersPagesAndPicksTwoToCompare() {
		// The hold must start before the screen opens, so that the screen's first requests line up
		// behind the blocked command.
		CountDownLatch held = holdRequests();
		SchoolMainListActivity a = start(SchoolMainListActivity.class);
		a.findViewById(R.id.shop_ly_tab1).performClick(); // before the filters came: nothing to show
		// Releasing only after the tab click means the click really meets a screen whose filter
		// options have not arrived.
		held.countDown();
		PullToRefreshGridView ptr = a.findViewById(R.id.gridView);
		AbsListView grid = ptr.getRefreshableView();
		TpyeGridListLayout levels = a.findViewById(R.id.cc_grlayout);
		AdapterView<?> levelGrid = levels.findViewById(R.id.grid);
		// Both the first page of 20 schools and the level options in the drawer's grid must be
		// present before filtering.
		waitUntil(() -> rows(grid) == 20 && rows(levelGrid) > 0);
		assertEquals("哈佛大学", texts(row(grid, 0)).get(0));
		// Putting the grid at its last row makes the upward drag a pull from the end, which asks
		// for the next page. 24 is 20 plus the 4 schools of page two.
		grid.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		drag(ptr, 390, 360, 200, 100, 50);
		waitUntil(() -> rows(grid) == 24);

		a.findViewById(R.id.shop_ly_tab1).performClick(); // 国家
		AdapterView<?> countries = popup().getContentView().findViewById(R.id.grid);
		// Position 1 in the country pop-up's grid, whose reply narrows the list to 5 schools.
		countries.performItemClick(null, 1, 1);
		waitUntil(() -> rows(grid) == 5);
		assertEquals("英国", text(a, R.id.shop_list_tab1));
		assertEquals("剑桥大学", texts(row(grid, 0)).get(0));

		a.findViewById(R.id.shop_ly_tab4).performClick(); // the right-hand menu
		DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		// The level grid lives in the drawer. The filters apply only when the OK button is
		// pressed, and that press also closes the drawer.
		levelGrid.performItemClick(null, 2, 2); // 博士
		a.findViewById(R.id.shop_list_menu_ok).performClick();
		waitUntil(() -> rows(grid) == 4);
		assertTrue(!drawer.isDrawerOpen(Gravity.RIGHT));

		a.findViewById(R.id.RButton).performClick(); // 对比
		shadowOf(Looper.getMainLooper()).idle();
		// Rows 0 and 2 of the 4 schools left are picked. The finish button then starts the
		// comparison with their ids in pick order.
		row(grid, 0).findViewById(R.id.iv_new_xz).performClick();
		row(grid, 2).findViewById(R.id.iv_new_xz).performClick();
		a.findViewById(R.id.RButton).performClick(); // 完成
		Intent compare = shadowOf(a).getNextStartedActivity();
		assertEquals(ContrastResultActivity.class.getName(), compare.getComponent().getClassName());
		assertEquals(9, compare.getIntExtra("id1", 0)); // 剑桥大学
		assertEquals(10, compare.getIntExtra("id2", 0)); // 伦敦大学学院

		// a pick shown again after the list reloads is taken back by a tap
		shadowOf(Looper.getMainLooper()).idle(); // the list redraws and drops the picks
		a.findViewById(R.id.RButton).performClick(); // 对比
		shadowOf(Looper.getMainLooper()).idle();
		row(grid, 0).findViewById(R.id.iv_new_xz).performClick();
		// The adapter is kept so that the reload can be detected by its identity changing. Row
		// count alone would not show it, since the same country is chosen again.
		Object shown = grid.getAdapter();
		a.findViewById(R.id.shop_ly_tab1).performClick();
		((AdapterView<?>) popup().getContentView().findViewById(R.id.grid)).performItemClick(null, 1, 1); // 英国 again
		waitUntil(() -> grid.getAdapter() != shown && row(grid, 2) != null);
		// Trace: school 9 was picked before the reload, and row 0 shows it picked again, so this
		// tap removes it. Rows 1 and 2 add 8 and 10, giving id1 = 8 and id2 = 10.
		row(grid, 0).findViewById(R.id.iv_new_xz).performClick();
		row(grid, 1).findViewById(R.id.iv_new_xz).performClick();
		row(grid, 2).findViewById(R.id.iv_new_xz).performClick();
		a.findViewById(R.id.RButton).performClick(); // 完成
		compare = shadowOf(a).getNextStartedActivity();
		assertEquals("[8, 10]", "[" + compare.getIntExtra("id1", 0) + ", " + compare.getIntExtra("id2", 0) + "]"); // 牛津大学, 伦敦大学学院
	}

	@Test
	public void aFailedPullUpAsksForThatPageAgain() {
		SchoolMainListActivity a = start(SchoolMainListActivity.class);
		PullToRefreshGridView ptr = a.findViewById(R.id.gridView);
		AbsListView grid = ptr.getRefreshableView();
		waitUntil(() -> rows(grid) == 20);
		grid.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		// The stub server now fails, so the pull for page two ends without adding rows. The
		// refresh must finish before the server comes back.
		ApiServer.down = true;
		drag(ptr, 390, 360, 200, 100, 50);
		waitUntil(() -> !ptr.isRefreshing());
		ApiServer.down = false;
		drag(ptr, 390, 360, 200, 100, 50);
		waitUntil(() -> !ptr.isRefreshing());
		// 24 is 20 plus the 4 of page two, the same count a first successful pull gives. The retry
		// therefore asked for page two again.
		assertEquals(24, rows(grid));
	}

	@Test
	public void comparisonShowsTheTwoSchoolsSideBySide() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContrastResultActivity.class);
		ContrastResultActivity a = start(ContrastResultActivity.class, i.putExtra("id1", 1).putExtra("id2", 8));
		waitUntil(() -> text(a, R.id.tv_name1).length() > 0);
		// The first school is read by its name field and the second by its alternate-name field,
		// joined with a space in one assertion.
		assertEquals("哈佛大学 University of Oxford", text(a, R.id.tv_name1) + " " + text(a, R.id.tv_yname2));
		LinearLayout rows = a.findViewById(R.id.ll_content);
		// One child per compared field. Rows 1, 7 and 8 are spot-checked as the label followed by
		// each school's value, the degree values keeping their spaces and line breaks.
		assertEquals(21, rows.getChildCount());
		assertEquals("[国家, 美国, 英国]", texts(rows.getChildAt(1)).toString());
		assertEquals("[学校人数, 21000人, 24000人]", texts(rows.getChildAt(7)).toString());
		assertEquals("[学历,   本科  硕士\n  博士,   本科  硕士\n  博士]", texts(rows.getChildAt(8)).toString());
	}

	@Test
	public void detailShowsDataWebTabsAndCollects() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SchoolInfoMainActivity.class);
		SchoolInfoMainActivity a = start(SchoolInfoMainActivity.class, i.putExtra("school_id", 8));
		waitUntil(() -> text(a, R.id.tv_title).equals("牛津大学"));
		assertEquals("国家：英国", text(a, R.id.tv_school_b));
		assertEquals("学费：40万以上人民币/年", text(a, R.id.tv_school_money));

		ViewPager vp = a.findViewById(R.id.vp);
		click(a.findViewById(R.id.sliding_tabs), "专业设置");
		assertEquals(1, vp.getCurrentItem());
		// The professional-settings tab is page 1. Its WebView's URL must carry the school id and
		// part=major.
		String url = shadowOf((WebView) pageOf(vp, 1).findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("school_id=8&part=major"));

		ImageView collect = a.findViewById(R.id.iv_add_collet);
		// Collecting and uncollecting alternate on the same button. Each is checked by its toast
		// and by which drawable resource the icon was created from.
		collect.performClick();
		waitUntil(() -> "成功收藏".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.hot_info_sc_on, shadowOf(collect.getDrawable()).getCreatedFromResId());
		collect.performClick();
		waitUntil(() -> "取消收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(R.drawable.hot_info_sc, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// a school whose detail does not come: the remove tapped goes and its reply is taken
		int toasts = ShadowToast.shownToastCount();
		// The same intent is reused, and putExtra replaces school_id with 999, a school whose
		// detail never arrives.
		start(SchoolInfoMainActivity.class, i.putExtra("school_id", 999)).findViewById(R.id.iv_add_collet).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the view under root that shows text. */
	static void click(View root, String text) {
		// Fails with the missing text named rather than a null pointer. It then drains the looper
		// so the click's effects have run.
		View v = find(root, text);
		assertTrue("no " + text, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		// Depth-first, parent before children, returning the first exact match of the whole text.
		// It returns null when nothing matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}


	@Test
	public void smartChoiceSendsThePickedOptionsAndEnteredValues() throws Exception {
		NoopsycheMainActivity a = start(NoopsycheMainActivity.class);
		ViewPager vp = a.findViewById(R.id.vp);
		View school = pageOf(vp, 0);
		SelectDownView country = school.findViewById(R.id.sdv_1);
		// The drop-down's option list is a private field, read by reflection. An empty list means
		// the country options have not loaded yet.
		Field options = SelectDownView.class.getDeclaredField("lists");
		options.setAccessible(true);
		waitUntil(() -> ((List<?>) options.get(country)).size() > 0);

		// Submitting with nothing chosen marks the first drop-down's text field with an error. Its
		// text is checked, so the submit was refused at the first required field.
		school.findViewById(R.id.tv_up).performClick(); // nothing chosen yet
		assertEquals("未选择", ((TextView) country.findViewById(R.id.tv_content)).getError().toString());
		// picks and ids are parallel arrays of 10 entries. Entry i is picked in drop-down ids[i].
		String[] picks = { "英国", "硕士", "在读", "不限", "不限", "2015", "不限", "不限", "雅思6.5", "3.0" };
		int[] ids = { R.id.sdv_1, R.id.sdv_2, R.id.sdv_3, R.id.sdv_4, R.id.sdv_5, R.id.sdv_6, R.id.sdv_7, R.id.sdv_8, R.id.sdv_9, R.id.sdv_10 };
		for (int i = 0; i < ids.length; i++) {
			pick(school.findViewById(ids[i]), picks[i]);
		}
		type(school, R.id.med_5, "张三");
		type(school, R.id.med_6, "13800000000");
		type(school, R.id.med_8, "北京");
		// A full submit opens the school list and shows the confirmation toast.
		school.findViewById(R.id.tv_up).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(SchoolMainListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("数据已成功提交到后台，在2个工作日内会有工作人员回访", ShadowToast.getTextOfLatestToast());

		View migrate = pageOf(vp, 1); // only budget, purpose, time and sex are required there
		pick(migrate.findViewById(R.id.sdv_1), "50-100万");
		pick(migrate.findViewById(R.id.sdv_2), "技术移民");
		pick(migrate.findViewById(R.id.sdv_3), "2016");
		// sdv_13 is the sex field. The other drop-downs on this page are left unset.
		pick(migrate.findViewById(R.id.sdv_13), "男");
		type(migrate, R.id.med_1, "李四");
		type(migrate, R.id.med_2, "13900000000");
		type(migrate, R.id.med_3, "上海");
		migrate.findViewById(R.id.tv_up).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent list = shadowOf(a).getNextStartedActivity();
		// Class name and type extra are joined into one string, so a wrong value of either shows
		// in the same failure.
		assertEquals(ShopListActivity.class.getName() + " 7", list.getComponent().getClassName() + " " + list.getIntExtra("type", 0));
	}

	/** Opens the drop-down and picks the option. */
	private static void pick(View dropDown, String option) {
		// The chosen value is shown in this same field, which is asserted at the end.
		TextView shown = dropDown.findViewById(R.id.tv_content);
		shown.performClick();
		AdapterView<?> list = popup().getContentView().findViewById(R.id.grid);
		// Every entry whose name equals the option is clicked, since there is no break. When no
		// entry matches, the final assertion fails instead.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TpyeGridListLayout.TypeBean) list.getAdapter().getItem(i)).name.equals(option)) {
				list.performItemClick(null, i, i);
			}
		}
		// 300 ms is enough for the pop-up to close and the field to update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(option, shown.getText().toString());
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id).findViewById(R.id.tv_content)).setText(text);
	}

	/** The pager's page at position. */
	static View pageOf(ViewPager vp, int position) {
		// A ViewPager places page p at left = p × width, so at width 320, page 1 starts at 320.
		// Pages not currently kept as children cannot be found, and lookup then fails with an
		// assertion error.
		for (int i = 0; i < vp.getChildCount(); i++) {
			if (vp.getChildAt(i).getLeft() == position * vp.getWidth()) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}
}
