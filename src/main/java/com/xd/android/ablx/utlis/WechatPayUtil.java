/*
 * Copies the server-issued payment fields of a WechatPay bean into a WeChat SDK PayReq and sends
 * it through the application's shared WeChat API object.
 */
package com.xd.android.ablx.utlis;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.bean.WechatPay;

/**
 * 微信支付工具类
 */
public class WechatPayUtil {

	/**
	 * 调用微信支付
	 * @param wechatPay 支付参数
	 * @param application 持有微信 API 的应用对象
	 */
	public static void payByWechat(WechatPay wechatPay, MyApplication application){
		
		PayReq payReq = new PayReq();
		payReq.appId = wechatPay.appid;
		payReq.partnerId = wechatPay.partnerid;
		payReq.nonceStr = wechatPay.noncestr;
		payReq.prepayId = wechatPay.prepayid;
		payReq.sign = wechatPay.sign;
		// The package field is the same fixed string on every request, not a value taken from the
		// bean.
		payReq.packageValue = "Sign=WXPay";
		payReq.timeStamp = wechatPay.timestamp;
		application.wxAPI.sendReq(payReq);			
	}

}
