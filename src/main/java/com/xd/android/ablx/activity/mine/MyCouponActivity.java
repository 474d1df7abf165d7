/*
 * A tabbed coupon screen with unused, used and expired tabs at fragmentIndex 0, 1 and 2. Only the
 * expired tab supports edit mode, select-all and delete; on the other two tabs the bottom bar is
 * hidden and the right button is blank. init reads "state" (default -1) and "money" (default 0.0)
 * from the starting intent and passes them only to the unused tab's fragment. delCoupon asks for
 * confirmation, then sends command 64 with the selected ids as bonus_id, and success reloads the
 * expired tab if it is still showing.
 */
package com.xd.android.ablx.activity.mine;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.androidviewmananger.widget.SlidingTabLayout;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseTabLayoutPagerFragmentActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.mine.coupon.MyCouponFragment;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

/**
 * 我的卡券
 */
public class MyCouponActivity extends BaseTabLayoutPagerFragmentActivity implements View.OnClickListener {
    private TextView tv_cart_all;
    private LinearLayout bottom_layout;
    /**
     * The position in getFragments, not the constructor arguments, sets the tab index each branch
     * checks.
     */
    private MyCouponFragment unusedFragment = new MyCouponFragment("1", 1);
    private MyCouponFragment usedFragment = new MyCouponFragment("2", 2);
    private MyCouponFragment expiredFragment = new MyCouponFragment("3", 3);
    private double money;

    @Override
    public int getLayout() {
        return R.layout.activity_collect_tablayout;
    }


    @Override
    public void init() {
        setTitle("我的卡券");
        // Starts blank because the first tab shown cannot be edited.
        setRButton("");
        setLeftImage();
        bottom_layout = (LinearLayout) ViewUtils.getView(this, R.id.bottom_layout);
        tv_cart_all = (TextView) ViewUtils.getView(this, R.id.tv_cart_all);
        ViewUtils.setViewOnClickLister(this, this, R.id.tv_cart_all, R.id.tv_del);
        int state = getIntent().getIntExtra("state", -1);
        money = getIntent().getDoubleExtra("money", 0.0);
        // Only the unused fragment receives these values; the used and expired fragments are
        // created with no state or money set.
        unusedFragment.setState(state, money);
    }

    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        // On tabs 0 and 1 a click does nothing beyond the base behaviour, which keeps the right
        // button inactive there.
        if (fragmentIndex == 2) {
            expiredFragment.setEdit();
            if (bottom_layout.getVisibility() == View.GONE) {
                bottom_layout.setVisibility(View.VISIBLE);
                setRButton("完成");
            } else {
                bottom_layout.setVisibility(View.GONE);
                setRButton("编辑");
            }
        }
    }

    @Override
    public void onPageSelectedIndex() {
        super.onPageSelectedIndex();
        // Returning to the expired tab restores its own edit state, and leaving it hides the bar
        // and blanks the button.
        if (fragmentIndex == 2) {
            setIsEd(expiredFragment.isEd());
            setAll(expiredFragment.isAll());
        } else if (fragmentIndex == 1) {
            bottom_layout.setVisibility(View.GONE);
            setRButton("");
        } else if (fragmentIndex == 0) {
            bottom_layout.setVisibility(View.GONE);
            setRButton("");
        }
    }

    private void setIsEd(boolean isEd) {
        if (isEd) {
            bottom_layout.setVisibility(View.VISIBLE);
            setRButton("完成");
        } else {
            bottom_layout.setVisibility(View.GONE);
            setRButton("编辑");
        }
    }


    @Override
    public ViewPager getViewPager() {
        return (ViewPager) findViewById(R.id.vp);
    }


    @Override
    public SlidingTabLayout getSlidingTabLayout() {
        return (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    }

    @Override
    public BaseLayoutFragment[] getFragments() {
        return new BaseLayoutFragment[]{unusedFragment, usedFragment, expiredFragment};
    }

    @Override
    public String[] getTitles() {
        return new String[]{"未使用", "已使用", "已过期"};
    }

    @Override
    public void success(int what, Object obj) {
        switch (what) {
            case 64:
                // The reload is skipped if the user has moved to another tab before the delete
                // reply arrives.
                if (fragmentIndex == 2) {
                    expiredFragment.doSearch(false);
                }
                break;

        }
    }

    @Override
    public void failure(int what, Object head) {
    }


    /**
     * 删除选中的过期优惠券
     */
    public void delCoupon(int type, final String ids) {
        // An empty selection shows a message and sends nothing.
        if (ids.equals("")) {
            noDataView("没有选中的目标");
        } else {
            final StringBuffer content = new StringBuffer();
            content.append("是否删除选择的过期优惠卷");
            showPromptDialog(content.toString(), new ProgressDialog.DialogListener() {
                @Override
                public void doComfirm(int index) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    // The selected ids string is sent as given under the "bonus_id" key.
                    maps.put("bonus_id", ids);
                    ControllerActivity.getInstance().addCommand(64, ApiUrl.MYBONUS_DEl, maps, true, true);
                }

                @Override
                public void doCancel(int index) {
                }

                @Override
                public void doBack(int index) {
                }
            }, -1, true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cart_all:
                // Select-all and delete are handled only on the expired tab; clicks on the other
                // tabs do nothing.
                if (fragmentIndex == 2) {
                    expiredFragment.setAllEdit();
                    setAll(expiredFragment.isAll());
                }
                break;
            case R.id.tv_del:
                if (fragmentIndex == 2) {
                    delCoupon(3, expiredFragment.getDelData());
                }
                break;
        }
    }

    private void setAll(boolean isAll) {
        // Shows cart_xz_on when every expired coupon is selected, and cart_xz otherwise.
        Drawable drawable = this.getResources().getDrawable(
                R.drawable.cart_xz);
        if (isAll)
            drawable = this.getResources().getDrawable(R.drawable.cart_xz_on);
        tv_cart_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                null, null);
    }
}
