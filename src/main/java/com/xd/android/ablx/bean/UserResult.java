/*
 * Holder for the signed-in user. Id, name, token and sign state have getters only, while the
 * profile fields have setters so an edited profile can be written back into the same object.
 */
package com.xd.android.ablx.bean;

/**
 * 登录用户: 令牌与个人资料
 */
public class UserResult {
	/**
	 * JPshUtlis registers this value as the push alias.
	 */
	private String user_id;
	private String user_name;
	/**
	 * There is no setter, so a different token comes only with a different UserResult.
	 */
	private String access_token;
	private String mobile_phone;
	private String email;
	private String real_name;
	/** 1 男, 2 女 */
	private String sex;
	private String us_nec;
	private String schools;
	private String qq;
	private String address;
	private String avatar;
	/** 0 今日未签到, 1 已签到 */
	private int sign;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Stored as text, so the codes are "1" and "2", not ints.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUs_nec() {
		return us_nec;
	}

	public void setUs_nec(String us_nec) {
		this.us_nec = us_nec;
	}

	public String getSchools() {
		return schools;
	}

	public void setSchools(String schools) {
		this.schools = schools;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Unlike sex, this code is an int, so it compares with 0 and 1 directly.
	 */
	public int getSign() {
		return sign;
	}
}
