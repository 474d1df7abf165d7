/*
 * Lists hot-news articles that match a search keyword by supplying BaseListActivity with its
 * layout ids, request URL, result class and row binding. The keyword comes from the launching
 * Intent's "keyWord" extra. It is shown as the screen title and sent as the "keyword" request
 * parameter. Tapping a row opens HotNewInfoActivity for that article's id.
 */
package com.xd.android.ablx.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.main.bean.HotDetaiResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.BaseAdapterAdvance;

public class SearchHotNewActivity extends BaseListActivity<HotDetaiResult> {
    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
        // Fills one row from the item at the same adapter position: a formatted add time, a
        // thumbnail loaded through initImg, the title and the description.
        HotDetaiResult result = (HotDetaiResult) getData(position);
        ImageView iv_main_new_icon = vh.getView(R.id.iv_main_new_icon);
        TextView tv_title = vh.getView(R.id.tv_title);
        TextView tv_time = vh.getView(R.id.tv_time);
        TextView tv_content = vh.getView(R.id.tv_content);

        tv_time.setText(AndroidUtil.getStrTime(result.getAdd_time()));
        initImg(result.getThumb(), iv_main_new_icon);
        tv_title.setText(result.getTitle());
        tv_content.setText(result.getDescription());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_list;
    }

    @Override
    public String getUrl() {
        return ApiUrl.HotNewList;
    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.listView;
    }

    @Override
    public Class<HotDetaiResult> getClassType() {
        return HotDetaiResult.class;
    }

    @Override
    public void initListView() {
        String title = getIntent().getStringExtra("keyWord");
        setTitle(title);
        // Puts the same keyword into the inherited request map; a missing extra puts null for both
        // the title and the parameter.
        map.put("keyword", title);
        setLeftImage();
    }

    @Override
    public int getItemLayout() {
        return R.layout.main_new_item;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before the lookup, so a click reported at
        // position 1 reads data index 0.
        HotDetaiResult result = (HotDetaiResult) getData(position - 1);
        Intent intent = new Intent(SearchHotNewActivity.this, HotNewInfoActivity.class);
        intent.putExtra("article_id", result.getArticle_id());
        startActivity(intent);
    }
}
