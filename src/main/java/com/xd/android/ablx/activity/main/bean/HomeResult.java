/*
 * Holds the home screen's data as three lists: adverts, liked goods and hot articles. The advert
 * and goods entries are nested classes with public fields. The lists are exposed through getters
 * and setters and stay null until set.
 */
package com.xd.android.ablx.activity.main.bean;

import java.util.List;

public class HomeResult {

    private List<ADVResult> ad_list;
    private List<GoodsResult> like_list;
    private List<HotDetaiResult> hot_list;

    public List<HotDetaiResult> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<HotDetaiResult> hot_list) {
        this.hot_list = hot_list;
    }

    public List<ADVResult> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<ADVResult> ad_list) {
        this.ad_list = ad_list;
    }

    public List<GoodsResult> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<GoodsResult> like_list) {
        this.like_list = like_list;
    }

    /**
     * 广告
     */
    public static class ADVResult {

        /**
         * Image, id, name and link of one advert, all kept as strings.
         */
        public String thumb;
        public String ad_id;
        public String ad_name;
        public String url;

    }

    /**
     * 商品
     */
    public static class GoodsResult {
        public int goods_id;
        public String goods_name;
        /**
         * All three prices are strings, while the id, stock count and collect id are ints.
         */
        public String promote_price;
        public String market_price;
        public String shop_price;

        public String goods_thumb;
        public int goods_number;

        /**
         * Id of the user's collect entry for this item.
         */
        public int collect_id;
    }

}
