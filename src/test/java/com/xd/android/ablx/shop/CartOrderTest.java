/*
 * Walks the shopping flow from cart to order against the API server. Goods are put in the cart
 * through the API; CartMainActivity, ConfirmOrderActivity and the payment screens are then driven
 * by clicks and checked against totals, toasts and the server's order lists. Static helpers find
 * list rows by position after the header views, wait for toasts and confirm the app's single
 * prompt dialog, and OrderTest imports several of them. The Store's goods prices are shared by all
 * tests, so the one test that changes two of them puts them back in a finally block.
 */
package com.xd.android.ablx.shop;

import static com.xd.android.ablx.shop.ShopTest.api;
import static com.xd.android.ablx.shop.ShopTest.list;
import static com.xd.android.ablx.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.cart.CartMainActivity;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.mine.OrderListActivity;
import com.xd.android.ablx.activity.mine.bean.AddersBean;
import com.xd.android.ablx.activity.shop.ConfirmOrderActivity;
import com.xd.android.ablx.wxapi.WXPayEntryActivity;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.android.ablx.view.MyDialog;
import com.xd.httpconntion.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apistub.Addresses;
import apistub.ApiServer;
import apistub.Store;

/** The cart, order confirmation and payment. */
public class CartOrderTest extends AppTest {
	/**
	 * The Store's record of the logged-in user, which address() adds addresses to.
	 */
	Store.User me;

	@Before
	public void logIn() {
		loggedIn();
		me = Store.byToken(Utils.access_token);
		// the app keeps one prompt dialog; one left by an earlier test would take this test's prompts
		MyDialog.getDialog(RuntimeEnvironment.getApplication(), R.style.MyDialog, true).dismiss();
	}

	/** Row i of a list screen's list. */
	static View row(ListView lv, int i) {
		// Indexes child views, not adapter positions, so it gives data row i only while the list
		// is scrolled to the top. It returns null until that row is laid out, which the waits rely
		// on.
		return lv.getChildAt(lv.getHeaderViewsCount() + i);
	}

	/** The number of rows of a list screen's list (none before its adapter is set). */
	static int count(ListView lv) {
		// The adapter's count includes header and footer views, so they are taken off; e.g. 2
		// goods with 1 header and 1 footer give 4 − 1 − 1 = 2.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		// An always-true condition, so the call ends at its first check, after whatever waitUntil
		// runs before checking.
		waitUntil(() -> true);
	}

