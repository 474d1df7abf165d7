/*
 * Robolectric checks of the delivery address screens, built on the inherited MineTest helpers
 * next, back, rows, list, count, pullUp and loggedIn. fill opens the new-address screen from the
 * list and picks province, city and county by spinner position in the CityDialog. It then types
 * the fields and submits. The first method uses it to check validation, the single default mark,
 * editing through the manage screen and deleting, checking both the rows shown and apistub
 * Addresses. The second method checks paging: 21 addresses load as a first page of 20. A pull-up
 * during a server outage is followed by one that succeeds, and returning to the screen starts
 * again from page one.
 */
package com.xd.android.ablx.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.mine.mydata.DeleteAddressActivity;
import com.xd.android.ablx.activity.mine.mydata.EditAddressActivity;
import com.xd.android.ablx.activity.mine.mydata.MyDataAddressActivity;
import com.xd.android.ablx.activity.mine.mydata.NewAddressActivity;
import com.xd.android.ablx.view.cityview.CityDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import apistub.Addresses;
import apistub.ApiServer;
import apistub.Store;

/** 收货地址: add with the city picker, the default mark, edit and delete; paging. */
public class AddressTest extends MineTest {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the new-address screen; the street is left out when street is null. */
	private static NewAddressActivity fill(MyDataAddressActivity list, String name, String street, int... area) {
		list.findViewById(R.id.tv_add).performClick();
		// next returns the activity that the click started.
		NewAddressActivity add = (NewAddressActivity) next(list);
		// The address field is clicked again on every poll until the latest dialog is a
		// CityDialog.
		waitUntil(() -> {
			add.findViewById(R.id.tv_chackAddress).performClick();
			return ShadowDialog.getLatestDialog() instanceof CityDialog;
		});
		Dialog picker = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.province, R.id.city, R.id.couny};
		// Spinners are set in the order province, city, county. The always-true wait gives queued
		// work a turn before the next selection.
		for (int i = 0; i < 3; i++) {
			((Spinner) picker.findViewById(ids[i])).setSelection(area[i]);
			waitUntil(() -> true);
		}
		picker.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> true);
		type(add, R.id.et_name, name);
		type(add, R.id.et_phone, "13912345678");
		type(add, R.id.et_address, "1号楼");
		type(add, R.id.et_postcode, "518000");
		if (street != null) {
			type(add, R.id.et_street, street);
		}
		add.findViewById(R.id.RButton).performClick();
		// The screen is returned so the caller can read a field error or wait for it to finish.
		return add;
	}

	@Test
	public void addsEditsAndDeletesWithOneDefault() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		ActivityController<MyDataAddressActivity> c = Robolectric.buildActivity(MyDataAddressActivity.class).setup();
		MyDataAddressActivity list = c.get();
		// With street null the submit is refused with the street error. The picked positions 2, 1,
		// 1 still show as the combined area text.
		NewAddressActivity refused = fill(list, "张三", null, 2, 1, 1);
		assertEquals("街道数据不能为空", ((EditText) refused.findViewById(R.id.et_street)).getError().toString());
		assertEquals("广东省深圳市南山区", ((TextView) refused.findViewById(R.id.tv_chackAddress)).getText().toString());
		// back(c) after each add returns to the list so it fetches again. After both adds, only
		// the first address carries the default mark.
		for (String name : new String[] {"张三", "李四"}) {
			NewAddressActivity add = fill(list, name, "科技园", 2, 1, 1);
			waitUntil(add::isFinishing);
			back(c);
		}
		waitUntil(() -> rows(list).contains("李四"));
		// Each address flattens to name, phone, area and street plus detail, with the default mark
		// after the phone only on the default one.
		assertEquals("[张三, 13912345678, 默认, 广东省深圳市南山区, 科技园1号楼, 李四, 13912345678, 广东省深圳市南山区, 科技园1号楼]",
				rows(list).toString());
		ListView lv = list(list);
		// Position 1 opens 张三, the first address, so one header row sits at position 0.
		lv.performItemClick(null, 1, 0);
		DeleteAddressActivity manage = (DeleteAddressActivity) next(list);
		assertEquals("张三", ((EditText) manage.findViewById(R.id.et_name)).getText().toString());
		// RButton on the manage screen opens the edit screen. Saving there finishes both screens.
		manage.findViewById(R.id.RButton).performClick();
		EditAddressActivity edit = (EditAddressActivity) next(manage);
		type(edit, R.id.et_name, "张三丰");
		edit.findViewById(R.id.RButton).performClick();
		waitUntil(() -> edit.isFinishing() && manage.isFinishing());
		back(c);
		// The new name is stored, while the district and postcode picked at creation are kept.
		Addresses.Address first = Addresses.list(me).get(0);
		assertEquals("张三丰", first.consignee);
		assertEquals("南山区", first.district_str);
		assertEquals("518000", first.zipcode);

		lv.performItemClick(null, 1, 0);
		DeleteAddressActivity delete = (DeleteAddressActivity) next(list);
		delete.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		waitUntil(delete::isFinishing);
		back(c);
		// Once the default address is deleted, the one left takes the default mark, both on screen
		// and in Addresses.
		waitUntil(() -> !rows(list).contains("张三丰") && rows(list).contains("默认"));
		assertEquals("[李四, 13912345678, 默认, 广东省深圳市南山区, 科技园1号楼]", rows(list).toString());
		assertFalse(Addresses.list(me).isEmpty());
		assertTrue(Addresses.list(me).get(0).is_default == 1);
	}

	@Test
	public void aFailedPullUpAsksForThatPageAgainAndAReturnStartsAtPageOne() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		// 21 addresses is one more than the first page of 20.
		for (int i = 0; i < 21; i++) {
			Addresses.Address a = new Addresses.Address();
			a.consignee = "收件人" + i;
			Addresses.add(me, a);
		}
		ActivityController<MyDataAddressActivity> c = Robolectric.buildActivity(MyDataAddressActivity.class).setup();
		PullToRefreshListView ptr = c.get().findViewById(R.id.listView);
		waitUntil(() -> count(ptr) == 20);
		// The pull-up made while the server is down fails, so the next one must ask for page two
		// again. If the failure had advanced the page, the 21st row would never load.
		ApiServer.down = true;
		pullUp(ptr);
		ApiServer.down = false;
		pullUp(ptr);
		assertEquals(21, count(ptr));
		back(c);
		// Waits for the reload after the return, which goes back to page one and shows 20 rows.
		waitUntil(() -> count(ptr) != 21);
		assertEquals(20, count(ptr));
	}
}
