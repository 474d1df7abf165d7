/*
 * Lists the accounts linked to the current user with each link's state, and opens
 * AccountBindingActivity from the right button to add one. Rows come from USERRELATIONS through
 * BaseListActivity. onStart resets to page 1 and searches again, so the list reloads each time the
 * screen comes back to the front, including after a binding request.
 */
package com.xd.android.ablx.activity.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.mine.bean.AccounBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class AccountListActivity extends BaseListActivity<AccounBean.AccounItem> {
    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
        AccounBean.AccounItem ai = dataList.get(position);
        String name;
        // Role 1 is labelled as parents; every other role value, such as 2, is labelled as
        // children.
        if (ai.role == 1) {
            name = "父母";
        } else {
            name = "子女";
        }
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        tv_name.setText(name);
        TextView user_name = (TextView) vh.getView(R.id.tv_phone);
        TextView tv_state = (TextView) vh.getView(R.id.tv_state);
        user_name.setText("用户姓名：" + ai.real_name);
        // Status 0 is pending, 1 confirmed and 2 refused; any other value sets no text.
        if (ai.status == 0) {
            tv_state.setText("待确认");
        } else if (ai.status == 2) {
            tv_state.setText("已被拒绝");
        } else if (ai.status == 1) {
            tv_state.setText("已确认");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_account_list;
    }

    @Override
    public String getUrl() {
        return ApiUrl.USERRELATIONS;
    }

    @Override
    public void initListView() {
        setTitle("绑定账号");
        setLeftImage();
        setRButton("添加");
    }

    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        Intent intent = new Intent(this, AccountBindingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // page is reset before searching so the reload starts from the first page rather than
        // after the last loaded one.
        page = 1;
        doSearch(false);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_account_list;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.listView;
    }

    @Override
    public Class<AccounBean.AccounItem> getClassType() {
        return AccounBean.AccounItem.class;
    }
}
