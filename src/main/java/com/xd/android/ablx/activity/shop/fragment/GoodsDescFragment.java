/*
 * Shows goods html or a page in a WebView. Content and url may arrive before or after init: the
 * setters store the value and load it at once only if the WebView already exists, and init then
 * loads whatever was stored. Both the success and failure callbacks do nothing.
 */
package com.xd.android.ablx.activity.shop.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.utlis.ViewUtils;

@SuppressLint("ValidFragment")
public class GoodsDescFragment extends BaseLayoutFragment {
	private WebView mWebView;
	private String content;
	private String url;

	public GoodsDescFragment(String TAG) {
		super();
		this.TAG = TAG;
	}

	@Override
	public void success(int action, Object data) {
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void init(View v) {
		mWebView = ViewUtils.getView(v, R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);// 去掉缩放按钮
		webSettings.setSupportZoom(false);
		// When both were set before init, the html loads first and the url load that follows
		// replaces it.
		if (content != null) {
			mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	public void setData(String content) {
		// A null argument is ignored and keeps any earlier html.
		if (content != null) {
			this.content = content;
			if (mWebView != null)
				mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}

	public void setUrl(String url) {
		this.url = url;
		Log.e("aa", "url-------------" + url);
		// If there is no view yet, the url waits in the field until init.
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_goods_desc;
	}

}
