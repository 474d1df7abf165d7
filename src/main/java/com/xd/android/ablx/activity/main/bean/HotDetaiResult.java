/*
 * Plain holder for one article. Every field is read through a getter and only the collected flag
 * has a setter, so a screen can change that flag in place.
 */
package com.xd.android.ablx.activity.main.bean;

import java.util.List;

/**
 * 资讯: 列表与详情共用
 */
public class HotDetaiResult {

    private int article_id;
    private String title;
    private String description;
    private String thumb;
    /** 发布时间, 秒 */
    private long add_time;
    /** 正文 html, 仅详情有 */
    private String content;
    /** 1 已收藏 */
    private int is_collect;
    private String share_url;
    /** 详情里的推荐商品 */
    private List<HomeResult.GoodsResult> like_list;

    public int getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * This value can go straight to AndroidUtil.getStrTime, which multiplies it by 1000 itself.
     */
    public long getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * Returns the held list itself, not a copy, so changes made to it show in this object.
     */
    public List<HomeResult.GoodsResult> getLike_list() {
        return like_list;
    }
}
