/*
 * Drop-down popup that offers three fixed search categories and reports the chosen one through
 * OnDictSelectListener. init tags each option view with a TypeBean, and one shared click listener
 * reads the tag, reports it and closes. Closing happens in two steps: dismiss hides the content
 * with an out animation and posts closeMenu 200 ms later, which dismisses the PopupWindow and
 * sends onDismiss.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.utlis.ViewUtils;

public class SearchViewPopWindow extends PopupWindow {
    private TextView tv_pop_search_one;
    private TextView tv_pop_search_two;
    private TextView tv_pop_search_three;

    private Context mContext;
    private OnDictSelectListener dictSelectListener;
    private int action;

    public SearchViewPopWindow(Context context) {

        super(context);
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a background, so outside touches and the back key
        // reach the animated dismiss below.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        init();
    }

    private void init() {
        setContentView(R.layout.pop_search);
        View contentView = getContentView();
        tv_pop_search_one = (TextView) ViewUtils.getView(contentView, R.id.tv_pop_search_one);
        tv_pop_search_two = (TextView) ViewUtils.getView(contentView, R.id.tv_pop_search_two);

        tv_pop_search_three = (TextView) ViewUtils.getView(contentView, R.id.tv_pop_search_three);
        // The beans travel as view tags so that one listener can serve all three options; their
        // ids are "1", "2" and "3" in display order.
        TpyeGridListLayout.TypeBean typeBean1 = new TpyeGridListLayout.TypeBean();
        typeBean1.name = "商品";
        typeBean1.id = "1";
        TpyeGridListLayout.TypeBean typeBean2 = new TpyeGridListLayout.TypeBean();
        typeBean2.name = "院校";
        typeBean2.id = "2";
        TpyeGridListLayout.TypeBean typeBean3 = new TpyeGridListLayout.TypeBean();
        typeBean3.name = "咨询";
        typeBean3.id = "3";
        tv_pop_search_one.setTag(typeBean1);
        tv_pop_search_two.setTag(typeBean2);
        tv_pop_search_three.setTag(typeBean3);
        // The content spans the window, so a tap that misses the three options closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dictSelectListener != null) {
                    // Tapping the second option reports the bean named 院校 with id "2"; listeners
                    // receive action 0, the field's default, because nothing in this class assigns
                    // it.
                    dictSelectListener.onClick(action, (TpyeGridListLayout.TypeBean) view.getTag());
                }
                dismiss();
            }
        };
        tv_pop_search_one.setOnClickListener(listener);
        tv_pop_search_two.setOnClickListener(listener);
        tv_pop_search_three.setOnClickListener(listener);


    }


    /**
     * Inflates the layout with mContext and no parent, then uses PopupWindow's View overload.
     */
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(mContext)
                .inflate(layoutResID, null));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Made visible again because dismiss leaves the reused content view GONE.
        getContentView().setVisibility(View.VISIBLE);
        getContentView().setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_in));
    }

    @Override
    public void dismiss() {
        // Hiding and animating first lets the out animation play; closeMenu removes the window 200
        // ms later.
        getContentView().setVisibility(View.GONE);
        getContentView().setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_out));
        getContentView().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeMenu();
            }
        }, 200);
    }

    public void closeMenu() {
        super.dismiss();
        if (dictSelectListener != null) {
            dictSelectListener.onDismiss(action);
        }
    }

    public void setOnDictSelectListener(OnDictSelectListener dictSelectListener) {
        this.dictSelectListener = dictSelectListener;
    }
}
