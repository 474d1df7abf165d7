package com.xd.android.ablx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshBase.Mode;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.brararex.androidviewmananger.calener.CalendarCard;
import com.brararex.androidviewmananger.calener.CustomDate;
import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.brararex.androidviewmananger.widget.VerticalPagerAdapter;
import com.brararex.androidviewmananger.widget.VerticalViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Rules of the view library: pulling, tabs following the pager, the month card, vertical paging. */
public class ViewLibraryTest extends AppTest {

	private static Activity show(View v, int w, int h) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(a);
		root.addView(v, new FrameLayout.LayoutParams(w, h));
		a.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** A finger moving through the given y values at x, one event each 20 ms. */
	private static void drag(View v, float x, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMoreAsTheModeAllows() {
		PullToRefreshListView ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			rows.add("行" + i);
		}
		ptr.setAdapter(new ArrayAdapter<>(ptr.getContext(), android.R.layout.simple_list_item_1, rows));
		final List<String> calls = new ArrayList<>();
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
		TextView header = ptr.getChildAt(0).findViewById(R.id.pull_to_refresh_text);

		drag(ptr, 100, 50, 65, 70, 75); // too short a pull does not refresh
		assertEquals("[]", calls.toString());
		drag(ptr, 100, 50, 80, 200, 390);
		assertEquals("[down]", calls.toString());
		assertTrue(ptr.isRefreshing());
		assertEquals("正在刷新…", header.getText().toString());
		drag(ptr, 100, 50, 80, 200, 390); // no second refresh while one runs
		ptr.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ptr.isRefreshing());
		assertEquals(0, ptr.getScrollY());

		drag(ptr, 100, 390, 360, 200, 50); // at the top a pull up only scrolls the list
		assertEquals("[down]", calls.toString());
		ListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(ptr, 100, 390, 360, 200, 50);
		assertEquals("[down, up]", calls.toString());
		TextView footer = ptr.getChildAt(ptr.getChildCount() - 1).findViewById(R.id.pull_to_refresh_text);
		assertEquals("正在加载…", footer.getText().toString());
		ptr.onRefreshComplete();

		ptr.setMode(Mode.PULL_FROM_START); // the last page came: no more loading
		drag(ptr, 100, 390, 360, 200, 50);
		assertEquals("[down, up]", calls.toString());
	}

	@Test
	public void tabsFollowThePager() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(a);
		root.setOrientation(LinearLayout.VERTICAL);
		SlidingTabLayout tabs = new SlidingTabLayout(a);
		final ViewPager vp = new ViewPager(a);
		root.addView(tabs, new LinearLayout.LayoutParams(-1, -2));
		root.addView(vp, new LinearLayout.LayoutParams(-1, -1));
		a.setContentView(root);
		vp.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			public Object instantiateItem(ViewGroup c, int p) {
				TextView t = new TextView(c.getContext());
				t.setText("页" + p);
				c.addView(t);
				return t;
			}

			public void destroyItem(ViewGroup c, int p, Object o) {
				c.removeView((View) o);
			}

			public CharSequence getPageTitle(int p) {
				return "标签" + p;
			}
		});
		tabs.setCustomTabView(R.layout.whcd_base_view_tab_menu_indicator, android.R.id.text1);
		tabs.setTabTextViewColorId(R.color.m_ab, R.color.m_black);
		tabs.setDistributeEvenly(true);
		tabs.setViewPager(vp);
		final List<Integer> selected = new ArrayList<>();
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int p) {
				selected.add(p);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals("[标签0, 标签1, 标签2]", texts(strip).toString());

		strip.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, vp.getCurrentItem());
		vp.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("[2, 1]", selected.toString());
		int ab = a.getResources().getColor(R.color.m_ab), black = a.getResources().getColor(R.color.m_black);
		for (int i = 0; i < 3; i++) {
			TextView tab = (TextView) strip.getChildAt(i);
			assertEquals(i == 1, tab.isSelected());
			assertEquals(i == 1 ? ab : black, tab.getCurrentTextColor());
		}
	}

	@Test
	public void monthCardShowsTheDaysOfItsMonthAndReportsAClickedDay() {
		final List<String> clicked = new ArrayList<>(), months = new ArrayList<>();
		CalendarCard card = new CalendarCard(RuntimeEnvironment.getApplication(), new CalendarCard.OnCellClickListener() {
			public void clickDate(CustomDate d) {
				clicked.add(d.year + "-" + d.month + "-" + d.day);
			}

			public void changeDate(CustomDate d) {
				months.add(d.year + "-" + d.month);
			}
		});
		card.initDate();
		show(card, 700, 600); // cells of 100 x 100
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1; // Sunday is the first column
		int[] cells = { first, first + days - 1, first + days, 41 };
		for (int cell : cells) {
			float x = cell % 7 * 100 + 50, top = cell / 7 * 100 + 50;
			drag(card, x, top, top);
		}
		assertEquals("[" + y + "-" + m + "-1, " + y + "-" + m + "-" + days + "]", clicked.toString());
		assertEquals(y + "-" + m + "-" + days, card.getDownDate().year + "-" + card.getDownDate().month + "-" + card.getDownDate().day);

		for (int i = 0; i < 12; i++) {
			card.rightSlide();
		}
		assertEquals((y + 1) + "-" + m, months.get(months.size() - 1));
		card.leftSlide();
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
				t.setText("第" + p + "页");
				c.addView(t);
				return t;
			}

			public void destroyItem(ViewGroup c, int p, Object o) {
				c.removeView((View) o);
			}
		});
		final List<String> events = new ArrayList<>();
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
		drag(pager, 100, 380, 370, 340, 300, 260, 220, 180, 140);
		assertEquals("[state1, state2, page1, state0]", events.toString());
		assertEquals(400, pager.getScrollY());
		events.clear();
		drag(pager, 100, 380, 370, 200, 20); // there is no third page
		assertEquals(400, pager.getScrollY());
		assertFalse(events.contains("page2"));
		drag(pager, 100, 40, 50, 90, 130, 170, 210, 250, 290);
		assertEquals(0, pager.getScrollY());
		assertTrue(events.contains("page0"));
	}
}
