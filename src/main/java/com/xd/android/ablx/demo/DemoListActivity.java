/*
 * Demo screen that fills a pull-to-refresh list from a knowledge-list endpoint and shows each
 * AdvModel's title and image in a main_adv_view row. It gives BaseListActivity the endpoint, the
 * screen and row layouts, the list view id, the row class and the binding for each row.
 */
package com.xd.android.ablx.demo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.demo.bean.AdvModel;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class DemoListActivity extends BaseListActivity<AdvModel>{

	@Override
	public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
		// Finds the row's views in the holder by id and writes this position's title and image
		// into them.
		AdvModel model = getData(position);
        TextView view = vh.getView(R.id.tv_time);
        ImageView iv_mainAdImage = vh.getView(R.id.iv_mainAdImage);
        TextView tv_mainAdTitile = vh.getView(R.id.tv_mainAdTitile);
        tv_mainAdTitile.setText(model.title);
		initImg(model.img_url, iv_mainAdImage);
	}

	@Override
	public String getUrl() {
		// Built from ApiUrl.URL when called, so it uses the server root rather than the /api/
		// prefix of the ApiUrl constants.
		return ApiUrl.URL + "/medical_app/common/knowledgelist.do";
	}

	@Override
	public int getItemLayout() {
		return R.layout.main_adv_view;
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public int getLayout() {
		return R.layout.activity_list;
	}

	@Override
	public void initListView() {
		setTitle("测试list  demo");
	}

	@Override
	public Class<AdvModel> getClassType() {
		// Passes the row type as a runtime Class, since the generic parameter alone is erased at
		// run time.
		return AdvModel.class;
	}

	@Override
	public int getPullToRefreshListViewId() {
		return R.id.listView;
	}

}
