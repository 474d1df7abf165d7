/*
 * Shows the messages tab as a titled placeholder: init sets the title and shows a no-data message,
 * and the request callbacks do nothing.
 */
package com.xd.android.ablx.activity.main.mainfragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.utlis.ViewUtils;

/**
 * 消息
 */
@SuppressLint("ValidFragment")
public class IMFragment extends BaseLayoutFragment {

    public  IMFragment(String TAG){this.TAG=TAG;}

    @Override
    public void success(int action, Object data) {

    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void init(View v) {
        TextView titleView = ViewUtils.getView(v, R.id.title);
        titleView.setText("消息");
        // The page shows only this no-data message; no request is made.
        noDataView("未完善的功能");
    }

    @Override
    public int getFragmentLayout() {
        // The layout is shared with MineFragment, and init only looks up its title view.
        return R.layout.fragment_mine;
    }
}
