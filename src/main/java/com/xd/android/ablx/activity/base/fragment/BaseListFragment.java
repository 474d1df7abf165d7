/*
 * Loads a paged JSON list from a URL into a pull-to-refresh list view, 20 items per page. init
 * wires the list, item clicks and pull listeners; onStart and pull-down set page to 1, pull-up
 * increments it, and each then calls doSearch, which queues a request through Controller. success
 * parses the "list" array into dataList, building a new adapter on page 1 and otherwise notifying
 * the existing one, and failure rolls page back. Subclasses provide the list id, item layout, URL,
 * element class and click handler, and bind rows through ItemViewHandler.
 */
package com.xd.android.ablx.activity.base.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshBase.Mode;
import com.brararex.androidviewmananger.PullToRefreshBase.OnRefreshListener2;
import com.brararex.androidviewmananger.PullToRefreshListView;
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
 * 列表基类
 * 
 * 
 */
public abstract class BaseListFragment<T> extends BaseLayoutFragment implements ItemViewHandler {
	/**
	 * Request code for list loads; success acts only on this code, and failure only decrements
	 * page for it.
	 */
	public static final int LIST_ACTION = 8999;
	/** 父layout的ID */
	protected int parentResId = -1;
	/** 每个Item的ID */
	protected int listItemResId = 0;
	/**
	 * Sent as page_num; fewer items than this in a response marks the last page and pull-up is
	 * switched off.
	 */
	private final int count = 20;
	private ImageView no_data_img;

	/**
	 * 1-based; a response for page 1 replaces dataList rather than appending to it.
	 */
	protected int page = 1;
	protected String url = "";

	/**
	 * Shared across requests: page and page_num are overwritten before each send, and the map also
	 * goes through HttpUtils.adHttpHead.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	protected List<T> dataList = new ArrayList<T>();
	protected BaseAdapterAdvance<T> adapter = null;
	protected PullToRefreshListView pullListView = null;
	protected Class<T> cls;

	public abstract int getItemLayout(); // 每个Item的ID

	public abstract int getPullToRefreshListViewId();

	public abstract String getUrl(); // 要访问的URL

	public abstract void itemClick(AdapterView<?> parent, View view, int position, long id); // ITEM点击事件

	public abstract Class<T> getClassType(); // 返回的Json类型

	@Override
	public void init(View v) {
		// The id must name a PullToRefreshListView; if the lookup returns null, noDataView reports
		// it and no listeners are set.
		pullListView = (PullToRefreshListView) ViewUtils.getView(v, getPullToRefreshListViewId());
		listItemResId = getItemLayout();
		url = getUrl();
		cls = getClassType();

		no_data_img = (ImageView) ViewUtils.getView(v, R.id.no_data_img);
		// Stays visible until some load returns items.
		no_data_img.setVisibility(View.VISIBLE);
		if (pullListView == null) {
			noDataView("listview 初始化失败 检查下你配置的布局文件和item文件是不是反了");
		} else {
			// BOTH allows pull-down refresh and pull-up load-more; success reduces it to
			// PULL_FROM_START when no more pages remain.
			pullListView.setMode(Mode.BOTH);
			pullListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 减去下拉头占用的位置
					itemClick(parent, view, position-1, id);
				}
			});
			setLinstener();
		}
	}

	/**
	 * Every start reloads from the first page, which replaces the list.
	 */
	@Override
	public void onStart() {
		super.onStart();

		page = 1;
		doSearch(false);
	}

	//设置 pull事件 下拉、上拉 就是刷新等
	private void setLinstener() {
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				doSearch(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; failure() steps it back if the request fails.
				page++;
				doSearch(false);
			}
		});
	}
	
	/**
	 * Its own type parameter is inferred at the call site, so the element is cast to the caller's
	 * expected type and a mismatch throws ClassCastException there.
	 */
	public <T> T getData(int position){
		return (T) dataList.get(position);
	}

	public void doSearch(boolean isLoading) {
		// A null URL means no request: the spinner is stopped and pull-up is disabled.
		if (url != null) {
			try {
				map.put("page", page);
				map.put("page_num", count);
				HttpUtils.adHttpHead(map);
				// Tagged with LIST_ACTION so the response is handled by success and failure here.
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
					// A first-page response starts over: the old items are cleared and the adapter
					// is dropped so a fresh one is created below.
					if (page == 1) {
						dataList.clear();
						dataList = new ArrayList<T>();
						adapter = null;
					}

					JSONObject json = new JSONObject(data.toString());
					// From BaseXDFragment.onProcessData, data is the "data" field of the response;
					// its "list" array is turned into cls objects.
					List<T> lists = JsonUtils.parseJson2List(json.getString("list"), cls);
					dataList.addAll(lists);

					if (dataList.size() > 0) {
						no_data_img.setVisibility(View.GONE);
					}

					// Example: with page_num 20, a response of 5 items ends paging, so only
					// pull-down remains.
					if (lists.size() < count) {
						pullListView.setMode(Mode.PULL_FROM_START);
					}
				} catch (Exception e) {
					e.printStackTrace();
					no_data_img.setVisibility(View.VISIBLE);
				}
			}

			// Reached whether data was null, parsed or threw, so the spinner always stops.
			pullListView.onRefreshComplete();

			if (adapter == null) {
				// Creating an adapter resets the mode to BOTH, which is why the size check after
				// this block repeats.
				pullListView.setMode(Mode.BOTH);
				adapter = new BaseAdapterAdvance<T>(mActivity, dataList, listItemResId, this);
				pullListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// Example: a first page of 15 items keeps the total under 20, so pull-up stays off.
			if (dataList.size() < count) {
				pullListView.setMode(Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void failure(int action, Object exception) {
		// Example: a pull-up moves page from 3 to 4; if it fails page goes back to 3, so the same
		// page is requested next time, while page 1 is never decremented.
		if (action == LIST_ACTION && page > 1) {
			page--;
		}
		pullListView.onRefreshComplete();
		no_data_img.setVisibility(View.VISIBLE);
	}

}
