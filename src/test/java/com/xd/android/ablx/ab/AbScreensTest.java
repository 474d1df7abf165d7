package com.xd.android.ablx.ab;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.ab.GuardHelpActivity;
import com.xd.android.ablx.activity.ab.GuardListActivity;
import com.xd.android.ablx.activity.ab.ShDetails2Activity;
import com.xd.android.ablx.activity.ab.ShDetailsActivity;
import com.xd.android.ablx.activity.ab.StewardDetailsActivity;
import com.xd.android.ablx.activity.ab.StewardListActivity;
import com.xd.android.ablx.activity.friendscircle.FriendsMainActivity;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.mine.mydata.MineMainActivity;
import com.xd.android.ablx.demo.DemoListActivity;
import com.xd.android.ablx.demo.DemoTabLayoutActivity;
import com.xd.android.ablx.demo.MainActivity;
import com.xd.android.ablx.demo.MainDemoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Guard and steward screens, the friends circle and the demo screens. */
public class AbScreensTest extends AppTest {
	static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static String prompt() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void stewardTitleBarFadesWithScroll() {
		StewardDetailsActivity a = start(StewardDetailsActivity.class);
		View bar = a.findViewById(R.id.tilte_layout_tab);
		ScrollView sv = (ScrollView) a.findViewById(R.id.sv_scroll);
		assertEquals(0f, bar.getAlpha(), 0);
		int half = a.findViewById(R.id.iv_titleImage).getHeight() / 2;
		assertTrue(half > 0);
		sv.scrollTo(0, half / 2);
		assertEquals(0.5f, bar.getAlpha(), 0.02f);
		sv.scrollTo(0, half + 5);
		assertEquals(0.5f, bar.getAlpha(), 0.02f);
		sv.scrollTo(0, half + 20);
		assertEquals(1f, bar.getAlpha(), 0);
		sv.scrollTo(0, 0);
		assertEquals(0f, bar.getAlpha(), 0);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.nlv_content);
		String[] help = a.getResources().getStringArray(R.array.help);
		assertEquals(help.length, list.getChildCount());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_lines1).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(help.length - 1).findViewById(R.id.tv_lines2).getVisibility());
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void screensShowTheirContent() {
		Activity a = start(GuardHelpActivity.class);
		String[] help = a.getResources().getStringArray(R.array.help);
		assertTrue(shown(a).containsAll(asList("阿博守护", help[0], help[help.length - 1])));
		for (Class<? extends Activity> c : asList(GuardListActivity.class, StewardListActivity.class)) {
			a = start(c);
			assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_img).getVisibility());
		}
		a = start(ShDetails2Activity.class);
		assertTrue(shown(a).containsAll(asList("阿博管家", "阿博管家，服务看得见", "5.即时沟通，阿博同事随时on call")));
		a = start(ShDetailsActivity.class);
		assertTrue(shown(a).containsAll(asList("阿博守护，父母关爱，不管海内外。", "4.与当地阿博员工沟通，无国界更无障碍。")));

		a = start(FriendsMainActivity.class);
		a.findViewById(R.id.fragment_two).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_view_two).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.fragment_view_one).getVisibility());
		a.findViewById(R.id.fragment_one).performClick();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());

		Activity demo = start(MainDemoActivity.class);
		assertTrue(shown(demo).contains("demo 首页"));
		int[] buttons = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button6};
		Class<?>[] opens = {com.xd.android.ablx.activity.main.MainActivity.class, MainActivity.class, DemoListActivity.class,
				DemoTabLayoutActivity.class, LoginActivity.class, MineMainActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			demo.findViewById(buttons[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
		}
		demo.findViewById(R.id.button5).performClick();
		assertNull(shadowOf(demo).getNextStartedActivity());

		a = start(MainActivity.class);
		assertTrue(shown(a).containsAll(asList("自定义的page fragment的界面", "页面一")));
		assertEquals("控件没有初始化", prompt());
		a = start(DemoTabLayoutActivity.class);
		assertTrue(shown(a).contains("带tab的fragment的界面"));
		assertEquals("控件没有初始化", prompt());
		final Activity list = start(DemoListActivity.class);
		assertTrue(shown(list).contains("测试list  demo"));
		waitUntil(() -> list.findViewById(R.id.content_404_layout).getVisibility() == View.VISIBLE);
	}
}
