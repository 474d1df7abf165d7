/*
 * Checks the news tabs, the article detail with collect and share, and the search screen with its
 * history, logged in against the local API server. The list and pop-up helpers come from
 * SchoolTest, and every test first creates a fresh logged-in account. Counts and titles are those
 * of the server's seeded articles, goods and schools.
 */
package com.xd.android.ablx;

import static com.xd.android.ablx.SchoolTest.drag;
import static com.xd.android.ablx.SchoolTest.pageOf;
import static com.xd.android.ablx.SchoolTest.popup;
import static com.xd.android.ablx.SchoolTest.row;
import static com.xd.android.ablx.SchoolTest.rows;
import static com.xd.android.ablx.SchoolTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brararex.androidviewmananger.PullToRefreshGridView;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.activity.main.HotNewActivity;
import com.xd.android.ablx.activity.main.HotNewInfoActivity;
import com.xd.android.ablx.activity.main.MainSearchActivity;
import com.xd.android.ablx.activity.main.SearchHotNewActivity;
import com.xd.android.ablx.activity.shop.GoodsSearchListActivity;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.dao.SearchDao;
import com.xd.android.ablx.view.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** News tabs and detail with collect and share; the search screen and its history. */
public class NewsSearchTest extends AppTest {
	/**
	 * Collecting and the token-bearing requests need a logged-in account.
	 */
	@Before
	public void login() {
		loggedIn();
	}

	@Test
	public void newsTabsListByTypeRefreshAndPage() {
		HotNewActivity a = start(HotNewActivity.class);
		ViewPager vp = a.findViewById(R.id.vp);
		PullToRefreshListView ptr = pageOf(vp, 0).findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// The first page holds 20 rows. With the list scrolled to its end a drag loads one more
		// row (21), and from the top a drag reloads and goes back to 20.
		waitUntil(() -> rows(list) == 20);
		assertEquals("澳洲留学签证新规解读", texts(row(list, 0)).get(0)); // 留学, newest first
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(ptr, 390, 360, 200, 100, 50);
		waitUntil(() -> rows(list) == 21);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(ptr, 50, 80, 200, 300, 390);
		waitUntil(() -> rows(list) == 20);

		// Tapping the 移民 tab loads the second page of the pager, which has three articles.
		SchoolTest.click(a.findViewById(R.id.sliding_tabs), "移民");
		ListView immigration = ((PullToRefreshListView) pageOf(vp, 1).findViewById(R.id.listView)).getRefreshableView();
		waitUntil(() -> rows(immigration) == 3);
		assertEquals("澳洲投资移民门槛调整", texts(row(immigration, 1)).get(0));
		immigration.performItemClick(row(immigration, 1), 2, 2); // the list's position counts its header
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals(HotNewInfoActivity.class.getName() + " 5", info.getComponent().getClassName() + " " + info.getIntExtra("article_id", 0));
	}

