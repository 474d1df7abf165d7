/*
 * Runs the school-list filter drawer over a given layout: seven TpyeGridListLayout grids each
 * report taps with their own type code, and the shared listener stores the chosen id in a matching
 * field. Pressing OK copies every chosen id into the search map the activity handed in, then
 * closes the drawer, calls delPage and starts a new search with doSearch(true). The setXXData
 * methods fill each grid with its items and section label. Choices persist between openings, since
 * nothing resets the fields.
 */
package com.xd.android.ablx.activity.shop.view;

import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.TpyeGridListLayout;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused")
public class SchoolRightMenu implements View.OnClickListener {
	private SchoolMainListActivity activity;
	private View layoutView;
	/**
	 * Owned by the activity; OK writes into it in place, so the search reads the filters from this
	 * same map.
	 */
	private HashMap<String, Object> maps;
	private TpyeGridListLayout gj_grlayout, zyGrLayout, cc_grlayout,
			yy_grlayout, money_grlayout, jxj_grlayout, rank_grlayout;

	public SchoolRightMenu(SchoolMainListActivity activity, View layoutView,
			HashMap<String, Object> maps) {
		this.activity = activity;
		this.layoutView = layoutView;
		this.maps = maps;
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_list_menu_close:
			activity.showDrawableLayout();
			break;
		case R.id.shop_list_menu_ok:
			// Only ids not equal to -1 are written, so a filter never picked adds nothing, and an
			// entry put on an earlier OK is not removed here.
			if (level_id != -1)
				this.maps.put("cat_id", level_id);
			if (country_id != -1)
				this.maps.put("country_id", country_id);
			if (lan_id != -1)
				this.maps.put("lan_id", lan_id);
			if (major_id != -1)
				this.maps.put("major_id", major_id);
			if (scholarship_id != -1)
				this.maps.put("scholarship_id", scholarship_id);
			if (tuition_id != -1)
				this.maps.put("tuition_id", tuition_id);
			if (rank_id != -1)
				this.maps.put("rank_id", rank_id);
			// Order matters: close the drawer, call delPage, then search with the updated map.
			activity.showDrawableLayout();
			activity.delPage();
			activity.doSearch(true);
			break;
		default:
			activity.showPromptDialog("未完善的功能");
			break;
		}
	}

	/**
	 * -1 marks a filter as not chosen; an id of -1 from a grid would therefore be treated as
	 * unset.
	 */
	private int level_id = -1;
	private int country_id = -1;
	private int lan_id = -1;
	private int major_id = -1;
	private int scholarship_id = -1;
	private int tuition_id = -1;
	private int rank_id = -1;

	private void initView() {
		ViewUtils.setViewOnClickLister(layoutView, this,
				R.id.shop_list_menu_close, R.id.shop_list_menu_ok);
		gj_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.gj_grlayout);
		zyGrLayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.zy_grlayout);
		cc_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.cc_grlayout);
		rank_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.rank_grlayout);
		yy_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.yy_grlayout);
		money_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.money_grlayout);
		jxj_grlayout = (TpyeGridListLayout) ViewUtils.getView(layoutView,
				R.id.jxj_grlayout);
		// Type codes 1 to 7 tie each grid to one field in typeOnClickListener; changing a code
		// here needs the matching case changed there.
		gj_grlayout.setTypeOnClickListener(1, typeOnClickListener);
		cc_grlayout.setTypeOnClickListener(2, typeOnClickListener);
		zyGrLayout.setTypeOnClickListener(3, typeOnClickListener);
		rank_grlayout.setTypeOnClickListener(4, typeOnClickListener);
		yy_grlayout.setTypeOnClickListener(5, typeOnClickListener);
		money_grlayout.setTypeOnClickListener(6, typeOnClickListener);
		jxj_grlayout.setTypeOnClickListener(7, typeOnClickListener);
	}

	TpyeGridListLayout.TypeOnClickListener typeOnClickListener = new TpyeGridListLayout.TypeOnClickListener() {

		@Override
		public void TypeListener(int type, String id, String name) {
			// Item ids arrive as strings and go through Integer.parseInt, which throws
			// NumberFormatException on a non-numeric id. For example, tapping an item with id "12"
			// in the rank grid (type 4) sets rank_id to 12, and the next OK puts "rank_id" with
			// value 12 into the map.
			switch (type) {
			case 1:
				country_id = Integer.parseInt(id);
				break;
			case 2:
				level_id = Integer.parseInt(id);
				break;
			case 3:
				major_id = Integer.parseInt(id);
				break;
			case 4:
				rank_id = Integer.parseInt(id);
				break;
			case 5:
				lan_id = Integer.parseInt(id);
				break;
			case 6:
				tuition_id = Integer.parseInt(id);
				break;
			case 7:
				scholarship_id = Integer.parseInt(id);
				break;
			}
		}
	};

	/**
	 * Each setter hands its grid the items together with the section label shown above them.
	 */
	public void setGJData(List<TpyeGridListLayout.TypeBean> listBeans) {
		gj_grlayout.setData(listBeans, "热门国家");
	}

	public void setZYData(List<TpyeGridListLayout.TypeBean> listBeans) {
		zyGrLayout.setData(listBeans, "专业");
	}

	public void setCCData(List<TpyeGridListLayout.TypeBean> listBeans) {
		cc_grlayout.setData(listBeans, "层次");
	}

	public void setRankData(List<TpyeGridListLayout.TypeBean> listBeans) {
		rank_grlayout.setData(listBeans, "排行版");
	}

	public void setYYData(List<TpyeGridListLayout.TypeBean> listBeans) {
		yy_grlayout.setData(listBeans, "语言要求");
	}

	public void setMenoyData(List<TpyeGridListLayout.TypeBean> listBeans) {
		money_grlayout.setData(listBeans, "学费/年");
	}

	public void setJxjData(List<TpyeGridListLayout.TypeBean> listBeans) {
		jxj_grlayout.setData(listBeans, "奖学金");
	}

}
