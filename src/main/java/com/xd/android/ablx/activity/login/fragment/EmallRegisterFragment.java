/*
 * Registers an account by email in two server calls: first it requests a verification code, then
 * it submits the email, code and password. onClick validates the email for either button and then
 * branches on the view id. Replies arrive in success under the action id each request used, 16 for
 * the code and 32 for registration. A successful code request disables the send button and starts
 * KWTimer, whose callbacks rewrite the label and re-enable the button when it stops. A successful
 * registration stores the token, user record and credentials, then hands over to
 * RegisterUserInfoActivity.
 */
package com.xd.android.ablx.activity.login.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.login.RegisterUserInfoActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.KWTimer;
import com.xd.httpconntion.MyApplication;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;
import com.xd.httpconntion.utils.Utils;

import java.util.HashMap;

/**
 * 邮箱注册
 */
@SuppressLint("ValidFragment")
public class EmallRegisterFragment extends BaseLayoutFragment implements View.OnClickListener {
    private EditText email;
    private EditText code;
    private EditText pass;
    private EditText passOk;
    private CheckBox cb_ok;
    private KWTimer mKWTimer;
    private TextView mTvSendVerification;

    /**
     * TAG is passed through a non-default constructor, which is why the ValidFragment lint check
     * is suppressed above.
     */
    public EmallRegisterFragment(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_registeremall;
    }

    @Override
    public void init(View v) {
        email = (EditText) ViewUtils.getView(v, R.id.ed_account);
        code = (EditText) ViewUtils.getView(v, R.id.ed_code);
        pass = (EditText) ViewUtils.getView(v, R.id.ed_pass);
        passOk = (EditText) ViewUtils.getView(v, R.id.ed_pass_ok);
        cb_ok = (CheckBox) ViewUtils.getView(v, R.id.cb_ok);

        mKWTimer = new KWTimer(120);
        mTvSendVerification = (TextView) ViewUtils.getView(v, R.id.btn_getcode);

        // Both buttons share onClick, which branches on the view id.
        ViewUtils.setViewOnClickLister(v, EmallRegisterFragment.this, R.id.btn_getcode, R.id.btn_register_ok);

        // 设置秒的监听
        mKWTimer.setTimerListener(new KWTimer.TimerListener() {

            @Override
            public void onStop() {
                // Posted to MyApplication.uiHandler so the TextView is changed on that handler's
                // thread, whichever thread the timer calls from.
                MyApplication.uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mTvSendVerification != null) {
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
                        if (mTvSendVerification != null) {
                            // At 1 the label returns to the idle text; otherwise it shows the
                            // remaining count, e.g. 57 gives "57秒后重新获取". The button stays disabled
                            // until onStop.
                            if (currentSeconds == 1) {

                                mTvSendVerification.setText("获取验证码");
                            } else {
                                mTvSendVerification.setText(String.format("%d秒后重新获取", currentSeconds));

                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer created in init is destroyed along with the fragment, after the base class's
        // own teardown.
        mKWTimer.destroy();
    }

    /**
     * 获取验证码
     */
    private void getEmailCode(String email) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", email);
        // "2" selects email here; the phone fragment sends "1" to the same endpoint.
        map.put("type", "2");//1 手机，2 邮箱
        map.put("scene", "1");
        Controller.getInstance().addCommand(this, 16, ApiUrl.send_verify_codeApi, map);
    }

    /**
     * 注册账号
     */
    private void gotoRegister(String email, String verify_code, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", email);
        map.put("password", password);
        map.put("verify_code", verify_code);
        // Here type is an Integer, while the code request sends the string "2".
        map.put("type", 2);//1 手机，2 邮箱

        Controller.getInstance().addCommand(this, 32, ApiUrl.registerApi, map);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        String emailText = email.getText().toString().trim();
        String verify_code = code.getText().toString().trim();
        String password = pass.getText().toString().trim();
        String passwordOk = passOk.getText().toString().trim();

        // This check runs before the switch, so both sending a code and registering need an email
        // that is non-empty and contains "@". For example, "a@" passes and "abc" does not.
        if (emailText.equals("") || emailText.indexOf("@") == -1) {
            AndroidUtil.setError(email, "邮箱格式不正确");
        } else {
            switch (id) {
                case R.id.btn_getcode:
                    getEmailCode(emailText);
                    break;
                case R.id.btn_register_ok:
                    // Checks stop at the first failure, in this order: a code of at least 4
                    // characters, a password of at least 8, a matching confirmation, then the
                    // agreement box. A 7-character password fails before the confirmation is
                    // compared.
                    if (verify_code.equals("") || verify_code.length() < 4) {
                        AndroidUtil.setError(code, "验证码的格式不正确");
                    } else if (password.equals("") || password.length() < 8) {
                        AndroidUtil.setError(pass, "密码长度不够");
                    } else if (!password.equals(passwordOk)) {
                        AndroidUtil.setError(passOk, "确认密码输入不一致");
                    } else if (!cb_ok.isChecked()) {
                        noDataView("请在同意《阿博留学服务协议》后再进行注册");
                    } else {
                        gotoRegister(emailText, verify_code, password);
                    }
                    break;

            }
        }
    }

    @Override
    public void success(int action, Object data) {
        // The countdown starts only after the server confirms the code was sent, so a failed
        // request leaves the button enabled.
        if (action == 16) {//验证码
            if (mKWTimer != null) {
                if (mTvSendVerification != null) {
                    mTvSendVerification.setEnabled(false);
                }
                mKWTimer.start();
            }
        } else if (action == 32) {//注册
            try {
                // If parsing throws, saving the token, user record and credentials is skipped, but
                // the navigation below still runs.
                UserResult model = JsonUtils.parseJson2Obj(data.toString(), UserResult.class);
                Utils.access_token = model.getAccess_token();

                UserDao.getInstance(mActivity).save(model);
                // Saves the typed email and password; RegisterUserInfoActivity later reads
                // "userAccount" and "userPass" from these preferences to log in.
                UserInfoSharedPreferences.getInstance().
                        setUserNumber(mActivity, email.getText().toString().trim(), pass.getText().toString().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sits outside the try, so the profile screen opens even when the reply could not be
            // parsed.
            mActivity.startActivity(new Intent(mActivity, RegisterUserInfoActivity.class));
            mActivity.finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {

    }
}
