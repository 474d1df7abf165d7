/*
 * Header of a school detail screen: it inflates its layout, looks up its views once in init, and
 * fills them whenever setData receives a SchoolInfoResult. Several text views hold layout text
 * with a "【】" placeholder that setTxt swaps for the matching field. The back and favourite buttons
 * are handled in onClick and passed on to the owning activity, which also loads the school image
 * and does the favourite add and delete. The favourite icon follows result.is_collect through
 * setCollect.
 */
package com.xd.android.ablx.activity.shop.view.school;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.shop.SchoolInfoMainActivity;
import com.xd.android.ablx.activity.shop.bean.SchoolInfoResult;
import com.xd.android.ablx.utlis.ViewUtils;

public class SchoolMainView extends LinearLayout implements View.OnClickListener {
	private SchoolInfoMainActivity context;
	private SchoolInfoResult result;

	public SchoolMainView(SchoolInfoMainActivity context) {
		super(context);
		this.context = context;
		init();
	}

	// 收藏按钮
	private ImageView iv_collect;
	// 图片
	private ImageView iv_icon;

	// tv学校名字
	private TextView tv_title;
	// 英文 school
	private TextView tv_title_en;
	// 国内排名
	private TextView tv_rak_m;
	// 世界排名
	private TextView tv_rak_wrold;
	// 国家 for
	private TextView tv_school_t1;
	// 地区 for
	private TextView tv_school_t2;
	// 城市
	private TextView tv_school_city;
	// 开学时间
	private TextView tv_school_start_time;
	// 学费
	private TextView tv_school_money;

	// 语言要求
	private TextView tv_school_yy_state;
	// 入学要求
	private TextView tv_school_enrollment;
	// 学校网站
	private TextView tv_school_url;

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.school_main_view, this);
		// Only these two ids are routed to onClick; taps elsewhere in the view are not handled
		// here.
		ViewUtils.setViewOnClickLister(this, this, R.id.iv_back,
				R.id.iv_add_collet);

		iv_collect = (ImageView) ViewUtils.getView(this, R.id.iv_add_collet);
		iv_icon = (ImageView) ViewUtils.getView(this, R.id.iv_goods_icon);
		tv_title = (TextView) ViewUtils.getView(this, R.id.tv_title);
		tv_title_en = (TextView) ViewUtils.getView(this, R.id.tv_title_en);
		tv_rak_m = (TextView) ViewUtils.getView(this, R.id.tv_ran_m);
		tv_rak_wrold = (TextView) ViewUtils.getView(this, R.id.tv_rak_wrold);
		tv_school_t1 = (TextView) ViewUtils.getView(this, R.id.tv_school_b);
		tv_school_t2 = (TextView) ViewUtils.getView(this, R.id.tv_school_t2);
		tv_school_city = (TextView) ViewUtils.getView(this, R.id.tv_school_city);
		tv_school_start_time = (TextView) ViewUtils.getView(this,
				R.id.tv_school_start_time);
		tv_school_money = (TextView) ViewUtils.getView(this,
				R.id.tv_school_money);
		tv_school_yy_state = (TextView) ViewUtils.getView(this,
				R.id.tv_school_yy_state);
		tv_school_enrollment = (TextView) ViewUtils.getView(this,
				R.id.tv_school_enrollment);
		tv_school_url = (TextView) ViewUtils
				.getView(this, R.id.tv_school_url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			context.finish();
			break;
		case R.id.iv_add_collet:
			// Only a loaded result with is_collect 0 adds a favourite; is_collect 1, any other
			// value, or no result yet calls delCollect instead.
			if (result != null && result.is_collect == 0) {
				context.addCollect();
			} else {
				context.delCollect();
			}
			break;
		default:
			break;
		}
	}

	public void setData(SchoolInfoResult result) {
		this.result = result;
		initViewData();
	}

	private void initViewData() {
		// With a null result the view keeps whatever it showed before, including the favourite
		// icon.
		if (result != null) {
			tv_title.setText(result.name);
			tv_title_en.setText(result.name_en);
			context.initImg(result.thumb, iv_icon);
			// Concatenating with "" turns the value into text, so if it is a number it is shown as
			// digits rather than used as a resource id.
			tv_rak_wrold.setText(result.sjph + "");
			tv_rak_m.setText(result.bgph + "");
			// If one setTxt call throws, the stack trace is printed and the later fields keep
			// their old text, but setCollect still runs after the catch.
			try {
				setTxt(tv_school_t2, result.province);
				setTxt(tv_school_city, result.city);
				setTxt(tv_school_start_time, result.years);
				setTxt(tv_school_money, result.cost);
				setTxt(tv_school_yy_state, result.sta);
				setTxt(tv_school_enrollment, result.enrollment);
				setTxt(tv_school_url,result.url);
				setTxt(tv_school_t1, result.country_name);
			} catch (Exception e) {
				e.printStackTrace();
			}

			setCollect();
		}

	}

	/**
	 * Replaces the "【】" placeholder in the current text, e.g. "城市：【】" with city "London" becomes
	 * "城市：London"; a null value empties the placeholder. On a second setData the placeholder is
	 * already gone, so the text stays as first filled.
	 */
	private void setTxt(TextView tv, String txt) {
		txt = txt == null ? "" : txt;
		String cotent = tv.getText().toString().trim().replace("【】", txt);
		tv.setText(cotent);
	}

	/**
	 * result must be non-null here; initViewData calls this only after its null check, so other
	 * callers must load data first. Any is_collect other than 1 leaves the off icon.
	 */
	public void setCollect() {
		iv_collect.setImageResource(R.drawable.hot_info_sc);
		if (result.is_collect == 1) {
			iv_collect.setImageResource(R.drawable.hot_info_sc_on);
		}
	}
}
