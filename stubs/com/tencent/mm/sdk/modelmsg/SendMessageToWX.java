/*
 * Stand-in for the old WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX),
 * which is not served: the request WeChatUtil fills in and sends through IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		/** To a friend's chat. */
		public static final int WXSceneSession = 0;
		/** To the friends circle. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
