/*
 * Shows a grid of goods matching a search keyword. The base grid class loads pages from ShopSearch
 * using its request map, and this class supplies the layouts, binds each item's image, name and
 * price, and opens a product's detail screen when it is tapped.
 */
package com.xd.android.ablx.activity.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseGridViewActivity;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

/**
 * 
 * @see 商品查询列表
 * 
 */
public class GoodsSearchListActivity extends
		BaseGridViewActivity<HomeResult.GoodsResult> implements
		View.OnClickListener {
	private String keyWord = "";

	@Override
	public int getLayout() {
		return R.layout.activity_goods_search_list;
	}

	@Override
	public void init() {
		keyWord = getIntent().getStringExtra("keyWord");
		// The keyword goes into the request map and the title only when it is present and
		// non-empty; otherwise the search is sent without a keyword.
		if (keyWord != null && !keyWord.equals("")) {
			map.put("keyword", keyWord);
			setTitle(keyWord);
		}
		setLeftImage();
	}

	@Override
	public String getUrl() {
		return ApiUrl.ShopSearch;
	}

	@Override
	public int getItemLayout() {
		return R.layout.main_goods_item;
	}

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		HomeResult.GoodsResult result = getData(position);
		ImageView iv_icon = (ImageView) vh.getView( R.id.iv_icon);
		TextView tv_title = (TextView) vh.getView( R.id.tv_title);
		TextView tv_content = (TextView) vh.getView(R.id.tv_content);
		initImg(result.goods_thumb, iv_icon);
		tv_title.setText(result.goods_name);
		// The promotional price is shown unless it is null or "0"; for "0", the shop price is
		// shown.
		if (result.promote_price != null && !result.promote_price.equals("0")) {
			tv_content.setText("￥" + result.promote_price);
		} else {
			tv_content.setText("￥" + result.shop_price);
		}
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HomeResult.GoodsResult result = getData(position);
		Intent intent = new Intent(this, GoodsMainActivity.class);
		// GoodsMainActivity reads this extra as an int and requests details only when it is
		// non-zero.
		intent.putExtra("goods_id", result.goods_id);
		startActivity(intent);

	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.gridView;
	}

	@Override
	public Class<HomeResult.GoodsResult> getClassType() {
		return HomeResult.GoodsResult.class;
	}
	@Override
	public void onClick(View v) {
		
	}

}
