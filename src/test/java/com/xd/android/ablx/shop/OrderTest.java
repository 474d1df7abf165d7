/*
 * Checks the order list and order detail screens against orders placed through the API server and
 * moved between states with ShopApi. Each test logs in, clears the shared prompt dialog and adds
 * one address. place() orders a single goods item to that address, and orders() opens
 * OrderListActivity on a tab and waits until the page on screen has the expected rows laid out.
 * Row and detail actions are confirmed through the prompt dialog and checked on screen and in the
 * server's lists. The last test feeds status triples straight to OrderInfoActivity and checks a
 * confirmation total with a coupon.
 */
package com.xd.android.ablx.shop;

import static com.xd.android.ablx.shop.CartOrderTest.address;
import static com.xd.android.ablx.shop.CartOrderTest.click;
import static com.xd.android.ablx.shop.CartOrderTest.count;
import static com.xd.android.ablx.shop.CartOrderTest.ok;
import static com.xd.android.ablx.shop.CartOrderTest.row;
import static com.xd.android.ablx.shop.ShopTest.api;
import static com.xd.android.ablx.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.mine.OrderInfoActivity;
import com.xd.android.ablx.activity.mine.OrderListActivity;
import com.xd.android.ablx.activity.mine.bean.CouponBean;
import com.xd.android.ablx.activity.shop.ConfirmOrderActivity;
import com.xd.android.ablx.view.MyDialog;
import com.xd.httpconntion.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ShopApi;
import apistub.Store;

/** Orders: the list by state, the detail, cancel, delete, confirm receipt; the state and total rules. */
@Config(qualifiers = "h1200dp")
public class OrderTest extends AppTest {
	/**
	 * The address_id of the address added before each test, used by every order placed.
	 */
	String address;

	@Before
	public void logIn() {
		loggedIn();
		// the app keeps one prompt dialog; one left by an earlier test would take this test's prompts
		MyDialog.getDialog(RuntimeEnvironment.getApplication(), R.style.MyDialog, true).dismiss();
		// Every order in these tests goes to this one address, which the detail screen shows as
		// 张三.
		address = address(Store.byToken(Utils.access_token), "张三").address_id;
	}

	/** Orders one of the goods item; returns the order's number. */
	String place(int goodsId) throws Exception {
		// Adds one of the goods to the cart and takes its rec_id, then orders that cart line with
		// pay_id 2.
		int rec = new JSONObject(api("cart.php?a=add&goods_number=1&goods_id=" + goodsId)).getJSONObject("data").getInt("rec_id");
		return new JSONObject(api("order.php?a=add&pay_id=2&address_id=" + address + "&rec_ids=" + rec))
				.getJSONObject("data").getString("order_sn");
	}

