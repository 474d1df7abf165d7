/*
 * Tests of the bundled view library, both inside app screens (the recommendation list's paging,
 * the news tabs, the calendar pop-up) and on its own (pull-to-refresh rules, the month card, the
 * vertical pager, the image chooser). show hosts a bare widget at an exact size in an empty
 * activity, so touch coordinates map to known positions. swipe builds a gesture from x, y pairs
 * and drag is a vertical swipe at x = 100. recommend seeds the stub server over HTTP before a list
 * screen loads.
 */
package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshBase.Mode;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.brararex.androidviewmananger.calener.CalendarCard;
import com.brararex.androidviewmananger.calener.CustomDate;
import com.brararex.androidviewmananger.widget.VerticalPagerAdapter;
import com.brararex.androidviewmananger.widget.VerticalViewPager;
import com.calnenix.imagechooser.ChooseImageActivity;
import com.xd.android.ablx.activity.main.HotNewActivity;
import com.xd.android.ablx.activity.mine.reom.ReomListActivity;
import com.xd.android.ablx.activity.mine.setting.AboutActivity;
import com.xd.android.ablx.view.CalendarCardPopWindos;
import com.xd.httpconntion.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import apistub.ApiServer;

/** The view library in the app's screens (list, tabs, calendar) and the rules its widgets keep. */
public class ViewLibraryTest extends AppTest {

