/*
 * Paged grid screen built on a pull-to-refresh grid. After BaseActivity's setup it reads the url
 * and item class from the subclass and requests the first page; if the grid id is not found it
 * shows noDataView instead. Pulling down resets page to 1 and pulling up increments it. doSearch
 * sends the page and page size through the shared map to ControllerActivity. The reply reaches
 * success, which parses the items, appends them to dataList, and refreshes or builds the adapter.
 * failure steps the page back so the load can be retried, and pull-up is switched off once a reply
 * shows there is no further page.
 */
package com.xd.android.ablx.activity.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 网格列表页面的基类：下拉刷新第一页，上拉加载下一页
 * 
 * 
 */
public abstract class BaseGridViewActivity<T> extends BaseActivity implements
		BaseAdapterAdvance.ItemViewHandler {
	/** 列表请求的action */
	public static final int LIST_ACTION = 8999;
	protected Class<T> cls;
	/** 列表项布局 */
	protected int listItemResId = 0;

	/** 默认页数显示的个数 */
	protected final int count = 20;
	/** 默认页数 */
	protected int page = 1;
	/** 请求地址 */
	protected String url = "";

	/**
	 * Request parameters; subclasses may add their own keys, while page and page_num are
	 * overwritten on every doSearch.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	protected List<T> dataList = new ArrayList<T>();
	protected BaseAdapterAdvance<T> adapter = null;
	protected PullToRefreshGridView pullListView = null;
	private ImageView no_data_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate, so the subclass's init() has already run while
		// pullListView, url and cls were still unset.
		pullListView = (PullToRefreshGridView) findViewById(getPullToRefreshListViewId());

		url = getUrl();
		cls = getClassType();
		if (pullListView == null) {
			noDataView("数据初始化失败");
		} else {
			pullListView.setMode(Mode.BOTH);
			no_data_img = ((ImageView) ViewUtils.getView(this, R.id.no_data_img));
			no_data_img.setVisibility(View.VISIBLE);
			listItemResId = getItemLayout();
			pullListView.setOnItemClickListener(new GridItemClickListener(this));
			setLinstener();
			doSearch(true);
		}
	}

	public <T> T getData(int position) {
		return (T) this.dataList.get(position);
	}

	/**
	 * 回到第一页，下次请求重新加载列表
	 */
	public void delPage() {
		// Only resets the counter; nothing is fetched until the next doSearch, whose reply then
		// replaces the list.
		page = 1;
	}

	private void setLinstener() {
		pullListView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				doSearch(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				page++;
				doSearch(false);
			}
		});
	}

	public void doSearch(boolean flag) {
		if (url == null)
			return;
		map.put("page", page);
		map.put("page_num", count);
		HttpUtils.adHttpHead(map);
		// The last argument is true only for the first load from onCreate, and false for pulls.
		ControllerActivity.getInstance().addCommand(LIST_ACTION, url, map, false, flag);
	}

	@Override
	public void success(int action, Object data) {
		if (action != LIST_ACTION) {
			return;
		}
		pullListView.onRefreshComplete();
		if (data != null) {
			try {
				// 第一页替换原来的数据，下面重新建适配器
				if (page == 1) {
					dataList = new ArrayList<T>();
					adapter = null;
				}
				List<T> lists;
				JSONObject json = new JSONObject(data.toString());
				// data里是{"list":[...]}，没有list时data本身就是数组
				if (json.has("list")) {
					lists = JsonUtils.parseJson2List(json.getString("list"), cls);
				} else {
					lists = JsonUtils.parseJson2List(data.toString(), cls);
				}
				dataList.addAll(lists);
				// Worked case: page 2 returning 5 items is below count 20, so pull-up is turned
				// off here; the later dataList check, at 25 items, would not catch it.
				if (lists.size() < count) {
					pullListView.setMode(Mode.PULL_FROM_START);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (adapter == null) {
			// A new adapter means a first page, so both directions are re-enabled. A first page of
			// 12 items then drops to PULL_FROM_START at the check below, while a first page of 20
			// keeps BOTH.
			pullListView.setMode(Mode.BOTH);
			adapter = new BaseAdapterAdvance<T>(this, dataList, listItemResId, this);
			pullListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		no_data_img.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
		// 不足一页说明没有更多了，关掉上拉加载
		if (dataList.size() < count) {
			pullListView.setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	public void failure(int action, Object exception) {
		if (action == LIST_ACTION) {
			// 上拉加载失败时退回一页，下次上拉重新请求这一页
			if (page > 1) {
				page--;
			}
			no_data_img.setVisibility(View.VISIBLE);
			pullListView.onRefreshComplete();
		}
	}

	public abstract String getUrl();

	public abstract int getPullToRefreshListViewId();

	public abstract int getItemLayout();

	public abstract Class<T> getClassType();

	public abstract void itemClick(AdapterView<?> parent, View view, int position, long id);
}
