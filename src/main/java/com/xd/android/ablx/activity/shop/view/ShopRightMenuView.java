/*
 * Filter drawer for the shop list: five grid layouts report taps through one shared listener,
 * which stores the picked category, country, degree, major and price range in int fields where -1
 * means "not chosen". Pressing OK copies the chosen fields into the query map passed in by the
 * caller, then calls the activity's delPage, showDrawableLayout and doSearch(true) in that order.
 * Close only calls showDrawableLayout. The constructor argument type decides whether the degree
 * and major grids are shown at all.
 */
package com.xd.android.ablx.activity.shop.view;

import android.util.Log;
import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.TpyeGridListLayout;

import java.util.HashMap;
import java.util.List;

public class ShopRightMenuView implements View.OnClickListener {
	private ShopListActivity activity;
	private int type;
	private View layoutView;
	private TpyeGridListLayout fwGrLayout;
	private TpyeGridListLayout gjGrLayout;
	private TpyeGridListLayout lxGrLayout;
	private TpyeGridListLayout moneyGrLayout;
	private TpyeGridListLayout zyGrLayout;
	/**
	 * Same map object the caller passed in; the OK handler adds or overwrites keys in it, and the
	 * price branch of the listener removes price keys from it.
	 */
	private HashMap<String, Object> maps;
	// 查询得到参数，分类id、国家id、学位类型
	private int cat_id = -1;// 分类id
	private int country_id = -1;// 国家id
	private int education_id = -1;// 学位类型
	private int major_id = -1;// 专业方向
	private int min_price = -1;// 最小价格
	private int max_price = -1;// 最大价格

	public ShopRightMenuView(ShopListActivity activity, View layoutView,
			HashMap<String, Object> maps, int type) {
		super();
		this.activity = activity;
		this.layoutView = layoutView;
		this.maps = maps;
		this.type = type;
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_list_menu_close:
			activity.showDrawableLayout();
			break;
		case R.id.shop_list_menu_ok:
			// Only chosen filters are written, and nothing is removed here, so a key put by an
			// earlier search stays in maps unless the price listener drops it.
			if (cat_id != -1) {
				maps.put("cat_id", cat_id);
			}
			if (country_id != -1) {
				maps.put("country_id", country_id);
			}
			if (education_id != -1) {
				maps.put("education_id", education_id);
			}
			if (major_id != -1) {
				maps.put("major_id", major_id);
			}
			if (min_price != -1) {
				maps.put("min_price", min_price);
			}
			// A max of 0 is skipped as well as -1, so a range such as "500,0" sends min_price 500
			// with no max_price.
			if (max_price != -1 && max_price != 0) {
				maps.put("max_price", max_price);
			}
			// These activity calls run only after maps is updated, so doSearch(true) runs with the
			// new filters already in the map.
			activity.delPage();
			activity.showDrawableLayout();
			activity.doSearch(true);
			break;
		default:
			activity.showPromptDialog("未完善的功能");
			break;
		}
	}

	/**
	 * One listener serves all five grids; the number each grid was given in initView picks which
	 * field the tapped item's code fills. Codes for types 1 to 4 must be integer strings, or
	 * parseInt throws NumberFormatException.
	 */
	TpyeGridListLayout.TypeOnClickListener typeOnClickListener = new TpyeGridListLayout.TypeOnClickListener() {

		@Override
		public void TypeListener(int type, String code, String msg) {
			switch (type) {
			case 1:
				cat_id = Integer.parseInt(code);
				break;
			case 2:
				country_id = Integer.parseInt(code);
				break;
			case 3:
				education_id = Integer.parseInt(code);
				break;
			case 4:
				major_id = Integer.parseInt(code);
				break;
			case 5:
				// 分割成（min_price，max_price）
				Log.e("aa", code+"");
				// code is read as "min,max": "100,500" gives min_price 100 and max_price 500.
				// Price keys are removed from maps at once, because the OK handler can only add
				// keys, never clear them.
				String[] moneyArray = code.split(",");
				if (moneyArray.length > 0) {
					min_price = Integer.parseInt(moneyArray[0]);
					max_price = Integer.parseInt(moneyArray[1]);
				} else {
					min_price = -1;
					max_price = -1;
				}
				if (min_price == -1) {
					maps.remove("min_price");
				}
				if (max_price == -1 || max_price == 0) {
					maps.remove("max_price");
				}
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		ViewUtils.setViewOnClickLister(layoutView, this,
				R.id.shop_list_menu_close, R.id.shop_list_menu_ok);
		fwGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.fw_grlayout);
		gjGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.gj_grlayout);
		lxGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.lx_grlayout);
		zyGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.zy_grlayout);
		moneyGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.money_grlayout);
		fwGrLayout.setTypeOnClickListener(1, typeOnClickListener);
		gjGrLayout.setTypeOnClickListener(2, typeOnClickListener);
		lxGrLayout.setTypeOnClickListener(3, typeOnClickListener);
		zyGrLayout.setTypeOnClickListener(4, typeOnClickListener);
		moneyGrLayout.setTypeOnClickListener(5, typeOnClickListener);
		// For any type other than 1 the degree and major grids are hidden, so they cannot be
		// tapped and their fields stay -1 unless set earlier.
		if (type != 1) {
			lxGrLayout.setVisibility(View.GONE);
			zyGrLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each setter fills one grid with its items under a fixed heading; the grids exist once the
	 * constructor has run initView.
	 */
	public void setFWData(List<TpyeGridListLayout.TypeBean> listBeans) {
		fwGrLayout.setData(listBeans, "服务类型");
	}

	public void setGJData(List<TpyeGridListLayout.TypeBean> listBeans) {
		gjGrLayout.setData(listBeans, "热门国家");
	}

	public void setLWData(List<TpyeGridListLayout.TypeBean> listBeans) {
		lxGrLayout.setData(listBeans, "留学阶段");
	}

	public void setZYData(List<TpyeGridListLayout.TypeBean> listBeans) {
		zyGrLayout.setData(listBeans, "专业方向");
	}

	public void setMoneyData(List<TpyeGridListLayout.TypeBean> listBeans) {
		moneyGrLayout.setData(listBeans, "价格区间");
	}

}
