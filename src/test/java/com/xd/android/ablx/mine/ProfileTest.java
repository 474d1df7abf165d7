/*
 * Drives the profile screen MineMainActivity and the screens it opens, checking both the screen
 * and the server Store's copy of the logged-in user. Field edits go through MineInfoEidtActivity
 * and appear only after the profile screen is brought back through its lifecycle. The avatar comes
 * back as a picked file path and is uploaded. The contact row refuses edits while a phone is
 * stored and otherwise opens a bind dialog that needs the code the Store issues for that phone.
 */
package com.xd.android.ablx.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.mine.mydata.MineInfoEidtActivity;
import com.xd.android.ablx.activity.mine.mydata.MineMainActivity;
import com.xd.android.ablx.activity.mine.mydata.MyDataAddressActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.dao.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import apistub.Store;

/** 个人资料: the rows, the avatar upload, editing a field and binding a phone. */
public class ProfileTest extends MineTest {

	@Test
	public void editsFieldsAndShowsThemOnReturn() {
		UserResult me = loggedIn();
		// Built through a controller rather than start, so the test can later replay the return to
		// this screen.
		ActivityController<MineMainActivity> c = Robolectric.buildActivity(MineMainActivity.class).setup();
		MineMainActivity a = c.get();
		assertEquals(me.getMobile_phone(), value(a, "联系方式"));
		assertEquals("未知", value(a, "性别"));
		// Each entry is a row label, the text the edit screen should open with, and the new text;
		// 所在学校 starts empty.
		for (String[] edit : new String[][] {{"性别", "未知", "女"}, {"所在学校", "", "北京四中"}}) {
			row(a, edit[0]).performClick();
			MineInfoEidtActivity e = (MineInfoEidtActivity) next(a);
			EditText field = e.findViewById(R.id.et_content);
			assertEquals(edit[1], field.getText().toString());
			field.setText(edit[2]);
			e.findViewById(R.id.tv_ok).performClick();
			waitUntil(e::isFinishing);
		}
		// Replays the lifecycle of coming back from the edit screen; the rows show the new values
		// only after this.
		c.pause().stop().restart().start().resume();
		assertEquals("女", value(a, "性别"));
		assertEquals("北京四中", value(a, "所在学校"));
		Store.User server = Store.byAccount(me.getMobile_phone());
		// The server keeps sex as a code, and 女 is stored as "2".
		assertEquals("2", server.sex);
		assertEquals("北京四中", server.schools);
		row(a, "地址管理").performClick();
		assertEquals(MyDataAddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongSexIsRefused() {
		loggedIn();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MineInfoEidtActivity.class)
				.putExtra("title", "性别").putExtra("content", "");
		// Opened directly with the title that makes the screen check for a sex; "不知道" is not
		// accepted and is refused with a toast.
		MineInfoEidtActivity e = start(MineInfoEidtActivity.class, intent);
		((EditText) e.findViewById(R.id.et_content)).setText("不知道");
		e.findViewById(R.id.tv_ok).performClick();
		assertEquals("性别输入错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadsTheChosenAvatar() throws Exception {
		UserResult me = loggedIn();
		MineMainActivity a = start(MineMainActivity.class);
		row(a, "我的头像").performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File file = new File(a.getCacheDir(), "head.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a real 8×8 PNG, so the returned path points at an actual image file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
		String old = me.getAvatar();
		// The upload is answered later, so the test waits until the locally stored avatar differs
		// from the one known at login.
		waitUntil(() -> !old.equals(UserDao.getInstance(a).get().getAvatar()));
		assertEquals(Store.byAccount(me.getMobile_phone()).avatar, UserDao.getInstance(a).get().getAvatar());
		assertNotEquals(old, Store.byAccount(me.getMobile_phone()).avatar);
	}

	@Test
	public void bindsAPhoneOnce() {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		MineMainActivity a = start(MineMainActivity.class);
		row(a, "联系方式").performClick();
		assertEquals("联系方式不可修改", ShadowToast.getTextOfLatestToast());
		// Clearing the locally stored phone is what turns the row from the refusal toast to the
		// bind dialog.
		UserDao.getInstance(a).get().setMobile_phone("");
		row(a, "联系方式").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Builds an eleven-digit number from the next Store id, e.g. id 42 gives 13710000042.
		String phone = "137" + (10000000 + Store.nextId());
		((EditText) d.findViewById(R.id.ed_account)).setText(phone);
		d.findViewById(R.id.btn_getcode).performClick();
		// The Store records a code for the phone once the request arrives; the test reads it back
		// as a user would from a text message.
		waitUntil(() -> Store.codeFor(phone) != null);
		((EditText) d.findViewById(R.id.ed_code)).setText(Store.codeFor(phone));
		d.findViewById(R.id.tv_dialog_ok).performClick();
		waitUntil(() -> phone.equals(value(a, "联系方式")));
		// me is the Store's own user object, so the new binding shows in it without a fresh
		// lookup.
		assertEquals(phone, me.mobile_phone);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
	}
}
