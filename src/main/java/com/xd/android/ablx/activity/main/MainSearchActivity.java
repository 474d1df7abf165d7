/*
 * Search entry screen that keeps a history of up to 20 keywords, newest first. The history is
 * loaded from SearchDao in init and saved back on each search. A popup chooses the search type,
 * which decides which results screen opens, and tapping a history row copies its text into the
 * search box. Searching records the keyword, opens the matching screen and closes this one.
 */
package com.xd.android.ablx.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.shop.GoodsSearchListActivity;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.SearchDao;
import com.xd.android.ablx.view.OnDictSelectListener;
import com.xd.android.ablx.view.SearchViewPopWindow;
import com.xd.android.ablx.view.TpyeGridListLayout;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;

public class MainSearchActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout search_layout;
	private TextView tv_search_icon;
	private NoScrollListView noScrollListView;
	private EditText et_search;
	private final int ItemId = R.layout.search_item;
	/**
	 * History shown by the list and shared with the adapter; the newest entry is at index 0.
	 */
	private ArrayList<SearchDao.SearchBean> ListBean = new ArrayList<SearchDao.SearchBean>();
	private BaseAdapterAdvance searchAdvance;
	private SearchViewPopWindow popWds;
	/**
	 * Search type chosen in the popup. It starts at 1, which routes to the goods search.
	 */
	private int type = 1;

	@Override
	public int getLayout() {
		return R.layout.main_search_list_activity;
	}

	@Override
	public void init() {
		setLeftImage();
		ViewUtils.setViewOnClickLister(this, this, R.id.RImage,
				R.id.tv_search_delet,R.id.tv_search_icon);

		tv_search_icon = (TextView) ViewUtils
				.getView(this, R.id.tv_search_icon);
		noScrollListView = (NoScrollListView) ViewUtils.getView(this,
				R.id.listView1);
		search_layout = (RelativeLayout) ViewUtils.getView(this,
				R.id.search_layout);

		ArrayList<SearchDao.SearchBean> bean = SearchDao.getInstance(instance).get();
		popWds = new SearchViewPopWindow(this);
		if (bean != null) {
			ListBean.addAll(bean);
		}
		et_search = (EditText) ViewUtils.getView(this, R.id.et_search);
		searchAdvance = new BaseAdapterAdvance<SearchDao.SearchBean>(this, ListBean,
				ItemId, searchItemViewHandler);
		noScrollListView.setAdapter(searchAdvance);
		noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SearchDao.SearchBean result = ListBean.get(position);
				// This only fills the search box; the user still has to press search.
				et_search.setText(result.string);
			}
		});
		popWds.setOnDictSelectListener(new OnDictSelectListener() {
			@Override
			public void onDismiss(int type) {

			}

			@Override
			public void onClick(int type, TpyeGridListLayout.TypeBean vo) {
				tv_search_icon.setText(vo.name);
				// The popup item's id must be numeric text, since Integer.parseInt throws
				// NumberFormatException otherwise.
				MainSearchActivity.this.type = Integer.parseInt(vo.id);
			}
		});
	}

	BaseAdapterAdvance.ItemViewHandler searchItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {
		@Override
		public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
			SearchDao.SearchBean result = ListBean.get(position);
			TextView tv_search_content = (TextView) vh
					.getView(R.id.tv_search_content);
			TextView tv_date = (TextView) vh.getView(R.id.tv_search_date);
			tv_search_content.setText(result.string);
			tv_date.setText(result.date);
		}
	};

	@Override
	public void success(int type, Object json) {
	}

	@Override
	public void failure(int type, Object json) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.RImage:
			String content = et_search.getText().toString().trim();
			// The input is trimmed first, so a keyword of only spaces counts as empty and gets the
			// error.
			if (content.equals("")) {
				AndroidUtil.setError(et_search, "搜索关键字不能为空");
			} else {
				// Caps the history at 20. With 20 entries, the last one, the oldest, is dropped
				// before the new one goes in at index 0, leaving 20. A repeated keyword is added
				// again rather than moved to the top.
				if (ListBean.size() >= 20) {
					ListBean.remove(ListBean.size() - 1);
				}
				ListBean.add(0, new SearchDao.SearchBean(content));
				SearchDao.getInstance(instance).save(ListBean);
				// Types 1, 2 and 3 open goods, school and hot-news search with the keyword. Any
				// other type opens nothing, yet the screen still finishes.
				if(type==1){
					Intent intent = new Intent(this, GoodsSearchListActivity.class);
					intent.putExtra("keyWord", content);
					startActivity(intent);
				}else if(type==2){
					Intent intent = new Intent(this, SchoolMainListActivity.class);
					intent.putExtra("keyWord", content);
					startActivity(intent);
				}else if(type==3){
					Intent intent = new Intent(this, SearchHotNewActivity.class);
					intent.putExtra("keyWord", content);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.tv_search_icon:
			popWds.showAsDropDown(search_layout);
			break;

		case R.id.tv_search_delet:
			ArrayList<SearchDao.SearchBean> bean = SearchDao.getInstance(instance).get();
			// no saved history yet
			if (bean != null) {
				// removeAll matches entries through SearchBean's equals, taking the stored entries
				// out of the in-memory list before the stored copy is deleted.
				ListBean.removeAll(bean);
			}
			SearchDao.getInstance(instance).delete();
			searchAdvance.notifyDataSetInvalidated();
			break;
		default:
			break;
		}
	}

}
