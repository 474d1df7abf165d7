/*
 * Shows a static feature page for the 阿博管家 service. init sets the title, heading and image, and
 * builds one padded TextView for each entry of names inside the ll_content container. The layout
 * is also used by ShDetailsActivity, which fills it with different text and a different image.
 */
package com.xd.android.ablx.activity.ab;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ViewUtils;

public class ShDetails2Activity extends BaseActivity {

    private TextView ab_title;


    /**
     * @return 界面layout的ID
     */
    @Override
    public int getLayout() {
        return R.layout.activity_sh_details2;
    }

    private ImageView iv_ab;
    private LinearLayout ll_content;

    /**
     * 初始化
     */
    @Override
    public void init() {
        setTitle("阿博管家");
        setLeftImage();
        ab_title = (TextView) ViewUtils.getView(this, R.id.ab_title);
        // ll_content must be looked up before setData runs, because setData adds its rows to it.
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        setData();
        ab_title.setText("阿博管家，服务看得见");
        iv_ab = (ImageView) ViewUtils.getView(this, R.id.iv_ab);
        iv_ab.setBackgroundResource(R.drawable.a1);

    }

    /**
     * Five numbered lines, shown top to bottom in this order, one TextView each.
     */
    private String[] names = new String[]{
            "1.量化服务，每一步心中有数",
            "2.提醒任务，实时提醒下一步",
            "3.澳际留学大数据匹配",
            "4.掌握进度，跨屏监控，质量把控",
            "5.即时沟通，阿博同事随时on call"
    };

    private void setData() {
        // Clearing first means a repeat call replaces the rows instead of appending a second copy.
        ll_content.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.m_black));
            // The padding is 15dp left and right and 5dp top and bottom, each converted to pixels
            // for the current screen density.
            textView.setPadding(getpx(15), getpx(5), getpx(15), getpx(5));
            textView.setText(name);
            ll_content.addView(textView);
        }
    }

    /**
     * Converts a dp size to whole pixels through AndroidUtil.dip2px, using this activity as the
     * context.
     */
    private int getpx(float dpx) {
        return AndroidUtil.dip2px(this, dpx);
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
