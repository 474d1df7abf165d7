/*
 * Shows the user's shopping cart as a paged list where rows can be picked, quantities changed, and
 * picked rows deleted or sent to order confirmation. Selection lives in deList and the isAll flag.
 * Each row's check image mirrors that selection through its view tag, and setMoney totals the
 * picked rows. Quantity and delete requests go through ControllerActivity with action codes 32 and
 * 16, and success completes each one: 32 writes the stored quantity into the stored row, while 16
 * clears the selection and reloads. The right title button toggles edit mode, which turns the
 * bottom button from checkout into delete.
 */
package com.xd.android.ablx.activity.cart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.cart.bean.CartItemBean;
import com.xd.android.ablx.activity.shop.ConfirmOrderActivity;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 标题：CartMainActivity.java
 * </p>
 * <p>
 * 功能：购物车列表
 * </p>
 */
public class CartMainActivity extends BaseListActivity<CartItemBean> implements View.OnClickListener {
	private LinearLayout cart_money_layout;
	private TextView tv_bt, tv_cart_all, tv_cart_money;
	/**
	 * Picked rows, used for both delete and checkout. CartItemBean does not override equals, so
	 * contains and remove match only the same object instances held in the list.
	 */
	private List<CartItemBean> deList=new ArrayList<CartItemBean>();
	/**
	 * Row position and new quantity of the last quantity request, kept so success can apply them
	 * to the local row once the server answers.
	 */
	private int index=-1;
	private int number=-1;
	private boolean isEd = false;
	/**
	 * While true, every row is drawn as picked no matter what deList holds.
	 */
	private boolean isAll = false;

