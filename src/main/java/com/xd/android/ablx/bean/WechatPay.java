/*
 * Holds the WeChat Pay request fields: app, partner and prepay ids, nonce, timestamp and
 * signature.
 */
package com.xd.android.ablx.bean;

/**
 * 微信支付
 */
public class WechatPay {

    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

}
