package com.xd.android.ablx.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshGridView;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.activity.shop.GoodsSearchListActivity;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.activity.shop.type.ShopAllTypeActivity;
import com.xd.android.ablx.view.ServiceDialog;
import com.xd.httpconntion.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import apistub.Collects;
import apistub.Store;

/** The shop: categories, the goods list with its filters, sorts and pages, search, goods detail. */
public class ShopTest extends AppTest {

	@Before
	public void logIn() {
		loggedIn();
	}

	/** Calls the stand-in as the logged-in user, e.g. api("cart.php?a=list"). */
	static String api(String path) throws Exception {
		try (InputStream in = new URL(ApiServer.url() + "/api/" + path + "&access_token=" + Utils.access_token).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.gridView)).getRefreshableView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of an adapter view's items, made by its adapter. */
	static List<String> items(android.widget.AdapterView<?> v) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			out.addAll(texts(v.getAdapter().getView(i, null, v)));
		}
		return out;
	}

	/** A finger dragged over v through the heights ys. */
	static void drag(View v, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 100, ys[i], 0));
		}
	}

	/** Picks entry i of the filter group id in the drawer. */
	static void pick(Activity a, int id, int i) {
		((GridView) a.findViewById(id).findViewById(R.id.grid)).performItemClick(null, i, 0);
	}

	@Test
	public void listFiltersSortsAndPages() {
		ShopListActivity shop = start(ShopListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShopListActivity.class).putExtra("type", 1));
		GridView g = grid(shop);
		waitUntil(() -> g.getAdapter() != null && g.getChildCount() > 0);
		assertEquals(20, g.getAdapter().getCount());
		g.setSelection(19);
		waitUntil(() -> g.getLastVisiblePosition() == 19);
		drag(shop.findViewById(R.id.gridView), 390, 360, 200, 50);
		waitUntil(() -> g.getAdapter().getCount() == 22);
		shop.findViewById(R.id.shop_list_tab3).performClick();
		waitUntil(() -> g.getAdapter().getCount() == 20 && items(g).get(1).equals("￥1600.00"));
		shop.findViewById(R.id.shop_list_tab3).performClick();
		waitUntil(() -> items(g).get(1).equals("￥35800.00"));
		shop.findViewById(R.id.shop_list_tab4).performClick();
		DrawerLayout drawer = shop.findViewById(R.id.drawerLayout);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		pick(shop, R.id.gj_grlayout, 0);
		shop.findViewById(R.id.shop_list_menu_ok).performClick();
		assertTrue(!drawer.isDrawerOpen(Gravity.RIGHT));
		waitUntil(() -> g.getAdapter().getCount() == 5);
		assertTrue(items(g).stream().filter(t -> !t.startsWith("￥")).allMatch(t -> t.startsWith("美国")));
		// no language course costs over 20000: the list comes back empty
		shop.findViewById(R.id.shop_list_tab4).performClick();
		pick(shop, R.id.fw_grlayout, 2);
		pick(shop, R.id.money_grlayout, 2);
		shop.findViewById(R.id.shop_list_menu_ok).performClick();
		waitUntil(() -> g.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.no_data_img).getVisibility());
	}

	@Test
	public void categoriesOpenTheirGoods() {
		ShopAllTypeActivity all = start(ShopAllTypeActivity.class);
		ListView rows = list(all);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4);
		View study = rows.getAdapter().getView(2, null, rows);
		GridView subs = study.findViewById(R.id.grid);
		assertEquals("出国留学", ((TextView) study.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(List.of("本科申请", "研究生申请", "语言培训", "签证办理"), items(subs));
		subs.performItemClick(null, 1, 0);
		ShopListActivity shop = (ShopListActivity) next(all);
		assertEquals("出国留学", text(shop, R.id.title));
		waitUntil(() -> grid(shop).getAdapter() != null);
		List<String> goods = items(grid(shop));
		assertTrue(goods.toString(), goods.contains("澳洲硕士申请服务") && goods.stream().noneMatch(t -> t.contains("本科")));
		// the hot row's entries keep their own list type
		View hot = rows.getAdapter().getView(1, null, rows);
		((GridView) hot.findViewById(R.id.grid)).performItemClick(null, 2, 0);
		Intent pickup = org.robolectric.Shadows.shadowOf(all).getNextStartedActivity();
		assertEquals(12, pickup.getIntExtra("type", 0));
		assertEquals(14, pickup.getIntExtra("cat_id", 0));
	}

	@Test
	public void searchesByKeyword() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsSearchListActivity.class);
		GoodsSearchListActivity found = start(GoodsSearchListActivity.class, i.putExtra("keyWord", "雅思"));
		assertEquals("雅思", text(found, R.id.title));
		waitUntil(() -> grid(found).getAdapter() != null);
		assertEquals(5, grid(found).getAdapter().getCount());
		assertTrue(items(grid(found)).contains("美国雅思强化培训"));
		GoodsSearchListActivity none = start(GoodsSearchListActivity.class, i.putExtra("keyWord", "火星"));
		waitUntil(() -> grid(none).getAdapter() != null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_img).getVisibility());
	}

	@Test
	public void goodsDetailCollectsAddsToCartAndBuys() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsMainActivity.class);
		GoodsMainActivity goods = start(GoodsMainActivity.class, i.putExtra("goods_id", 2));
		View page = goods.findViewById(R.id.verticalViewPager);
		waitUntil(() -> ((TextView) page.findViewById(R.id.tv_title)).length() > 0);
		assertEquals("美国本科申请精选套餐", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("￥35800.00", text(goods, R.id.tv_new_money));
		assertEquals("39800.00", text(goods, R.id.tv_old_money));
		assertEquals(List.of("院校申请", "文书指导", "全程跟踪"), texts(goods.findViewById(R.id.tabview)));
		assertEquals(View.GONE, goods.findViewById(R.id.rly_cf_layout).getVisibility());
		assertEquals(List.of("产品描叙", "院校简介", "产品案例", "服务详情", "服务保障", "常见问题"),
				texts(goods.findViewById(R.id.sliding_tabs)));
		goods.findViewById(R.id.rly_fw_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceDialog);
		ShadowDialog.getLatestDialog().dismiss();
		Store.User me = Store.byToken(Utils.access_token);
		goods.findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Collects.has(me, 1, "2"));
		goods.findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!Collects.has(me, 1, "2"));
		goods.findViewById(R.id.show_right_layout).performClick();
		View fw = goods.findViewById(R.id.fw_grlayout);
		waitUntil(() -> ((GridView) fw.findViewById(R.id.grid)).getAdapter().getCount() > 0);
		assertEquals("服务类型", ((TextView) fw.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(List.of("签约保障", "名校录取", "全程跟踪"), items(fw.findViewById(R.id.grid)));
		goods.findViewById(R.id.iv_add).performClick();
		assertEquals("2", text(goods, R.id.tv_number));
		goods.findViewById(R.id.tv_add_cart).performClick();
		waitUntil(() -> "成功加入购物車".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(api("cart.php?a=list").contains("\"goods_id\":2,\"goods_name\":\"美国本科申请精选套餐\",\"goods_price\":\"35800.00\",\"goods_number\":2"));
		goods.findViewById(R.id.tv_confirm_order).performClick();
		waitUntil(() -> org.robolectric.Shadows.shadowOf(goods).peekNextStartedActivity() != null);
		@SuppressWarnings("unchecked")
		List<CartItemBean> order = (List<CartItemBean>) org.robolectric.Shadows.shadowOf(goods).getNextStartedActivity()
				.getSerializableExtra("data");
		assertEquals(1, order.size());
		assertEquals(4, order.get(0).goods_number);
		// a goods item that is not there closes the screen
		GoodsMainActivity gone = start(GoodsMainActivity.class, i.putExtra("goods_id", 999));
		waitUntil(gone::isFinishing);
		assertEquals("商品信息获取失败", ShadowToast.getTextOfLatestToast());
		// collect tapped while such an item loads: the remove goes and its reply is taken
		int toasts = ShadowToast.shownToastCount();
		start(GoodsMainActivity.class, i).findViewById(R.id.tv_collect).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() >= toasts + 2);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}
}