	@Override
	public void binderViewHolder(final int position, BaseAdapterAdvance.ViewHolder vh) {
		final CartItemBean bean = getData(position);
		ImageView iv_icon = (ImageView) vh.getView(R.id.iv_goods_icon);
		final ImageView iv_goods_xz=(ImageView) vh.getView(R.id.iv_goods_xz);
		TextView tv_goods_name = (TextView) vh.getView(R.id.tv_goods_name);
		TextView tv_goods_money = (TextView) vh.getView(R.id.tv_goods_money);
		ImageView iv_add = (ImageView) vh.getView(R.id.iv_add);
		ImageView iv_del = (ImageView) vh.getView(R.id.iv_del);
		final TextView tv_number = (TextView) vh.getView(R.id.tv_number);

		initImg(bean.goods_thumb, iv_icon);

		tv_goods_name.setText(bean.goods_name);
		tv_goods_money.setText("￥" + bean.goods_price);
		tv_number.setText(bean.goods_number + "");
		// Only stores the position and sends the request. The row's quantity changes later, in
		// success, not here.
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index=position;
				setGoodsNumber(bean.rec_id, bean.goods_number + 1);
			}
		});
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row at quantity 1 cannot go lower: 1 - 1 = 0 fails the check and shows a
				// message instead of sending a request.
				if(bean.goods_number-1<=0){
					noDataView("商品数量不能少于0");
				}else{
					index=position;
					setGoodsNumber(bean.rec_id, bean.goods_number - 1);
				}
			}
		});
		
		// The tag is the row's picked state: "1" means picked and null means not picked. The click
		// handler reads it back to decide which way to toggle.
		if(isAll){
			iv_goods_xz.setTag("1");
		}else{
			iv_goods_xz.setTag(deList.contains(bean)?"1":null);
		}
		if(iv_goods_xz.getTag()==null){
			iv_goods_xz.setBackgroundResource(R.drawable.cart_xz);
		}else{
			iv_goods_xz.setBackgroundResource(R.drawable.cart_xz_on);
		}
		iv_goods_xz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unpicking any row also clears select-all, so the header drawable stops showing
				// everything as picked.
				if(v.getTag()!=null){
					v.setTag(null);
					deList.remove(bean);
					isAll=false;
					setAll(isAll);
					iv_goods_xz.setBackgroundResource(R.drawable.cart_xz);
				}else{
					v.setTag("1");
					deList.add(bean);
					iv_goods_xz.setBackgroundResource(R.drawable.cart_xz_on);
				}
				setMoney();
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen reloads from the first page, so changes made elsewhere, such as
		// a checkout, show up.
		page = 1;
		doSearch(false);
	}
	
	//计算购物车金额
	private void setMoney(){
		double money=0;
		for(CartItemBean b:deList){
			// Prices are text and parsed here; a price that is not a number throws
			// NumberFormatException. For example, "12.50" x 3 plus "4" x 1 gives 41.5, shown as
			// "￥41.50".
			double price=Double.parseDouble(b.goods_price);
			money+=(price*b.goods_number);
		}
		tv_cart_money.setText("￥"+String.format("%.2f", money));
	}

	//设置商品数量
	private void setGoodsNumber(int rec_id, int num) {
		this.number=num;
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("rec_id", rec_id);
		maps.put("num", num);
		ControllerActivity.getInstance().addCommand(32, ApiUrl.CARTSETNUMBER, maps, true,
				true);
	}

	//删除购物车
	private void delCart(String rec_ids) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("rec_ids", rec_ids);
		ControllerActivity.getInstance().addCommand(16, ApiUrl.CARTDELER, maps, true,
				true);
	}

	@Override
	public void success(int action, Object data) {
		super.success(action, data);
		if (action == 32) {
			// Updates the existing row in place instead of reloading, then redraws the list and
			// the total.
			CartItemBean bean =getData(index);
			bean.goods_number=number;
			setMoney();
			adapter.notifyDataSetInvalidated();
			noDataView("设置商品成功");
		} else if (action == 16) {
			// After a delete the selection is reset before reloading, because the picked objects
			// are no longer in the cart.
			deList=null;
			deList=new ArrayList<CartItemBean>();
			isAll=false;
			setAll(isAll);
			setMoney();
			noDataView("删除商品成功");
			doSearch(true);
		}
	}

	@Override
	public void failure(int action, Object exception) {
		super.failure(action, exception);
	}

	@Override
	public int getLayout() {
		return R.layout.cart_main_list_activity;
	}

	@Override
	public void initListView() {
		setTitle("购物车");
		setRButton("编辑");
		setLeftImage();
		cart_money_layout = (LinearLayout) ViewUtils.getView(this, R.id.cart_money_layout);
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_cart_all, R.id.tv_bt);
		tv_bt = (TextView) ViewUtils.getView(this, R.id.tv_bt);
		tv_cart_all = (TextView) ViewUtils.getView(this, R.id.tv_cart_all);
		tv_cart_money = (TextView) ViewUtils.getView(this, R.id.tv_cart_money);
		cart_money_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public String getUrl() {
		return ApiUrl.MYCARTLIST;
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		// Edit mode only changes labels and hides the total; the bottom button's meaning is
		// decided from isEd at click time.
		isEd = !isEd;
		if (isEd) {
			setRButton("完成");
			tv_bt.setText("删除");
			cart_money_layout.setVisibility(View.INVISIBLE);
		} else {
			cart_money_layout.setVisibility(View.VISIBLE);
			setRButton("编辑");
			tv_bt.setText("结算");
		}
	}

	@Override
	public int getItemLayout() {
		return R.layout.cart_main_item;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

	@Override
	public Class<CartItemBean> getClassType() {
		return CartItemBean.class;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_cart_all://全选

			setAllEdit();

			break;
		case R.id.tv_bt://删除或结算
			
			//先检查是否选择了购物车需要操作的商品
			if(deList.size()==0){
				noDataView("请选择要操作的商品");
				return;
			}
			
			if (isEd) {

				final StringBuffer rec_ids = new StringBuffer();
				// Joins the ids with "|". For ids 5 and 9 the buffer holds "5|9|", and the
				// trailing bar is cut to give "5|9".
				for (CartItemBean bean : deList) {
					rec_ids.append(bean.rec_id+"|");
				}
				if (rec_ids.length() > 1) {
					rec_ids.delete(rec_ids.length() - 1, rec_ids.length());
				}
				showPromptDialog("是否确定要删除购物车的商品",new ProgressDialog.DialogListener() {
					@Override
					public void doComfirm(int flag) {
						delCart(rec_ids.toString());
					}
					
					@Override
					public void doCancel(int flag) {
						
					}
					
					@Override
					public void doBack(int flag) {
					}
				}, -1, true, true);
			} else {
				Intent intent = new Intent(this, ConfirmOrderActivity.class);
				// The ArrayList is what gets passed as Serializable. Afterwards deList is replaced
				// rather than cleared, so the list already placed in the intent is not changed.
				intent.putExtra("data", (Serializable) deList);
				startActivity(intent);
				deList=new ArrayList<CartItemBean>();
				isAll=false;
				setAll(isAll);
				setMoney();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Select-all copies every loaded row into a fresh deList, and deselect-all empties it. The
	 * total and the header drawable then follow.
	 */
	public void setAllEdit(){
		isAll = !isAll;
		adapter.notifyDataSetInvalidated();
		if (isAll) {
			deList = new ArrayList<CartItemBean>();
			deList.addAll(dataList);
		}else{
			deList = new ArrayList<CartItemBean>();
		}
		setMoney();
		setAll(isAll);
	}

	// 设置全选非全选
	private void setAll(boolean isAll) {
		Drawable drawable = getResources().getDrawable(R.drawable.cart_xz);
		if (isAll) {
			drawable = getResources().getDrawable(R.drawable.cart_xz_on);
		}
		tv_cart_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}
}
