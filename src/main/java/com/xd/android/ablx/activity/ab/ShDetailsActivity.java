/*
 * Shows a static feature page for the 阿博守护 service. It uses the same layout and steps as
 * ShDetails2Activity, with a different heading, image and list. init sets the title, heading and
 * image, then builds one padded TextView for each entry of names inside ll_content.
 */
package com.xd.android.ablx.activity.ab;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ViewUtils;

public class ShDetailsActivity extends BaseActivity {

    private TextView ab_title;

    /**
     * @return 界面layout的ID
     */
    @Override
    public int getLayout() {
        // Reuses the activity_sh_details2 layout, so the ab_title, iv_ab and ll_content ids looked
        // up in init must exist there.
        return R.layout.activity_sh_details2;
    }

    private ImageView iv_ab;
    private LinearLayout ll_content;
    /**
     * 初始化
     */
    @Override
    public void init() {
        setTitle("阿博守护");
        setLeftImage();
        ab_title = (TextView) ViewUtils.getView(this, R.id.ab_title);
        // ll_content has to be assigned before setData runs, because setData adds its rows to it.
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        setData();
        ab_title.setText("阿博守护，父母关爱，不管海内外。");
        iv_ab = (ImageView) ViewUtils.getView(this, R.id.iv_ab);
        iv_ab.setBackgroundResource(R.drawable.a2);

    }
    /**
     * Four numbered lines, shown in this order, one TextView each.
     */
    private String [] names = new String[]{
            "1.衣食住行乐，阿博都能在海外为你提供帮助。",
            "2.你的海外求学路，有鲜花、有掌声更有阿博的记录。",
            "3.绑定亲子账号，定期推送子女动态给父母。" ,
            "4.与当地阿博员工沟通，无国界更无障碍。"
    };
    private       void setData() {
        // Removing old children first keeps a repeat call from doubling the list.
        ll_content.removeAllViews();
        for (int i = 0; i <names.length ; i++) {
            String name = names[i];
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.m_black));
            // Padding is 15dp horizontally and 5dp vertically, converted to pixels through getpx.
            textView.setPadding(getpx(15), getpx(5), getpx(15), getpx(5));
            textView.setText(name);
            ll_content.addView(textView);
        }
    }
    /**
     * Converts a dp value to pixels for this activity's screen density.
     */
    private int getpx(float dpx){
        return  AndroidUtil.dip2px(this,dpx);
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