	@Test
	public void detailShowsTextAndRelatedGoodsCollectsAndShares() {
		// Article 3 exists on the server; its time is formatted by the same AndroidUtil call that
		// the screen uses.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HotNewInfoActivity.class).putExtra("article_id", 3);
		HotNewInfoActivity a = start(HotNewInfoActivity.class, i);
		waitUntil(() -> text(a, R.id.tv_title).equals("澳洲留学签证新规解读"));
		assertEquals(AndroidUtil.getStrTime(1765759200L), text(a, R.id.tv_time));
		WebView web = a.findViewById(R.id.webview);
		// The body goes into the WebView through loadDataWithBaseURL rather than a URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("学生签证材料和资金证明的变化"));
		AdapterView<?> goods = a.findViewById(R.id.grid);
		assertTrue(rows(goods) > 0);
		// The related goods are chosen by the place the article is about.
		assertTrue(texts(row(goods, 0)).get(0).contains("澳洲")); // goods of the place the article is about

		ImageView collect = a.findViewById(R.id.iv_collect);
		// The first tap collects the article and switches the icon to hot_info_sc_on, and the
		// second tap cancels the collection.
		collect.performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.hot_info_sc_on, shadowOf(collect.getDrawable()).getCreatedFromResId());
		collect.performClick();
		waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// Target 0 is WeChat and target 3 is QQ; neither is installed, so each share ends with a
		// toast.
		assertEquals("未安装微信", share(a, 0));
		assertEquals("未安装QQ", share(a, 3));
	}

	@Test
	public void collectAndShareWaitForTheDetail() {
		// Article 999 does not exist, so the detail never loads, and collect and share must then
		// open no share dialog.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HotNewInfoActivity.class).putExtra("article_id", 999);
		HotNewInfoActivity a = start(HotNewInfoActivity.class, i);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // 文章不存在
		a.findViewById(R.id.iv_collect).performClick();
		a.findViewById(R.id.iv_share).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	/** Opens the share dialog, taps the target at position and returns the message shown. */
	private static String share(Activity a, int position) {
		// Opens the share dialog, checks the five targets in order, and taps the one at the given
		// position; the dialog must close after the choice.
		a.findViewById(R.id.iv_share).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> targets = d.findViewById(R.id.grid);
		assertEquals("[微信, 朋友圈, QQ空间, QQ, 新浪]", texts(targets).toString());
		targets.performItemClick(targets.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!d.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void searchRefusesAnEmptyKeywordAndOpensTheChosenKindOfResults() {
		// An empty keyword is refused on the field and starts nothing.
		MainSearchActivity a = start(MainSearchActivity.class);
		a.findViewById(R.id.RImage).performClick();
		assertEquals("搜索关键字不能为空", ((EditText) a.findViewById(R.id.et_search)).getError().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		// With no kind chosen the search opens the goods results with the keyword passed in the
		// "keyWord" extra.
		Intent goods = shadowOf(search("雅思", null)).getNextStartedActivity();
		assertEquals(GoodsSearchListActivity.class.getName() + " 雅思", goods.getComponent().getClassName() + " " + goods.getStringExtra("keyWord"));

		// next builds the started screen from its intent, so the results are loaded from the
		// server.
		Activity schools = next(search("剑桥", "院校"));
		assertTrue(schools instanceof SchoolMainListActivity);
		AdapterView<?> found = ((PullToRefreshGridView) schools.findViewById(R.id.gridView)).getRefreshableView();
		waitUntil(() -> rows(found) == 1);
		assertEquals("剑桥大学", texts(row(found, 0)).get(0));

		Activity news = next(search("签证", "咨询"));
		assertTrue(news instanceof SearchHotNewActivity);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.listView)).getRefreshableView();
		waitUntil(() -> rows(list) == 2);
		assertEquals("澳洲留学签证新规解读 签证材料清单", texts(row(list, 0)).get(0) + " " + texts(row(list, 1)).get(0));
		// The list's position counts its header views, so the first row is at
		// getHeaderViewsCount().
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals(3, shadowOf(news).getNextStartedActivity().getIntExtra("article_id", 0));
	}

	/** Searches the keyword in the kind chosen in the pop-up (null: as it is). */
	private static MainSearchActivity search(String keyword, String kind) {
		// Picks the kind from the pop-up when one is given, lets the looper run 300 ms, and checks
		// that the label changed before the search is made.
		MainSearchActivity a = start(MainSearchActivity.class);
		if (kind != null) {
			a.findViewById(R.id.tv_search_icon).performClick();
			SchoolTest.click(popup().getContentView(), kind);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(kind, text(a, R.id.tv_search_icon));
		}
		((EditText) a.findViewById(R.id.et_search)).setText(keyword);
		a.findViewById(R.id.RImage).performClick();
		// A search that is accepted finishes the search screen after starting the results screen.
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void historyKeepsTheNewestTwentyFirstAndIsCleared() {
		SearchDao dao = SearchDao.getInstance(RuntimeEnvironment.getApplication());
		ArrayList<SearchDao.SearchBean> old = new ArrayList<>();
		// Twenty saved words fill the history before the new search.
		for (int i = 0; i < 20; i++) {
			old.add(new SearchDao.SearchBean("词" + i));
		}
		dao.save(old);
		search("新词", null);
		MainSearchActivity a = start(MainSearchActivity.class);
		AdapterView<?> history = a.findViewById(R.id.listView1);
		// The history stays at 20 entries with the new word first, so one of the old words drops
		// out and 词18 ends up last.
		assertEquals(20, rows(history));
		assertEquals("新词", ((SearchDao.SearchBean) history.getAdapter().getItem(0)).string);
		assertEquals("词18", ((SearchDao.SearchBean) history.getAdapter().getItem(19)).string);
		a.findViewById(R.id.tv_search_delet).performClick();
		assertEquals(0, rows(history));
		// Clearing empties both the list on screen and the stored history, so a new screen also
		// shows none.
		assertEquals(0, rows((AdapterView<?>) start(MainSearchActivity.class).findViewById(R.id.listView1)));
	}
}
