/*
 * Shows the user's collected schools in a grid and lets them pick some for deletion. setEdit
 * toggles edit mode, which shows a pick icon on each cell, and resets the select-all flag when
 * edit mode ends; binding and icon clicks keep delData matched to each icon's tag by school_id.
 * setAllEdit fills or empties delData from the loaded data, and getDelData turns the picks into
 * one "|"-joined id string and then drops them. Cell taps open the school page only outside edit
 * mode.
 */
package com.xd.android.ablx.activity.mine.collectfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseGridViewListFragment;
import com.xd.android.ablx.activity.shop.SchoolInfoMainActivity;
import com.xd.android.ablx.activity.shop.bean.SchoolResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SchoolCollectFragment extends
		BaseGridViewListFragment<SchoolResult> {

	/**
	 * Without a no-arg constructor the system can't recreate this fragment itself; the
	 * ValidFragment suppression silences that lint check.
	 */
	public SchoolCollectFragment(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		final SchoolResult result = getData(position);
		ImageView iv_icon = (ImageView) vh.getView(R.id.iv_icon);
		final ImageView iv_new_xz = (ImageView) vh.getView(R.id.iv_new_xz);
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tv_content = (TextView) vh.getView(R.id.tv_content);

		TextView tv_title_en = (TextView) vh.getView(R.id.tv_title_en);

		initImg(result.thumb, iv_icon);
		tv_title.setText(result.name);
		tv_title_en.setText(result.name_en);
		// Concatenating with "" always passes a CharSequence, so setText cannot take the value as
		// a string resource id.
		tv_content.setText(result.bgph + "");
		if (isEd) {
			iv_new_xz.setVisibility(View.VISIBLE);

		} else {
			iv_new_xz.setTag(null);
			iv_new_xz.setVisibility(View.GONE);
		}
		// Cells are recycled, so the icon and tag return to unpicked before the picked list
		// decides the real state.
		iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
		iv_new_xz.setTag(null);

		// Picked state is matched by school_id, so a recycled cell shows the right mark; the picked
		// entry takes the cell's copy, so remove() finds a reloaded school.
		for (int i = 0; i < delData.size(); i++) {
			if (delData.get(i).school_id == result.school_id) {
				iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
				// Tag "1" marks the cell picked; the listener toggles on this tag alone.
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
				if (v.getTag() != null) {
					v.setTag(null);
					// Succeeds for a reloaded school because binding put this cell's object into
					// delData.
					delData.remove(result);
					iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
				} else {
					v.setTag("1");
					delData.add(result);
					iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
				}
			}
		});
	}

	private boolean isEd;
	private boolean isAll;

	public boolean isEd() {
		return isEd;
	}

	/**
	 * No effect before the adapter exists; leaving edit mode clears isAll but leaves delData as it
	 * was.
	 */
	public void setEdit() {
		if (adapter != null) {
			isEd = !isEd;
			adapter.notifyDataSetInvalidated();
			if (!isEd) {
				isAll = false;
			}
		}
	}

	/**
	 * Toggles between every loaded school and none; the redraw marks cells by matching school_id
	 * against the new list.
	 */
	public void setAllEdit() {
		isAll = !isAll;
		adapter.notifyDataSetInvalidated();
		if (isAll) {
			delData = new ArrayList<SchoolResult>();
			delData.addAll(dataList);
		} else {
			delData = new ArrayList<SchoolResult>();
		}
	}

	public boolean isAll() {
		return isAll;
	}

	/**
	 * Example: picked schools 8 and 15 give "8|15|", trimmed to "8|15"; with nothing picked the
	 * buffer is empty and "" is returned. The picks are dropped afterwards.
	 */
	public String getDelData() {
		StringBuffer stringBuffer = new StringBuffer();
		for (SchoolResult res : delData) {
			stringBuffer.append(res.school_id + "|");
		}
		if (stringBuffer.length() > 1) {
			stringBuffer.delete(stringBuffer.length() - 1,
					stringBuffer.length());
		}
		delData = new ArrayList<SchoolResult>();
		return stringBuffer.toString();
	}

	private List<SchoolResult> delData = new ArrayList<SchoolResult>();

	@Override
	public void init(View view) {
		super.init(view);
		// Type 2 selects schools from the MYCOLLECT URL that the goods and hot lists share.
		map.put("type", 2);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mycollect_grid;
	}

	@Override
	public Class<SchoolResult> getClassType() {
		return SchoolResult.class;
	}

	@Override
	public String getUrl() {
		return ApiUrl.MYCOLLECT;
	}

	@Override
	public int getItemLayout() {
		return R.layout.activity_school_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing while editing, so picking a cell never opens its page.
		if (!isEd) {
			SchoolResult result = getData(position);
			Intent intent = new Intent(mActivity, SchoolInfoMainActivity.class);
			intent.putExtra("school_id", result.school_id);
			startActivity(intent);
		}
	}

	@Override
	public int getPullToRefreshListViewId() {
		// Returns the gridView id, matching the grid layout this fragment uses.
		return R.id.gridView;
	}
}
