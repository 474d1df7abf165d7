/*
 * Robolectric checks of the sign-in list, the system notices with a binding request, and the
 * recommendation form. They use the inherited MineTest helpers; call sends a stub API request on
 * behalf of a given user. Each method sets up data through call or Store, starts the screen, and
 * polls its rows until the data appears.
 */
package com.xd.android.ablx.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.mine.MySignListActivity;
import com.xd.android.ablx.activity.mine.NoticeListActivity;
import com.xd.android.ablx.activity.mine.reom.ReomDetailsActivity;
import com.xd.android.ablx.activity.mine.reom.ReomListActivity;
import com.xd.android.ablx.utlis.AndroidUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import apistub.Store;

/** 我的签到, 系统消息 (with the binding request's answer) and 我的推荐. */
public class MessagesTest extends MineTest {

	@Test
	public void listsTheDaysSignedIn() throws Exception {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		// One sign-in made today gives two row texts: the time and the points.
		call("sign.php?a=add", me);
		MySignListActivity a = start(MySignListActivity.class);
		waitUntil(() -> rows(a).size() == 2);
		assertEquals("+5积分", rows(a).get(1));
		// getStrTime takes seconds, hence the division by 1000. Only the first ten characters, the
		// date part, are compared, so the time of day cannot make this fail.
		assertEquals(AndroidUtil.getStrTime(System.currentTimeMillis() / 1000).substring(0, 10), rows(a).get(0).substring(0, 10));
	}

	@Test
	public void answersABindingRequest() throws Exception {
		Store.User me = Store.byAccount(loggedIn().getMobile_phone());
		// A second user with her own token sends the request, and her real name is the one the
		// notice shows.
		Store.User mother = Store.addUser("135" + (10000000 + Store.nextId()), "123456");
		Store.newToken(mother);
		mother.real_name = "王芳";
		call("user.php?a=relation_apply&role=2&username=" + me.user_name, mother);
		NoticeListActivity a = start(NoticeListActivity.class);
		waitUntil(() -> rows(a).contains("王芳申请与您绑定账号"));
		assertEquals(Arrays.asList("优惠卷公告", "新", "您获得了5张优惠券", "账号公告", "新", "王芳申请与您绑定账号"),
				rows(a).stream().filter(t -> !t.matches("\\d{4}-.*")).collect(Collectors.toList()));
		list(a).performItemClick(null, 2, 0);
		assertEquals("是否同意王芳绑定关系", dialogText());
		// Agreeing shows the success toast and clears every new mark.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
		waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> !rows(a).contains("新"));
		// Opening the same notice again reports the binding by toast and no longer asks.
		list(a).performItemClick(null, 2, 0);
		assertEquals("已绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendsSomeone() {
		loggedIn();
		ReomListActivity list = start(ReomListActivity.class);
		list.findViewById(R.id.RButton).performClick();
		ReomDetailsActivity a = (ReomDetailsActivity) next(list);
		a.findViewById(R.id.tv_up).performClick();
		// The name and phone fields are compound views; typing and errors go to the tv_content
		// inside each one.
		assertEquals("输入内容不能为空", ((EditText) a.findViewById(R.id.et_name).findViewById(R.id.tv_content)).getError().toString());
		((EditText) a.findViewById(R.id.et_name).findViewById(R.id.tv_content)).setText("赵同学");
		((EditText) a.findViewById(R.id.et_phone).findViewById(R.id.tv_content)).setText("13700001111");
		// The tv_content of sdv_1 opens a popup list, and its first item is picked.
		a.findViewById(R.id.sdv_1).findViewById(R.id.tv_content).performClick();
		waitUntil(() -> true);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.grid)).performItemClick(null, 0, 0);
		a.findViewById(R.id.tv_up).performClick();
		waitUntil(a::isFinishing);
		assertEquals("推荐成功，敬请等候工作人员处理！", ShadowToast.getTextOfLatestToast());
		ReomListActivity again = start(ReomListActivity.class);
		waitUntil(() -> rows(again).contains("赵同学"));
		// The recommendation list shows the name and its submitted status.
		assertEquals(Arrays.asList("赵同学", "提交成功"), rows(again));
	}
}
