/*
 * Shows one category of hot articles as a list by filling in the hooks BaseListFragment calls: the
 * request URL, the row class HotDetaiResult, the fragment and row layouts, and the list view id.
 * binderViewHolder fills each row from the item at its position, and itemClick opens
 * HotNewInfoActivity for the tapped article.
 */
package com.xd.android.ablx.activity.main.hotfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseListFragment;
import com.xd.android.ablx.activity.main.HotNewInfoActivity;
import com.xd.android.ablx.activity.main.bean.HotDetaiResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

/**
 * 热门文章
 */
@SuppressLint("ValidFragment")
public class HotNewListFragment extends BaseListFragment<HotDetaiResult> {


    /**
     * TAG is kept for the base class, and cat_id goes into the inherited map, so each instance
     * stays tied to the category it was built with.
     */
    public HotNewListFragment(String TAG,int cat_id) {
        this.TAG=TAG;
        map.put("cat_id",cat_id);
    }

    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {

        // getData returns the item for this row, cast to the class that getClassType names.
        HotDetaiResult result = (HotDetaiResult) getData(position);

        ImageView iv_main_new_icon=vh.getView(R.id.iv_main_new_icon);
        TextView tv_title=vh.getView(R.id.tv_title);
        TextView tv_time=vh.getView(R.id.tv_time);
        TextView tv_content=vh.getView(R.id.tv_content);

        // add_time is turned into display text by AndroidUtil.getStrTime before it is shown.
        tv_time.setText(AndroidUtil.getStrTime(result.getAdd_time()));
        initImg(result.getThumb(),iv_main_new_icon);
        tv_title.setText(result.getTitle());
        tv_content.setText(result.getDescription());

    }


    @Override
    public int getFragmentLayout() {
        return R.layout.base_fragment_list;
    }

    @Override
    public Class<HotDetaiResult> getClassType() {
        return HotDetaiResult.class;
    }


    @Override
    public String getUrl() {
        return ApiUrl.HotNewList;
    }

    @Override
    public int getItemLayout() {
        return R.layout.main_new_item;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

       // The tapped row's article_id is the only extra that HotNewInfoActivity is given.
       final HotDetaiResult result = (HotDetaiResult) getData(position);
        Intent intent = new Intent(mActivity, HotNewInfoActivity.class);
        intent.putExtra("article_id", result.getArticle_id());
        mActivity.startActivity(intent);

    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.listView;
    }

}
