/*
 * Web page screen: init sets the title from the intent, shows the back key, and loads the "url"
 * extra with JavaScript on. It makes no server requests, so success and failure are empty.
 */
package com.xd.android.ablx.activity.main;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;

/**
 * 网页: 显示 intent 中 "url" 的页面, 标题为 "title"
 */
public class WebViewActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	public int getLayout() {
		return R.layout.webview_activity;
	}

	@Override
	public void init() {
		String title = getIntent().getStringExtra("title");
		setTitle(title == null ? "" : title);
		setLeftImage();
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 网页中的链接仍在本页打开
				String scheme = url == null ? null : Uri.parse(url).getScheme();
				// Links with http or https load in this same view, and other schemes are dropped,
				// because returning true means the WebView never handles the link itself.
				if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 0) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void success(int type, Object json) {
	}

	@Override
	public void failure(int type, Object json) {
	}
}
