package com.xd.android.ablx.activity.mine.bean;

import com.xd.android.ablx.bean.UserResult;

/**
 * One notice; for notice_type 3 (a binding request) extra holds the request and who sent it.
 */
public class NoticeBean {
	public String title;
	public int is_read;
	public int notice_type;
	public long create_time;
	public Extra extra;

	public static class Extra {
		private int apply_id;
		/** 0 待确认, 1 已同意, 2 已拒绝 */
		private String status;
		private UserResult user_info;

		public int getApply_id() {
			return apply_id;
		}

		/**
		 * Status is text: compare it with "0", "1" or "2" as strings, not numbers.
		 */
		public String getStatus() {
			return status;
		}

		public UserResult getUser_info() {
			return user_info;
		}
	}
}
