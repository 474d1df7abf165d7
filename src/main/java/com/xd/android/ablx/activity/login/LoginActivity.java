/*
 * Logs the user in with account and password, pre-filling both from stored preferences when an
 * account was saved. The checkbox state is stored under fcnumber and decides whether the password
 * is kept after login. The login button validates the fields and sends action 32. success parses a
 * UserResult, puts its token in Utils.access_token, saves the user through UserDao, stores the
 * account and sets Config.isLogin. The screen then closes, first opening MainActivity only when no
 * state extra was given.
 */
package com.xd.android.ablx.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;
import com.xd.httpconntion.utils.Utils;

import java.util.HashMap;

/**
 * <p>
 * 标题：LoginActivity.java
 * </p>
 * <p>
 * 功能：登录
 * </p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone, pass;
	private CheckBox cb_ok;
	private int state;

	@Override
	public int getLayout() {
		return R.layout.login_activity;
	}

	@Override
	public void init() {
		// Defaults to -1 when the launching intent has no "state" extra; success uses -1 to decide
		// whether to open MainActivity.
		state = getIntent().getIntExtra("state", -1);
		ViewUtils.setViewOnClickLister(this, this, R.id.btn_resgiter, R.id.btn_login, R.id.btn_find_ps);
		setTitle("登录");
		phone = (EditText) ViewUtils.getView(this, R.id.ed_account);
		pass = (EditText) ViewUtils.getView(this, R.id.ed_password);
		cb_ok = (CheckBox) ViewUtils.getView(this, R.id.cb_ok);

		// Pre-fill happens only when an account is stored; the password field gets whatever is
		// stored under userPass.
		if (UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance,
				"userAccount") != null) {

			phone.setText(UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance,
					"userAccount"));
			pass.setText(UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance,
					"userPass"));
		}

		// Only the value 1 checks the box; any other stored value leaves it at its layout default.
		if (UserInfoSharedPreferences.getInstance().getUserInfoIntKey(instance,
				"fcnumber") == 1) {
			cb_ok.setChecked(true);
		}

		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not write back to preferences.
		cb_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					UserInfoSharedPreferences.getInstance().setInt(instance, "fcnumber", 1);
				} else {
					UserInfoSharedPreferences.getInstance().setInt(instance, "fcnumber", 0);
				}
			}
		});
	}

	@Override
	public void success(int action, Object data) {
		if (action == 32) {
			try {
				// Any exception while parsing or saving is printed and swallowed. Navigation and
				// finish below still run, and Config.isLogin is not set in that case.
				UserResult model = JsonUtils.parseJson2Obj(data.toString(), UserResult.class);
				Utils.access_token = null;
				Utils.access_token = model.getAccess_token();
				UserDao.getInstance(this).save(model);
				// 只在勾选记住密码时保存密码
				UserInfoSharedPreferences.getInstance().setUserNumber(instance, phone.getText().toString().trim(),
						cb_ok.isChecked() ? pass.getText().toString().trim() : null);
				Config.isLogin = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (state == -1)
				startActivity(new Intent(this, MainActivity.class));

			finish();
		}
	}

	@Override
	public void failure(int action, Object exception) {
	}

	/**
	 * 登录
	 */
	private void gotoLogin(String phone, String password) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("account", phone);
		map.put("password", password);
		ControllerActivity.getInstance().addCommand(32, ApiUrl.loginApi, map, false, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_resgiter:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login:
			String phones = phone.getText().toString().trim();
			String password = pass.getText().toString().trim();
			// The account only has to be non-empty, while the password must be at least 6
			// characters after trimming.
			if (phones.equals("")) {
				AndroidUtil.setError(phone, "账号不能为空");
				return;
			}
			if (password.equals("") || password.length() < 6) {
				AndroidUtil.setError(pass, "密码格式错误");
				return;
			}
			gotoLogin(phones, password);
			break;
		case R.id.btn_find_ps:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		}
	}
}
