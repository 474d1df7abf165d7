/*
 * Drop-down field: a text label that, when tapped, opens a SelectViewPopWindow under its row
 * listing TypeBean entries, and then shows the chosen entry's name as its value. The pop window is
 * created once in initView and is fed through setData. Its listener writes the choice into the
 * label and, on dismissal, resets the arrow and background to the closed look. isDown tracks
 * whether the list is open and drives setIsDown. getData reads the label back, flagging an error
 * when nothing is chosen and isShow is true.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.TpyeGridListLayout.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDownView extends RelativeLayout {
    private TextView tv_content;
    private ImageView iv_icon;
    private RelativeLayout rl_layout;
    /**
     * Entries built here by setData(String[]) and by the click handler's fallback; setData(List)
     * passes its list straight to the pop window without storing it here.
     */
    private List<TypeBean> lists = new ArrayList<>();
    /**
     * True while the pop list is open; flipped on each tap and cleared by the pop window's
     * onDismiss.
     */
    private boolean isDown;
    private SelectViewPopWindow popWindow;
    /**
     * When false, getData accepts an empty label instead of flagging it, so the field becomes
     * optional.
     */
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public SelectDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_selectdown, null);
        tv_content = (TextView) ViewUtils.getView(view, R.id.tv_content);
        iv_icon = (ImageView) ViewUtils.getView(view, R.id.iv_icon);
        rl_layout = (RelativeLayout) ViewUtils.getView(view, R.id.rl_layout);
        popWindow = new SelectViewPopWindow(getContext());
        tv_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing stored locally, a single default entry with id "0" is added so the
                // list never opens empty.
                if (lists.size() == 0) {
                    for (int i = 0; i < 1; i++) {
                        TypeBean bean = new TypeBean();
                        bean.name = "不限";
                        bean.id = i + "";
                        lists.add(bean);
                    }
                    popWindow.setData(lists, 0);
                }

                // Toggles the open flag; onDismiss sets it back to false once the window has
                // closed.
                isDown = !isDown ? true : false;
                setIsDown();
                popWindow.showAsDropDown(rl_layout);
            }
        });
        addView(view);
        initListener();
    }

    private void initData() {
        for (int i = 0; i < 20; i++) {
            TypeBean bean = new TypeBean();
            bean.name = "美国" + i;
            bean.id = i + "";
            lists.add(bean);

        }
        setData(lists);

    }

    public void setData(List<TypeBean> lists) {
        popWindow.setData(lists, 0);
    }

    public void setData(String[] list) {
        for (int i = 0; i < list.length; i++) {
            TypeBean bean = new TypeBean();
            bean.name = list[i];
            bean.id = i + "";
            lists.add(bean);

        }
        popWindow.setData(lists, 0);

    }

    /**
     * Returns null after putting an error on the label when the trimmed text is empty and the
     * field is required; otherwise it returns the untrimmed text, so a whitespace-only label on an
     * optional field comes back as is.
     */
    public String getData() {

        if (tv_content.getText().toString().trim().equals("") && isShow) {
            AndroidUtil.setError(tv_content, "未选择");
            return null;
        } else {
            return tv_content.getText().toString();
        }

    }

    /**
     * Swaps the background and the arrow between the open (up) and closed (down) looks to match
     * isDown.
     */
    private void setIsDown() {
        if (isDown) {
            rl_layout.setBackgroundResource(R.drawable.btn_white_mab_bg);
            iv_icon.setImageResource(R.drawable.school_up);
        } else {
            rl_layout.setBackgroundResource(R.drawable.btn_white_mblack_bg);
            iv_icon.setImageResource(R.drawable.school_down);
        }

    }

    private void initListener() {
        popWindow.setOnDictSelectListener(new OnDictSelectListener() {

            @Override
            public void onClick(int action, TypeBean vo) {

                // Clears any error left by getData, since a value is now chosen.
                tv_content.setError(null);
                tv_content.setText(vo.name);

            }

            @Override
            public void onDismiss(int action) {
                isDown = false;
                setIsDown();
            }
        });

    }
}
