/*
 * Shows a user's orders in a list fragment whose loading and data access come from the base class;
 * the overrides supply the endpoint, the bean class and the layouts. Each bound row shows the
 * order number, amount, total goods count and a nested list of goods. It also derives a status
 * label and up to two action buttons, either from the order's status codes or from the fragment's
 * fixed type. A button's tag picks the action. After a confirm dialog, the fragment sends a
 * cancel, delete or confirm-receipt request, or starts payment, and the responses return through
 * success and failure keyed by action code.
 */
package com.xd.android.ablx.activity.mine.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.base.fragment.BaseListFragment;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.mine.OrderInfoActivity;
import com.xd.android.ablx.activity.mine.bean.OrderBean;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.bean.WechatPay;
import com.xd.android.ablx.utlis.AlipayUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.WechatPayUtil;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseListFragment<OrderBean> {

	/**
	 * Selects how getState works: 0 derives each row's label and buttons from that order's status
	 * codes, while 1 to 4 give every row the same fixed label and buttons. The value is also
	 * passed to the detail screen.
	 */
	private int type = 0;
	public OrderListFragment(String TAG, int type) {

		this.TAG = TAG;
		this.type = type;
		// Puts the type into the inherited map under the key "type" so it travels with that map.
		map.put("type", type);
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mycollect_list;
	}

	@Override
	public Class<OrderBean> getClassType() {
		return OrderBean.class;
	}

	@Override
	public String getUrl() {
		return ApiUrl.ORDER_LIST;
	}

	@Override
	public int getItemLayout() {
		return R.layout.order_state_item;
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		final OrderBean bean = getData(position);

		TextView tv_order_item_number = vh.getView(R.id.tv_order_item_number);
		TextView tv_order_item_state = vh.getView(R.id.tv_order_item_state);
		TextView tv_order_item_goodsnum = vh.getView(R.id.tv_order_item_goodsnum);
		TextView tv_order_item_goodsmoney = vh.getView(R.id.tv_order_item_goodsmoney);
		NoScrollListView list = vh.getView(R.id.list);

		TextView tv_order_right_bt = vh.getView(R.id.tv_order_right_bt);
		TextView tv_order_left_bt = vh.getView(R.id.tv_order_left_bt);

		// Tapping anywhere on the row opens the order detail with this order's id and the
		// fragment's type.
		vh.getView(R.id.order_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, OrderInfoActivity.class);
				intent.putExtra("id", bean.order_id);
				intent.putExtra("type", type);
				mActivity.startActivity(intent);
			}
		});

		tv_order_item_number.setText(bean.order_sn);
		// Each order row gets its own adapter over that order's goods_list, so rows never share
		// goods.
		BaseAdapterAdvance<HomeResult.GoodsResult> advance = new BaseAdapterAdvance<HomeResult.GoodsResult>(
				mActivity, bean.goods_list, R.layout.collect_goods_item,
				new BaseAdapterAdvance.ItemViewHandler() {
					@Override
					public void binderViewHolder(int position,
							BaseAdapterAdvance.ViewHolder vh) {

						HomeResult.GoodsResult result = bean.goods_list
								.get(position);
						ImageView iv_main_new_icon = vh
								.getView(R.id.iv_main_new_icon);
						TextView tv_title = vh.getView(R.id.tv_goods_name);
						TextView tv_content = vh.getView(R.id.tv_goods_money);

						initImg(result.goods_thumb, iv_main_new_icon);
						tv_title.setText(result.goods_name);
						tv_content.setText("ｘ" + result.goods_number);
					}
				});

		list.setAdapter(advance);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// Uses the position inside the nested list, which indexes the same goods_list the
				// nested adapter shows.
				HomeResult.GoodsResult result = bean.goods_list
						.get(position);
				Intent intent = new Intent(mActivity,
						GoodsMainActivity.class);
				intent.putExtra("goods_id", result.goods_id);
				startActivity(intent);
			}
		});

		tv_order_item_goodsmoney.setText(bean.order_amount + "");
		// Sums goods_number over all goods, so quantities 2 and 3 show 5, not the 2 lines.
		int num = 0;
		for (HomeResult.GoodsResult result : bean.goods_list) {
			num += result.goods_number;
		}

		// getState must run before the visibility check below because it sets both buttons'
		// visibility and tags for this row.
		tv_order_item_state.setText(getState(bean.order_status,
				bean.shipping_status, bean.pay_status, tv_order_right_bt,
				tv_order_left_bt));
		setTxt(tv_order_item_goodsnum, num + "");

		// The divider is only worth showing when at least one button is visible.
		if (tv_order_right_bt.getVisibility() == View.GONE
				&& tv_order_left_bt.getVisibility() == View.GONE) {
			vh.getView(R.id.line).setVisibility(View.GONE);
		} else {
			vh.getView(R.id.line).setVisibility(View.VISIBLE);
		}

		// Both buttons share one listener; the tag set by getState picks the action: 1 cancel, 2
		// delete, 3 pay, 4 confirm receipt.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A button that getState never tagged does nothing when tapped.
				if (v.getTag() == null)
					return;
				// This local type is the button action and shadows the fragment's type field.
				final int type = Integer.parseInt(v.getTag().toString());
				String content = "";
				if (type == 1)
					content = "是否取消订单";
				else if (type == 2)
					content = "是否删除订单";
				else if (type == 3)
					content = "是否立即去支付";
				else if (type == 4)
					content = "是否确认收货";

				((BaseActivity) mActivity).showPromptDialog(
						content, new ProgressDialog.DialogListener() {

							@Override
							public void doComfirm(int fromWhere) {
								// Runs only after the user confirms; a tag outside 1 to 4 shows an
								// empty prompt and does nothing here.
								if (type == 1)
									calOrder(bean.order_id);
								else if (type == 2)
									delOrder(bean.order_id);
								else if (type == 3)
									pay(bean);
								else if (type == 4)
									okOrder(bean.order_id);
							}

							@Override
							public void doCancel(int currentAction) {
							}

							@Override
							public void doBack(int currentAction) {
							}
						}, 1, true, true);
			}
		};

		tv_order_right_bt.setOnClickListener(onClickListener);
		tv_order_left_bt.setOnClickListener(onClickListener);
	}

	private void pay(OrderBean bean) {

		// A pay_id of 3 goes through WeChat, which first needs a server request; every other value
		// pays through Alipay.
		if (bean.pay_id == 3) {
			getWxPay(bean.order_sn);
		} else {
			// The Alipay callbacks are empty, so the list is not reloaded after this payment.
			AlipayUtil.partyOrderPay(mActivity, bean, new AlipayUtil.PayListener() {
				
				@Override
				public void onPaySuccess() {
					
				}
				
				@Override
				public void onPayProcessing() {
					
				}
				
				@Override
				public void onPayFailed() {
					
				}
			});
		}
	}

	private void getWxPay(String order_sn) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_sn", order_sn);
		// Action 64 routes the reply to success, where it is parsed as WeChat payment parameters.
		Controller.getInstance().addCommand(this, 64,
				ApiUrl.WX_PAY, maps, true, true);
	}

	private void calOrder(int id) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", id);
		// Cancel, delete and confirm share action 48, so success cannot tell them apart and treats
		// them all the same way.
		Controller.getInstance().addCommand(this, 48,
				ApiUrl.ORDER_CAL, maps, true, true);
	}

	private void delOrder(int id) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The delete endpoint takes the id under "order_ids", unlike the order_id key the other
		// calls use.
		maps.put("order_ids", id);
		Controller.getInstance().addCommand(this, 48,
				ApiUrl.ORDER_DEL, maps, true, true);
	}

	private void okOrder(int id) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", id);
		Controller.getInstance().addCommand(this, 48,
				ApiUrl.ORDER_OK, maps, true, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 48) {
			// Any order change re-runs the search so rows show the new state.
			doSearch(false);
		}   else if (action == 64) {
			try {
				// A reply that does not parse into WechatPay shows the payment-failed message
				// instead of opening WeChat.
				WechatPay pay = JsonUtils.parseJson2Obj(data.toString(), WechatPay.class);
				WechatPayUtil.payByWechat(pay, (MyApplication) mActivity.getApplication());
			} catch (Exception e) {
				noDataView("支付失败");
			}
		} else
			super.success(action, data);
	}

	@Override
	public void failure(int action, Object exception) {
		// Failures of order changes are dropped silently; all other actions fall back to the base
		// handling.
		if (action == 48) {
		} else
			super.failure(action, exception);
	}

	/**
	 * Returns the status label and, as a side effect, sets the visibility, text and action tag of
	 * both buttons. For type 0 the order_status cases 2, 3 and 4 are checked before payment. For
	 * example, order_status 1, pay_status 2 and shipping_status 1 yield the confirm-receipt
	 * button, tagged 4.
	 */
	private String getState(int order_status, int shipping_status, int pay_status,
			TextView tv_order_right_bt, TextView tv_order_left_bt) {
		if (type == 0) {

			if (order_status == 2) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setTag("2");
				tv_order_left_bt.setText("删除订单");
				return "已取消的订单";
			} else if (order_status == 3) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setTag("2");
				tv_order_left_bt.setText("删除订单");
				return "无效的订单";
			} else if (order_status == 4) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.GONE);
				return "已退货";
			} else if (pay_status == 0) {
				tv_order_left_bt.setTag("1");
				tv_order_right_bt.setTag("3");
				tv_order_right_bt.setText("付款");
				tv_order_left_bt.setText("取消订单");
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				return "等待买家付款";
			} else if (pay_status == 2 && shipping_status == 0) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待卖家发货";
			} else if (pay_status == 2 && shipping_status == 1) {
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_right_bt.setText("确认收货");
				tv_order_right_bt.setTag("4");
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待买家收货";
			} else if (pay_status == 2 && shipping_status == 2) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setText("删除订单");
				tv_order_left_bt.setTag("2");
				return "已完成";
			}
		} else {
			// Fixed types ignore the three codes entirely, so every row of the list looks the
			// same.
			if (type == 1) {
				// The button texts are not set here, so these rows keep whatever text the views
				// already hold.
				tv_order_left_bt.setTag("1");
				tv_order_right_bt.setTag("3");
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				return "等待买家付款";
			} else if (type == 2) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待卖家发货";
			} else if (type == 3) {
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_right_bt.setText("确认收货");
				tv_order_right_bt.setTag("4");
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待买家收货";
			} else if (type == 4) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setText("删除订单");
				tv_order_left_bt.setTag("2");
				return "已完成";
			}
		}
		// This is reached for type 0 when paid state and shipping state match none of the cases,
		// and for any type outside 0 to 4. The buttons are then hidden, so a reused row offers no
		// action of the order it showed before.
		tv_order_right_bt.setVisibility(View.GONE);
		tv_order_left_bt.setVisibility(View.GONE);
		return "未知状态";
	}

	// Replaces the "【】" placeholder in the label's layout text, kept in its tag at the first bind
	// so a reused row is filled again, with the given value
	private void setTxt(TextView tv, String txt) {
		if (tv.getTag() == null)
			tv.setTag(tv.getText().toString().trim());
		String cotent = tv.getTag().toString();
		// For example, a stored text of "x【】y" with value 5 gives "x5y".
		cotent = cotent.replace("【】", txt);
		tv.setText(cotent);
	}
}
