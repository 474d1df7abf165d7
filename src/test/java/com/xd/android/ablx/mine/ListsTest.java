/*
 * Robolectric checks of the coupon and collection lists, built on the inherited MineTest helpers.
 * Each screen's fragments come from getFragments, one per tab, and rows are read from each tab's
 * view. deleteFirst shares the edit-mode delete flow: enter edit mode, tick the first data row,
 * check that the tick survives a rebind, delete, confirm. The methods cover coupons grouped by
 * state, collections of three kinds opening their detail screens, paging with a failed pull-up,
 * and ticks made before the list reloads.
 */
package com.xd.android.ablx.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brararex.androidviewmananger.PullToRefreshGridView;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.main.HotNewInfoActivity;
import com.xd.android.ablx.activity.mine.MyCollectActivity;
import com.xd.android.ablx.activity.mine.MyCouponActivity;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.activity.shop.SchoolInfoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;
import apistub.Collects;
import apistub.Store;

/** 我的卡券 and 我的收藏: tabs by state or kind, open, delete the ticked rows, and paging. */
public class ListsTest extends MineTest {

	/** Ticks the first row of the tab's list in edit mode and deletes it. */
	private static void deleteFirst(android.app.Activity a, View page, int tick) {
		// RButton switches the tab into edit mode; the always-true wait lets that take effect
		// before rows are read.
		a.findViewById(R.id.RButton).performClick();
		waitUntil(() -> true);
		ListView lv = list(page);
		// Child index equals the header count because getChildAt counts header views too.
		View row = lv.getChildAt(lv.getHeaderViewsCount());
		row.findViewById(tick).performClick();
		// bound again, as when scrolled off and back, the row stays ticked
		lv.getAdapter().getView(lv.getHeaderViewsCount(), row, lv);
		assertEquals(R.drawable.cart_xz_on, shadowOf(row.findViewById(tick).getBackground()).getCreatedFromResId());
		a.findViewById(R.id.tv_del).performClick();
		// The delete asks for confirmation, and tv_dialog_ok confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
	}

	@Test
	public void couponsByStateAndDeletingExpired() {
		loggedIn();
		MyCouponActivity a = start(MyCouponActivity.class);
		BaseLayoutFragment[] tabs = a.getFragments();
		waitUntil(() -> rows(tabs[0].getView()).contains("￥30.0"));
		// The first tab lists these amounts and thresholds.
		assertTrue(rows(tabs[0].getView()).containsAll(java.util.Arrays.asList("￥10.0", "满100.0元可用", "满200.0元可用")));
		// a row the list reuses for another coupon shows that coupon
		ListView lv = list(tabs[0].getView());
		View reused = lv.getChildAt(lv.getHeaderViewsCount());
		// Binds the row for position +1 into the first row's view. Its texts must then match the
		// row already showing that coupon.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, reused, lv);
		assertEquals(texts(lv.getChildAt(lv.getHeaderViewsCount() + 1)), texts(reused));
		waitUntil(() -> rows(tabs[1].getView()).contains("满50.0元可用"));
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
		waitUntil(() -> rows(tabs[2].getView()).contains("￥20.0") && rows(tabs[2].getView()).contains("￥5.0"));
		// Deleting the first row of the third tab removes the ￥20.0 coupon and keeps the one with
		// the 0.0 threshold.
		deleteFirst(a, tabs[2].getView(), R.id.iv_new_xz);
		waitUntil(() -> !rows(tabs[2].getView()).contains("￥20.0"));
		assertTrue(rows(tabs[2].getView()).contains("满0.0元可用"));
	}

