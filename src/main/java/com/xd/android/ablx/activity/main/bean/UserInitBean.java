/*
 * Plain data holder for user start-up data: counts of bound accounts and new messages, Android
 * version and download link, tags, and nested Alipay settings.
 */
package com.xd.android.ablx.activity.main.bean;

public class UserInitBean {
    public int account_bind_num;
    public Alipay alipay;
    public String android_download_url;
    public String android_version;
    public int new_dynamic;
    public int new_message;
    public int new_official_message;
    public String[] tags;

    /**
     * Non-static inner class, so each Alipay instance is tied to an enclosing UserInitBean.
     */
    public class Alipay {
        public String notify_url;
        public String partner;
        public String private_key;
        public String private_key_android;
        public String seller_email;
    }
}
