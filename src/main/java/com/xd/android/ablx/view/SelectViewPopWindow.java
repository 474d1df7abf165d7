/*
 * Full-screen popup holding a ListView of TypeBean names, used as the drop-down list of a
 * selector. setData swaps the items shown. A row tap reports the chosen bean and the stored action
 * code to the OnDictSelectListener, then dismisses. dismiss first hides the content and loads the
 * out animation, and only after 200 ms does closeMenu really close the window and fire onDismiss.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.view.TpyeGridListLayout.TypeBean;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

public class SelectViewPopWindow extends PopupWindow {
    /**
     * Backing list given to the adapter; setData edits it in place rather than replacing it, so
     * the adapter keeps the same reference.
     */
    private List<TypeBean> itemList = new ArrayList<TypeBean>();
    private ListView listView;
    /**
     * The list passed to the previous setData call, used to know which items to remove on the next
     * call.
     */
    private List<TypeBean> lastList;
    private BaseAdapterAdvance adapterAdvance;
    private Context mContext;
    /**
     * Caller-chosen code echoed back in both listener callbacks.
     */
    private int action;
    private OnDictSelectListener dictSelectListener;

    public SelectViewPopWindow(Context context) {

        super(context);
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable works with setOutsideTouchable so that touches outside the popup
        // can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        init();
    }

    private void init() {
        setContentView(R.layout.select_pop_listview);

        View parent = getContentView();
        listView = (ListView) parent.findViewById(R.id.grid);

        adapterAdvance = new BaseAdapterAdvance<TypeBean>(mContext, itemList, R.layout.select_item,
                new BaseAdapterAdvance.ItemViewHandler() {

                    @Override
                    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
                        TextView tv_title = (TextView) vh.getView(R.id.tv_title);
                        tv_title.setText(itemList.get(position).name);

                    }
                });
        listView.setAdapter(adapterAdvance);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (dictSelectListener != null) {
                    dictSelectListener.onClick(action, itemList.get(arg2));
                }
                dismiss();
            }
        });
        // The root fills the window, so a tap on space outside the list rows closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Removes the previous call's items, then appends the new ones. Example: after a first call
     * with 3 beans itemList holds 3; a second call with 2 beans removes those 3 and leaves the 2.
     * removeAll matches by equals, which TypeBean does not override, so only the same objects are
     * removed.
     */
    public void setData(List<TypeBean> lists, int action) {
        if (itemList.size() > 0) {
            itemList.removeAll(lastList);
        }
        itemList.addAll(lists);

        lastList = lists;

        this.action = action;
        adapterAdvance.notifyDataSetInvalidated();
    }

    /**
     * Overload taking a layout id; it inflates with no parent and hands the view to PopupWindow's
     * setContentView.
     */
    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Visibility is restored because dismiss leaves the reused content view GONE.
        getContentView().setVisibility(View.VISIBLE);
        getContentView().setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_in));
    }

    @Override
    public void dismiss() {
        getContentView().setVisibility(View.GONE);
        getContentView().setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_out));
        // The real close is deferred 200 ms so the out animation can play before the window goes
        // away.
        getContentView().getHandler().postDelayed(new Runnable() {
            public void run() {
                closeMenu();

            }
        }, 200);

    }

    /**
     * Calls PopupWindow's dismiss directly, bypassing the animated override, then reports
     * onDismiss.
     */
    public void closeMenu() {
        super.dismiss();
        if (dictSelectListener != null) {
            dictSelectListener.onDismiss(action);
        }
    }

    /**
     * @param dictSelectListener the dictSelectListener to set
     */
    public void setOnDictSelectListener(OnDictSelectListener dictSelectListener) {
        this.dictSelectListener = dictSelectListener;
    }
}
