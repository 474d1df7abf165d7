/*
 * Shows the user's collected hot articles in a list and lets them pick some for deletion. setEdit
 * toggles edit mode, revealing a pick icon on each row, and clears the select-all flag when edit
 * mode ends; binding and icon clicks keep delData in step with each icon's tag. setAllEdit fills
 * delData with every loaded article or empties it, and getDelData returns the picked article ids
 * as one string and drops the picks. Row taps open the article only when not editing.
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
import com.xd.android.ablx.activity.main.HotNewInfoActivity;
import com.xd.android.ablx.activity.main.bean.HotDetaiResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HotCollectFragment extends BaseListFragment<HotDetaiResult> {
	/**
	 * Both flags start false; isAll is reset by setEdit on leaving edit mode, but delData keeps
	 * its picks there.
	 */
	private boolean isEd = false;
	private boolean isAll = false;

	public HotCollectFragment(String TAG) {
		this.TAG = TAG;
	}
	
	public boolean isEd(){
		return isEd;
	}
	
	/**
	 * Ignored until the adapter exists, so an early call can't flip edit mode without a redraw.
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

	public void setAllEdit() {
		isAll = !isAll;
		adapter.notifyDataSetInvalidated();
		if (isAll) {
			delData = new ArrayList<HotDetaiResult>();
			delData.addAll(dataList);
		} else {
			delData = new ArrayList<HotDetaiResult>();
		}
	}

	public boolean isAll() {
		return isAll;
	}

	/**
	 * Builds "id|id|..." from the picked article ids and cuts the last "|": articles 3 and 40 give
	 * "3|40"; an empty pick gives "". The list is replaced afterwards, so the string is the only
	 * record of what was picked.
	 */
	public String getDelData() {
		StringBuffer stringBuffer = new StringBuffer();
		for (HotDetaiResult res : delData) {
			stringBuffer.append(res.getArticle_id() + "|");
		}
		if (stringBuffer.length() > 1) {
			stringBuffer.delete(stringBuffer.length() - 1,
					stringBuffer.length());
		}
		delData = new ArrayList<HotDetaiResult>();
		return stringBuffer.toString();
	}

	private List<HotDetaiResult> delData = new ArrayList<HotDetaiResult>();

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		final HotDetaiResult result = getData(position);
		ImageView iv_main_new_icon = (ImageView) vh
				.getView(R.id.iv_main_new_icon);
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tv_time = (TextView) vh.getView(R.id.tv_time);
		TextView tv_content = (TextView) vh.getView(R.id.tv_content);
		// Final so the click listener can set the background on this view directly.
		final ImageView iv_new_xz = (ImageView) vh.getView(R.id.iv_new_xz);
		initImg(result.getThumb(), iv_main_new_icon);
		tv_title.setText(result.getTitle());
		tv_content.setText(result.getDescription());
		if (isEd) {
			iv_new_xz.setVisibility(View.VISIBLE);

		} else {
			iv_new_xz.setTag(null);
			iv_new_xz.setVisibility(View.GONE);
		}
		// Recycled rows keep the last item's icon and tag, so both are set back to unpicked before
		// the picked list is checked.
		iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
		iv_new_xz.setTag(null);

		// Picked state is matched by article id, so the mark survives row reuse; the picked entry
		// takes the row's copy, so remove() finds a reloaded item.
		for (int i = 0; i < delData.size(); i++) {
			if (delData.get(i).getArticle_id() == result.getArticle_id()) {
				iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
				// Tag "1" is what the click listener tests to decide whether a tap unpicks or
				// picks.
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
					// Works for a reloaded article because binding stored the row's own object in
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

	@Override
	public void init(View view) {
		super.init(view);
		// Type 3 selects hot articles from the shared MYCOLLECT URL; goods use 1 and schools 2.
		map.put("type", 3);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mycollect_list;
	}

	@Override
	public Class<HotDetaiResult> getClassType() {
		return HotDetaiResult.class;
	}

	@Override
	public String getUrl() {
		return ApiUrl.MYCOLLECT;
	}

	@Override
	public int getItemLayout() {
		return R.layout.main_new_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Edit mode turns row taps off, leaving the pick icon as the only action.
		if (!isEd) {
			HotDetaiResult res = getData(position);
			Intent intent = new Intent(mActivity, HotNewInfoActivity.class);
			intent.putExtra("article_id", res.getArticle_id());
			startActivity(intent);
		}
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}
}
