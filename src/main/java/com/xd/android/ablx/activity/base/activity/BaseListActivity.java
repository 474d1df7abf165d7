/*
 * Base screen for a paged, pull-to-refresh list of one item type. onCreate asks the subclass for
 * the list view, request url, item class and item layout, then fetches page 1. Pull-down resets to
 * page 1 and pull-up moves to the next page. Each request goes through ControllerActivity with
 * action 8999, and success parses the JSON reply into items of cls, appends them to dataList and
 * refreshes or builds the adapter. A short page switches the list to pull-down only.
 */
package com.xd.android.ablx.activity.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshBase.Mode;
import com.brararex.androidviewmananger.PullToRefreshBase.OnRefreshListener2;
import com.brararex.androidviewmananger.PullToRefreshListView;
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
 * 支持单类的存取框架
 * 
 * 
 */

public abstract class BaseListActivity<T> extends BaseActivity implements
		BaseAdapterAdvance.ItemViewHandler {
	/**
	 * Item class used to parse each JSON element; set from getClassType before the first request.
	 */
	protected Class<T> cls;
	/**
	 * 默认布局
	 */
	protected int parentResId = -1;
	/** 列表项布局 */
	protected int listItemResId = 0;

	/** 默认页数显示的个数 */
	protected final int count = 20;
	/** 默认页数 */
	protected int page = 1;
	/** 请求地址 */
	protected String url = "";

	/**
	 * Request parameters, reused across requests; page and page_num are overwritten before every
	 * send.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	protected ArrayList<T> dataList = new ArrayList<>();
	protected BaseAdapterAdvance<T> adapter = null;
	/** 默认的是list列表 */
	protected PullToRefreshListView pullListView = null;

	@Override
	public void init() {
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pullListView = (PullToRefreshListView) findViewById(getPullToRefreshListViewId());

		url = getUrl();
		cls = getClassType();
		if (pullListView == null) {
			noDataView("数据初始化失败");
		} else {
			pullListView.setMode(Mode.BOTH);
			no_data_img=((ImageView) ViewUtils.getView(this, R.id.no_data_img));
			// The empty-state image stays visible until a reply puts at least one item in
			// dataList.
			no_data_img.setVisibility(View.VISIBLE);
			listItemResId = getItemLayout();
			pullListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							itemClick(parent, view, position, id);
						}
					});
			setLinstener();
			initListView();
			// Runs after initListView so the subclass has configured the list before the first
			// request.
			doSearch(true);
		}
	}
	


	/**
	 * Returns the item at position cast to whatever type the caller expects; position must be a
	 * valid index into dataList.
	 */
	public <T> T getData(int position) {
		return (T) this.dataList.get(position);
	}

	private void setLinstener() {
		pullListView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				doSearch(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				doSearch(false);
			}
		});
	}

    public void doSearch(boolean flag) {
        if(url==null ||(url.indexOf("http://")==-1 && url.indexOf("https://")==-1))
            return ;
        map.put("page", page);
        map.put("page_num", count);
        HttpUtils.adHttpHead(map);
        // The reply comes back through success or failure with action 8999; onCreate passes true
        // as the last argument and the refresh handlers pass false.
        ControllerActivity.getInstance().addCommand(8999, url,map, false, flag);
    }
	
	@Override
	public void setContentView(LayoutInflater inflater,
			ViewGroup frameContent, Bundle savedInstanceState) {
	}

    @Override
    public void success(int action, Object data) {
        switch (action){
            case 8999:
                pullListView.onRefreshComplete();
                if(data!=null ){
                    try {
                        List<T> lists = null;
                        // A first-page reply replaces the list and drops the adapter so
                        // initAdapter below builds a new one around the new list.
                        if(page==1){
                            dataList.clear();
                            dataList = new ArrayList<T>();
                            adapter = null;
                        }
                        boolean isList = false;
                        try{
                            JSONObject json_data = new JSONObject(data.toString());
                            // org.json's getString throws when the reply has no list key, so the
                            // catch below falls back to parsing the whole reply as the list.
                            if(json_data.getString("list")!=null){
                                isList = true;
                                lists = JsonUtils.parseJson2List(json_data.getString("list"), cls);
                            }
                        }catch (Exception e){
                            isList = false;
                            no_data_img.setVisibility(View.VISIBLE);
                        }

                        if(!isList)
                            lists = JsonUtils.parseJson2List(data.toString(), cls);

                        dataList.addAll(lists);

                        if(dataList.size()>0)
                            no_data_img.setVisibility(View.GONE);
                        else
                            no_data_img.setVisibility(View.VISIBLE);

                        // A page shorter than count means no more pages: with count 20, a reply of
                        // 7 items turns off pull-up loading.
                        if (lists.size() < count) {
                            pullListView.setMode(Mode.PULL_FROM_START);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        no_data_img.setVisibility(View.VISIBLE);
                    }

                }
                if (adapter == null) {
                    initAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // initAdapter resets the mode to BOTH, so this check restores pull-down-only when
                // the whole list is still under one page, for example a first page of 5 items.
                if(dataList.size()<count)
                    pullListView.setMode(Mode.PULL_FROM_START);
                break;
            default:
                break;
        }
    }
	/**
	 * Builds the adapter over the current dataList with this activity as item view handler and
	 * re-enables loading in both directions.
	 */
	protected void initAdapter() {
		pullListView.setMode(Mode.BOTH);
		adapter = new BaseAdapterAdvance<T>(this, dataList,
				listItemResId,this);
		pullListView.setAdapter(adapter);
	}

    @Override
    public void failure(int action, Object exception) {
        if (action == 8999) {
            // A failed pull-up goes back a page, so the next pull-up asks for that page again.
            if (page > 1)
                page--;
            // The empty-state image is shown on any failure of the list request, even when earlier
            // pages are still listed.
            no_data_img.setVisibility(View.VISIBLE);
            pullListView.onRefreshComplete();
        }
    }

	public abstract String getUrl();
	public abstract int getPullToRefreshListViewId();
	public abstract int getItemLayout();
	public abstract Class<T> getClassType();
	public abstract void initListView();
    public abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    private ImageView no_data_img;
}
