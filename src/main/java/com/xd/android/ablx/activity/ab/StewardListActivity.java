/*
 * Fills in the resource IDs that BaseListActivity asks for: the screen layout, the id of the list
 * inside the pull-to-refresh control, and the row layout. The element class and the request
 * address return null. The list setup, item click and row binding hooks are empty.
 */
package com.xd.android.ablx.activity.ab;

import android.view.View;
import android.widget.AdapterView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.httpconntion.BaseAdapterAdvance;

public class StewardListActivity extends BaseListActivity<Object> {

    /**
     * ｜填充｜界面layout的id
     *
     * @return
     */
    @Override
    public int getLayout() {
        return R.layout.activity_strward_list;
    }

    /**
     * ｜填充｜PullToRefreshListView 控件所在的中的 ListView的id
     *
     * @return
     */
    @Override
    public int getPullToRefreshListViewId() {
        // The id of the list inside the pull-to-refresh control, not the id of the control itself.
        return R.id.listView;
    }

    /**
     * ｜填充｜ListView 中 item 的布局ID
     *
     * @return
     */
    @Override
    public int getItemLayout() {
        // Each list row is inflated from this layout.
        return R.layout.item_steward_list;
    }

    @Override
    public void initListView() {
    }
    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * ｜填充｜复杂类的Class
     *
     * @return
     */
    @Override
    public Class<Object> getClassType() {
        return null;
    }

    /**
     * ｜填充｜网络请求的addres 如http://www.baidu.com
     *
     * @return
     */
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder viewholder) {

    }
}
