/*
 * Shows the current user's referrals as a list and offers a button to start a new one.
 * BaseListActivity loads from getUrl and binds each row through binderViewHolder using the layout
 * from getItemLayout. initListView sets the title bar and the right button, and clicking that
 * button opens ReomDetailsActivity.
 */
package com.xd.android.ablx.activity.mine.reom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.mine.bean.RommandBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class ReomListActivity extends BaseListActivity<RommandBean> {
    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
        RommandBean bean = getData(position);
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        TextView tv_status = (TextView) vh.getView(R.id.tv_status);
        tv_name.setText(bean.name);
        // Fallback label, kept when type is outside 1–6, for example a type of 0 or 7.
        String str = "无效数据";
        // Each type code from 1 to 6 maps to one status text: 1 submitted, 2 being verified, 3
        // verified as invalid, 4 succeeded, 5 did not succeed, 6 reward paid.
        switch (bean.type) {
            case 1:
                str = "提交成功";
                break;
            case 2:
                str = "核实";
                break;
            case 3:
                str = "核实无效";
                break;
            case 4:
                str = "成功";
                break;
            case 5:
                str = "不成功";
                break;
            case 6:
                str = "已发放奖励";
                break;
            default:
                break;
        }
        tv_status.setText(str);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_reom_list;
    }

    @Override
    public String getUrl() {
        return ApiUrl.ROCOMMENDLIST;
    }

    @Override
    public void initListView() {
        setTitle("我的推荐");
        setLeftImage();
        setRButton("去推荐");
    }

    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        // Opens the referral form with no extras in the intent.
        Intent intent = new Intent(this, ReomDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_reom_list;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.listView;
    }

    @Override
    public Class<RommandBean> getClassType() {
        return RommandBean.class;
    }

}
