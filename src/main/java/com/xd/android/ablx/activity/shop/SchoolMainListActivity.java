/*
 * Shows a paged grid of schools and lets the user filter it, browse it, or pick two schools to
 * compare. Four tabs sit above the grid. The first three open a DictGridViewPopWindow to choose a
 * country, level or major, and the fourth opens or closes the right drawer (SchoolRightMenu). Each
 * choice is written into the inherited query map and the list is searched again. Filter options
 * come from the ParamsDao cache. After a list response, an empty cache triggers request 16, whose
 * reply is cached and loads the drawer. The right button toggles comparison mode, and leaving it
 * with two picks opens ContrastResultActivity.
 */
package com.xd.android.ablx.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseGridViewActivity;
import com.xd.android.ablx.activity.shop.bean.SchoolListFiterResult;
import com.xd.android.ablx.activity.shop.bean.SchoolResult;
import com.xd.android.ablx.activity.shop.view.SchoolRightMenu;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.ParamsDao;
import com.xd.android.ablx.view.DictGridViewPopWindow;
import com.xd.android.ablx.view.OnDictSelectListener;
import com.xd.android.ablx.view.TpyeGridListLayout;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学校列表
 */
public class SchoolMainListActivity extends BaseGridViewActivity<SchoolResult>
        implements View.OnClickListener {
    /**
     * Clickable tab containers; tabIDS below holds the text views inside them in the same order,
     * so index i refers to the same tab in both arrays, and the last entry is the drawer tab.
     */
    private int[] tabLyIDS = {R.id.shop_ly_tab1, R.id.shop_ly_tab2,
            R.id.shop_ly_tab3, R.id.shop_ly_tab4};
    private int[] tabIDS = {R.id.shop_list_tab1, R.id.shop_list_tab2,
            R.id.shop_list_tab3, R.id.shop_list_tab4};
    private DrawerLayout drawerLayout;//菜单
    private SchoolRightMenu menuView;
    private LinearLayout school_layout;
    private DictGridViewPopWindow popWindow;
    /**
     * Comparison mode flag, toggled by onRButtonClick; it shows the pick icons and stops item
     * clicks from opening a school.
     */
    private boolean isEd = false;
    /**
     * Filter options; null until loaded from the cache or the server, and while null neither the
     * tabs nor the drawer react.
     */
    private SchoolListFiterResult result;
    /**
     * Schools picked for comparison; the pick listener adds only while fewer than two are held, so
     * it never grows past two.
     */
    private List<SchoolResult> contrastList = new ArrayList<SchoolResult>();
    /**
     * Which pop-up tab (0 to 2) was last opened, or -1 for none; onDismiss sets it back to -1.
     */
    private int index = -1;


    @Override
    public void binderViewHolder(final int position, BaseAdapterAdvance.ViewHolder vh) {
        // The click listener captures this item, whose school_id the pick and unpick match.
        final SchoolResult result = getData(position);

        ImageView iv_icon = vh.getView(R.id.iv_icon);
        ImageView iv_new_xz = vh.getView(R.id.iv_new_xz);
        TextView tv_title = vh.getView(R.id.tv_title);
        TextView tv_content = vh.getView(R.id.tv_content);
        TextView tv_title_en = vh.getView(R.id.tv_title_en);

        initImg(result.thumb, iv_icon);
        tv_title.setText(result.name);
        tv_title_en.setText(result.name_en);
        tv_content.setText(result.bgph + "");
        // Outside comparison mode, binding any row drops all picks and hides the icon, so leaving
        // the mode and refreshing the adapter clears the selection.
        if (isEd) {
            iv_new_xz.setVisibility(View.VISIBLE);
        } else {
            if (contrastList.size() > 0) {
                contrastList = new ArrayList<SchoolResult>();
            }
            iv_new_xz.setTag(null);
            iv_new_xz.setVisibility(View.GONE);
        }
        // Rows are recycled, so the icon is reset to unpicked first and then marked only if this
        // school_id is in contrastList.
        iv_new_xz.setBackgroundResource(R.drawable.cart_xz);
        for (int i = 0; i < contrastList.size(); i++) {
            if (contrastList.get(i).school_id == result.school_id) {
                iv_new_xz.setBackgroundResource(R.drawable.cart_xz_on);
                break;
            }
        }
        iv_new_xz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whether the school is picked is read from contrastList by school_id, as the loop
                // above shows it, not from the recycled view's tag.
                int i = 0;
                while (i < contrastList.size() && contrastList.get(i).school_id != result.school_id) {
                    i++;
                }
                // A picked school is unpicked; an unpicked one is added only if fewer than two are
                // held. Example: with A and B picked, tapping C does nothing; tapping A removes
                // it, and then C can be added.
                if (i < contrastList.size()) {
                    v.setTag(null);
                    v.setBackgroundResource(R.drawable.cart_xz);
                    contrastList.remove(i);
                } else {
                    if (contrastList.size() < 2) {
                        v.setTag("1");
                        v.setBackgroundResource(R.drawable.cart_xz_on);
                        contrastList.add(result);
                    }
                }

            }
        });

    }

    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // No filter data yet (not arrived or not parsed): the tabs have nothing to show.
            if (result == null) {
                return;
            }
            // Any tab but the last shows the pop-up; the last one toggles the drawer.
            if (v.getId() != tabLyIDS[tabLyIDS.length - 1]) {
                Drawable drawable = null;
                // The index check runs before the clicked tab is matched. With index 0, a click on
                // tab 2 returns at i = 0: index becomes -1 and the window is shown with the data
                // it already holds. With index 2, a click on tab 0 sets index to 0 at i = 0, so i
                // = 2 never matches and the loop runs on.
                for (int i = 0; i < tabLyIDS.length - 1; i++) {
                    if (index == i) {
                        index = -1;
                        popWindow.showAsDropDown(school_layout);
                        return;
                    }
                    TextView tv = ViewUtils.getView(SchoolMainListActivity.this, tabIDS[i]);
                    if (v.getId() == tabLyIDS[i]) {
                        // The action code passed to setData equals the tab position, which the
                        // select and dismiss callbacks later use to index tabIDS.
                        index = i;
                        drawable = getResources().getDrawable(
                                R.drawable.school_up);
                        if (i == 0) {
                            popWindow.setData(result.getCountry(), 0);
                        } else if (i == 1) {
                            popWindow.setData(result.getLever(), 1);
                        } else if (i == 2) {
                            popWindow.setData(result.getMajor(), 2);
                        }
                    } else {
                        // Every other pop-up tab gets the down arrow, so only the clicked one
                        // shows up.
                        drawable = getResources().getDrawable(
                                R.drawable.school_down);
                    }
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                }
                popWindow.showAsDropDown(school_layout);
            } else {
                showDrawableLayout();
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_school_list_layout;
    }

    @Override
    public void init() {
        setTitle("全球院校");
        setLeftImage();
        setRButton("对比");
        // The drawer stays locked closed until initResult unlocks it. SchoolRightMenu gets the
        // same map, so its choices land in the same query parameters.
        ViewUtils.setViewOnClickLister(this, tabOnClickListener, tabLyIDS[0],
                tabLyIDS[1], tabLyIDS[2], tabLyIDS[3]);
        school_layout = ViewUtils.getView(this, R.id.school_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.closeDrawers();
        popWindow = new DictGridViewPopWindow(this);
        menuView = new SchoolRightMenu(this, drawerLayout, map);

        // A keyWord extra becomes both the "keyword" query parameter and the screen title.
        if (getIntent() != null && getIntent().getStringExtra("keyWord") != null) {
            String title = getIntent().getStringExtra("keyWord");
            map.put("keyword", title);
            setTitle(title);
        }

        popWindow.setOnDictSelectListener(new OnDictSelectListener() {

            @Override
            public void onClick(int action, TpyeGridListLayout.TypeBean vo) {
                TextView tv = ViewUtils.getView(SchoolMainListActivity.this,
                        tabIDS[action]);
                // The chosen name replaces the tab label, and its id goes under the parameter for
                // that tab (0 country_id, 1 level_id, 2 major_id). Then delPage() and
                // doSearch(false) search again with the new map.
                tv.setText(vo.name);
                if (action == 0) {//国家
                    map.put("country_id", vo.id);
                } else if (action == 1) {//层次
                    map.put("level_id", vo.id);
                } else if (action == 2) {//专业
                    map.put("major_id", vo.id);
                }
                delPage();
                doSearch(false);
            }

            @Override
            public void onDismiss(int action) {
                // Closing the pop-up clears index and turns that tab's arrow back down.
                index = -1;
                TextView tv = ViewUtils.getView(SchoolMainListActivity.this,
                        tabIDS[action]);

                Drawable drawable = getResources().getDrawable(
                        R.drawable.school_down);
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        drawable, null);
            }
        });

    }

    @Override
    protected void onRButtonClick() {
        super.onRButtonClick();
        // The first click enters comparison mode and shows "完成". The second click leaves it, and
        // only if two schools are picked does it open the comparison with the first two ids. In
        // every case the adapter refresh rebinds the rows, which hides the icons and clears the
        // picks.
        isEd = !isEd;
        if (isEd) {
            setRButton("完成");

        } else {
            if (contrastList.size() >= 2) {
                Intent intent = new Intent(this, ContrastResultActivity.class);
                intent.putExtra("id1", contrastList.get(0).school_id);
                intent.putExtra("id2", contrastList.get(1).school_id);
                startActivity(intent);

                isEd = false;
            }
            setRButton("对比");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh(String action) {
        // The "drawerLayout" refresh action toggles the drawer in the same way as the last tab.
        if (action.equals("drawerLayout")) {
            showDrawableLayout();
        }
    }

    /**
     * Does nothing until filter data is present; otherwise closes the right drawer if open and
     * opens it if closed.
     */
    public void showDrawableLayout() {
        if (result == null) {
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Set once initResult has run, so later list responses don't reload the drawer menus.
     */
    private boolean isInit = false;

    /**
     * Requests the filter options with no parameters under action code 16, whose reply comes back
     * through success.
     */
    public void getFiterData() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        ControllerActivity.getInstance().addCommand(16, ApiUrl.SCHOOL_FILTER,
                maps, true, true);
    }

    @Override
    public void success(int action, Object data) {

        // Reply to the filter request: it is parsed, cached in ParamsDao and loaded into the
        // drawer. If parsing throws, nothing is saved, so a later list response with an empty
        // cache asks again.
        if (action == 16) {
            try {
                result = JsonUtils.parseJson2Obj(data.toString(),
                        SchoolListFiterResult.class);
                ParamsDao.getInstance(instance).saveSchool(result);
                initResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other action is a list page handled by the base class. Afterwards the filter
            // data is read from the cache, requested only when the cache is empty, and loaded into
            // the drawer only once.
            super.success(action, data);
            result = ParamsDao.getInstance(instance).get();
            if (result == null) {
                getFiterData();
            } else {
                if (!isInit) {
                    initResult(result);
                }
            }
        }
    }

    private void initResult(SchoolListFiterResult result) {
        // Fills each drawer section from the filter data, then unlocks the drawer so it can be
        // opened, leaving it closed.
        isInit = true;
        menuView.setGJData(result.getCountry());
        menuView.setZYData(result.getMajor());
        menuView.setCCData(result.getLever());
        menuView.setRankData(result.getRank());
        menuView.setYYData(result.getLan());
        menuView.setMenoyData(result.getTuition());
        menuView.setJxjData(result.getScholarship());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.closeDrawers();
    }

    @Override
    public String getUrl() {
        return ApiUrl.SCHOOL_LIST;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_school_item;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // In comparison mode, item taps do nothing; picks go through the icon listener only.
        if (!isEd) {
            SchoolResult result = getData(position);
            Intent intent = new Intent(this, SchoolInfoMainActivity.class);
            intent.putExtra("school_id", result.school_id);
            startActivity(intent);
        }
    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.gridView;
    }

    @Override
    public Class<SchoolResult> getClassType() {
        return SchoolResult.class;
    }


}
