/*
 * Shows a static help screen. init sets the title and the left image, then fills a non-scrolling
 * list from the string-array resource help. It uses a plain ArrayAdapter that inflates
 * item_array_help once for each string. The network success and failure callbacks are empty.
 */
package com.xd.android.ablx.activity.ab;

import android.widget.ArrayAdapter;

import com.brararex.androidviewmananger.NoScrollListView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.httpconntion.BaseAdapterAdvance;

public class GuardHelpActivity extends BaseActivity {


    private NoScrollListView nslv_content;

    /**
     * @return 界面layout的ID
     */
    @Override
    public int getLayout() {
        return R.layout.activity_guard_help;
    }
    private BaseAdapterAdvance mBaseAdapterAdvance;
    /**
     * 初始化
     */
    @Override
    public void init() {
        setTitle("阿博守护");
        setLeftImage();
        nslv_content = (NoScrollListView) findViewById(R.id.nslv_content);
        // Each string in the help array becomes one row, in array order. An empty array leaves the
        // list blank.
        String[] helps = getResources().getStringArray(R.array.help);
        ArrayAdapter<String> helpAdapter = new ArrayAdapter<String>(this, R.layout.item_array_help, helps);
        nslv_content.setAdapter(helpAdapter);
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
