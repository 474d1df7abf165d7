/*
 * Stand-in for the old WeChat SDK's shared message (com.tencent.mm.sdk.modelmsg.WXMediaMessage),
 * which is not served: what WeChatUtil shares.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	/** The picture shown with the message, as JPEG bytes. */
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
