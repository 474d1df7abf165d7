package com.xd.android.ablx.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshListView;
import com.xd.android.ablx.AppTest;
import com.xd.android.ablx.R;
import com.xd.android.ablx.SchoolTest;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import apistub.Store;

/** Helpers of the mine screens' tests: rows of the profile and settings lists, list rows, dialogs. */
abstract class MineTest extends AppTest {

	/** Calls the stand-in as another screen of the app would, with that account's token. */
	static void call(String path, Store.User as) throws Exception {
		// The path must already carry a query string, since the token is appended with "&". The
		// body is never read; only the request matters.
		new URL(ApiServer.url() + "/api/" + path + "&access_token=" + as.access_token).openStream().close();
	}

	/** The ItemTextView row with that label. */
	static View row(Activity a, String label) {
		ViewGroup rows = a.findViewById(R.id.ll_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every child of ll_content is expected to have a tv_name; a child without one throws
			// NullPointerException.
			if (label.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		// A missing label fails the test here rather than returning null to the caller.
		throw new AssertionError("no row " + label);
	}

	static String value(Activity a, String label) {
		return ((TextView) row(a, label).findViewById(R.id.tv_value)).getText().toString();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null while no dialog has been shown, so a waitUntil condition can poll this before the
		// dialog opens.
		return d == null ? null : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
	}

	/** Back on the screen of c after the one above it closed. */
	static void back(ActivityController<?> c) {
		// The whole lifecycle is replayed, so a screen that reloads in onRestart, onStart or
		// onResume does so as on a real return.
		c.pause().stop().restart().start().resume();
	}

	/** Texts of the list's rows (the pull header left out). */
	static List<String> rows(Activity a) {
		return rows(a.findViewById(android.R.id.content));
	}

	/** Texts of the rows of the list under root (a screen or a tab's page). */
	static List<String> rows(View root) {
		ListView lv = list(root);
		List<String> out = new ArrayList<>();
		// Child indexes are positions on screen, so this skips the headers only while the list is
		// at its top, and rows not laid out are not listed.
		for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount(); i++) {
			out.addAll(texts(lv.getChildAt(i)));
		}
		return out;
	}

	static ListView list(Activity a) {
		return list(a.findViewById(android.R.id.content));
	}

	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView();
	}

	/** How many rows the list or grid of ptr holds (the pull header left out). */
	static int count(PullToRefreshBase<? extends AbsListView> ptr) {
		return SchoolTest.rows(ptr.getRefreshableView());
	}

	/** Scrolls to the end of the list or grid and pulls up there, as a finger does. */
	static void pullUp(PullToRefreshBase<? extends AbsListView> ptr) {
		ptr.getRefreshableView().setSelection(count(ptr) - 1);
		// Runs the selection's layout before the drag reads the height.
		shadowOf(Looper.getMainLooper()).idle();
		int h = ptr.getHeight();
		SchoolTest.drag(ptr, h - 10, h - 40, h / 2, 60, 10);
		// The load the pull started has finished before the caller reads the rows.
		waitUntil(() -> !ptr.isRefreshing());
	}
}
