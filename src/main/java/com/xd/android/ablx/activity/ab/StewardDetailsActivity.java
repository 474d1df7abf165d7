/*
 * Shows the help strings as a vertical list in which each row draws a connector line above and
 * below it. The lines are hidden at the two ends, so the rows form one unbroken chain. init
 * attaches a TitleManager to the rl_main view, makes the back image close the activity, and then
 * binds the list through BaseAdapterAdvance with mItemViewHandler.
 */
package com.xd.android.ablx.activity.ab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.ab.manager.TitleManager;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.Arrays;
import java.util.List;

public class StewardDetailsActivity extends BaseActivity {
    private ImageView iv_back;
    private TitleManager mTitleManager;
    private TextView tv_title;
    private NoScrollListView nlv_content;

    /**
     * @return 界面layout的ID
     */
    @Override
    public int getLayout() {
        return R.layout.activity_steward_details;
    }
    private List<String> list;
    /**
     * mItemViewHandler reads list.size(), so list must be assigned before the adapter binds any
     * row. init assigns it just before it creates the adapter.
     */
    BaseAdapterAdvance.ItemViewHandler mItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {
        @Override
        public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder viewholder) {
            TextView tv_lines1 = (TextView) viewholder.getView(R.id.tv_lines1);
            TextView tv_lines2 = (TextView) viewholder.getView(R.id.tv_lines2);
            // With three items, row 0 shows only tv_lines2, row 1 shows both lines, and row 2
            // shows only tv_lines1. With a single item, this first branch wins, so tv_lines2 stays
            // visible.
            if (position == 0) {
                tv_lines1.setVisibility(View.INVISIBLE);
                tv_lines2.setVisibility(View.VISIBLE);
            } else {
                if (position == list.size() - 1) {
                    tv_lines1.setVisibility(View.VISIBLE);
                    tv_lines2.setVisibility(View.INVISIBLE);

                } else {
                    tv_lines1.setVisibility(View.VISIBLE);
                    tv_lines2.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    private BaseAdapterAdvance mBaseAdapterAdvance;
    /**
     * 初始化
     */
    @Override
    public void init() {
        setTitle("奥博森学院");
        setLeftImage();
        // The TitleManager looks up its scroll view, title image and title bar under rl_main.
        mTitleManager = new TitleManager(this, findViewById(R.id.rl_main));
        nlv_content = (NoScrollListView) findViewById(R.id.nlv_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        nlv_content.setFocusable(false);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Arrays.asList returns a fixed-size list backed by the resource array. The same list is
        // given to the adapter and to the row handler.
        list = Arrays.asList(getResources().getStringArray(R.array.help));
        mBaseAdapterAdvance = new BaseAdapterAdvance(this, list, R.layout.item_steward_details, mItemViewHandler);
        nlv_content.setAdapter(mBaseAdapterAdvance);
    }

    /**
     * @param action 网络请求的type网络类型
     * @param json  网络请求返回的JSON数据
     */
    @Override
    public void success(int action, Object json) {

    }

    /**
     * @param action 网络请求的type网络类型
     * @param json  网络请求失败的返回数据
     */
    @Override
    public void failure(int action, Object json) {

    }
}
