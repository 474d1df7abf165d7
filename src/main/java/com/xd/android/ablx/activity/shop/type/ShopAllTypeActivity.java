/*
 * Shows each category as a list row with its title and a grid of its sub-categories. getUrl,
 * getClassType and the layout and view ids tell BaseListActivity what to load and how to show it.
 * binderViewHolder builds a new grid adapter for each row, and a tap on a grid cell opens
 * ShopListActivity with a type and that cell's cat_id.
 */
package com.xd.android.ablx.activity.shop.type;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.activity.shop.type.bean.ShopAllTypeBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class ShopAllTypeActivity extends BaseListActivity<ShopAllTypeBean> {

	@Override
	public void binderViewHolder(final int position, BaseAdapterAdvance.ViewHolder vh) {
		final ShopAllTypeBean bean = getData(position);
		GridView gridView = vh.getView(R.id.grid);
		TextView tv_title = vh.getView(R.id.tv_title);
		tv_title.setText(bean.getCat_name());
		// The adapter is rebuilt each time a row is bound, over that row's own sub list.
		BaseAdapterAdvance<ShopAllTypeBean.ShopTypeBean> advance = new BaseAdapterAdvance<ShopAllTypeBean.ShopTypeBean>(this,
				bean.getSub(), R.layout.shop_type_item_item, new BaseAdapterAdvance.ItemViewHandler() {

					@Override
					public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
						// This position is the cell index inside the grid and hides the outer row
						// position.
						ShopAllTypeBean.ShopTypeBean _bean =bean.getSub().get(position);
						TextView tv_title = vh.getView(R.id.tv_title);
						tv_title.setText(_bean.getCat_name());
					}
				});
		gridView.setAdapter(advance);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				ShopAllTypeBean.ShopTypeBean _bean =bean.getSub().get(itemPosition);
				// the type is chosen by the category row, not by the clicked item
				int type;
				// For example, any cell in row 2 sends type 7, while cells in row 0 or rows after
				// 3 send their own getType.
				if(position==1){
					type=1;
				}else if(position==2){
					type=7;
				}else if(position==3){
					type=12;
				}else{
					type=_bean.getType();
				}
				Intent intent = new Intent(ShopAllTypeActivity.this, ShopListActivity.class);
				intent.putExtra("type", type);
				// cat_id always comes from the tapped cell, even when the row fixes the type.
				intent.putExtra("cat_id", _bean.getCat_id());
				startActivity(intent);
				
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.activity_no_line_list;
	}

	@Override
	public void initListView() {
		setTitle("全部分类");
		setLeftImage();
	}

	@Override
	public String getUrl() {
		return ApiUrl.ShopAllType;
	}

	@Override
	public int getItemLayout() {
		return R.layout.shop_type_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public Class<ShopAllTypeBean> getClassType() {
		return ShopAllTypeBean.class;
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}
}
