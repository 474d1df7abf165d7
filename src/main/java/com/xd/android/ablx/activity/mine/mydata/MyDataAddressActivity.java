package com.xd.android.ablx.activity.mine.mydata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.mine.bean.AddersBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.io.Serializable;

/**
 * Lists the user's shipping addresses from ADDERSS_LIST through BaseListActivity, using
 * binderViewHolder to fill each row with consignee, phone, region, street address and a
 * default-address marker. The "state" extra sets the mode. When it is 1, tapping a row returns
 * that AddersBean with result code 200 and closes the screen; otherwise the tap opens
 * DeleteAddressActivity for that address. The add button opens NewAddressActivity with request
 * code 1 and reloads the list when it answers 200. onStart resets page to 1 and loads again each
 * time the screen becomes visible.
 */
public class MyDataAddressActivity extends BaseListActivity<AddersBean> {

	/**
	 * 1 puts the list in picker mode; it is -1 when the caller gave no extra.
	 */
	private int state;

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		AddersBean bean = getData(position);
		TextView tv_user = (TextView) vh.getView(R.id.tv_user);
		TextView tv_tel = (TextView) vh.getView(R.id.tv_tel);
		TextView tv_mr = (TextView) vh.getView(R.id.tv_mr);
		TextView tv_addres1 = (TextView) vh.getView(R.id.tv_addres1);
		TextView tv_addres2 = (TextView) vh.getView(R.id.tv_addres2);
		// 用户名
		tv_user.setText(bean.getConsignee());
		// tel
		tv_tel.setText(bean.getTel());
		// 是否默认地址
		if (bean.getIs_default() == 1) {
			// The marker is shown only when is_default is exactly 1.
			tv_mr.setVisibility(View.VISIBLE);
		} else {
			tv_mr.setVisibility(View.GONE);
		}
		// 地址一
		tv_addres1.setText(bean.getProvince_str() + bean.getCity_str() + bean.getDistrict_str());
		// 地址二
		tv_addres2.setText(bean.getAddress());

	}

	@Override
	public int getLayout() {
		return R.layout.activity_my_address;
	}

	@Override
	public String getUrl() {
		return ApiUrl.ADDERSS_LIST;
	}

	private TextView tv_add;

	@Override
	public void initListView() {
		setTitle("管理收货地址");
		setLeftImage();
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyDataAddressActivity.this, NewAddressActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		state = getIntent().getIntExtra("state", -1);
	}

	@Override
	public int getItemLayout() {
		return R.layout.item_my_address;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		if (state == 1) {
			Intent intent = new Intent();
			// Tap positions are one ahead of data indexes here, so position 1 picks the first
			// address.
			intent.putExtra("data", (Serializable) getData(position - 1));
			// The result code is 200, not RESULT_OK, so the caller has to check for 200.
			setResult(200, intent);
			finish();
		} else {
			Intent intent = new Intent(this, DeleteAddressActivity.class);
			AddersBean ab=dataList.get(position-1);
			intent.putExtra("data", ab);
			startActivity(intent);
		}
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

	@Override
	public Class<AddersBean> getClassType() {
		return AddersBean.class;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Going back to page 1 makes each return to the screen load the list from its start.
		page = 1;
		doSearch(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the code NewAddressActivity sets after a successful save.
		if (resultCode == 200 && requestCode == 1) {
			doSearch(true);
		}
	}
}
