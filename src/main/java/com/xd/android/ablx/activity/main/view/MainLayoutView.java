/*
 * Handles clicks for the user panel inside MainActivity's layout. The constructor stores the
 * activity and root view and calls initView. initView registers this object as the click listener
 * for the root and for each item, finds the sign text, and reads the stored user once. onClick
 * drops every click when the user is not logged in, routes the rest by view id to the profile,
 * sign-in, order and other screens, and the activity calls setSignOk after a successful sign-in.
 */
package com.xd.android.ablx.activity.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.mine.MyCollectActivity;
import com.xd.android.ablx.activity.mine.MyCouponActivity;
import com.xd.android.ablx.activity.mine.MySignListActivity;
import com.xd.android.ablx.activity.mine.NoticeListActivity;
import com.xd.android.ablx.activity.mine.OrderListActivity;
import com.xd.android.ablx.activity.mine.mydata.MineMainActivity;
import com.xd.android.ablx.activity.mine.reom.ReomListActivity;
import com.xd.android.ablx.activity.mine.setting.SettingListActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;

/**
 * MainLayout控制类
 */
public class MainLayoutView implements View.OnClickListener {

    private MainActivity activity;
    private View layoutView;
    private TextView tv_sign;
    private UserResult userResult;

    public MainLayoutView(MainActivity activity, View layoutView) {
        super();
        this.activity = activity;
        this.layoutView = layoutView;
        initView();
    }

    @Override
    public void onClick(View v) {
        // The root view is also registered with this listener, so taps on it arrive here and are
        // ignored.
        if (!activity.IsLogin() || v.equals(layoutView)) {
            return;
        }
        // The default value of 1 is overwritten by each order-state case before it is used.
        int noIndex = 1;
        switch (v.getId()) {
            case R.id.rl_login:
                activity.startActivity(new Intent(activity, MineMainActivity.class));
                break;
            case R.id.tv_sign:
                // userResult is the copy read in initView, so a null user does nothing. A getSign
                // of 0 asks the activity to sign in, and any other value shows the already-signed
                // message.
                if (userResult != null) {
                    if (userResult.getSign() == 0) {
                        activity.setUserSign();
                    } else {
                        activity.noDataView("今日已签到");
                    }
                }
                break;
            case R.id.order_state_no_payment:
                // Order list tab indexes: 1 unpaid, 2 unshipped, 3 awaiting goods, 4 completed,
                // and my_order opens index 0.
                noIndex = 1;
                Intent in = new Intent(activity, OrderListActivity.class);
                in.putExtra("index", noIndex);
                activity.startActivity(in);
                break;
            case R.id.order_state_no_shipped:
                noIndex = 2;
                Intent in2 = new Intent(activity, OrderListActivity.class);
                in2.putExtra("index", noIndex);
                activity.startActivity(in2);
                break;
            case R.id.order_state_no_goods:
                noIndex = 3;
                Intent in3 = new Intent(activity, OrderListActivity.class);
                in3.putExtra("index", noIndex);
                activity.startActivity(in3);
                break;
            case R.id.order_state_ok:
                noIndex = 4;
                Intent in4 = new Intent(activity, OrderListActivity.class);
                in4.putExtra("index", noIndex);
                activity.startActivity(in4);
                break;
            case R.id.my_order:
                Intent in5 = new Intent(activity, OrderListActivity.class);
                in5.putExtra("index", 0);
                activity.startActivity(in5);
                break;
            case R.id.my_sign:
                activity.startActivity(new Intent(activity, MySignListActivity.class));
                break;
            case R.id.my_card:
                activity.startActivity(new Intent(activity, MyCouponActivity.class));
                break;
            case R.id.my_favorites:
                activity.startActivity(new Intent(activity, MyCollectActivity.class));
                break;
            case R.id.my_recommend:
                activity.startActivity(new Intent(activity, ReomListActivity.class));
                break;
            case R.id.my_set:
                activity.startActivity(new Intent(activity, SettingListActivity.class));
                break;
            case R.id.my_message:
                activity.startActivity(new Intent(activity, NoticeListActivity.class));
                break;
            // Catches registered ids that have no case here, such as R.id.my_intg.
            default:
                activity.showPromptDialog("未完善的功能");
                break;
        }
    }

    private void initView() {
        layoutView.setOnClickListener(this);
        // Every id that should react must be listed here; an id that is listed but has no case in
        // onClick falls to the default prompt.
        ViewUtils.setViewOnClickLister(layoutView, this, R.id.rl_login, R.id.tv_sign, R.id.order_state_no_payment, R.id.order_state_no_goods,
                R.id.order_state_no_shipped, R.id.order_state_ok, R.id.my_order, R.id.my_card, R.id.my_favorites, R.id.my_intg,
                R.id.my_message, R.id.my_recommend, R.id.my_set, R.id.my_sign);
        // Looked up through the activity, not through layoutView, so the id is resolved in the
        // activity's whole view tree.
        tv_sign = (TextView) ViewUtils.getView(activity, R.id.tv_sign);
        userResult = UserDao.getInstance(activity).get();
        if (userResult != null) {
            // A stored sign value of 1 shows the signed text at once.
            if (userResult.getSign() == 1) {
                setSignOk();
            }
        }
    }

    /**
     * Changes only the label; userResult keeps the value read in initView.
     */
    public void setSignOk() {
        tv_sign.setText("已签到");
    }

}