	/** The list of the tab the order screen shows. */
	static ListView shown(OrderListActivity a) {
		ViewPager vp = a.findViewById(R.id.vp);
		for (int i = 0; i < vp.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen; null
			// means none is laid out yet.
			if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
				return ((PullToRefreshListView) vp.getChildAt(i).findViewById(R.id.listView)).getRefreshableView();
			}
		}
		return null;
	}

	static OrderListActivity orders(int tab, int rows) {
		// The "index" extra chooses the tab the screen opens on.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("index", tab);
		OrderListActivity a = start(OrderListActivity.class, i);
		// Waits for the list, its adapter, the exact row count and the last row's view; the tall
		// screen set on the class lets all these rows be laid out at once.
		waitUntil(() -> shown(a) != null && shown(a).getAdapter() != null && count(shown(a)) == rows && row(shown(a), rows - 1) != null);
		return a;
	}

	static String state(ListView lv, int i) {
		return ((TextView) row(lv, i).findViewById(R.id.tv_order_item_state)).getText().toString();
	}

	@Test
	public void listsByStateCancelsDeletesAndTakesGoods() throws Exception {
		place(7);
		String sent = place(8);
		// This order is paid and shipped on the server, so it waits for receipt, while the other
		// stays unpaid.
		ShopApi.paid(sent);
		ShopApi.shipped(sent);
		ListView lv = shown(orders(0, 2));
		assertEquals("等待买家收货", state(lv, 0));
		assertEquals("等待买家付款", state(lv, 1));
		// One goods item at 45000.0, printed with one decimal place.
		assertTrue(texts(row(lv, 1)).containsAll(List.of("加拿大技术移民代办", "共1件商品 合计：￥", "45000.0")));
		// On an unpaid row the left button cancels; on the cancelled row the same button then
		// deletes.
		click(row(lv, 1), R.id.tv_order_left_bt);
		ok();
		waitUntil(() -> state(lv, 1).equals("已取消的订单"));
		click(row(lv, 1), R.id.tv_order_left_bt);
		ok();
		waitUntil(() -> count(lv) == 1);
		// Tab 3 holds only the order waiting for receipt.
		assertEquals(1, count(shown(orders(3, 1))));
		// The right button of the shipped row confirms receipt, moving the order to tab 4 as 已完成.
		click(row(lv, 0), R.id.tv_order_right_bt);
		ok();
		ListView done = shown(orders(4, 1));
		assertEquals("已完成", state(done, 0));
		assertTrue(texts(row(done, 0)).contains("新西兰技术移民代办"));
	}

	@Test
	public void detailShowsCancelsAndDeletes() throws Exception {
		place(9);
		OrderListActivity list = orders(0, 1);
		click(row(shown(list), 0), R.id.order_layout);
		OrderInfoActivity info = (OrderInfoActivity) next(list);
		waitUntil(() -> text(info, R.id.tv_order_state).length() > 0);
		assertEquals("等待买家付款", text(info, R.id.tv_order_state));
		assertEquals("收货人：张三 13900000000", text(info, R.id.tv_user));
		// The detail prints the total with one decimal place.
		assertEquals("￥3000.0", text(info, R.id.tv_all_money));
		// The shipping block stays hidden for an unpaid order.
		assertEquals(View.GONE, info.findViewById(R.id.ll_kd_layout).getVisibility());
		assertTrue(texts(info.findViewById(R.id.list)).containsAll(List.of("伦敦学生公寓预订", "ｘ1")));
		click(info.getWindow().getDecorView(), R.id.tv_order_left_bt);
		ok();
		waitUntil(() -> text(info, R.id.tv_order_state).equals("已取消的订单"));
		assertEquals("删除订单", text(info, R.id.tv_order_left_bt));
		click(info.getWindow().getDecorView(), R.id.tv_order_left_bt);
		ok();
		waitUntil(info::isFinishing);
		// After deletion the server's full list (type 0) no longer has the order.
		assertTrue(!api("order.php?a=list&type=0").contains("伦敦"));
		// an order that is not there
		start(OrderInfoActivity.class);
		// Started without extras, the detail screen ends with the 订单不存在 dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("订单不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void aReceivedOrderIsDoneInTheDetailFromItsTabAndInAReusedRow() throws Exception {
		String sent = place(8);
		ShopApi.paid(sent);
		ShopApi.shipped(sent);
		// A second, unpaid order with 2 of goods 7.
		int rec = new JSONObject(api("cart.php?a=add&goods_number=2&goods_id=7")).getJSONObject("data").getInt("rec_id");
		api("order.php?a=add&pay_id=2&address_id=" + address + "&rec_ids=" + rec);
		// Only the shipped order is waiting for receipt, so tab 3 has one row.
		OrderListActivity tab = orders(3, 1);
		click(row(shown(tab), 0), R.id.order_layout);
		OrderInfoActivity info = (OrderInfoActivity) next(tab);
		waitUntil(() -> text(info, R.id.tv_order_state).equals("等待买家收货"));
		click(info.getWindow().getDecorView(), R.id.tv_order_right_bt);
		ok();
		waitUntil(() -> text(info, R.id.tv_order_state).equals("已完成"));
		// A completed order has no right-hand action.
		assertEquals(View.GONE, info.findViewById(R.id.tv_order_right_bt).getVisibility());
		// the unpaid order's row (2 goods, pay and cancel), reused for the received one as on scrolling
		ListView lv = shown(orders(0, 2));
		View reused = row(lv, 0);
		// Passes row 0's view as convertView for the second data position, so every field must be
		// set anew rather than kept from the unpaid order.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, reused, lv);
		assertEquals("已完成", ((TextView) reused.findViewById(R.id.tv_order_item_state)).getText().toString());
		assertEquals("共1件商品 合计：￥", ((TextView) reused.findViewById(R.id.tv_order_item_goodsnum)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.tv_order_right_bt).getVisibility());
	}

	@Test
	public void statesPickLabelAndButtonsAndTotalsTakeTheCoupon() throws Exception {
		// Opened without an order; each case then feeds a detail response straight to
		// onProcessData.
		OrderInfoActivity info = start(OrderInfoActivity.class);
		// order_status, shipping_status, pay_status -> label, right button, left button
		String[][] cases = {{"2", "0", "0", "已取消的订单", "", "删除订单"}, {"3", "0", "2", "无效的订单", "", "删除订单"},
				{"4", "1", "2", "已退货", "", ""}, {"1", "0", "2", "等待卖家发货", "", ""},
				{"1", "1", "2", "等待买家收货", "确认收货", ""}, {"1", "2", "2", "已完成", "", "删除订单"},
				{"0", "0", "0", "等待买家付款", "付款", "取消订单"}, {"0", "0", "1", "未知状态", "", ""}};
		for (String[] c : cases) {
			// Builds a detail response with the three statuses and no goods.
			info.onProcessData(16, "{\"status\":0,\"message\":\"\",\"data\":{\"order_status\":" + c[0] + ",\"shipping_status\":"
					+ c[1] + ",\"pay_status\":" + c[2] + ",\"goods_list\":[]}}");
			assertEquals(c[3], text(info, R.id.tv_order_state));
			for (int b = 0; b < 2; b++) {
				TextView bt = info.findViewById(b == 0 ? R.id.tv_order_right_bt : R.id.tv_order_left_bt);
				// The case's label is the failure message; a hidden button counts as empty text.
				assertEquals(c[3], c[4 + b], bt.getVisibility() == View.VISIBLE ? bt.getText().toString() : "");
			}
		}
		ArrayList<CartItemBean> goods = new ArrayList<>();
		for (String[] g : new String[][] {{"10.5", "2"}, {"20", "1"}}) {
			CartItemBean b = new CartItemBean();
			b.goods_price = g[0];
			b.goods_number = Integer.parseInt(g[1]);
			goods.add(b);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("data", goods);
		ConfirmOrderActivity c = start(ConfirmOrderActivity.class, i);
		// 10.5 × 2 + 20 × 1 = 41.00, and 2 + 1 = 3 items.
		assertEquals("￥41.00", text(c, R.id.tv_money1));
		assertEquals("共3件，实付款：", text(c, R.id.tv_number1));
		click(c.getWindow().getDecorView(), R.id.rl_coupon);
		CouponBean coupon = new CouponBean();
		coupon.type_money = 5;
		// The coupon comes back the way an address does, as result code 200 with the bean in
		// "data".
		Shadows.shadowOf(c).receiveResult(Shadows.shadowOf(c).getNextStartedActivity(), 200, new Intent().putExtra("data", coupon));
		// 41.00 − 5 = ￥36.00, and the state line prints type_money 5 as 5.0.
		assertEquals("￥36.00", text(c, R.id.tv_money1));
		assertEquals("抵扣5.0元", text(c, R.id.tv_coupon_state));
	}
}
