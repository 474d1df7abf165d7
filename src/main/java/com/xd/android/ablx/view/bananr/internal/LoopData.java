/*
 * Holds the carousel items as a public, mutable list that the adapter reads directly; each item
 * carries an id, an image URL, a link, a caption and a type as plain strings.
 */
package com.xd.android.ablx.view.bananr.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播的数据
 */
public class LoopData {

    public List<ItemData> items = new ArrayList<ItemData>();

    /**
     * 一页轮播: 图片, 点击的链接和说明文字
     */
    public static class ItemData {
        public String id;
        public String imgUrl;
        public String link;
        public String descText;
        public String type;

        public ItemData(String id, String imgUrl, String link, String descText, String type) {
            this.id = id;
            this.imgUrl = imgUrl;
            this.link = link;
            this.descText = descText;
            this.type = type;
        }
    }
}
