/*
 * Shows the user's sign-in records as a list of SignResult items loaded from ApiUrl.SIGN_LIST.
 * BaseListActivity drives loading and calls binderViewHolder for each row, which shows the
 * record's formatted time and its points.
 */
package com.xd.android.ablx.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.mine.bean.SignResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class MySignListActivity extends BaseListActivity<SignResult>{

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		// The row reads the item at the same position the adapter passes in, unshifted.
		SignResult result=getData(position);
		TextView tv_sign_item_timer=(TextView) vh.getView(R.id.tv_sign_item_timer);
		TextView tv_sign_money=(TextView) vh.getView(R.id.tv_sign_money);
		tv_sign_item_timer.setText((AndroidUtil.getStrTime(result.create_time)));
		// points goes through setTxt, so the layout text of tv_sign_money must contain "**" to be
		// replaced.
		setTxt(tv_sign_money,result.points);
	}
	/**
	 * Replaces the "**" placeholder in the layout's text, kept in the view's tag at the first bind,
	 * so a recycled row is filled from the template again.
	 */
	private void setTxt(TextView tv, String txt) {
		// txt must be non-null, since String.replace rejects a null replacement.
		if (tv.getTag() == null)
			tv.setTag(tv.getText().toString());
		tv.setText(tv.getTag().toString().replace("**", txt));
	}
	@Override
	public int getLayout() {
		return R.layout.activity_list;
	}

	@Override
	public String getUrl() {
		return ApiUrl.SIGN_LIST;
	}

	@Override
	public void initListView() {
		setTitle("我的签到");
		setLeftImage();
	}

	@Override
	public int getItemLayout() {
		return R.layout.sign_list_item;
	}

	/**
	 * Rows do nothing when tapped.
	 */
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

	@Override
	public Class<SignResult> getClassType() {
		return SignResult.class;
	}

}