	@Test
	public void collectionsOpenAndDelete() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		// Kinds 1, 2 and 3 feed the first, second and third tabs, as the checks below show.
		Collects.add(me, 1, "1");
		Collects.add(me, 1, "2");
		Collects.add(me, 2, "1");
		Collects.add(me, 3, "2");
		MyCollectActivity a = start(MyCollectActivity.class);
		BaseLayoutFragment[] tabs = a.getFragments();
		waitUntil(() -> rows(tabs[0].getView()).contains("英国本科申请全程服务"));
		list(tabs[0].getView()).performItemClick(null, 1, 0);
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsMainActivity.class.getName(), goods.getComponent().getClassName());
		// The first goods row is id 2, the one added last.
		assertEquals(2, goods.getIntExtra("goods_id", 0));
		deleteFirst(a, tabs[0].getView(), R.id.iv_goods_xz);
		waitUntil(() -> !rows(tabs[0].getView()).contains("美国本科申请精选套餐"));
		assertTrue(rows(tabs[0].getView()).contains("英国本科申请全程服务"));
		// Only the deleted row's collection is gone from Collects.
		assertFalse(Collects.has(me, 1, "2"));
		assertTrue(Collects.has(me, 1, "1"));

		waitUntil(() -> texts(tabs[1].getView()).contains("哈佛大学"));
		((com.brararex.androidviewmananger.PullToRefreshGridView) tabs[1].getView().findViewById(R.id.gridView)).getRefreshableView().performItemClick(null, 0, 0);
		Intent school = shadowOf(a).getNextStartedActivity();
		assertEquals(SchoolInfoMainActivity.class.getName(), school.getComponent().getClassName());
		((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
		waitUntil(() -> rows(tabs[2].getView()).contains("美国本科文书写作要点"));
		list(tabs[2].getView()).performItemClick(null, 1, 0);
		Intent news = shadowOf(a).getNextStartedActivity();
		assertEquals(HotNewInfoActivity.class.getName(), news.getComponent().getClassName());
		// The first article row is id 2 here as well.
		assertEquals(2, news.getIntExtra("article_id", 0));
	}

	@Test
	public void collectionTabsAskForAFailedPageAgainAndStartAtPageOneOnReturn() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		// 24 entries per kind leave 4 for a second page after the first 20.
		for (int i = 1; i <= 24; i++) {
			Collects.add(me, 1, String.valueOf(i));
			Collects.add(me, 2, String.valueOf(i));
		}
		ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class).setup();
		BaseLayoutFragment[] tabs = c.get().getFragments();
		PullToRefreshListView goods = tabs[0].getView().findViewById(R.id.listView);
		PullToRefreshGridView schools = tabs[1].getView().findViewById(R.id.gridView);
		waitUntil(() -> count(goods) == 20 && count(schools) == 20);
		// A failed pull-up must be followed by a request for the same page; otherwise 24 would
		// never be reached.
		ApiServer.down = true;
		pullUp(goods);
		pullUp(schools);
		ApiServer.down = false;
		pullUp(goods);
		pullUp(schools);
		assertEquals(24, count(goods));
		assertEquals(24, count(schools));
		// The return reloads both tabs from page one, back to 20 rows.
		back(c);
		waitUntil(() -> count(goods) != 24 && count(schools) != 24);
		assertEquals(20, count(goods));
		assertEquals(20, count(schools));
	}

	@Test
	public void aPickUndoneAfterTheListReloadsIsNotDeleted() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		Collects.add(me, 1, "1");
		Collects.add(me, 1, "2");
		ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class).setup();
		ListView lv = list(c.get().getFragments()[0].getView());
		int headers = lv.getHeaderViewsCount();
		waitUntil(() -> texts(lv).contains("英国本科申请全程服务"));
		c.get().findViewById(R.id.RButton).performClick();
		waitUntil(() -> true);
		lv.getChildAt(headers).findViewById(R.id.iv_goods_xz).performClick();
		// back on the screen, the list is fetched again; the first pick is undone and the second made
		ListAdapter before = lv.getAdapter();
		back(c);
		waitUntil(() -> lv.getAdapter() != before && texts(lv).contains("英国本科申请全程服务"));
		lv.getChildAt(headers).findViewById(R.id.iv_goods_xz).performClick();
		lv.getChildAt(headers + 1).findViewById(R.id.iv_goods_xz).performClick();
		c.get().findViewById(R.id.tv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		// Deletion removes id "1" only, so the first tick did not survive as a pick.
		waitUntil(() -> !Collects.has(me, 1, "1"));
		assertTrue(Collects.has(me, 1, "2"));
	}
}
