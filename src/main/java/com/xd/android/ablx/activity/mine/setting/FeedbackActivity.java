/*
 * Sends free-text feedback to the server after a length check and closes on success. onClick trims
 * the text and rejects empty or short input with a noDataView message. feedBack posts the content
 * under request code 16, and success with that code shows a thank-you and finishes.
 */
package com.xd.android.ablx.activity.mine.setting;

import android.view.View;
import android.widget.EditText;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_cotnent;

    @Override
    public int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void init() {
        setTitle("意见反馈");
        setLeftImage();
        initView();
    }

    private void initView() {
        et_cotnent = (EditText) findViewById(R.id.et_cotnent);
        ViewUtils.setViewOnClickLister(this, this, R.id.tv_ok);
    }

    public void feedBack(String content) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("content", content);
        ControllerActivity.getInstance().addCommand(16, ApiUrl.FEEDBACK, maps, true, true);
    }

    @Override
    public void success(int action, Object data) {
        if (action == 16) {
            noDataView("感谢您的反馈");
            finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The text is trimmed first, so input of only spaces counts as empty and
                // surrounding spaces don't count toward the length.
                String content = et_cotnent.getText().toString().trim();
                if (content.equals("")) {
                    noDataView("亲，你好歹也输入点内容啊");
                    return;
                }
                // At least 10 characters are needed after trimming: "too short" (9 characters) is
                // rejected and "long enough" (11) is sent.
                if (content.length() < 10) {
                    noDataView("亲，你输入内容太简短了...");
                    return;
                }
                feedBack(content);
                break;
        }
    }
}
