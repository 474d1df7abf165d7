/*
 * Requests comparison data for two schools whose ids come from the launching intent, then fills a
 * table with one inflated row per label in names. The request goes out under action 16, and
 * success parses the reply into SchoolPkResult objects and passes the first two to initData.
 */
package com.xd.android.ablx.activity.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.shop.bean.SchoolPkResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 对比结果
 * 
 */
public class ContrastResultActivity extends BaseActivity {

	private TextView tv_name1, tv_name2;
	private TextView tv_yname1, tv_yname2;
	private LinearLayout ll_content;
	/**
	 * Row labels in display order; initData relies on these indices, so reordering them mislabels
	 * rows.
	 */
	private String[] names = { "排名", "国家", "所在省州", "所在城市", "是否认证", "学校性质", "建校年代",
			"学校人数", "学历", "入学平均分", "语言要求", "工作年限", "学制", "最低年龄要求", "申请截止日期",
			"参考学费", "申请费", "注册费", "书本费", "生活费", "奖学金" };

	@Override
	public int getLayout() {
		return R.layout.activtiy_contrast_result;
	}

	@Override
	public void init() {
		setTitle("对比结果");
		setLeftImage();
		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		tv_name1 = (TextView) findViewById(R.id.tv_name1);
		tv_name2 = (TextView) findViewById(R.id.tv_name2);
		tv_yname1 = (TextView) findViewById(R.id.tv_yname1);
		tv_yname2 = (TextView) findViewById(R.id.tv_yname2);
		int id1 = getIntent().getIntExtra("id1", -1);
		// A missing extra defaults to -1 and is still sent.
		int id2 = getIntent().getIntExtra("id2", -1);
		getCompareData(id1, id2);
	}

	/**
	 * 请求两所学校的对比数据
	 * 
	 * @param id
	 *            第一所学校id
	 * @param id1
	 *            第二所学校id
	 */
	public void getCompareData(int id, int id1) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Both ids are sent as one "|"-joined value, for example 3 and 8 give "3|8".
		maps.put("school_ids", id + "|" + id1);
		ControllerActivity.getInstance().addCommand(16,
				ApiUrl.SCHOOL_COMPARE, maps, true, true);
	}

	private View getView(String name, String name1, String name2) {
		View v = View.inflate(this, R.layout.item_contrast_result, null);
		((TextView) v.findViewById(R.id.tv_name)).setText(name);
		((TextView) v.findViewById(R.id.tv_name1)).setText(name1);
		((TextView) v.findViewById(R.id.tv_name2)).setText(name2);
		return v;
	}

	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			try {
				ArrayList<SchoolPkResult> list = JsonUtils.parseJson2List(
						data.toString(), SchoolPkResult.class);
				// Only the first two results are shown; with fewer than two, the table is left
				// unfilled.
				if (list.size() >= 2) {
					initData(list.get(0), list.get(1));

				}
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures leave the screen as laid out, with no message.
	 */
	@Override
	public void failure(int action, Object exception) {

	}

	private void initData(SchoolPkResult s1, SchoolPkResult s2) {
		tv_name1.setText(s1.name);
		tv_yname1.setText(s1.name_en);

		tv_name2.setText(s2.name);
		tv_yname2.setText(s2.name_en);

		// Clears earlier rows so a repeated reply does not duplicate the table.
		ll_content.removeAllViews();

		ll_content.addView(getView(names[0], s1.bgph + "", s2.bgph + ""));
		ll_content.addView(getView(names[1], s1.country_name, s2.country_name));
		ll_content.addView(getView(names[2], s1.province, s2.province));
		ll_content.addView(getView(names[3], s1.city, s2.city));
		// Row 4, and every row from index 9 on, is shown with empty values in both columns.
		ll_content.addView(getView(names[4], "", ""));
		ll_content.addView(getView(names[5], s1.schools_type, s2.schools_type));
		ll_content.addView(getView(names[6], s1.years, s2.years));
		ll_content
				.addView(getView(names[7], getNum(s1.rnumber), getNum(s2.rnumber)));
		ll_content.addView(getView(names[8], getLevels(s1.level), getLevels(s2.level)));
		for (int i = 9; i < names.length; i++) {
			ll_content.addView(getView(names[i], "", ""));
		}
	}

	/**
	 * Prefixes each level with two spaces and breaks the line after the second. For example,
	 * ["A","B","C"] gives "  A  B\n  C".
	 */
	private String getLevels(List<String> lis) {
		String levels = "";
		for (int i = 0; i < lis.size(); i++) {
			levels = levels + "  " + lis.get(i);
			if (i == 1) {
				levels = levels + "\n";
			}
		}
		return levels;
	}

	/**
	 * An empty count stays empty instead of showing the unit suffix alone.
	 */
	private String getNum(String str) {
		if (str.equals("")) {
			return "";
		} else {
			return str + "人";
		}
	}
}
