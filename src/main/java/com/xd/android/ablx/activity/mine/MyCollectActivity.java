/*
 * A tabbed screen of saved items: goods, schools and consultations. The order in getFragments sets
 * fragmentIndex: 0 is goods, 1 is school, 2 is hot, and every branch below uses that mapping. The
 * right button switches the current tab's edit mode and the bottom bar, and onPageSelectedIndex
 * resets the bar and button to match the newly shown tab. Delete reads the selected ids from the
 * current tab, and delCollect asks for confirmation before sending command 64. When success
 * receives 64, it reloads the tab that is showing.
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
import com.xd.android.ablx.activity.mine.collectfragment.GoodsCollectFragment;
import com.xd.android.ablx.activity.mine.collectfragment.HotCollectFragment;
import com.xd.android.ablx.activity.mine.collectfragment.SchoolCollectFragment;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseTabLayoutPagerFragmentActivity implements View.OnClickListener {
    private TextView tv_cart_all;
    private LinearLayout bottom_layout;
    /**
     * Each tab keeps one fragment for the life of the activity, so its edit and selection state
     * survive tab switches.
     */
    private HotCollectFragment hotCollectFragment = new HotCollectFragment("hot");
    private GoodsCollectFragment goodsCollectFragment = new GoodsCollectFragment("goods");
    private SchoolCollectFragment schoolCollectFragment = new SchoolCollectFragment("school");

    @Override
    public int getLayout() {
        return R.layout.activity_collect_tablayout;
    }


    @Override
    public void init() {
        setTitle("我的收藏");
        setRButton("编辑");
        setLeftImage();
        bottom_layout = (LinearLayout) ViewUtils.getView(this, R.id.bottom_layout);
        tv_cart_all = (TextView) ViewUtils.getView(this, R.id.tv_cart_all);
        ViewUtils.setViewOnClickLister(this, this, R.id.tv_cart_all, R.id.tv_del);
    }

    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        // Each branch must match the fragment order in getFragments. If that array is reordered,
        // the wrong tab enters edit mode.
        if (fragmentIndex == 2) {
            hotCollectFragment.setEdit();
        } else if (fragmentIndex == 1) {
            schoolCollectFragment.setEdit();
        } else if (fragmentIndex == 0) {
            goodsCollectFragment.setEdit();
        }
        // The bar toggles on its own visibility, not on the fragment's state. The two stay in step
        // because both flip on every click.
        if (bottom_layout.getVisibility() == View.GONE) {
            bottom_layout.setVisibility(View.VISIBLE);
            setRButton("完成");
        } else {
            bottom_layout.setVisibility(View.GONE);
            setRButton("编辑");
        }
    }

    @Override
    public void onPageSelectedIndex() {
        super.onPageSelectedIndex();
        // Each tab keeps its own edit mode, so switching tabs restores the bar, the button text
        // and the select-all icon from that tab's state.
        if (fragmentIndex == 2) {
            setIsEd(hotCollectFragment.isEd());
            setAll(hotCollectFragment.isAll());
        } else if (fragmentIndex == 1) {
            setIsEd(schoolCollectFragment.isEd());
            setAll(schoolCollectFragment.isAll());
        } else if (fragmentIndex == 0) {
            setIsEd(goodsCollectFragment.isEd());
            setAll(goodsCollectFragment.isAll());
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
        return new BaseLayoutFragment[]{goodsCollectFragment, schoolCollectFragment, hotCollectFragment};
    }

    @Override
    public String[] getTitles() {
        return new String[]{"商品", "院校", "咨询"};
    }

    @Override
    public void success(int what, Object obj) {
        switch (what) {
            // 64 is the request code that delCollect's delete command uses. Only the tab showing
            // when the reply arrives reloads.
            case 64:
                if (fragmentIndex == 2) {
                    hotCollectFragment.doSearch(false);
                } else if (fragmentIndex == 1) {
                    schoolCollectFragment.doSearch(false);
                } else if (fragmentIndex == 0) {
                    goodsCollectFragment.doSearch(false);
                }
                break;

        }
    }

    @Override
    public void failure(int what, Object head) {
    }


    /**
     * 删除收藏
     */
    public void delCollect(final int type, final String ids) {
        // An empty id string shows a message, and no dialog or request follows.
        if (ids.equals("")) {
            noDataView("没有选中的目标");
        } else {
            final StringBuffer content = new StringBuffer();
            content.append("是否删除选择的");
            // The type codes come from onClick: 1 goods, 2 school, and any other value (3 for hot)
            // is named as consultation.
            if (type == 1) {
                content.append("商品");
            } else if (type == 2) {
                content.append("院校");
            } else {
                content.append("咨询");
            }
            showPromptDialog(content.toString(), new ProgressDialog.DialogListener() {
                @Override
                public void doComfirm(int index) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("type", type);
                    maps.put("ids", ids);
                    // The request is sent only on confirm; cancel and back do nothing.
                    ControllerActivity.getInstance().addCommand(64, ApiUrl.DELCOLLECT,
                            maps, true, true);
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
                // The fragment toggles its select-all first, and then the icon is redrawn from the
                // fragment's updated isAll.
                if (fragmentIndex == 2) {
                    hotCollectFragment.setAllEdit();
                    setAll(hotCollectFragment.isAll());
                } else if (fragmentIndex == 1) {
                    schoolCollectFragment.setAllEdit();
                    setAll(schoolCollectFragment.isAll());
                } else if (fragmentIndex == 0) {
                    goodsCollectFragment.setAllEdit();
                    setAll(goodsCollectFragment.isAll());
                }
                break;
            case R.id.tv_del:
                if (fragmentIndex == 2) {
                    // The type code passed here goes into the request's "type" field and also
                    // picks the word shown in the confirmation prompt.
                    delCollect(3, hotCollectFragment.getDelData());
                } else if (fragmentIndex == 1) {
                    delCollect(2, schoolCollectFragment.getDelData());
                } else if (fragmentIndex == 0) {
                    delCollect(1, goodsCollectFragment.getDelData());
                }
                break;
        }
    }

    private void setAll(boolean isAll) {
        // Uses the unselected icon by default and switches to cart_xz_on only when every item is
        // selected. It is set as the left compound drawable of the select-all text.
        Drawable drawable = this.getResources().getDrawable(
                R.drawable.cart_xz);
        if (isAll)
            drawable = this.getResources().getDrawable(R.drawable.cart_xz_on);
        tv_cart_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                null, null);
    }
}
