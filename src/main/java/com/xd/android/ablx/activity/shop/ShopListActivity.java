/*
 * Shows a paged grid of goods for the intent's "type" and optional "cat_id", with three sort tabs
 * and a fourth tab that toggles the right drawer (ShopRightMenuView). A sort tab writes its code
 * into the inherited query map, sets page to 1 and searches again. The drawer shares that map and
 * stays locked until filter data is loaded. That data is read from the ParamsDao cache after each
 * list response, fetched with request 16 only when the cache is empty, and applied once by
 * initResult.
 */
package com.xd.android.ablx.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseGridViewActivity;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.shop.bean.ShopListFiterResult;
import com.xd.android.ablx.activity.shop.view.ShopRightMenuView;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.ParamsDao;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

/**
 * 商城列表
 */
public class ShopListActivity extends BaseGridViewActivity<HomeResult.GoodsResult> implements View.OnClickListener {
    /**
     * List type from the intent; it is sent as a query parameter and passed to the drawer menu,
     * and types 1, 7 and 12 each set their own title.
     */
    private int type = 0;
    private int[] tabIDS = {R.id.shop_list_tab1, R.id.shop_list_tab2,
            R.id.shop_list_tab3, R.id.shop_list_tab4};

    /**
     * Price tab icons: index 0 neutral (another sort is active), 1 for sort 3, 2 for sort 4.
     */
    private final int MoenyStateId[] = {R.drawable.type_money_icon, R.drawable.type_money_icon_up, R.drawable.type_money_icon_down};

