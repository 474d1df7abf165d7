/*
 * Shows the registration agreement from a bundled HTML asset in a WebView. init finds the views,
 * sets the title and the agree button, then loads the asset. MyWebViewClient keeps link loads
 * inside the WebView and hides the view while each page loads. Tapping agree only closes the
 * screen.
 */
package com.xd.android.ablx.activity.other;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;

/**
 * 留学跑腿协议
 * 
 */
public class RunnerAgreementActivity extends BaseActivity {
	private WebView wbvAgreement;
	private TextView tvAgree;

	
	/**
	 * Must run first in init, because registerListener and loadUrl use the fields set here.
	 */
	private void findView() {
		wbvAgreement = (WebView) findViewById(R.id.wbvAgreement);
		tvAgree = (TextView) findViewById(R.id.tvAgree);
		wbvAgreement.setWebViewClient(new MyWebViewClient());
		wbvAgreement.getSettings().setJavaScriptEnabled(true);// 让WebView支持JavaScript脚本
		wbvAgreement.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
		// Zeroing the background alpha as well as setting a transparent color keeps the WebView
		// from drawing an opaque fill over the layout.
		Drawable background = wbvAgreement.getBackground();
        if (background != null) {
            background.setAlpha(0);// 设置填充透明度 范围：0-255
        }		
	}

	private void setUp() {
		setTitle("注册协议");
		setLeftImage();
	}

	private void registerListener() {
		tvAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Loads links in this WebView and keeps it invisible from page start until page finish, so a
	 * partly drawn page is not shown.
	 */
	private class MyWebViewClient extends WebViewClient {

		// 点击网页上的链接，需要让其在WebView中响应而不是其他的浏览器中响应
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells the WebView the load was handled here.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			view.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			view.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void success(int action, Object data) {
		
	}

	@Override
	public void failure(int action, Object exception) {
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_runner_agreement;
	}

	@Override
	public void setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		findView();
		setUp();
		registerListener();
		// Loaded after findView has set the client, so the first page also gets the hide-then-show
		// handling.
		wbvAgreement.loadUrl("file:///android_asset/protocol.html");
	}
}
