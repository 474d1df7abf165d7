/*
 * Drives the purchase side menu of a goods page over a layout it is given rather than one it
 * inflates: it binds the views inside layoutView, keeps a quantity counter, and passes that
 * quantity to the GoodsMainActivity when the user adds to cart, while confirm order and close go
 * straight to the activity. setData fills the goods image, name and stock text, and setFWData
 * fills the service-type grid.
 */
package com.xd.android.ablx.activity.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.activity.shop.bean.GoodsInfoResult;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.TpyeGridListLayout;

import java.util.HashMap;
import java.util.List;

/***
 * 属性商品页面侧滑菜单业务类
 * 
 */
public class GoodsRightMenuView implements View.OnClickListener {
	private GoodsMainActivity activity;
	private View layoutView;
	private TpyeGridListLayout fwGrLayout;

	private ImageView iv_goods_icon;
	private TextView tv_goods_name, tv_goods_number, tv_number;
	/**
	 * Quantity starts at 1 and never drops below it; there is no upper bound.
	 */
	private int number = 1;

	private GoodsInfoResult goodsInfoResult;
	@SuppressWarnings("unused")
	private HashMap<String, Object> maps;

	public GoodsRightMenuView(GoodsMainActivity activity, View layoutView,
			HashMap<String, Object> maps) {
		this.activity = activity;
		this.layoutView = layoutView;
		this.maps = maps;
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			number++;
			tv_number.setText(number + "");
			break;
		case R.id.iv_del:
			// At 1 the count stays 1 and the activity shows a message instead of decrementing.
			if (number <= 1) {
				number = 1;
				activity.noDataView("数量不能少于1");
			} else {
				number--;
				tv_number.setText(number + "");
			}
			break;
		case R.id.shop_list_menu_close:
			activity.showDrawableLayout();
			break;
		case R.id.tv_add_cart:
			// Passes the current count; getNumber returns the same value to other callers.
			activity.addCart(number);
			break;
		case R.id.tv_confirm_order:
			activity.confirmOrder();
			break;
		default:
			activity.showPromptDialog("未完善的功能");
			break;
		}
	}

	public int getNumber() {
		return number;
	}

	private void initView() {
		ViewUtils.setViewOnClickLister(layoutView, this,
				R.id.iv_add, R.id.iv_del,
				R.id.tv_add_cart, R.id.tv_confirm_order);

		fwGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.fw_grlayout);
		iv_goods_icon = (ImageView) ViewUtils.getView(layoutView,
				R.id.iv_goods_icon);
		tv_goods_name = (TextView) ViewUtils.getView(layoutView,
				R.id.tv_goods_name);
		tv_goods_number = (TextView) ViewUtils.getView(layoutView,
				R.id.tv_goods_number);
		tv_number = (TextView) ViewUtils.getView(layoutView, R.id.tv_number);
	}

	TpyeGridListLayout.TypeOnClickListener typeOnClickListener = new TpyeGridListLayout.TypeOnClickListener() {

		@Override
		public void TypeListener(int type, String id, String name) {
			switch (type) {
			case 1:
				break;
			}
		}
	};

	public void setData(GoodsInfoResult goodsInfoResult) {
		this.goodsInfoResult = goodsInfoResult;
		// goodsInfoResult must be non-null; its fields are read directly.
		activity.initImg(goodsInfoResult.goods_thumb, iv_goods_icon);
		tv_goods_name.setText(goodsInfoResult.goods_name);
		// Swaps the "**" in the text the layout already holds for goods_number, so "stock: **"
		// with goods_number "12" becomes "stock: 12"; because it edits the current text, a second
		// call finds no "**" and keeps the first number.
		tv_goods_number.setText(tv_goods_number.getText().toString().trim()
				.replace("**", goodsInfoResult.goods_number));
	}

	public void setFWData(List<TpyeGridListLayout.TypeBean> listBeans) {
		fwGrLayout.setData(listBeans, "服务类型");
	}

}
