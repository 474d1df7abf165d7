/*
 * Resets a password by phone. One button asks the server to send a code, and the other submits
 * phone, code and new password. Both clicks first require an 11-character phone. A successful code
 * request disables the code button and starts a KWTimer made with 120, whose callbacks post
 * through MyApplication.uiHandler to show the countdown and re-enable the button when it stops.
 * The timer is stopped in onStop and destroyed in onDestroy, and a successful reset closes the
 * screen.
 */
package com.xd.android.ablx.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.KWTimer;
import com.xd.httpconntion.MyApplication;

import java.util.HashMap;

/**
 * <p>
 * 标题：ForgetPasswordActivity.java
 * </p>
 * <p>
 * 功能：重设密码
 * </p>
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText phone,code,pass,passOk;
	private KWTimer mKWTimer;
	private TextView mTvSendVerification;
	@Override
	public int getLayout() {
		return R.layout.findpass_activity;
	}

	@Override
	public void init() {
		setTitle("忘记密码");
		setLeftImage();
		
		phone=(EditText) ViewUtils.getView(this, R.id.ed_account);
		code=(EditText) ViewUtils.getView(this, R.id.ed_code);
		pass=(EditText) ViewUtils.getView(this, R.id.ed_pass);
		passOk=(EditText) ViewUtils.getView(this, R.id.ed_pass_ok);
		mTvSendVerification = (TextView) ViewUtils.getView(this, R.id.btn_getcode);
		ViewUtils.setViewOnClickLister(this, this,R.id.btn_getcode, R.id.btn_register_ok);
		mKWTimer = new KWTimer(120);
		mKWTimer.setTimerListener(new KWTimer.TimerListener() {
			@Override
			public void onStop() {
				// View changes are posted through the UI handler rather than made directly in the
				// timer callback.
				MyApplication.uiHandler.post(new Runnable() {

					@Override
					public void run() {
						if (null != mTvSendVerification) {
							mTvSendVerification.setEnabled(true);
						}
					}
				});
			}

			@Override
			public void onRunning(final int currentSeconds) {
				MyApplication.uiHandler.post(new Runnable() {

					@Override
					public void run() {
						if (null != mTvSendVerification) {
							// At 1 the label returns to the original prompt; any other value shows
							// the seconds left.
							if (1 == currentSeconds) {
								mTvSendVerification.setText("获取验证码");
							}
							else {
								mTvSendVerification.setText(String.format("%d秒后重新获取", currentSeconds));
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		mKWTimer.stop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mKWTimer.destroy();
	}

	/**
	 * 获取手机验证码
	 * @param phone
	 */
	private void getSMSCode(String phone){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("account", phone);
		map.put("type", "1");
		// The type and scene values are sent as fixed strings.
		map.put("scene", "2");
		ControllerActivity.getInstance().addCommand(16, ApiUrl.send_verify_codeApi, map);
	}
	
	//找回密码
	private void findPassWord(String phone,String verify_code,String password){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("account", phone);
		map.put("password", password);
		map.put("verify_code", verify_code);
		ControllerActivity.getInstance().addCommand(32, ApiUrl.forget_passwordApi,map);
	}
	
	
	@Override
	public void success(int action, Object data) {
		if(action==16){//获取验证码
			// The button is disabled only after the server accepts the code request. failure does
			// nothing, so a failed request leaves the button usable.
			if (null != mKWTimer) {
				if (null != mTvSendVerification) {
					mTvSendVerification.setEnabled(false);
				}
				mKWTimer.start();
			}
		}else if(action==32){//找回密码
			finish();
			noDataView("密码修改成功，请用新密码进行登录");
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// All fields are trimmed, so spaces around input are dropped both in the checks and in
		// what is sent.
		String phones=phone.getText().toString().trim();
		String verify_code=code.getText().toString().trim();
		String password=pass.getText().toString().trim();
		String passwordOk=passOk.getText().toString().trim();
		// Checked before the switch, so it guards both buttons. Length counts characters, not
		// digits: "1380013800" has 10 and is rejected.
		if(phones.equals("")||phones.length()!=11){
			AndroidUtil.setError(phone, "手机号码不正确");
			return;
		}
		switch(id){
			case R.id.btn_getcode://获取验证码
				getSMSCode(phones);
			
				break;
			case R.id.btn_register_ok://提交新密码
			// Each check marks its own field and stops at the first failure: a code of at least 4
			// characters, a password of at least 6, and a confirmation equal to the password.
			if(verify_code.equals("")||verify_code.length()<4){
				AndroidUtil.setError(code, "验证码的格式不正确");
				return;
			}
			if(password.equals("")||password.length()<6){
				AndroidUtil.setError(pass, "密码长度不够");
				return;
			}
			if(!password.equals(passwordOk)){
				AndroidUtil.setError(passOk, "确认密码输入不一致");
				return;
			}
			
			findPassWord(phones, verify_code, password);
			
				break;
		}
	}
}
