package com.xd.android.ablx.activity.mine.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseListFragment;
import com.xd.android.ablx.activity.mine.bean.CouponBean;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的优惠券
 * 
 */
@SuppressLint("ValidFragment")
public class MyCouponFragment extends BaseListFragment<CouponBean> {
	// 编辑状态
	private boolean isEd = false;
	// 是否全选
	private boolean isAll = false;
	// 存放待删数据
	private List<CouponBean> delData = new ArrayList<CouponBean>();
	// 代表券的状态
	private int type;
	// 1 代表选择
	private int state;

	private double money;

	/**
	 * The tag is kept as given and type is only stored here; it picks the state badge and is sent
	 * as the "type" request parameter, so it must be set before init runs.
	 */
	public MyCouponFragment(String TAG, int type) {
		this.TAG = TAG;
		this.type = type;
	}

	/**
	 * @return Returns the isEd.
	 */
	public boolean isEd() {
		return isEd;
	}

	/**
	 * 设置编辑
	 */
	public void setEdit() {
		if (adapter != null) {
			// Toggles the mode and redraws every row so the check boxes appear or disappear;
			// nothing happens while the adapter is still null.
			isEd = !isEd;
			adapter.notifyDataSetInvalidated();
			if (!isEd) {
				// 如果是结束编辑重置全选为false;
				isAll = false;
			}
		}
	}

	// 设置状态
	public void setState(int state, double money) {
		this.state = state;
		this.money = money;
	}

	/**
	 * 设置全选
	 */
	public void setAllEdit() {
		// Select all replaces the pending list rather than clearing it, so rows ticked one by one
		// before are dropped or superseded by the whole current data list.
		isAll = !isAll;
		adapter.notifyDataSetInvalidated();
		if (isAll) {
			delData = new ArrayList<CouponBean>();
			delData.addAll(dataList);
		} else {
			delData = new ArrayList<CouponBean>();
		}
	}

	/**
	 * @return Returns the isAll.
	 */
	public boolean isAll() {
		return isAll;
	}

	/**
	 * Joins the bonus ids of the pending coupons with "|", e.g. ids 5 and 9 give "5|9", and an
	 * empty list gives "". Reading the value also empties the pending list, so a second call
	 * returns "".
	 */
	public String getDelData() {
		StringBuffer stringBuffer = new StringBuffer();
		for (CouponBean result : delData) {
			stringBuffer.append(result.bonus_id + "|");
		}
		// Strips the trailing separator left by the loop.
		if (stringBuffer.length() > 1) {
			stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
		}
		delData = new ArrayList<CouponBean>();
		return stringBuffer.toString();
	}

	private void setTxt(TextView tv, String txt, String txt1) {
		// Rebuilds the text from the layout's text with the 【1】 and 【2】 placeholders, kept in the
		// view's tag at the first bind, so a recycled row is filled again.
		if (tv.getTag() == null) {
			tv.setTag(tv.getText().toString().trim());
		}
		String cotent = tv.getTag().toString().replace("【1】", txt).replace("【2】", txt1);
		tv.setText(cotent);
	}

	private void setTxt(TextView tv, String txt) {
		// A null value becomes an empty string, so the placeholder is removed instead of showing
		// "null". The layout's text is kept in the view's tag, as above.
		if (txt == null) {
			txt = "";
		}
		if (tv.getTag() == null) {
			tv.setTag(tv.getText().toString().trim());
		}
		String cotent = tv.getTag().toString().replace("【】", txt);
		tv.setText(cotent);
	}

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		final CouponBean result = getData(position);
		ImageView tv_coupon_state = (ImageView) vh.getView(R.id.tv_coupon_state);
		TextView tv_coupon_money = (TextView) vh.getView(R.id.tv_coupon_money);
		TextView tv_coupon_term = (TextView) vh.getView(R.id.tv_coupon_term);
		TextView tv_coupon_time = (TextView) vh.getView(R.id.tv_coupon_time);
		final ImageView iv_new_xz = (ImageView) vh.getView(R.id.iv_new_xz);
		tv_coupon_money.setText("￥" + result.type_money);
		setTxt(tv_coupon_term, result.min_goods_amount + "");
		String startTime = AndroidUtil.getStrTime(result.use_start_date);
		String endTime = AndroidUtil.getStrTime(result.use_end_date);
		setTxt(tv_coupon_time, startTime, endTime);
		if (type == 2) {
			tv_coupon_state.setBackgroundResource(R.drawable.coupon_state_two);
		} else if (type == 3) {
			tv_coupon_state.setBackgroundResource(R.drawable.coupon_state_three);
		} else {
			tv_coupon_state.setBackgroundResource(R.drawable.coupon_state_one);
		}

		// The row tag carries the ticked state. Outside edit mode it is always cleared, and in
		// edit mode it follows the pending list by bonus_id, so a row redrawn after a single tick
		// stays ticked; the pending entry takes the row's copy, so a reloaded coupon can be
		// unticked.
		if (isEd) {
			iv_new_xz.setTag(null);
			for (int i = 0; i < delData.size(); i++) {
				if (delData.get(i).bonus_id == result.bonus_id) {
					delData.set(i, result);
					iv_new_xz.setTag("1");
				}
			}
			iv_new_xz.setVisibility(View.VISIBLE);
		} else {
			iv_new_xz.setTag(null);
			iv_new_xz.setVisibility(View.GONE);
		}
		if (iv_new_xz.getTag() == null) {
			iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
		} else {
			iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
		}
		iv_new_xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticking adds the bound coupon to the pending list and unticking removes it; the
				// list is the one read later by getDelData.
				if (v.getTag() != null) {
					v.setTag(null);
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
		// The coupon type must be in the request map after the base init creates it and before the
		// list is loaded.
		map.put("type", type);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mycollect_list;
	}

	@Override
	public Class<CouponBean> getClassType() {
		return CouponBean.class;
	}

	@Override
	public String getUrl() {
		return ApiUrl.MYBONUS;
	}

	@Override
	public int getItemLayout() {
		return R.layout.coupon_list_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a coupon only applies to type 1 lists opened in choose mode through setState(1,
		// total).
		if (type == 1 && state == 1) {
			CouponBean result = getData(position);
			// A coupon is accepted when the order total is at least its minimum spend, e.g. a
			// total of 100 accepts a minimum of 100 but not 120.
			if (money >= result.min_goods_amount) {
				Intent intent = new Intent();
				intent.putExtra("data", result);
				// Result code 200 with the coupon under "data" is what the calling screen
				// receives.
				mActivity.setResult(200, intent);
				mActivity.finish();
			} else {
				noDataView("你所选择的优惠卷最低消费金额低于你的商品总价");
			}

		}
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

}
