/*
 * Shows the user's collected goods in a list and lets them pick items to delete. setEdit toggles
 * edit mode, which reveals a pick icon on each row; row binding and icon clicks keep delData, the
 * picked items, in step with each icon's tag, and setAllEdit fills or empties it from the loaded
 * data. getDelData turns the picks into one id string and then drops them, so a caller reads it
 * once per delete. A plain row tap opens the goods page only outside edit mode.
 */
package com.xd.android.ablx.activity.mine.collectfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseListFragment;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsCollectFragment extends BaseListFragment<HomeResult.GoodsResult> {
	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		final HomeResult.GoodsResult result = getData(position);

		ImageView iv_main_new_icon = (ImageView) vh
				.getView(R.id.iv_main_new_icon);
		TextView tv_title = (TextView) vh.getView(R.id.tv_goods_name);
		TextView tv_content = (TextView) vh.getView(R.id.tv_goods_money);
		ImageView iv_new_xz = (ImageView) vh.getView(R.id.iv_goods_xz);
		initImg(result.goods_thumb, iv_main_new_icon);
		tv_title.setText(result.goods_name);
		tv_content.setText("￥" + result.shop_price);
		// Leaving edit mode hides the icon but does not touch delData, so picks survive until
		// getDelData or setAllEdit replaces the list.
		if (isEd) {
			iv_new_xz.setVisibility(View.VISIBLE);

		} else {
			iv_new_xz.setTag(null);
			iv_new_xz.setVisibility(View.GONE);
		}
		// Rows are recycled, so the icon and tag are reset to unpicked before the picked list is
		// searched; without this a reused row would show the previous item's mark.
		iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
		iv_new_xz.setTag(null);

		// Selection is matched by collect_id, not by object identity, so a reloaded item that was
		// picked stays marked; the picked entry takes the row's copy.
		for (int i = 0; i < delData.size(); i++) {
			if (delData.get(i).collect_id == result.collect_id) {
				iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
				// Tag "1" means picked; the click listener reads only this tag, not delData, to
				// decide whether to add or remove.
				iv_new_xz.setTag("1");
				delData.set(i, result);
				break;
			} else {
				iv_new_xz.setTag(null);
			}
		}
		iv_new_xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null){
					v.setTag(null);
					// remove() relies on equals() of the item; binding put the row's copy in the
					// picked list, so a reloaded item is removed too.
					delData.remove(result);
					v.setBackgroundResource(R.drawable.cart_xz);
				}else{
					v.setTag("1");
					delData.add(result);
					v.setBackgroundResource(R.drawable.cart_xz_on);
				}
			}
		});
	}

	/**
	 * Items picked for deletion; setAllEdit and getDelData swap in a new list rather than clearing
	 * this one.
	 */
	private List<HomeResult.GoodsResult> delData = new ArrayList<HomeResult.GoodsResult>();
	private boolean isAll ;
	private boolean isEd;
	/**
	 * Does nothing until the adapter exists; otherwise flips edit mode and redraws every row so
	 * the pick icons appear or vanish.
	 */
	public void setEdit(){
		if (adapter != null){
			isEd = !isEd;
			adapter.notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Select-all alternates between a copy of every loaded item and an empty list, then redraws so
	 * each row's icon matches by collect_id.
	 */
	public void setAllEdit(){
		isAll = !isAll;
		if (isAll){
			delData = new ArrayList<HomeResult.GoodsResult>();
			delData.addAll(dataList);
		}else{
			delData = new ArrayList<HomeResult.GoodsResult>();
		}
		adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Joins the picked goods_id values with "|" and trims the trailing separator: ids 12 and 7
	 * give "12|7|", then "12|7"; no picks give "". The picks are then dropped, so a second call
	 * returns "".
	 */
	public String getDelData(){
		StringBuffer stringBuffer = new StringBuffer();
		for (HomeResult.GoodsResult res : delData) {
			stringBuffer.append(res.goods_id+"|");
		}
		if (stringBuffer.length() > 1){
			stringBuffer.delete(stringBuffer.length()-1, stringBuffer.length());
		}
		delData = new ArrayList<HomeResult.GoodsResult>();
		return stringBuffer.toString();
	}
	
	public boolean isAll(){
		return isAll;
	}
	
	public boolean isEd(){
		return isEd;
	}
	/**
	 * The system recreates fragments through a no-arg constructor, which this class lacks; the
	 * ValidFragment suppression silences that lint check. The tag is stored on the inherited
	 * field.
	 */
	public GoodsCollectFragment(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void init(View view) {
		super.init(view);
		// Type 1 is what separates this list from the school (2) and hot (3) collections, which
		// use the same MYCOLLECT URL.
		map.put("type", 1);
	}
	
	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mycollect_list;
	}

	@Override
	public Class<HomeResult.GoodsResult> getClassType() {
		return HomeResult.GoodsResult.class;
	}

	@Override
	public String getUrl() {
		return ApiUrl.MYCOLLECT;
	}

	@Override
	public int getItemLayout() {
		return R.layout.collect_goods_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a row tap does nothing; picking happens only through the icon.
		if (!isEd){
			HomeResult.GoodsResult result = getData(position);
			Intent intent = new Intent(mActivity, GoodsMainActivity.class);
			intent.putExtra("goods_id", result.goods_id);
			startActivity(intent);
		}
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}
}
