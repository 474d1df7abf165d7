/*
 * Shows a static about page with a title and back image; it sends no requests, so both result
 * callbacks are empty.
 */
package com.xd.android.ablx.activity.mine.setting;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        setTitle("关于我们");
        setLeftImage();
    }

    @Override
    public void success(int action, Object data) {

    }

    @Override
    public void failure(int action, Object exception) {

    }
}
