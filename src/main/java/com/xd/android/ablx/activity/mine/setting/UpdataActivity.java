/*
 * Shows an update-check screen with its title and back image; it sends no requests, so its success
 * and failure callbacks do nothing.
 */
package com.xd.android.ablx.activity.mine.setting;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;

public class UpdataActivity extends BaseActivity {
	
	@Override
	public int getLayout() {
		return R.layout.activity_up_data;
	}

	@Override
	public void init() {
		setTitle("检查更新");
		setLeftImage();
	}
	
	
	@Override
	public void success(int action, Object data) {

	}
	@Override
	public void failure(int action, Object exception) {
		
	}

}