	static void toast(String text) {
		// Toasts that follow a server answer come after the click, so this waits for the text
		// instead of reading the latest toast at once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Confirms the open prompt dialog. */
	static void ok() {
		// The dialog may open only after a server answer, so its button is pressed once it is
		// showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
	}

	static Addresses.Address address(Store.User u, String name) {
		Addresses.Address a = new Addresses.Address();
		a.consignee = name;
		a.tel = "13900000000";
		a.province_str = "广东省";
		a.city_str = "深圳市";
		a.district_str = "南山区";
		a.address = "科技园1号";
		// Every address gets the same phone and place, so screens can be checked against fixed
		// text; Addresses.add returns the stored entry, whose address_id callers use.
		return Addresses.add(u, a);
	}

	/** The goods put in the cart, as the cart lists them. */
	static ArrayList<CartItemBean> inCart(int... goodsIds) throws Exception {
		// Each id is added once with quantity 1; with no ids nothing is added and the current cart
		// is returned.
		for (int id : goodsIds) {
			api("cart.php?a=add&goods_number=1&goods_id=" + id);
		}
		// The cart is read back from the server rather than built here.
		String list = new JSONObject(api("cart.php?a=list")).getJSONObject("data").getString("list");
		return JsonUtils.parseJson2List(list, CartItemBean.class);
	}

	@Test
	public void cartChangesSelectsTotalsDeletesAndChecksOut() throws Exception {
		inCart(3, 12);
		CartMainActivity cart = start(CartMainActivity.class);
		ListView lv = list(cart);
		waitUntil(() -> row(lv, 1) != null);
		assertEquals("澳洲硕士申请服务", ((TextView) row(lv, 0).findViewById(R.id.tv_goods_name)).getText().toString());
		// At quantity 1 the minus button is refused with a toast and the number stays at 1.
		click(row(lv, 0), R.id.iv_del);
		assertEquals("商品数量不能少于0", ShadowToast.getTextOfLatestToast());
		click(row(lv, 0), R.id.iv_add);
		toast("设置商品成功");
		assertEquals("2", ((TextView) row(lv, 0).findViewById(R.id.tv_number)).getText().toString());
		click(row(lv, 0), R.id.iv_goods_xz);
		// Row 0 alone at quantity 2 costs 2 × 19800.00 = ￥39600.00; selecting all adds goods 12 at
		// 500.00, for ￥40100.00.
		assertEquals("￥39600.00", text(cart, R.id.tv_cart_money));
		click(cart.getWindow().getDecorView(), R.id.tv_cart_all);
		assertEquals("￥40100.00", text(cart, R.id.tv_cart_money));
		// A second press of select-all clears every pick; RButton then switches the bottom button
		// to delete.
		click(cart.getWindow().getDecorView(), R.id.tv_cart_all);
		click(cart.getWindow().getDecorView(), R.id.RButton);
		click(cart.getWindow().getDecorView(), R.id.tv_bt);
		assertEquals("请选择要操作的商品", ShadowToast.getTextOfLatestToast());
		click(row(lv, 1), R.id.iv_goods_xz);
		click(cart.getWindow().getDecorView(), R.id.tv_bt);
		ok();
		toast("删除商品成功");
		// Deleting the picked goods 12 leaves one row, and leaving edit mode turns the bottom
		// button back to 结算.
		waitUntil(() -> count(lv) == 1);
		click(cart.getWindow().getDecorView(), R.id.RButton);
		assertEquals("结算", text(cart, R.id.tv_bt));
		click(row(lv, 0), R.id.iv_goods_xz);
		click(cart.getWindow().getDecorView(), R.id.tv_bt);
		Intent confirm = shadowOf(cart).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<CartItemBean> goods = (ArrayList<CartItemBean>) confirm.getSerializableExtra("data");
		// Only the picked goods go to the confirmation, with the quantity set on the cart screen.
		assertEquals(3, goods.get(0).goods_id);
		assertEquals(2, goods.get(0).goods_number);
	}

	/** Whether row view v shows its goods as picked. */
	static boolean picked(View v) {
		// The pick shows only as the button's background, so the drawable's resource id is
		// compared.
		return shadowOf(v.findViewById(R.id.iv_goods_xz).getBackground()).getCreatedFromResId() == R.drawable.cart_xz_on;
	}

	@Test
	public void aPickStaysWithItsGoodsWhenRowsAreReused() throws Exception {
		inCart(1, 3, 4, 5, 7, 8, 9, 11, 12);
		CartMainActivity cart = start(CartMainActivity.class);
		ListView lv = list(cart);
		// Nine goods make the list taller than the screen, so scrolling down recycles the first
		// row's view.
		waitUntil(() -> count(lv) == 9 && lv.getChildCount() > 0);
		int first = lv.getHeaderViewsCount(); // row 0
		// The child index is the adapter position minus the first visible position, which is 0
		// while the list is at the top.
		click(lv.getChildAt(first - lv.getFirstVisiblePosition()), R.id.iv_goods_xz);
		lv.scrollListBy(lv.getHeight()); // the picked row goes off screen and its view shows a row below
		assertTrue(lv.getFirstVisiblePosition() > first);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			// Views without the pick button, such as a header, are skipped; no view now shown may
			// carry row 0's pick.
			assertTrue(v.findViewById(R.id.iv_goods_xz) == null || !picked(v));
		}
	}

