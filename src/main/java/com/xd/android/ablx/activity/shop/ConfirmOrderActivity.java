/*
 * Shows the cart items passed in the launching intent and lets the user change quantities, pick an
 * address, a coupon and a payment method, then submits an order and starts payment. Every server
 * call goes through ControllerActivity.addCommand with a numeric action, and the reply returns to
 * success or failure with that same number, which picks the branch: 16 loads addresses, 32
 * confirms a quantity change, 48 returns the created order and 64 returns WeChat payment
 * parameters. The chosen address and coupon are kept as view tags and read back when the order is
 * submitted. A WeChat payment ends through an EventBus event, an Alipay one through its listener
 * callbacks.
 */
package com.xd.android.ablx.activity.shop;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.mine.MyCouponActivity;
import com.xd.android.ablx.activity.mine.OrderListActivity;
import com.xd.android.ablx.activity.mine.bean.AddersBean;
import com.xd.android.ablx.activity.mine.bean.CouponBean;
import com.xd.android.ablx.activity.mine.bean.OrderBean;
import com.xd.android.ablx.activity.mine.mydata.MyDataAddressActivity;
import com.xd.android.ablx.bean.WechatPay;
import com.xd.android.ablx.bean.WechatPayEvent;
import com.xd.android.ablx.utlis.AlipayUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.WechatPayUtil;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.android.ablx.view.chackview.zzview.OptionsPopupWindow;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl;
	private NoScrollListView listView;
	private TextView tv_user, tv_money, tv_number, tv_number1, tv_addres, tv_money1;
	private final int ItemLayoutId = R.layout.cart_main_item;
	private List<CartItemBean> goodsData = null;
	private BaseAdapterAdvance goodsadAdvance;
	/**
	 * Position of the row whose quantity change is waiting for the action 32 reply, with number
	 * holding the requested count; if several requests overlap, success applies whichever values
	 * were stored last.
	 */
	private int index = -1;
	private int number = -1;
	private CouponBean couponBean;
	private TextView tv_coupon_state, tv_cpay_state;
	private OptionsPopupWindow optionsPopupWindow;
	private ArrayList<String> lists = new ArrayList();
	/**
	 * Sent as pay_id: 3 after the picker's first option is chosen, otherwise 2. On order success,
	 * 3 routes to getWxPay and any other value goes to Alipay, so it stays on Alipay if the picker
	 * is never used.
	 */
	private int pay_state=2;

	@Override
	public int getLayout() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void init() {
		setLeftImage();
		setTitle("确定订单");
		getAdderssList();
		// Paired with the unregister in onDestroy so onEventMainThread can receive WechatPayEvent
		// while this screen exists.
		EventBus.getDefault().register(this);
		ViewUtils.setViewOnClickLister(this, this, R.id.adder_layout, R.id.rl_delivery,
				R.id.rl_coupon, R.id.rl_pay, R.id.tv_ok);
		rl = (RelativeLayout) ViewUtils.getView(this, R.id.rl);
		tv_user = (TextView) ViewUtils.getView(this, R.id.tv_user);
		tv_addres = (TextView) ViewUtils.getView(this, R.id.tv_addres);
		listView = (NoScrollListView) ViewUtils.getView(this, R.id.list);
		tv_money = (TextView) ViewUtils.getView(this, R.id.tv_money);
		tv_number = (TextView) ViewUtils.getView(this, R.id.tv_number);
		tv_number1 = (TextView) ViewUtils.getView(this, R.id.tv_number1);
		tv_money1 = (TextView) ViewUtils.getView(this, R.id.tv_money1);
		tv_coupon_state = (TextView) ViewUtils.getView(this, R.id.tv_coupon_state);
		tv_cpay_state = (TextView) ViewUtils.getView(this, R.id.tv_cpay_state);
		optionsPopupWindow = new OptionsPopupWindow(this);
		goodsData = (List<CartItemBean>) getIntent().getSerializableExtra(
				"data");
		lists.add("微信支付");
		lists.add("支付宝");
		optionsPopupWindow.setPicker(lists);
		if (null != goodsData) {
			goodsadAdvance = new BaseAdapterAdvance<CartItemBean>(instance,
					goodsData, ItemLayoutId, GoodsItemViewHandler);
			listView.setAdapter(goodsadAdvance);
			setMoney();
		}
		optionsPopupWindow
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						tv_cpay_state.setText(lists.get(options1));
						// Index 0 is the first entry added to lists above, so picking it selects
						// the WeChat path.
						if (options1 == 0) {
							pay_state=3;
						} else {
							pay_state=2;
						}
					}
				});
	}

	/**
	 * Binds one cart row. The selection icon is hidden because every passed item is submitted, and
	 * plus/minus ask the server for the new count instead of editing the bean directly.
	 */
	BaseAdapterAdvance.ItemViewHandler GoodsItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {
		public void binderViewHolder(final int position,
				BaseAdapterAdvance.ViewHolder vh) {
			final CartItemBean bean = goodsData.get(position);
			ImageView iv_icon = (ImageView) vh.getView(R.id.iv_goods_icon);
			ImageView iv_goods_xz = (ImageView) vh.getView(R.id.iv_goods_xz);
			TextView tv_goods_name = (TextView) vh.getView(R.id.tv_goods_name);
			TextView tv_goods_money = (TextView) vh
					.getView(R.id.tv_goods_money);
			ImageView iv_add = (ImageView) vh.getView(R.id.iv_add);
			ImageView iv_del = (ImageView) vh.getView(R.id.iv_del);
			final TextView tv_number = (TextView) vh.getView(R.id.tv_number);
			initImg(bean.goods_thumb, iv_icon);
			tv_goods_name.setText(bean.goods_name);
			tv_goods_money.setText("￥" + bean.goods_price);
			tv_number.setText(bean.goods_number + "");
			iv_goods_xz.setVisibility(View.GONE);
			iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = position;
					setGoodsNumber(bean.rec_id, bean.goods_number + 1);
				}
			});
			iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A decrement that would reach 0 shows a message and sends nothing, so a
					// quantity of 1 cannot go lower here.
					if (bean.goods_number - 1 <= 0) {
						noDataView("商品数量不能少于0");
					} else {
						index = position;
						setGoodsNumber(bean.rec_id, bean.goods_number - 1);
					}
				}
			});

		}
	};

	/**
	 * The count is stored first so success can apply it to goodsData at index once the server
	 * accepts action 32.
	 */
	private void setGoodsNumber(int rec_id, int num) {
		this.number = num;
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("rec_id", rec_id);
		maps.put("num", num);
		ControllerActivity.getInstance().addCommand(32,
				ApiUrl.CARTSETNUMBER, maps, true, true);
	}

	private void getAdderssList() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(16,
				ApiUrl.ADDERSS_LIST, maps, true, true);
	}

	private void getWxPay(String order_sn) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_sn", order_sn);
		ControllerActivity.getInstance().addCommand(64,
				ApiUrl.WX_PAY, maps, true, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			List<AddersBean> lists = null;
			try {
				lists = JsonUtils.parseJson2List(data.toString(),
						AddersBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != lists && lists.size() > 0) {
				boolean hasDefault = false;
				// The first address with is_default == 1 wins; when none is flagged, the first in
				// the list is used.
				for (AddersBean bean : lists) {
					if (bean.getIs_default() == 1) {
						setAddersBean(bean);
						hasDefault = true;
						break;
					}
				}
				// 没有默认地址时使用第一个
				if (!hasDefault) {
					setAddersBean(lists.get(0));
				}
			} else {
				// On an empty or unparsable reply, tv_user gets no tag, so tapping tv_ok asks for
				// an address instead of submitting.
				ViewUtils.getView(this, R.id.ll_adderss_layout).setVisibility(
						View.GONE);
				ViewUtils.getView(this, R.id.tv_adderss_nodata).setVisibility(
						View.VISIBLE);
			}

		} else if (action == 32) {
			// The local quantity changes only after the server accepts it; the list is then
			// redrawn and the totals recomputed.
			CartItemBean bean = goodsData.get(index);
			bean.goods_number = number;
			goodsadAdvance.notifyDataSetInvalidated();
			setMoney();
		} else if (action == 48) {
			try {
				Log.e("aa", data.toString());
				final OrderBean bean = JsonUtils.parseJson2Obj(
						data.toString(), OrderBean.class);
				if (bean != null) {
					// Confirming pays by the method in pay_state. Cancelling or backing out opens
					// the order list and closes this screen.
					showPromptDialog("成功生成订单，请在30分钟内完成支付,是否立即支付",
							new ProgressDialog.DialogListener() {
								@Override
								public void doComfirm(int flag) {
									if(pay_state==3){
										getWxPay(bean.order_sn);
									}else{
									AlipayUtil.partyOrderPay(
											ConfirmOrderActivity.this, bean,
											new AlipayUtil.PayListener() {
												@Override
												public void onPaySuccess() {
													// Alipay success opens the order list, failure shows
													// a toast, and both close this screen; a processing
													// result leaves it open.
													startActivity(new Intent(
															instance,
															OrderListActivity.class));
													finish();
												}

												@Override
												public void onPayProcessing() {
												}

												@Override
												public void onPayFailed() {
													ToastUtil.show(instance,
															"支付失败");
													finish();
												}
											});
									}
								}
								@Override
								public void doCancel(int flag) {
									startActivity(new Intent(instance,
											OrderListActivity.class));
									finish();
								}
								@Override
								public void doBack(int flag) {
									startActivity(new Intent(instance,
											OrderListActivity.class));
									finish();
								}
							}, -1, true, true
					);
				}
			} catch (Exception e) {
			}
		} else if (action == 64) {
			try {
				WechatPay pay = JsonUtils.parseJson2Obj(data.toString(),
						WechatPay.class);
				// This screen closes only when a WechatPayEvent reaches onEventMainThread, not on
				// this call's return.
				WechatPayUtil.payByWechat(pay, getXdApplication());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setAddersBean(AddersBean bean) {
		// The address id is stored as the tag; onClick treats a null tag as "no address chosen"
		// and reads it back as address_id.
		tv_user.setTag(bean.getAddress_id() + "");
		setTxt(tv_user, bean.getConsignee() + " " + bean.getTel() + "");
		setTxt(tv_addres, bean.getProvince_str() + "" + bean.getCity_str() + ""
				+ bean.getDistrict_str() + "" + bean.getAddress());
		ViewUtils.getView(this, R.id.ll_adderss_layout).setVisibility(
				View.VISIBLE);
		ViewUtils.getView(this, R.id.tv_adderss_nodata).setVisibility(
				View.GONE);
	}

	/**
	 * Recomputes totals from price times quantity, e.g. prices "10.5" and "20" with quantities 2
	 * and 1 give 41.00 and a count of 3. goods_price must parse as a double or this throws.
	 */
	private void setMoney() {
		int number = 0;
		money = 0;
		for (CartItemBean bean : goodsData) {
			double price=Double.parseDouble(bean.goods_price);
			money += bean.goods_number * price;
			number += bean.goods_number;
		}
		// The coupon lowers only the payable total. For example, 41.00 with a type_money of 5
		// shows 36.00 in tv_money1, while tv_money keeps 41.00.
		if (null != couponBean) {
			tv_money1.setText("￥" + String.format("%.2f", money-couponBean.type_money));
		} else {
			tv_money1.setText("￥" + String.format("%.2f", money));
		}
		tv_money.setText("￥" + String.format("%.2f", money));
		setTxt(tv_number, number + "");
		setTxt(tv_number1, number + "");
	}

	HashMap<String, String> cacheMap = new HashMap<String, String>();

	/**
	 * The first call per view id caches the layout text containing the "【】" placeholder, and every
	 * call substitutes into that cached template, not the filled text. For example, template
	 * "Total 【】" gives "Total 3" and later "Total 5", never a double replacement.
	 */
	private void setTxt(TextView tv, String txt) {
		if (null == cacheMap.get(tv.getId() + "")) {
			cacheMap.put(tv.getId() + "", tv.getText().toString().trim());
			String cotent = tv.getText().toString().trim()
					.replace("【】", txt + "");
			tv.setText(cotent);
		} else {
			StringBuffer content = new StringBuffer();
			content.append(cacheMap.get(tv.getId() + ""));
			tv.setText(content.toString().replace("【】", txt + ""));
		}
	}

	/**
	 * The pre-coupon total from setMoney, also passed to the coupon screen as "money".
	 */
	double money = 0;

	public void onEventMainThread(WechatPayEvent wechatPayEvent) {
		startActivity(new Intent(instance, OrderListActivity.class));
		finish();
	}

	@Override
	public void failure(int action, Object exception) {
		// A failed order creation or WeChat parameter request closes the screen; failures of other
		// actions are ignored.
		if (action == 64 || action == 48) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 match the startActivityForResult calls in onClick, and only result
		// code 200 is accepted.
		if (requestCode == 1 && resultCode == 200) {
			try {
				AddersBean bean = (AddersBean) data.getSerializableExtra("data");
				setAddersBean(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 2 && resultCode == 200) {
			// The coupon's bonus_id goes into the tag read at submit, and setMoney then subtracts
			// type_money from the payable total.
			couponBean = (CouponBean) data.getSerializableExtra("data");
			tv_coupon_state.setTag(couponBean.bonus_id + "");
			setTxt(tv_coupon_state, couponBean.type_money + "");
			setMoney();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void confirmOrder(String address_id, String rec_ids, String bonus_id) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("address_id", address_id);
		maps.put("pay_id",pay_state );
		maps.put("rec_ids", rec_ids);
		// With no coupon chosen, bonus_id is left out of the request entirely.
		if(null!=bonus_id){
		  maps.put("bonus_id", bonus_id);
	    }
		ControllerActivity.getInstance().addCommand(48,
				ApiUrl.ORDER_ADD, maps, true, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adder_layout:
			Intent intent = new Intent(this, MyDataAddressActivity.class);
			intent.putExtra("state", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_delivery:
			break;
		case R.id.rl_coupon:
			Intent intentCoupon = new Intent(this, MyCouponActivity.class);
			intentCoupon.putExtra("state", 1);
			// Passes the current pre-coupon total to the coupon screen.
			intentCoupon.putExtra("money", money);
			startActivityForResult(intentCoupon, 2);
			break;
		case R.id.rl_pay:
			optionsPopupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_ok:
			// The address tag, set by setAddersBean, must exist before an order can be sent.
			if (null == tv_user.getTag()) {
				noDataView("请选择您的收货地址");
				return;
			}
			String bonus_id=null;
			if(null!=tv_coupon_state.getTag()){
				bonus_id=tv_coupon_state.getTag().toString();
			}
			String address_id = tv_user.getTag().toString();
			StringBuffer rec_ids = new StringBuffer();
			// Joins every item's rec_id with "|" and then drops the trailing separator. For
			// example, ids 7 and 9 give "7|9|" and then "7|9"; an empty list appends nothing, so
			// the check below skips the delete.
			for (CartItemBean bean : goodsData) {
				rec_ids.append(bean.rec_id + "|");
			}
			if (rec_ids.length() > 1) {
				rec_ids.delete(rec_ids.length() - 1, rec_ids.length());
			}
			confirmOrder(address_id, rec_ids.toString(),bonus_id );
			break;
		}
	}
}
