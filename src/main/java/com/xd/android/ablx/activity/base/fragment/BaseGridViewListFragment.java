/*
 * Loads a paged JSON list from a URL into a pull-to-refresh grid, 20 items per page. init wires
 * the grid, item clicks and pull listeners. onStart and pull-down set page to 1 and pull-up
 * increments it, and each then calls doSearch, which queues a request through Controller. success
 * parses the "list" array into dataList, rebuilding the adapter on page 1 and otherwise notifying
 * it, while failure rolls page back. Subclasses supply the grid id, item layout, URL, element
 * class and click handling, and bind each item through ItemViewHandler.
 */
package com.xd.android.ablx.activity.base.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshBase.Mode;
import com.brararex.androidviewmananger.PullToRefreshBase.OnRefreshListener2;
import com.brararex.androidviewmananger.PullToRefreshGridView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.utlis.HttpUtils;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.BaseAdapterAdvance.ItemViewHandler;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 网格列表基类
 * 
 * 
 */
public abstract class BaseGridViewListFragment<T> extends BaseLayoutFragment implements ItemViewHandler {
	/**
	 * Request code sent with every list request; success handles only this code, and failure only
	 * rolls page back for it.
	 */
	public static final int LIST_ACTION = 8999;
	/** 父layout的ID */
	protected int parentResId = -1;
	/** 每个Item的ID */
	protected int listItemResId = 0;
	/**
	 * Sent as page_num; a page returning fewer items than this is taken as the last one and
	 * pull-up loading is turned off.
	 */
	private final int count = 20;
	private ImageView no_data_img;

	/**
	 * 1-based page sent with each request; when it is 1 the response replaces dataList instead of
	 * appending.
	 */
	protected int page = 1;
	protected String url = "";

	/**
	 * Reused for every request: page and page_num are overwritten each time, and the same map is
	 * passed to HttpUtils.adHttpHead before sending.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	protected List<T> dataList = new ArrayList<T>();
	protected BaseAdapterAdvance<T> adapter = null;
	protected PullToRefreshGridView pullListView = null;
	protected Class<T> cls;

	public abstract int getItemLayout(); // 每个Item的ID

	public abstract int getPullToRefreshListViewId();

	public abstract String getUrl(); // 要访问的URL

	public abstract void itemClick(AdapterView<?> parent, View view, int position, long id); // ITEM点击事件

	public abstract Class<T> getClassType(); // 返回的Json类型

	@Override
	public void init(View v) {
		// The id must point at a PullToRefreshGridView; a null lookup is reported through
		// noDataView below.
		pullListView = (PullToRefreshGridView) ViewUtils.getView(v, getPullToRefreshListViewId());
		listItemResId = getItemLayout();
		url = getUrl();
		cls = getClassType();

		no_data_img = (ImageView) ViewUtils.getView(v, R.id.no_data_img);
		// Shown until a load returns at least one item.
		no_data_img.setVisibility(View.VISIBLE);
		if (pullListView == null) {
			noDataView("listview 初始化失败 检查下你配置的布局文件和item文件是不是反了");
		} else {
			// BOTH enables pull-down refresh and pull-up load-more; success narrows it once the
			// data runs out.
			pullListView.setMode(Mode.BOTH);
			pullListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					itemClick(parent, view, position, id);
				}
			});
			setLinstener();
		}
	}

	/**
	 * Reloads on every start from page 1, which replaces the list.
	 */
	@Override
	public void onStart() {
		super.onStart();

		page = 1;
		doSearch(false);
	}

	//设置 pull事件 下拉、上拉 就是刷新等
	private void setLinstener() {
		pullListView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				doSearch(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Page is advanced before the request; failure() steps it back if the load-more
				// fails.
				page++;
				doSearch(false);
			}
		});
	}
	
	/**
	 * The method's own type parameter is inferred by the caller, so the element is cast to
	 * whatever type the call site expects and a mismatch surfaces as ClassCastException there.
	 */
	public <T> T getData(int position){
		return (T) dataList.get(position);
	}

	public void doSearch(boolean isLoading) {
		// With a null URL nothing is requested: the refresh spinner is stopped and only pull-down
		// stays enabled.
		if (url != null) {
			try {
				map.put("page", page);
				map.put("page_num", count);
				HttpUtils.adHttpHead(map);
				// LIST_ACTION tags this request so the results can be matched in success and
				// failure.
				Controller.getInstance().addCommand(this, LIST_ACTION, url, map, false, isLoading); // 访问url
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pullListView.onRefreshComplete();
			pullListView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void success(int action, Object data) {
		if (action == LIST_ACTION) {
			if (data != null) {
				try {
					// Page 1 is a fresh load, so old items are dropped and the adapter is
					// discarded to be rebuilt below.
					if (page == 1) {
						dataList.clear();
						dataList = new ArrayList<T>();
						adapter = null;
					}

					JSONObject json = new JSONObject(data.toString());
					// When called from BaseXDFragment.onProcessData, data is the response's "data"
					// field, whose "list" array is parsed into objects of cls.
					List<T> lists = JsonUtils.parseJson2List(json.getString("list"), cls);
					dataList.addAll(lists);

					if (dataList.size() > 0) {
						no_data_img.setVisibility(View.GONE);
					}

					// Example: page_num is 20 and a page of 7 items arrives, so there is no next
					// page and pull-up is disabled.
					if (lists.size() < count) {
						pullListView.setMode(Mode.PULL_FROM_START);
					}
				} catch (Exception e) {
					e.printStackTrace();
					no_data_img.setVisibility(View.VISIBLE);
				}
			}

			// Runs even when data is null or parsing threw, so the refresh indicator always stops.
			pullListView.onRefreshComplete();

			// A new adapter resets the mode to BOTH, so the size check after this must run again
			// to narrow it.
			if (adapter == null) {
				pullListView.setMode(Mode.BOTH);
				adapter = new BaseAdapterAdvance<T>(mActivity, dataList, listItemResId, this);
				pullListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// A total under 20, such as a first page of 12 items, leaves only pull-down enabled.
			if (dataList.size() < count) {
				pullListView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void failure(int action, Object exception) {
		// Example: a pull-up moves page from 2 to 3; if it fails page returns to 2 so the next
		// pull-up asks for page 3 again, while a failed page-1 load stays at 1.
		if (action == LIST_ACTION && page > 1) {
			page--;
		}
		pullListView.onRefreshComplete();
		no_data_img.setVisibility(View.VISIBLE);
	}

}
