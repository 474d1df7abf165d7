/*
 * One list row with an id, image address, creation time and title. It is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.xd.android.ablx.demo.bean;

import java.io.Serializable;

public class AdvModel implements Serializable{
	private static final long serialVersionUID = 1L;
    public int id;
    public String img_url;
    public String create_time;
    public String title;
}
