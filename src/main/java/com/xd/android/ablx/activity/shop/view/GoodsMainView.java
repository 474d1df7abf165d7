/*
 * Shows the header of a goods page (image, name, price, a tab strip of service items and one of
 * three option rows) and routes taps on its controls back to the owning GoodsMainActivity. init
 * inflates the layout, registers clicks and hides all three option rows; setData then stores the
 * result and fills the views, revealing one row according to the goods type. Taps either close the
 * activity, call its drawer toggle, open the cart, or show a popup or dialog.
 */
package com.xd.android.ablx.activity.shop.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.cart.CartMainActivity;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.activity.shop.bean.GoodsInfoResult;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.CalendarCardPopWindos;
import com.xd.android.ablx.view.ServiceDialog;
import com.xd.android.ablx.view.TabView;

/***
 * 商品信息页面小部件集合
 * 
 */
@SuppressLint("ViewConstructor")
public class GoodsMainView extends LinearLayout implements View.OnClickListener {

	private GoodsMainActivity context;
	private TabView tabView;
	private ImageView iv_icon;
	private TextView tv_title, tv_new_money, tv_old_money, tv_content;
	private CalendarCardPopWindos wds;
	private GoodsInfoResult result;

	public GoodsMainView(GoodsMainActivity context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.shop_main_view, this);
		ViewUtils.setViewOnClickLister(this, this, R.id.iv_back,
				R.id.show_right_layout, R.id.iv_add_cart, R.id.rly_ym_layout,
				R.id.rly_fw_layout, R.id.rly_cf_layout);
		tabView = (TabView) ViewUtils.getView(this, R.id.tabview);
		tabView.setCustomTabView(R.layout.shop_info_tab_indicator,
				android.R.id.text1);
		// All three rows start hidden so none shows before initViewData chooses one.
		findViewById(R.id.rly_cf_layout).setVisibility(View.GONE);
		findViewById(R.id.rly_fw_layout).setVisibility(View.GONE);
		findViewById(R.id.rly_ym_layout).setVisibility(View.GONE);
		// One calendar popup is built here and reused by both the cf and ym rows.
		wds = new CalendarCardPopWindos(context);
		iv_icon = (ImageView) ViewUtils.getView(this, R.id.iv_goods_icon);
		tv_title = (TextView) ViewUtils.getView(this, R.id.tv_title);
		tv_new_money = (TextView) ViewUtils.getView(this, R.id.tv_new_money);
		tv_old_money = (TextView) ViewUtils.getView(this, R.id.tv_old_money);
		tv_content = (TextView) ViewUtils.getView(this, R.id.tv_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			context.finish();
			break;
		case R.id.show_right_layout:
			context.showDrawableLayout();
			break;
		case R.id.iv_add_cart:
			context.startActivity(new Intent(context, CartMainActivity.class));
			break;
		// Both rows fall through to the same calendar popup.
		case R.id.rly_cf_layout:
		case R.id.rly_ym_layout:
			wds.show();
			break;
		case R.id.rly_fw_layout:
			// A new dialog is created on each tap.
			ServiceDialog dialog = new ServiceDialog(getContext());
			dialog.show();
			break;
		}
	}

	public void setData(GoodsInfoResult result) {
		this.result = result;
		initViewData();
	}

	private void initViewData() {
		if (result != null) {
			// good_type 4 reveals the cf row, 5 the ym row, and any other value the fw row; rows
			// are only made visible here, never hidden again, so a later call with another type
			// adds a second row.
			if (result.good_type == 4) {
				findViewById(R.id.rly_cf_layout).setVisibility(View.VISIBLE);
			} else if (result.good_type == 5) {
				findViewById(R.id.rly_ym_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.rly_fw_layout).setVisibility(View.VISIBLE);
			}

			context.initImg(result.goods_img, iv_icon);
			tv_title.setText(result.goods_name);
			// The tab strip is filled and rebuilt only when fw_cn is present.
			if (result.fw_cn != null) {
				tabView.setData(result.fw_cn);
				tabView.init();
			}

			// promote_price must be non-null here. "0" means no promotion: shop_price "199" shows
			// as "￥199" with the old-price row hidden; otherwise promote_price "159" becomes the
			// "￥159" new price and shop_price is shown as the old price without the currency sign.
			if (result.promote_price.equals("0")) {
				tv_content.setText("产品报价：");
				tv_new_money.setText("￥" + result.shop_price);
				findViewById(R.id.lly_old_layout).setVisibility(View.GONE);
			} else {
				tv_new_money.setText("￥" + result.promote_price);
				tv_old_money.setText(result.shop_price);
			}
		}
	}
}
