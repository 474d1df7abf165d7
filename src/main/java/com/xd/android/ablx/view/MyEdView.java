/*
 * Input row that wraps an EditText from an inflated layout and returns its trimmed text; when
 * isShow is set, empty input counts as missing.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xd.android.ablx.R;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ViewUtils;

public class MyEdView extends RelativeLayout {

    private EditText tv_content;
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public MyEdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_ed_selectdown, null);
        tv_content = (EditText) ViewUtils.getView(root, R.id.tv_content);
        addView(root);
    }

    public String getData() {

        // With isShow true, blank or whitespace-only text sets an error on the field and returns
        // null; with isShow false, the same text returns an empty string.
        if (isShow && tv_content.getText().toString().trim().equals("")) {
            AndroidUtil.setError(tv_content, "输入内容不能为空");
            return null;
        }
        return tv_content.getText().toString().trim();
    }
}
