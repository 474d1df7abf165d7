/*
 * Shows one hot-news article. init reads article_id from the launching intent, wires the views and
 * the related-goods grid, then requests the detail with command 16. The reply in success fills the
 * WebView with the article HTML, the title, the time, the collect icon and the goods grid, and
 * keeps the parsed result. That stored result gates the collect and share taps. A collect tap
 * sends command 32 or 48, and those replies flip is_collect and the icon. All three requests share
 * success and are told apart by the command number.
 */
package com.xd.android.ablx.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollGridView;
import com.tencent.tauth.Tencent;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.main.bean.HotDetaiResult;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.ShareDialog;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热点资讯pinfo
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class HotNewInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView mWebView;
	private TextView tv_time, tv_title;
	private ImageView iv_collect;
	private ShareDialog shareDialog;
	private NoScrollGridView goodGridView;
	/**
	 * Backing list for the goods grid. The adapter holds this same list, so it is appended to
	 * rather than replaced, and the adapter is notified afterwards.
	 */
	private List<HomeResult.GoodsResult> goodList = new ArrayList<HomeResult.GoodsResult>();
	private  BaseAdapterAdvance goodsAdvance;

	private final int goodListItemResId = R.layout.main_goods_item;
	BaseAdapterAdvance.ItemViewHandler GoodsItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {
		@Override
		public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
			HomeResult.GoodsResult result = goodList.get(position);
			ImageView iv_icon = (ImageView) vh.getView(R.id.iv_icon);
			TextView tv_title = (TextView) vh.getView(R.id.tv_title);
			TextView tv_content = (TextView) vh.getView(R.id.tv_content);

			initImg(result.goods_thumb, iv_icon);
			tv_title.setText(result.goods_name);
			// A promotional price wins unless it is null or the string "0". A promote_price of
			// "59" shows ￥59, while "0" or null falls back to shop_price.
			if (result.promote_price != null
					&& !result.promote_price.equals("0")) {
				tv_content.setText("￥" + result.promote_price);
			} else {
				tv_content.setText("￥" + result.shop_price);
			}
		}
	};
	/**
	 * Parsed detail. Its is_collect flag is the only record of whether the article is collected;
	 * onClick reads it, and the 32 and 48 replies update it.
	 */
	private HotDetaiResult result;
	private int article_id;

	@Override
	public int getLayout() {
		return R.layout.hot_new_info_activity;
	}

	@Override
	public void init() {
		// The field's current value, 0, is the default when the intent carries no article_id.
		article_id = getIntent().getIntExtra("article_id", article_id);

		ViewUtils.setViewOnClickLister(this, this, R.id.iv_back,
				R.id.iv_collect, R.id.iv_share);
		tv_time = (TextView) ViewUtils.getView(this, R.id.tv_time);
		tv_title = (TextView) ViewUtils.getView(this, R.id.tv_title);
		goodGridView = (NoScrollGridView) ViewUtils.getView(this, R.id.grid);
		iv_collect = (ImageView) ViewUtils.getView(this, R.id.iv_collect);
		mWebView = (WebView) ViewUtils.getView(this, R.id.webview);
		// Links tapped inside the article go through SampleWebViewClient, which only follows web
		// links.
		mWebView.setWebViewClient(new SampleWebViewClient());

		WebSettings webSettings = mWebView.getSettings();

		// 自适应屏幕
		webSettings.setJavaScriptEnabled(true);
		// File-scheme access is off; the article is loaded from an HTML string with a null base
		// URL rather than from a file.
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		
		goodsAdvance = new BaseAdapterAdvance<HomeResult.GoodsResult>(this, goodList,
				goodListItemResId, GoodsItemViewHandler);
		goodGridView.setAdapter(goodsAdvance);
		goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				HomeResult.GoodsResult result = goodList.get(position);
				Intent intent = new Intent(instance, GoodsMainActivity.class);
				intent.putExtra("goods_id", result.goods_id);
				startActivity(intent);

			}
		});
		getDetail(article_id);
	}

	private void getDetail(int article_id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("article_id", article_id);
		// Command 16 tags this request, and success matches the reply by that number.
		ControllerActivity.getInstance().addCommand(16,ApiUrl.HotNewDetail, map, true, true);
	}
	public void addCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("type", 3);
		maps.put("id", article_id);
		// Add and delete send the same type value 3 but different keys: add sends the id as a
		// number under "id", while delete sends it as text under "ids".
		ControllerActivity.getInstance().addCommand(32,ApiUrl.ADDCOLLECT, maps, true, true);
	}
	public void delCollect() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("type", 3);
		maps.put("ids", article_id + "");
		ControllerActivity.getInstance().addCommand(48,ApiUrl.DELCOLLECT, maps, true, true);
	}
	@Override
	public void success(int type, Object json) {
		if (type == 16) {
			try {
				result = JsonUtils.parseJson2Obj(json.toString(),HotDetaiResult.class);
				mWebView.loadDataWithBaseURL(null, result.getContent(),"text/html", "utf-8", null);
				tv_title.setText(result.getTitle());
				if (result.getIs_collect() == 1) {
					iv_collect.setImageResource(R.drawable.hot_info_sc_on);
				}
				tv_time.setText(AndroidUtil.getStrTime(result.getAdd_time()));
				// Related goods are appended after any already in the list, and then the grid is
				// redrawn.
				goodList.addAll(result.getLike_list());
				goodsAdvance.notifyDataSetInvalidated();
			} catch (Exception e) {
	
			}
		}else if(type == 32){
			// In this class only onClick sends commands 32 and 48, and it does so after checking
			// that result is non-null, so result is set by the time these replies arrive.
			result.setIs_collect(1);
			iv_collect.setImageResource(R.drawable.hot_info_sc_on);
			noDataView("收藏成功");
		}else if(type == 48){
			result.setIs_collect(0);
			iv_collect.setImageResource(R.drawable.hot_info_sc);
			noDataView("取消收藏成功");
		}
	}

	@Override
	public void failure(int type, Object json) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_collect:
			// result is only set after the detail reply parses; until then this tap, like the
			// share tap, does nothing.
			if (result == null) {
				break;
			}
			if (result.getIs_collect() == 0) {
				addCollect();
			} else {
				delCollect();
			}
			break;
		case R.id.iv_share:
			if (result == null) {
				break;
			}
			shareDialog = new ShareDialog(this, (MyApplication) getApplication(),
					this);
			shareDialog.setShareData(result.getTitle(),result.getDescription(), result.getShare_url(),null);
			shareDialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent mTencent = ((MyApplication) getApplication()).mTencent;
		// Hands the activity result to the Tencent SDK together with the share dialog's listener,
		// so a share started from that dialog reports back to it.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				shareDialog.listener);
		super.onActivityResult(requestCode, resultCode, data);
	}
	private static class SampleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null url, or one with no scheme, gives a null scheme and is ignored.
			String scheme = url == null ? null : Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				view.loadUrl(url);
			}
			// Returning true tells the WebView the load is handled here. http and https links open
			// in this same view, and any other scheme, such as mailto, does nothing.
			return true;
		}
	}
}
