package com.xd.android.ablx.activity.friendscircle.bean;

/**
 * <p>
 * 标题：FriendsBean.java
 * </p>
 * <p>
 * 功能：朋友帖子
 * </p>
 */
public class FriendsBean {

}
