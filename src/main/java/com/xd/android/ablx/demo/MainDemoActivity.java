/*
 * Demo menu screen. init makes this activity the click listener of seven buttons, and onClick uses
 * the tapped view's id to open the matching screen.
 */
package com.xd.android.ablx.demo;

import android.content.Intent;
import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.login.LoginActivity;
import com.xd.android.ablx.activity.mine.mydata.MineMainActivity;
import com.xd.android.ablx.utlis.ViewUtils;

public class MainDemoActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public int getLayout() {
		return R.layout.activity_demo_main;
	}

	@Override
	public void init() {
		// The ids go in as varargs, and ViewUtils reads each one back with Integer.parseInt on its
		// toString.
		ViewUtils.setViewOnClickLister(this , this, R.id.button0, R.id.button1,
				R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6);
		setTitle("demo 首页");
	}

	@Override
	public void success(int action, Object data) {
		
	}

	@Override
	public void failure(int action, Object exception) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button0:
			// Fully qualified because the simple name MainActivity in this package means the demo
			// pager screen opened by button1.
			startActivity(new Intent(this,com.xd.android.ablx.activity.main.MainActivity.class));
			break;
		case R.id.button1:
			startActivity(new Intent(this,MainActivity.class));
			break;
		case R.id.button2:
			startActivity(new Intent(this,DemoListActivity.class));
			break;
		case R.id.button3:
			startActivity(new Intent(this,DemoTabLayoutActivity.class));
			break;
		case R.id.button4:
			startActivity(new Intent(this,LoginActivity.class));
			break;
		// button5 has no case, so its taps reach default and open nothing.
		case R.id.button6:
			startActivity(new Intent(this,MineMainActivity.class));
			break;
		default:
			break;
		}
	}
	

}
