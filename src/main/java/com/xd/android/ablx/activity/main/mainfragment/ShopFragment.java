/*
 * Shows the shop page in a pull-to-refresh WebView and turns links that carry a custom scheme
 * prefix into native screens. init sets up the views and the WebView, then loads ApiUrl.ShopMain
 * with the access token filled in. SampleWebViewClient checks every navigation: prefixed links are
 * parsed by getMap into a key/value map and routed by their _type value, and all other URLs load
 * in the same WebView. The client shows a progress dialog while a page loads and hides it when the
 * page finishes or fails. onStart reloads the avatar on the left button from the stored user each
 * time the fragment starts, and one static instance is shared through getInstance until onDestroy
 * clears it.
 */
package com.xd.android.ablx.activity.main.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshWebView;
import com.brararex.androidviewmananger.widget.CircleImageView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.cart.CartMainActivity;
import com.xd.android.ablx.activity.main.MainSearchActivity;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.activity.shop.NoopsycheMainActivity;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.activity.shop.type.ShopAllTypeActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.utils.Utils;
import com.xd.httpconntion.view.MsProgressDialog;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class ShopFragment extends BaseLayoutFragment implements PullToRefreshBase.OnRefreshListener<WebView>, View.OnClickListener {
	/**
	 * The shared fragment. getInstance fills it, and onDestroy clears it only when the destroyed
	 * object is still the one stored here.
	 */
	private static ShopFragment instance;
	private CircleImageView LButton;
	PullToRefreshWebView pullRefreshWebView;

	private ShopFragment(String TAG) {
		this.TAG = TAG;
	}

	/**
	 * Returns the one shared instance; the tag passed in is used only on the first call, and later
	 * calls get the existing fragment whatever tag they pass, until it is destroyed with its screen.
	 */
	public static ShopFragment getInstance(String TAG) {
		if (instance == null) {
			synchronized (ShopFragment.class) {
				instance = new ShopFragment(TAG);
			}
		}
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check stops an older fragment that is destroyed late from clearing a newer
		// instance that has already replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Prefix that marks a link for native handling. shouldOverrideUrlLoading looks for it anywhere
	 * in the URL, and getMap strips it before reading the query.
	 */
	private static final String URL_PRITE = "startdian://iaboard.com/?";
	/**
	 * A template URL. init replaces its "{$access_token}" placeholder; if the placeholder is
	 * absent, the URL loads unchanged.
	 */
	private static String URL = ApiUrl.ShopMain;// 显示url

	@Override
	public void success(int what, Object obj) {

	}


	@Override
	public void failure(int what, Object head) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// When no user is stored (null), the avatar is left as it is.
		UserResult ur = UserDao.getInstance(mActivity).get();
		if (ur != null) {
			initImg(ur.getAvatar(), LButton);
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init(View rootView) {
		pullRefreshWebView = (PullToRefreshWebView) ViewUtils.getView(rootView, R.id.webview);
		LButton = (CircleImageView) ViewUtils.getView(rootView, R.id.LButton);
		ViewUtils.setViewOnClickLister(rootView, this, R.id.LButton, R.id.search, R.id.RImage);
		WebView mWebView = pullRefreshWebView.getRefreshableView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		// replace substitutes every occurrence of the placeholder with the current token.
		String url=URL.replace("{$access_token}",Utils.access_token);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// A cached copy is used even when it is stale, and the network is used only when nothing
		// is cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.loadUrl(url);

	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_shop;
	}

	private static HashMap<String, Object> getMap(String URL) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		URL = URL.replace(URL_PRITE, "");
		String[] URLS = URL.split("&");
		for (int i = 0; i < URLS.length; i++) {
			String[] us = URLS[i].split("=");
			map.put(us[0], us.length > 1 ? us[1] : "");
		}
		return map;
	}

	private class SampleWebViewClient extends WebViewClient {

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("aa", "webview-----------------"+url);
			// A matching link is always consumed here, so the WebView never tries to load the
			// custom scheme itself.
			if (url.indexOf(URL_PRITE) != -1) {
				HashMap<String, Object> map = getMap(url);
				// Routing by _type: 1 opens the shop list with cid passed as the int "type", and 2
				// opens a product with gid passed as "goods_id". Types 3, 4, 6 and 7 open screens
				// that take no extras. parseInt throws NumberFormatException if cid or gid is not
				// numeric.
				if (map.get("_type").toString().equals("1")) {
					Intent intent = new Intent(mActivity, ShopListActivity.class);
					intent.putExtra("type", Integer.parseInt(map.get("cid").toString()));
					mActivity.startActivity(intent);
					return true;
				} else if (map.get("_type").toString().equals("4")) {
					mActivity.startActivity(new Intent(mActivity, SchoolMainListActivity.class));
					return true;
				} else if (map.get("_type").toString().equals("6")) {
					mActivity.startActivity(new Intent(mActivity, ShopAllTypeActivity.class));
					return true;
				} else if (map.get("_type").toString().equals("7")) {
					mActivity.startActivity(new Intent(mActivity, CartMainActivity.class));
					return true;
				} else if (map.get("_type").toString().equals("3")) {
					mActivity.startActivity(new Intent(mActivity, NoopsycheMainActivity.class));
					return true;
				} else if (map.get("_type").toString().equals("2")) {
					Intent intent = new Intent(mActivity, GoodsMainActivity.class);
					intent.putExtra("goods_id", Integer.parseInt(map.get("gid").toString()));
					mActivity.startActivity(intent);
					return true;
				} else {
					// Any other _type shows a message and still consumes the link.
					noDataView("未完善的功能");
					return true;
				}
			}
			// Other URLs load in this same WebView instead of an outside browser, and returning
			// true keeps the system from handling them too.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e(TAG, "onPageStarted");
			// Shown on every page start and hidden in onPageFinished or onReceivedError, so a
			// redirect chain may show it more than once.
			MsProgressDialog.show(mActivity);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			MsProgressDialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			MsProgressDialog.dismiss();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// Ends the refresh state at once; the page is not reloaded.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LButton:
				// Opens the drawer indirectly: the intent goes to whichever receiver is registered
				// with LocalBroadcastManager for "RECEIVER_PUSH", and that receiver reads the
				// "drawerLayout" action.
				Intent intents = new Intent("RECEIVER_PUSH");
				intents.putExtra("action", "drawerLayout");
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intents);
				break;
			case R.id.search:
				startActivity(new Intent(mActivity, MainSearchActivity.class));
				break;
			case R.id.RImage:
				startActivity(new Intent(mActivity, CartMainActivity.class));
				break;
		}
	}
}
