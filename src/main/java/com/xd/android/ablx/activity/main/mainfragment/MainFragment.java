/*
 * Drives the home tab: init sends the home request with code 16 through Controller, and success
 * parses the reply into HomeResult to fill the ad banner, the hot article list and the goods grid.
 * Pull to refresh sends the same request again, and each reply replaces the earlier items. onStart
 * reloads the user's avatar and restarts the banner once data exists, and onStop stops the banner.
 * getInstance hands out one shared instance, and onDestroy clears it.
 */
package com.xd.android.ablx.activity.main.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollGridView;
import com.brararex.androidviewmananger.NoScrollListView;
import com.brararex.androidviewmananger.PullToRefreshBase;
import com.brararex.androidviewmananger.PullToRefreshScrollView;
import com.brararex.androidviewmananger.widget.CircleImageView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.cart.CartMainActivity;
import com.xd.android.ablx.activity.main.HotNewActivity;
import com.xd.android.ablx.activity.main.HotNewInfoActivity;
import com.xd.android.ablx.activity.main.MainSearchActivity;
import com.xd.android.ablx.activity.main.WebViewActivity;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.main.bean.HotDetaiResult;
import com.xd.android.ablx.activity.shop.GoodsMainActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.bananr.AdLoopView;
import com.xd.android.ablx.view.bananr.internal.BaseLoopAdapter;
import com.xd.android.ablx.view.bananr.internal.LoopData;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainFragment extends BaseLayoutFragment implements View.OnClickListener{

    /**
     * Shared instance handed out by getInstance; it is null before the first call and again after
     * the shared fragment is destroyed.
     */
    private static MainFragment instance = null;

    private  MainFragment(String TAG){
        this.TAG=TAG;
    }

    /**
     * Only the first call creates the fragment. Later calls return the same object with the
     * original TAG, until the fragment is destroyed with its screen; the next call then makes a new one.
     */
    public static MainFragment getInstance(String TAG) {
        if (instance == null) {
            synchronized (MainFragment.class) {
                instance = new MainFragment(TAG);
            }
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private AdLoopView adLoopView;
    private CircleImageView LButton;
    private NoScrollListView newListView;//热门文章
    private NoScrollGridView goodGridView; //商品
    private BaseAdapterAdvance newadAdvance;
    private BaseAdapterAdvance goodsAdvance;
    private PullToRefreshScrollView psview;

    /**
     * These lists back the two adapters. initData replaces both with new lists on each home reply,
     * so the row handlers and click listeners always read the current ones through these fields.
     */
    private List<HotDetaiResult> newList = new ArrayList<HotDetaiResult>();
    private final int newListItemResId = R.layout.main_new_item;
    private List<HomeResult.GoodsResult> goodList = new ArrayList<HomeResult.GoodsResult>();
    private final int goodListItemResId = R.layout.main_goods_item;
    /**
     * Banner data from the last home reply. It stays null until the first reply arrives, and
     * onStart checks it before restarting the banner.
     */
    private LoopData loopData = null;

    @Override
    public void onStop() {
        super.onStop();
        // The banner scrolls on its own only between onStart and onStop; onStart starts it again
        // when loopData is set.
        adLoopView.stopAutoLoop();
    }

    @Override
    public void success(int action, Object data) {
        try {
            // 16 is the request code that getHomeData passes to Controller, so only the home reply
            // is handled here and any other code is ignored.
            if (action == 16) {
                // The refresh indicator is stopped before parsing, so it also stops if parsing
                // throws.
                psview.onRefreshComplete();
                // initData runs before the new items are added, so each reply replaces the earlier
                // hot articles and goods instead of adding to them. Example: a first reply with 3
                // articles followed by a pull refresh with 3 more leaves 3 rows, not 6.
                initData();

                // If the body does not parse, the exception is caught below and the no-data view
                // shows the parse-error text.
                final HomeResult result = JsonUtils.parseJson2Obj(data.toString(), HomeResult.class);
                // 初始化广告界面
                loopData = new LoopData();
                // Only a non-empty ad list starts the banner. If the list is empty, loopData is
                // still replaced with an empty LoopData, and the banner is given that too, so it
                // never shows ads that loopData no longer holds.
                if (result.getAd_list() != null && result.getAd_list().size() > 0) {
                    for (int i = 0; i < result.getAd_list().size(); i++) {
                        HomeResult.ADVResult adv = result.getAd_list().get(i);
                        LoopData.ItemData itemData = new LoopData.ItemData(adv.ad_id + "", adv.thumb, adv.url, adv.ad_name, "1");
                        loopData.items.add(itemData);
                    }
                    adLoopView.refreshData(loopData);
                    adLoopView.startAutoLoop();
                } else {
                    adLoopView.refreshData(loopData);
                }
                // 热门小助手
                if (result.getHot_list() != null) {
                    // A null hot list leaves the new list empty; newItemViewHandler reads its rows
                    // from this same list.
                    newList.addAll(result.getHot_list());
                }
                // 商品列表
                if (result.getLike_list() != null) {
                    goodList.addAll(result.getLike_list());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            noDataView("数据解析错误");
        }
    }

    @Override
    public void failure(int action, Object exception) {
        // On failure only the refresh indicator is stopped; the lists and the banner keep what the
        // last success put there.
        psview.onRefreshComplete();
    }

    @Override
    public void init(View v) {

        // One listener, this fragment, handles the left button, the more link, search and the
        // right image; onClick tells them apart by view id.
        ViewUtils.setViewOnClickLister(v, this, R.id.LButton, R.id.tv_more,R.id.search,R.id.RImage);
        adLoopView = ViewUtils.getView(v, R.id.main_act_adloopview);
        newListView = ViewUtils.getView(v, R.id.list);
        goodGridView = ViewUtils.getView(v, R.id.grid);
        psview = ViewUtils.getView(v, R.id.psview);
        LButton = ViewUtils.getView(v, R.id.LButton);

        changeTxtColor(R.id.tv_more, R.color.m_hs, R.color.m_black);
        // The first home request goes out as soon as the views are found; later requests come from
        // pull to refresh.
        getHomeData();

        //刷新事件
        psview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHomeData();
            }
        });

        // 广告点击事件
        adLoopView.setOnClickListener(new BaseLoopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                // loopData is read at tap time, so a tap after a refresh uses the links from the
                // latest reply; position is the index into loopData.items.
                LoopData.ItemData itemData = loopData.items.get(position);
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", itemData.descText);
                intent.putExtra("url", itemData.link);
                startActivity(intent);
            }
        });

    }

    @Override//每次fragment启动
    public void onStart() {
        super.onStart();
        //重新获取用户信息
        UserResult userResult = UserDao.getInstance(mActivity).get();
        if (userResult != null) {
            initImg(userResult.getAvatar(), LButton);
        }
        // loopData is null until the first home reply, so the banner is not restarted before there
        // is data.
        if(loopData!=null){
            adLoopView.refreshData(loopData);
            adLoopView.startAutoLoop();
        }
    }

    private void getHomeData() {
        // The home request sends no parameters; code 16 routes its reply to the action-16 branch
        // of success.
        HashMap<String, Object> map = new HashMap<String, Object>();
        Controller.getInstance().addCommand(this, 16, ApiUrl.HOME, map, false, true);
    }

    private void initData() {
        newList = new ArrayList<HotDetaiResult>();
        goodList = new ArrayList<HomeResult.GoodsResult>();
        // Each adapter is built over the list just created and paired with a row layout and a
        // handler that binds one row.
        newadAdvance = new BaseAdapterAdvance<HotDetaiResult>(mActivity, newList, newListItemResId, newItemViewHandler);
        goodsAdvance = new BaseAdapterAdvance<HomeResult.GoodsResult>(mActivity, goodList, goodListItemResId, GoodsItemViewHandler);
        newListView.setAdapter(newadAdvance);
        goodGridView.setAdapter(goodsAdvance);

        newListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The click reads newList, the same list the adapter was built over, so position
                // matches the tapped row.
                final HotDetaiResult result = newList.get(position);
                Intent intent = new Intent(mActivity, HotNewInfoActivity.class);
                intent.putExtra("article_id", result.getArticle_id());
                startActivity(intent);
            }
        });
        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // goods_id from the tapped goods item is the extra that GoodsMainActivity
                // receives.
                final HomeResult.GoodsResult result = goodList.get(position);
                Intent intent = new Intent(mActivity, GoodsMainActivity.class);
                intent.putExtra("goods_id", result.goods_id);
                startActivity(intent);
            }
        });

    }

    // 绑定热门小助手 数据
    BaseAdapterAdvance.ItemViewHandler newItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {

        @Override
        public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
            HotDetaiResult result = newList.get(position);

            ImageView iv_main_new_icon = vh.getView(R.id.iv_main_new_icon);
            TextView tv_title = vh.getView(R.id.tv_title);
            TextView tv_time = vh.getView(R.id.tv_time);
            TextView tv_content = vh.getView(R.id.tv_content);

            tv_time.setText(AndroidUtil.getStrTime(result.getAdd_time()));
            initImg(result.getThumb(), iv_main_new_icon);
            tv_title.setText(result.getTitle());
            tv_content.setText(result.getDescription());

        }
    };
    // 绑定热卖商品数据
    BaseAdapterAdvance.ItemViewHandler GoodsItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {

        @Override
        public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
            HomeResult.GoodsResult result = goodList.get(position);

            ImageView iv_icon = vh.getView(R.id.iv_icon);
            TextView tv_title = vh.getView(R.id.tv_title);
            TextView tv_content = vh.getView(R.id.tv_content);

            initImg(result.goods_thumb, iv_icon);
            tv_title.setText(result.goods_name);
            // The promote price is shown unless it is null or the string "0", and in that case
            // shop_price is used. Example: promote "88" with shop "99" shows ￥88, and promote "0"
            // shows ￥99.
            if (result.promote_price != null && !result.promote_price.equals("0")) {
                tv_content.setText("￥" + result.promote_price);
            } else {
                tv_content.setText("￥" + result.shop_price);
            }

        }
    };

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void onClick(View v) {
        // Each id opens its own screen, except the left button, which instead asks by local
        // broadcast for the drawer to open, as the other tabs do.
        int i = v.getId();
        if (i== R.id.LButton) {//打开左拉窗口
            Intent push = new Intent("RECEIVER_PUSH");
            push.putExtra("action", "drawerLayout");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(push);
        }if (i== R.id.RImage) {//进入购物车
            Intent intent = new Intent(mActivity, CartMainActivity.class);
            startActivity(intent);
        } else if (i== R.id.tv_more) {//热门文章更多
            startActivity(new Intent(mActivity, HotNewActivity.class));
        }else if (i==R.id.search) {//搜索
            Intent intent = new Intent(mActivity, MainSearchActivity.class);
            startActivity(intent);
        }
    }
}
