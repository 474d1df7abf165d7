/*
 * Shares a web page to WeChat. Both public methods call share with a scene, friend chat or
 * Moments. share wraps the url, title, description and optional thumbnail in a request sent
 * through MyApplication.wxAPI, so MyApplication.onCreate must have created that API before
 * sharing.
 */
package com.xd.android.ablx.utlis;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.xd.android.ablx.activity.base.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类: 把网页分享给微信好友或朋友圈
 */
public class WeChatUtil {

	/**
	 * 分享给微信好友
	 * @param title 标题
	 * @param content 描述
	 * @param bmp 缩略图, 可为 null
	 * @param url 网页地址
	 * @param application 持有微信 API 的应用对象
	 */
	public static void shareToFriend(String title, String content, Bitmap bmp, String url, MyApplication application) {
		share(SendMessageToWX.Req.WXSceneSession, title, content, bmp, url, application);
	}

	/**
	 * 分享到微信朋友圈
	 */
	public static void shareToCircle(String title, String content, Bitmap bmp, String url, MyApplication application) {
		share(SendMessageToWX.Req.WXSceneTimeline, title, content, bmp, url, application);
	}

	private static void share(int scene, String title, String content, Bitmap bmp, String url, MyApplication application) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		if (bmp != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 80 turns the bitmap into the byte array the message carries as
			// thumbData.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond time keeps the transactions of separate shares distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		// 微信没有接下请求(未安装微信)时提示用户
		if (!application.wxAPI.sendReq(req)) {
			ToastUtil.show(application, "未安装微信");
		}
	}
}
