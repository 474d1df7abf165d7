package com.xd.android.ablx.bean;

/**
 * 微信支付回调事件
 */
public class WechatPayEvent {
}
