/*
 * Stand-in for the old WeChat SDK's web page content (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
 * which is not served: the address a WeChat share leads to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