    private DrawerLayout drawerLayout;// 菜单
    private ShopRightMenuView menuView;
    private ShopListFiterResult result;
    /**
     * -1 means the intent had no category, and then no cat_id parameter is sent.
     */
    private int cat_id;

    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == tabIDS[tabIDS.length - 1]) {
                showDrawableLayout();
            } else {
                // The price tab's icon is rewritten on every sort click, so choosing tab 0 or 1
                // resets it to neutral.
                TextView moneystate = ViewUtils.getView(ShopListActivity.this, tabIDS[2]);
                Drawable drawable = null;
                for (int i = 0; i < tabIDS.length - 1; i++) {
                    TextView tv = ViewUtils.getView(ShopListActivity.this, tabIDS[i]);
                    // The clicked tab turns the highlight color and the others turn black.
                    if (v.getId() == tabIDS[i]) {
                        tv.setTextColor(getResources().getColor(R.color.m_ab));
                        if (v.getId() == tabIDS[i]) {
                            // Tab i sets sort code i + 1. A repeated click on tab 0 or 1 returns
                            // without reloading. Example: sort starts at 0, so the first tap on
                            // tab 0 still reloads, with sort 1.
                            if (i == 0 || i == 1) {
                                if (sort == i+1) {
                                    return;
                                }
                                page = 1;
                                sort = i+1;
                                drawable = getResources().getDrawable(
                                        MoenyStateId[0]);
                            } else if (i == 2) {
                                // The price tab alternates codes 3 and 4. Example: from sort 1 a
                                // tap gives 3 with the up icon, the next gives 4 with the down
                                // icon, then 3 again.
                                if (sort == 3) {
                                    sort = 4;
                                    drawable = getResources().getDrawable(
                                            MoenyStateId[2]);
                                } else {
                                    sort = i+1;
                                    drawable = getResources().getDrawable(
                                            MoenyStateId[1]);
                                }
                                page = 1;
                            }
                            // The new code is written into the shared query map before
                            // doSearch(true) reloads the list.
                            map.put("sort", sort);
                            doSearch(true);
                        }

                        moneystate.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, drawable, null);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.m_black));
                    }
                }
            }
        }
    };

    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {

        HomeResult.GoodsResult result = getData(position);

        ImageView iv_icon = vh.getView(R.id.iv_icon);
        TextView tv_title = vh.getView(R.id.tv_title);
        TextView tv_content = vh.getView(R.id.tv_content);
        initImg(result.goods_thumb, iv_icon);
        tv_title.setText(result.goods_name);
        // A promote price is shown when present and not "0"; otherwise the shop price is shown.
        if (result.promote_price == null || result.promote_price.equals("0")) {
            tv_content.setText("￥" + result.shop_price);
        } else {
            tv_content.setText("￥" + result.promote_price);
        }
    }

    /**
     * Current sort code (1 to 4). It starts at 0 while init already puts 1 into the query map.
     */
    private int sort;

    @Override
    public int getLayout() {
        return R.layout.activity_shop_list_layout;
    }

    @Override
    public void init() {
        // Reads the intent extras into the query map; the sort parameter starts at 1.
        type = getIntent().getIntExtra("type", 0);
        cat_id = getIntent().getIntExtra("cat_id", -1);
        map.put("type", type);
        map.put("sort", 1);// 排序
        if (cat_id!=-1) {
            map.put("cat_id",cat_id);
        }
        if (type==1) {
            setTitle("出国留学");
        }else if (type==7) {
            setTitle("移民代办");
        }else if (type==12) {
            setTitle("海外生活");
        }

        setLeftImage();

        ViewUtils.setViewOnClickLister(this, tabOnClickListener, tabIDS[0],
                tabIDS[1], tabIDS[2], tabIDS[3]);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed until initResult loads the menus, so the drawer can't be opened while it
        // has no data.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.closeDrawers();

        // The menu shares the query map and the type, so its filters go into the same request.
        menuView = new ShopRightMenuView(this, drawerLayout, map, type);

    }

    @Override
    public void onRefresh(String action) {
        if (action.equals("drawerLayout")) {
            showDrawableLayout();
        }
    }

    public void showDrawableLayout() {
        // Does nothing until filter data is present; otherwise toggles the right drawer.
        if (result == null) {
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set once initResult has run, so later list responses don't reload the menus.
     */
    private boolean isInit = false;

    /**
     * Requests the shop filter options with no parameters under action code 16; the reply comes
     * back through success.
     */
    public void getFiterData() {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        ControllerActivity.getInstance().addCommand(16, ApiUrl.ShopFITLER,
                maps, true, true);
    }

    @Override
    public void success(int action, Object data) {

        // The filter reply is parsed, cached and loaded into the menu; on a parse error nothing is
        // saved. Other actions are list pages, and after each one the cache is read and the data
        // fetched only when it is empty.
        if (action == 16) {
            try {
                result = JsonUtils.parseJson2Obj(data.toString(),
                        ShopListFiterResult.class);
                ParamsDao.getInstance(instance).saveShop(result);
                initResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.success(action, data);
            result = ParamsDao.getInstance(instance).getShop();
            if (result == null) {
                getFiterData();
            } else {
                if (!isInit) {
                    initResult(result);
                }
            }
        }
    }

    private void initResult(ShopListFiterResult result) {
        // Categories are taken for this screen's type, and then the drawer is unlocked.
        isInit = true;
        menuView.setFWData(result.getCategories(type));
        menuView.setGJData(result.getCountry());
        menuView.setLWData(result.getEducation());
        menuView.setZYData(result.getMajor());
        menuView.setMoneyData(result.getPrice_range());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.closeDrawers();
    }

    @Override
    public String getUrl() {
        return ApiUrl.ShopList;
    }

    @Override
    public int getItemLayout() {
        return R.layout.main_goods_item;
    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // Opens the goods detail for the tapped item's goods_id.
        HomeResult.GoodsResult result = getData(position);
        Intent intent = new Intent(this, GoodsMainActivity.class);
        intent.putExtra("goods_id", result.goods_id);
        startActivity(intent);
    }

    @Override
    public int getPullToRefreshListViewId() {
        return R.id.gridView;
    }

    @Override
    public Class<HomeResult.GoodsResult> getClassType() {
        return HomeResult.GoodsResult.class;
    }


}
