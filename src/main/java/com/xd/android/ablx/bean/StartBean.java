/*
 * Start-page advert entry: an advert id and an image address.
 */
package com.xd.android.ablx.bean;

public class StartBean {
	public int ad_id;
	public String thumb;
}
