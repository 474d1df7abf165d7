/*
 * Shows one order's detail and lets the user act on it. init reads the "id" and "type" extras and
 * requests ApiUrl.ORDER_INFO as action 16. success parses the reply into an OrderBean, fills the
 * goods list and text fields, and calls getState, which labels the order and tags the two buttons
 * with codes 1 to 4. onClick reads the tag, asks for confirmation, then sends cancel (32), delete
 * (48), confirm receipt (64) or a payment, which uses WX_PAY (80) or Alipay. Replies to 32 and 64
 * reset type and reload, 48 closes the screen, and 80 starts WeChat payment.
 */
package com.xd.android.ablx.activity.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.mine.bean.OrderBean;
import com.xd.android.ablx.bean.WechatPay;
import com.xd.android.ablx.utlis.AlipayUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.WechatPayUtil;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

	private NoScrollListView list = null;
	/**
	 * bean is set only by the action 16 reply, and the confirm actions in onClick read its
	 * order_id.
	 */
	private OrderBean bean = null;
	/**
	 * This comes from the "id" extra, defaulting to 0, and is reused for every reload.
	 */
	private int order_id;

	@Override
	public int getLayout() {
		return R.layout.activity_order_info;
	}

	private TextView tv_user;
	private TextView tv_addres;
	private TextView tv_all_money;
	private TextView tv_coupon_money;
	private TextView tv_fee_money;
	private TextView tv_order_state;
	/**
	 * Both button views carry a tag holding an action code (1 cancel, 2 delete, 3 pay, 4 confirm
	 * receipt), and onClick reads that tag.
	 */
	private TextView tv_order_right_bt;
	private TextView tv_order_left_bt;
	/**
	 * type is the tab the order was opened from; when it is 1 to 4, getState trusts it instead of
	 * the order's own status fields, until a cancel or confirm receipt sets it back to 0.
	 */
	private int type; // 0-全部 1-待付款 2-待发货 3-待收货 4-已完成
	@Override
	public void init() {
		setLeftImage();
		setTitle("订单详情");
		// Both buttons route their clicks to onClick in this class.
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_order_right_bt,
				R.id.tv_order_left_bt);
		tv_user = ViewUtils.getView(this, R.id.tv_user);
		tv_addres = ViewUtils.getView(this, R.id.tv_addres);
		tv_order_right_bt = ViewUtils.getView(this, R.id.tv_order_right_bt);
		tv_order_left_bt = ViewUtils.getView(this, R.id.tv_order_left_bt);
		list = ViewUtils.getView(this, R.id.list);
		tv_all_money = ViewUtils.getView(this, R.id.tv_all_money);
		tv_fee_money = ViewUtils.getView(this, R.id.tv_fee_money);
		tv_coupon_money = ViewUtils.getView(this, R.id.tv_coupon_money);
		tv_order_state = ViewUtils.getView(this, R.id.tv_order_state);
		order_id = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		// The reply comes back through success with action 16.
		getOrderInfo(order_id);
	}

	/**
	 * A new adapter replaces this one each time the order is loaded or reloaded.
	 */
	private BaseAdapterAdvance advance;

	/**
	 * 初始化List
	 */
	private void initList(final OrderBean bean) {
		// Rows read from the goods_list of the bean passed in, which the closure captures, not
		// from the field.
		advance = new BaseAdapterAdvance<HomeResult.GoodsResult>(this,bean.goods_list,R.layout.collect_goods_item,new BaseAdapterAdvance.ItemViewHandler() {
				@Override
				public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
					HomeResult.GoodsResult result = bean.goods_list	.get(position);
					ImageView iv_main_new_icon = (ImageView) vh.getView(R.id.iv_main_new_icon);
					TextView tv_title = (TextView) vh.getView(R.id.tv_goods_name);
					TextView tv_goods_number = (TextView) vh.getView(R.id.tv_goods_number);
					TextView tv_goods_money = (TextView) vh.getView(R.id.tv_goods_money);
					initImg(result.goods_thumb, iv_main_new_icon);
					tv_title.setText(result.goods_name);
					// Quantity is shown with a full-width x prefix and the price with a yen sign,
					// from market_price per item.
					tv_goods_number.setText("ｘ" + result.goods_number);
					tv_goods_money.setText("￥" + result.market_price);
				}
			});
		list.setAdapter(advance);
	}

	private void getOrderInfo(int order_id) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", order_id);
		ControllerActivity.getInstance().addCommand(16,
				ApiUrl.ORDER_INFO, maps, true, true);
	}
	
	
	
	
	/**
	 * Sets button visibility, text and tag as a side effect and returns the state label. With type
	 * 0 the checks run in order, so a cancelled (2), invalid (3) or returned (4) order wins over
	 * pay and shipping status; a combination not listed falls through to "未知状态" and hides the
	 * buttons.
	 */
	private String getState(int order_status,int shipping_status,int pay_status,TextView tv_order_right_bt,TextView tv_order_left_bt) {
		// Example with type 0, order_status 1, pay_status 2 and shipping_status 1: the first four
		// checks miss and the 等待买家收货 branch matches, so the right button reads 确认收货 with tag "4"
		// and the left button is hidden.
		if(type==0){
			if (order_status == 2) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setTag("2");
				tv_order_left_bt.setText("删除订单");
				return "已取消的订单";
			}
			if (order_status == 3) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setTag("2");
				tv_order_left_bt.setText("删除订单");
				return "无效的订单";
			}
			if (order_status == 4) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.GONE);
				return "已退货";
			}
			// Once order_status is not 2, 3 or 4, an unpaid order (pay_status 0) wins. A
			// pay_status other than 0 or 2, such as 1, matches nothing here and ends at 未知状态.
			if (pay_status == 0) {
				tv_order_left_bt.setTag("1");
				tv_order_right_bt.setTag("3");
				tv_order_right_bt.setText("付款");
				tv_order_left_bt.setText("取消订单");
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				return "等待买家付款";
			}
			if (pay_status == 2 && shipping_status == 0) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待卖家发货";
			}
			if (pay_status == 2 && shipping_status == 1) {
				tv_order_right_bt.setVisibility(View.VISIBLE);
				tv_order_right_bt.setText("确认收货");
				tv_order_right_bt.setTag("4");
				tv_order_left_bt.setVisibility(View.GONE);
				return "等待买家收货";
			}
			if (pay_status == 2 && shipping_status == 2) {
				tv_order_right_bt.setVisibility(View.GONE);
				tv_order_left_bt.setVisibility(View.VISIBLE);
				tv_order_left_bt.setText("删除订单");
				tv_order_left_bt.setTag("2");
				return "已完成";
			}
		}else if(type==1){
			// This branch sets tags and visibility but not button texts, so the texts stay as the
			// layout or an earlier call left them.
			tv_order_left_bt.setTag("1");
			tv_order_right_bt.setTag("3");
			tv_order_right_bt.setVisibility(View.VISIBLE);
			tv_order_left_bt.setVisibility(View.VISIBLE);
			return "等待买家付款";
		}else if(type==2){
			tv_order_right_bt.setVisibility(View.GONE);
			tv_order_left_bt.setVisibility(View.GONE);
			return "等待卖家发货";
		}else if(type==3){
			tv_order_right_bt.setVisibility(View.VISIBLE);
			tv_order_right_bt.setText("确认收货");
			tv_order_right_bt.setTag("4");
			tv_order_left_bt.setVisibility(View.GONE);
			return "等待买家收货";
		}else if(type==4){
			tv_order_right_bt.setVisibility(View.GONE);
			tv_order_left_bt.setVisibility(View.VISIBLE);
			tv_order_left_bt.setText("删除订单");
			tv_order_left_bt.setTag("2");
			return "已完成";
		}
		// This is reached by type 0 with no listed combination, or by any type outside 0 to 4.
		tv_order_right_bt.setVisibility(View.GONE);
		tv_order_left_bt.setVisibility(View.GONE);
		return "未知状态";
	}
	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			try {
				// Any exception in this block goes to the empty catch, so the updates after the
				// failing step are skipped without notice.
				bean = JsonUtils.parseJson2Obj(data.toString(), OrderBean.class);
				initList(bean);
				// setTxt fills the 【】 slot in the layout's own text for user and address.
				setTxt(tv_user, bean.consignee + " " + bean.tel);
				setTxt(tv_addres, bean.province_str + bean.city_str + bean.district_str + bean.address);
				tv_coupon_money.setText("-￥" + bean.bonus);
				tv_fee_money.setText("￥" + bean.shipping_fee);
				tv_all_money.setText("￥" + bean.order_amount);
				// Nothing in this class makes the express layout visible again once it is hidden.
				if(bean.delivery_info==null){
					ViewUtils.getView(OrderInfoActivity.this, R.id.ll_kd_layout).setVisibility(View.GONE);
				}
				tv_order_state.setText(getState(bean.order_status,bean.shipping_status, bean.pay_status,tv_order_right_bt, tv_order_left_bt));
			} catch (Exception e) {
			}
		}else if(action==48){
			// A delete reply closes the screen, since the order no longer exists.
			finish();
		}else if(action==64){
			// The order has left the tab it was opened from, so its state now comes from its fields.
			type = 0;
			getOrderInfo(order_id);
		}else if(action==32){
			// A cancel reply reloads the order from its own status fields.
			type = 0;
			getOrderInfo(order_id);
		}else if(action==80){
			try {
				// If the reply does not parse into WechatPay, or payment cannot be started, the
				// user sees 支付失败.
				WechatPay pay=JsonUtils.parseJson2Obj(data.toString(), WechatPay.class);
				WechatPayUtil.payByWechat(pay, getXdApplication());
			} catch (Exception e) {
				noDataView("支付失败");
			}
		}
	}

	private void getWxPay(String order_sn){
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_sn", order_sn);
		ControllerActivity.getInstance().addCommand(80,
				ApiUrl.WX_PAY, maps, true, true);
	}
	
	
	private void calOrder(int order_id){
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", order_id);
		ControllerActivity.getInstance().addCommand(32,
				ApiUrl.ORDER_CAL, maps, true, true);
	}
	
	
	
	private void delOrder(int order_id){
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// The delete endpoint takes the key "order_ids", but only this single id is sent.
		maps.put("order_ids", order_id);
		ControllerActivity.getInstance().addCommand(48,
				ApiUrl.ORDER_DEL, maps, true, true);
	}
	
	
	private void okOrder(int order_id){
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("order_id", order_id);
		ControllerActivity.getInstance().addCommand(64,
				ApiUrl.ORDER_OK, maps, true, true);
	}
	
	/**
	 * The map is keyed by view id as a string and holds each view's first trimmed text. Later
	 * calls replace 【】 in that template rather than in the text a previous load wrote.
	 */
	HashMap<String,String> cacheMap=new HashMap<String, String>();
	
	private void setTxt(TextView tv,String txt){
		if(cacheMap.get(tv.getId()+"")==null){
			cacheMap.put(tv.getId()+"", tv.getText().toString().trim());
			String cotent=tv.getText().toString().trim().replace("【】", txt);
			tv.setText(cotent);
		}else{
			StringBuffer content=new StringBuffer();
			content.append(cacheMap.get(tv.getId()+""));
			tv.setText(content.toString().replace("【】", txt));
		}
	}
	
	@Override
	public void failure(int action, Object exception) {
	}
	
	
	private void pay(OrderBean bean){
		// pay_id 3 asks the server for WeChat pay parameters under action 80. Any other pay_id
		// goes to Alipay with a listener that ignores every outcome.
		if(bean.pay_id==3){
			getWxPay(bean.order_sn);
		}else{
			AlipayUtil.partyOrderPay(this, bean, new AlipayUtil.PayListener() {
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
	
	@Override
	public void onClick(View v) {
		// Untagged views are ignored. The tags are strings set by getState, so "3" parses to 3 and
		// leads to payment.
		if(v.getTag()!=null){
			// This local type shadows the type field and holds the button's action code, not the
			// tab.
			final  int type=Integer.parseInt(v.getTag()+"");
			String content="";
			if(type==1){
				content="是否取消订单";
			}else if(type==2){
				content="是否删除订单";
			}else if(type==3){
				content="是否立即去支付";
			}else if(type==4){
				content="是否确认收货";
			}
			showPromptDialog(content, new ProgressDialog.DialogListener(){
				@Override
				public void doComfirm(int flag) {
					// Each action reads bean, which holds the order from the last action 16 reply.
					if(type==1){
						calOrder(bean.order_id);
						
					}else if(type==2){
						delOrder(bean.order_id);
						
					}else if(type==3){
						pay(bean);
						
					}else if(type==4){
						okOrder(bean.order_id);
					}
				}

				@Override
				public void doCancel(int flag) {

				}

				@Override
				public void doBack(int flag) {

				}}, 1, true, true);
		}
	}
}