	private static void show(View v, int w, int h) {
		// A plain Activity is enough, because the widget under test needs only a window and a
		// layout pass.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(a);
		root.addView(v, new FrameLayout.LayoutParams(w, h));
		a.setContentView(root);
		// Runs the layout pass, so the widget has its width and height before touches arrive.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger going down at the first point and up at the last, 20 ms a step (x, y pairs). */
	private static void swipe(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		// n counts whole pairs, so an odd trailing value is ignored. As in the single-axis drag,
		// the first event is DOWN and the last UP, sharing one down time.
		for (int i = 0, n = xy.length / 2; i < n; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xy[2 * i], xy[2 * i + 1], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A vertical swipe at x = 100 through the given y values. */
	private static void drag(View v, float... ys) {
		float[] xy = new float[ys.length * 2];
		for (int i = 0; i < ys.length; i++) {
			xy[2 * i] = 100;
			xy[2 * i + 1] = ys[i];
		}
		swipe(v, xy);
	}

	private static int rows(ListView list) {
		// Header views are subtracted. Footers, if any, are still counted.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Adds a recommendation for the logged-in user, as the recommend form sends it. */
	private static void recommend(String name) throws Exception {
		// Sends the same form fields the app's recommend screen posts, signed with the current
		// access token.
		HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.url() + "/api/recommend.php?a=add&access_token="
				+ Utils.access_token).openConnection();
		// Allowing output makes HttpURLConnection send a POST carrying the body written below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("name=" + URLEncoder.encode(name, "UTF-8") + "&phone=13800138000").getBytes("UTF-8"));
		}
		// Reading the response makes the request complete before the next one is sent.
		c.getInputStream().close();
	}

	@Test
	public void listScreenPullsDownToRefreshAndUpForTheNextPage() throws Exception {
		loggedIn();
		for (int i = 0; i < 25; i++) {
			recommend("推荐" + i);
		}
		ReomListActivity a = start(ReomListActivity.class);
		PullToRefreshListView ptr = a.findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// 25 entries give a first page of 20 and a second page of 5.
		waitUntil(() -> rows(list) == 20);
		assertEquals(Mode.BOTH, ptr.getMode());
		int h = ptr.getHeight();
		list.setSelection(list.getCount() - 1);
		idle();
		// Starting near the bottom with the list at its end, the finger moves up most of the
		// height, which pulls from the end.
		drag(ptr, h - 10, h - 40, h / 2, 60, 10);
		waitUntil(() -> rows(list) == 25);
		list.setSelection(list.getCount() - 1);
		idle();
		// The oldest entry appears only once the second page is in, so this checks it really
		// arrived.
		assertTrue(texts(list).contains("推荐0"));
		assertEquals(Mode.PULL_FROM_START, ptr.getMode()); // the last page came

		recommend("推荐25");
		list.setSelection(0);
		idle();
		// With the list at its top, a downward pull reloads page one, so the newest entry leads
		// and 20 rows remain.
		drag(ptr, 10, 40, h / 2, h - 60, h - 10);
		waitUntil(() -> rows(list) == 20 && texts(list).get(0).equals("推荐25"));
		// Mode goes back to BOTH, so paging from the end is possible again.
		assertEquals(Mode.BOTH, ptr.getMode());
		assertFalse(ptr.isRefreshing());
	}

	/** The page the pager shows (pages lie side by side in their order). */
	private static View shown(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			// Same placement rule as in the school tests: the current page's left edge is current
			// item × width. If the page is not found, the pager itself is returned.
			if (vp.getChildAt(i).getLeft() == vp.getCurrentItem() * vp.getWidth()) {
				return vp.getChildAt(i);
			}
		}
		return vp;
	}

	@Test
	public void tabsSwitchTheNewsPagesAndFollowASwipe() {
		HotNewActivity a = start(HotNewActivity.class);
		// The tab views sit in the first child of the tab layout.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tabs)).getChildAt(0);
		ViewPager vp = a.findViewById(R.id.vp);
		assertEquals("[留学, 移民, 海外生活, 海外增值, 其他]", texts(strip).toString());
		strip.getChildAt(2).performClick();
		waitUntil(() -> texts(shown(vp)).contains("海外租房注意事项"));
		assertEquals(2, vp.getCurrentItem());
		// Checks that the page shown is the one for tab 2 and not the one for the tab before it.
		assertFalse(texts(shown(vp)).contains("加拿大技术移民打分说明"));

		int w = vp.getWidth();
		// A right-to-left swipe across most of the width moves one page forward, from 2 to 3.
		swipe(vp, w - 10, 100, w - 60, 100, w / 2, 100, 20, 100);
		waitUntil(() -> texts(shown(vp)).contains("海外房产投资入门"));
		assertEquals(3, vp.getCurrentItem());
		int ab = a.getResources().getColor(R.color.m_ab);
		for (int i = 0; i < 5; i++) {
			// Only tab 3 is selected and drawn in the highlight colour. Every other tab is not.
			assertEquals(i == 3, strip.getChildAt(i).isSelected());
			assertEquals(i == 3, ((TextView) strip.getChildAt(i)).getCurrentTextColor() == ab);
		}
	}

	@Test
	public void calendarCardPicksADay() {
		AboutActivity a = start(AboutActivity.class);
		CalendarCardPopWindos pop = new CalendarCardPopWindos(a);
		pop.show();
		idle();
		// The card on screen is the pager's current child.
		CalendarCard card = (CalendarCard) shown((ViewPager) pop.findViewById(R.id.vp_calendar));
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
		assertEquals(y + "年" + m + "月", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
		// each page moves one month from the month on show, whichever of the three cards shows it
		for (int[] page : new int[][] {{499, 1}, {500, 2}, {499, 1}, {498, 0}}) {
			((ViewPager) pop.findViewById(R.id.vp_calendar)).setCurrentItem(page[0]);
			idle();
			Calendar shown = Calendar.getInstance();
			shown.add(Calendar.MONTH, page[1]);
			assertEquals(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月",
					((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		// For a month whose 1st is a Wednesday, DAY_OF_WEEK 4 − 1 + 14 gives cell 17, which is row
		// 2, column 3.
		int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 14; // the 15th; weeks start on Sunday
		// Aims at the centre of the cell in a grid of 7 columns and 6 rows scaled to the card's
		// size.
		float x = (cell % 7 + 0.5f) * card.getWidth() / 7, top = (cell / 7 + 0.5f) * card.getHeight() / 6;
		// DOWN and UP at one point act as a tap.
		swipe(card, x, top, x, top);
		// Picking a day closes the pop-up and asks for confirmation of that date in a dialog.
		assertFalse(pop.isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("是否确认出发时间为" + y + "年" + m + "月15日"));
	}

	@Test
	public void pullRefreshesOnlyWhenFarEnoughAndAsTheModeAllows() {
		PullToRefreshListView ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		ptr.setAdapter(new ArrayAdapter<>(ptr.getContext(), android.R.layout.simple_list_item_1,
				Collections.nCopies(30, "行")));
		List<String> calls = new ArrayList<>();
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("down");
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("up");
			}
		});
		ptr.setMode(Mode.BOTH);
		show(ptr, 320, 400);
		// The header is the pull-to-refresh view's first child, and its text shows the refresh
		// state.
		TextView header = ptr.getChildAt(0).findViewById(R.id.pull_to_refresh_text);
		// A 25-pixel pull is below the distance that starts a refresh.
		drag(ptr, 50, 65, 70, 75); // too short
		drag(ptr, 390, 360, 200, 50); // a pull up away from the end only scrolls the list
		ptr.getRefreshableView().setSelection(0);
		idle();
		// A 340-pixel pull down from the top starts the refresh.
		drag(ptr, 50, 80, 200, 300, 390);
		assertEquals("正在刷新…", header.getText().toString());
		// The second pull is ignored, so exactly one down call is recorded.
		drag(ptr, 50, 80, 200, 300, 390); // not again while refreshing
		assertEquals("[down]", calls.toString());
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After completion the widget scrolls back, so no header offset remains.
		assertEquals(0, ptr.getScrollY());

		ListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		idle();
		ptr.setMode(Mode.PULL_FROM_START);
		// At the end of the list, a pull up now does nothing, because the mode allows pulls from
		// the start only.
		drag(ptr, 390, 360, 200, 50);
		assertEquals("[down]", calls.toString());
	}

	@Test
	public void monthCardHoldsItsDaysAndTurnsOverTheYear() {
		List<String> clicked = new ArrayList<>(), months = new ArrayList<>();
		CalendarCard card = new CalendarCard(RuntimeEnvironment.getApplication(), new CalendarCard.OnCellClickListener() {
			public void clickDate(CustomDate d) {
				clicked.add(d.month + "-" + d.day);
			}

			public void changeDate(CustomDate d) {
				months.add(d.year + "-" + d.month);
			}
		});
		card.initDate();
		// 700 × 600 split into 7 columns and 6 rows gives cells of 100 × 100, so cell c is centred
		// at (c % 7 × 100 + 50, c / 7 × 100 + 50).
		show(card, 700, 600); // cells of 100 x 100
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		// The first and last days of this month, the next month's first day, and cell 41, the
		// bottom-right cell. Only the first two report clicks.
		for (int cell : new int[] { first, first + days - 1, first + days, 41 }) {
			float x = cell % 7 * 100 + 50, top = cell / 7 * 100 + 50;
			swipe(card, x, top, x, top); // the days of other months do nothing
		}
		assertEquals("[" + m + "-1, " + m + "-" + days + "]", clicked.toString());
		// Twelve forward slides land on the same month of the next year, the last month reported
		// to the listener.
		for (int i = 0; i < 12; i++) {
			card.rightSlide();
		}
		assertEquals((y + 1) + "-" + m, months.get(months.size() - 1));
		card.leftSlide();
		// One slide back goes to the month before. If this month is January, that is December of
		// the current year.
		assertEquals((m == 1 ? y : y + 1) + "-" + (m == 1 ? 12 : m - 1), months.get(months.size() - 1));
	}

	@Test
	public void verticalPagerPagesUpAndDown() {
		VerticalViewPager pager = new VerticalViewPager(RuntimeEnvironment.getApplication());
		pager.setAdapter(new VerticalPagerAdapter() {
			public int getCount() {
				return 2;
			}

			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			public Object instantiateItem(ViewGroup c, int p) {
				TextView t = new TextView(c.getContext());
				c.addView(t);
				return t;
			}

			public void destroyItem(ViewGroup c, int p, Object o) {
				c.removeView((View) o);
			}
		});
		List<String> events = new ArrayList<>();
		pager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			public void onPageScrolled(int p, float offset, int px) {
			}

			public void onPageSelected(int p) {
				events.add("page" + p);
			}

			public void onPageScrollStateChanged(int s) {
				events.add("state" + s);
			}
		});
		show(pager, 320, 400);
		// A 240-pixel upward drag on a 400-pixel page goes through dragging (1), settling (2),
		// page 1 selected and idle (0).
		drag(pager, 380, 370, 340, 300, 260, 220, 180, 140);
		assertEquals("[state1, state2, page1, state0]", events.toString());
		// One page scrolled equals the pager's height of 400.
		assertEquals(400, pager.getScrollY());
		// Dragging past the last page leaves the scroll at 400 and reports only dragging then
		// idle, with no page selected.
		drag(pager, 380, 370, 200, 20); // there is no third page
		assertEquals(400, pager.getScrollY());
		// A downward drag returns to page 0.
		drag(pager, 40, 50, 90, 130, 170, 210, 250, 290);
		assertEquals(0, pager.getScrollY());
		assertEquals("[state1, state2, page1, state0, state1, state0, state1, state2, page0, state0]", events.toString());
	}

	@Test
	public void chooserHandsBackThePickedPictureAsAFile() throws Exception {
		ChooseImageActivity a = start(ChooseImageActivity.class);
		// The chooser asks for a picture through a chooser intent started for a result.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		File picked = new File(a.getFilesDir(), "picked.png");
		Files.write(picked.toPath(), "一张图片".getBytes("UTF-8"));
		// Returns the file's URI as the picked picture.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result's path extra names a file holding the same bytes as the picked picture.
		File copy = new File(shadowOf(a).getResultIntent().getStringExtra("path"));
		assertEquals("一张图片", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
	}
}