	@Test
	public void checkOutAndDeleteStartTheSelectionAfresh() throws Exception {
		inCart(3, 12);
		ActivityController<CartMainActivity> c = Robolectric.buildActivity(CartMainActivity.class).setup();
		CartMainActivity cart = c.get();
		View screen = cart.getWindow().getDecorView();
		ListView lv = list(cart);
		waitUntil(() -> row(lv, 1) != null);
		click(screen, R.id.tv_cart_all);
		click(screen, R.id.tv_bt); // 结算
		// Checking out clears the selection, so the total drops to zero at once.
		assertEquals("￥0.00", text(cart, R.id.tv_cart_money));
		Object shown = lv.getAdapter();
		c.pause().stop().restart().start().resume(); // back from the order confirmation
		// Returning reloads the cart with a new adapter; waiting for it keeps the old rows from
		// being read.
		waitUntil(() -> lv.getAdapter() != shown && row(lv, 1) != null);
		click(row(lv, 0), R.id.iv_goods_xz);
		// Only row 0 is picked, at quantity 1: ￥19800.00, so the earlier pick-all did not survive
		// the reload.
		assertEquals("￥19800.00", text(cart, R.id.tv_cart_money));
		click(screen, R.id.tv_cart_all);
		click(screen, R.id.RButton); // 编辑
		click(screen, R.id.tv_bt); // 删除
		ok();
		toast("删除商品成功");
		// Deleting also resets the total and turns the select-all mark back to the unpicked
		// drawable.
		assertEquals("￥0.00", text(cart, R.id.tv_cart_money));
		TextView all = cart.findViewById(R.id.tv_cart_all);
		assertEquals(R.drawable.cart_xz, shadowOf(all.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void totalsShowCentsWithoutBinaryNoise() throws Exception {
		// Two goods are made to cost 0.10 and 0.20, whose double sum is 0.30000000000000004; both
		// screens must still print ￥0.30.
		JsonArray goods = Store.data("goods");
		goods.get(10).getAsJsonObject().addProperty("shop_price", "0.10"); // goods 11
		goods.get(11).getAsJsonObject().addProperty("shop_price", "0.20"); // goods 12
		try {
			inCart(11, 12);
			CartMainActivity cart = start(CartMainActivity.class);
			waitUntil(() -> row(list(cart), 1) != null);
			click(cart.getWindow().getDecorView(), R.id.tv_cart_all);
			assertEquals("￥0.30", text(cart, R.id.tv_cart_money));
			click(cart.getWindow().getDecorView(), R.id.tv_bt);
			assertEquals("￥0.30", text(next(cart), R.id.tv_money1));
		} finally {
			// Puts back the prices the other tests count on, 600.00 and 500.00, even when an
			// assertion fails.
			goods.get(10).getAsJsonObject().addProperty("shop_price", "600.00");
			goods.get(11).getAsJsonObject().addProperty("shop_price", "500.00");
		}
	}

	static ConfirmOrderActivity confirm(ArrayList<CartItemBean> goods) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
		// The screen takes the goods list as the serializable "data" extra, the same extra the
		// cart sends.
		return start(ConfirmOrderActivity.class, i.putExtra("data", goods));
	}

	@Test
	public void confirmsAnOrderAndPaysUnpaid() throws Exception {
		ConfirmOrderActivity none = confirm(inCart(5));
		// With no address yet, the no-address view shows and submitting is refused with a toast.
		waitUntil(() -> none.findViewById(R.id.tv_adderss_nodata).getVisibility() == View.VISIBLE);
		click(none.getWindow().getDecorView(), R.id.tv_ok);
		assertEquals("请选择您的收货地址", ShadowToast.getTextOfLatestToast());
		address(me, "张三");
		// The stored address is turned into the app's bean by a JSON round trip, as the address
		// screen would hand it back.
		AddersBean zhang = JsonUtils.parseJson2Obj(ApiServer.GSON.toJson(Addresses.list(me).get(0)), AddersBean.class);
		click(none.getWindow().getDecorView(), R.id.adder_layout);
		// Result code 200 with the bean in "data" is how the confirmation takes a picked address.
		shadowOf(none).receiveResult(shadowOf(none).getNextStartedActivity(), 200, new Intent().putExtra("data", zhang));
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_adderss_layout).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.tv_adderss_nodata).getVisibility());
		Addresses.setDefault(me, address(me, "李四").address_id);
		// A new confirmation loads the default address, now 李四; inCart() with no ids returns the
		// cart, which still holds goods 5.
		ConfirmOrderActivity c = confirm(inCart());
		waitUntil(() -> text(c, R.id.tv_user).contains("李四"));
		assertEquals("收货人：李四 13900000000", text(c, R.id.tv_user));
		assertEquals("收货地址：广东省深圳市南山区科技园1号", text(c, R.id.tv_addres));
		assertEquals("共1件，实付款：", text(c, R.id.tv_number1));
		// One of goods 5 at 98000.00.
		assertEquals("￥98000.00", text(c, R.id.tv_money1));
		click(c.getWindow().getDecorView(), R.id.adder_layout);
		Intent pick = shadowOf(c).getNextStartedActivity();
		shadowOf(c).receiveResult(pick, 200, new Intent().putExtra("data", zhang));
		assertEquals("收货人：张三 13900000000", text(c, R.id.tv_user));
		click(c.getWindow().getDecorView(), R.id.rl_pay);
		// The payment picker is a popup window; option 0 selects 微信支付.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) picker.findViewById(R.id.options1)).performItemClick(null, 0, 0);
		click(picker, R.id.btnSubmit);
		assertEquals("微信支付", text(c, R.id.tv_cpay_state));
		click(c.getWindow().getDecorView(), R.id.tv_ok);
		ok();
		// WeChat answers through the app's WXPayEntryActivity, which tells the waiting screen
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Starting WXPayEntryActivity with the intent the app sent closes the confirmation and
		// opens OrderListActivity.
		start(WXPayEntryActivity.class, wx);
		waitUntil(c::isFinishing);
		assertEquals(OrderListActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		// by Alipay, the default way
		ConfirmOrderActivity ali = confirm(inCart(6));
		waitUntil(() -> text(ali, R.id.tv_user).contains("李四"));
		click(ali.getWindow().getDecorView(), R.id.tv_ok);
		ok();
		waitUntil(ali::isFinishing);
		// Here the Alipay payment ends in 支付失败, yet the screen still closes.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Both orders remain in the unpaid list (type=1), and neither reaches type=2.
		String unpaid = api("order.php?a=list&type=1");
		assertTrue(unpaid.contains("澳洲投资移民代办") && unpaid.contains("美国投资移民代办"));
		assertTrue(!api("order.php?a=list&type=2").contains("移民"));
	}
}
