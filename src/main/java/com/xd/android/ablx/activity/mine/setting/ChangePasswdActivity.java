/*
 * Changes the account password and then sends the user to log in again. onClick checks the three
 * fields in order and stops with an inline error at the first failure. setdata posts the old and
 * new passwords under request code 16. When success receives that code, it clears the login flag,
 * the stored user preferences and the cached user, opens the login screen and closes this one.
 */
package com.xd.android.ablx.activity.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;

import java.util.HashMap;

public class ChangePasswdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_oldPasswd, et_newPasswd, et_aginPasswd;
    private TextView tv_ok;

    @Override
    public int getLayout() {
        return R.layout.activity_change_passwd;
    }

    @Override
    public void init() {
        setTitle("修改密码");
        setLeftImage();
        initView();
    }

    private void initView() {
        et_oldPasswd = (EditText) findViewById(R.id.et_oldPasswd);
        et_newPasswd = (EditText) findViewById(R.id.et_newPasswd);
        et_aginPasswd = (EditText) findViewById(R.id.et_aginPasswd);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ViewUtils.setViewOnClickLister(this, this, R.id.tv_ok);
    }

    private void setdata(String password, String new_password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("password", password);
        map.put("new_password", new_password);
        ControllerActivity.getInstance().addCommand(16, ApiUrl.USER_EDIT_PASSWORD, map, false, true);
    }

    @Override
    public void success(int action, Object data) {
        if (action == 16) {
            ToastUtil.show(this, "密码修改成功,请重新登录");
            // The flag, preferences and cached user are cleared here so the app no longer holds
            // the old session when the login screen opens.
            Config.isLogin = false;
            UserInfoSharedPreferences.getInstance().clearAP(instance);
            UserDao.getInstance(instance).delete();
            gotoLogin();
            finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                String oldPasswd = et_oldPasswd.getText().toString();
                String newPasswd = et_newPasswd.getText().toString();
                String againPasswd = et_aginPasswd.getText().toString();
                // The minimum length is 6, so "abc12" is rejected and "abc123" passes; an empty
                // field fails the same length test.
                if (oldPasswd.equals("") || oldPasswd.length() < 6) {
                    AndroidUtil.setError(et_oldPasswd, "密码长度不能小于6");
                    return;
                }
                if (newPasswd.equals("") || newPasswd.length() < 6) {
                    AndroidUtil.setError(et_newPasswd, "密码长度不能小于6");
                    return;
                }
                // This runs only after the new password passes its length check, and a mismatch
                // error is shown on the confirmation field.
                if (!newPasswd.equals(againPasswd)) {
                    AndroidUtil.setError(et_aginPasswd, "两次密码不一致");
                    return;
                }
                if (againPasswd.equals("") || againPasswd.length() < 6) {
                    AndroidUtil.setError(et_aginPasswd, "密码长度不能小于6");
                    return;
                }
                // againPasswd equals newPasswd at this point, so the value sent is the confirmed
                // new password.
                setdata(oldPasswd, againPasswd);
                break;
        }
    }

}
