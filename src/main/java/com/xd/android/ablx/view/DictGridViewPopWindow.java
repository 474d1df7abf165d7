/*
 * Drop-down popup that shows a grid of TypeBean names and reports the tapped one. setData replaces
 * the list contents and records the action code. The grid's click handler passes that action and
 * the tapped item to the OnDictSelectListener, then closes the popup. Closing happens in two
 * steps: dismiss hides the content with an out animation, and 200 ms later closeMenu dismisses the
 * PopupWindow and sends onDismiss with the same action.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollGridView;
import com.xd.android.ablx.R;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

public class DictGridViewPopWindow extends PopupWindow {

    private BaseAdapterAdvance adapterAdvance;
    private NoScrollGridView gridView;
    private List<TpyeGridListLayout.TypeBean> itemList = new ArrayList<>();
    private List<TpyeGridListLayout.TypeBean> lastList;
    private Context mContext;
    private OnDictSelectListener dictSelectListener;
    private int action;

    public DictGridViewPopWindow(Context context) {

        super(context);
        this.mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a background set, so touches around the content and
        // the back key go through PopupWindow's own dismiss handling, which reaches the animated
        // dismiss below.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        init();

    }

    private void init() {
        setContentView(R.layout.pop_gridview);
        View contentView = getContentView();
        gridView = (NoScrollGridView) contentView.findViewById(R.id.grid);
        // The binder reads itemList directly, so setData changes that list in place instead of
        // replacing the field.
        adapterAdvance = new BaseAdapterAdvance<TpyeGridListLayout.TypeBean>(mContext, itemList, R.layout.shop_type_item_item, new BaseAdapterAdvance.ItemViewHandler() {
            @Override
            public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
                TextView tv_title = (TextView) vh.getView(R.id.tv_title);
                tv_title.setText(itemList.get(position).name);
            }
        });
        gridView.setAdapter(adapterAdvance);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // onClick comes first; onDismiss follows about 200 ms later from closeMenu.
                if (dictSelectListener != null) {
                    dictSelectListener.onClick(action, itemList.get(i));
                }
                dismiss();
            }
        });
        // The content view spans the whole window, so a tap on it that misses the grid closes the
        // popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

    }

    public void setData(List<TpyeGridListLayout.TypeBean> lists, int action) {
        // Removes the previous call's items before adding the new ones: a first call with 3 items
        // leaves 3, and a second call with 5 removes those 3 and leaves 5. Only setData fills
        // itemList, so lastList is set whenever itemList has items.
        if (itemList.size() > 0) {
            itemList.removeAll(lastList);
        }
        itemList.addAll(lists);
        // Keeps the caller's list reference for the next removal.
        lastList = lists;
        this.action = action;

        adapterAdvance.notifyDataSetInvalidated();
    }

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
        // Hides the content at once with the out animation; the real dismiss waits 200 ms in
        // closeMenu, posted on the content view's handler.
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
