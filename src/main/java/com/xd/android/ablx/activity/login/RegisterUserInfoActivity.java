/*
 * Collects the required real name and nickname, plus optional QQ, school and address, after
 * sign-up. It sends them to the user-edit endpoint and then logs in automatically with the stored
 * account. A click on the confirm button validates the input, queues the edit request and updates
 * the locally saved UserResult. Replies come back through success under the action id each request
 * was queued with: 32 answers the edit and starts login, and 16 answers login, stores the token
 * and opens MainActivity. Back navigation only shows a prompt.
 */
package com.xd.android.ablx.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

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

public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request field names, read by position in onClick: 0 real name, 1 nickname, 2 QQ, 3 school, 4
     * address. Reordering them breaks that mapping.
     */
    private String[] keys = {"real_name", "us_nec", "qq", "schools", "address"};
    private EditText et_real_name;
    private EditText et_us_nec;
    private EditText et_phone;
    private EditText et_emall;
    private EditText et_qq;
    private EditText et_schools;
    private EditText et_adderss;
    private RadioGroup rid;
    /**
     * Gender code sent as "sex": 1 for the r1 button and 2 for any other choice. It stays 1 until
     * the group reports a change.
     */
    private int sex = 1;

    @Override
    public int getLayout() {
        return R.layout.register_userinfo_activity;
    }

    @Override
    public void init() {
        setTitle("完善资料");
        setLeftImage(true);
        // Only the confirm button is wired, so onClick needs no id check.
        ViewUtils.setViewOnClickLister(this, this, R.id.btn_login_ok);

        et_real_name = (EditText) ViewUtils.getView(this, R.id.et_real_name);
        et_us_nec = (EditText) ViewUtils.getView(this, R.id.et_us_nec);
        et_phone = (EditText) ViewUtils.getView(this, R.id.et_phone);
        et_emall = (EditText) ViewUtils.getView(this, R.id.et_emall);
        et_qq = (EditText) ViewUtils.getView(this, R.id.et_qq);
        et_schools = (EditText) ViewUtils.getView(this, R.id.et_school);
        et_adderss = (EditText) ViewUtils.getView(this, R.id.et_adderss);
        rid = (RadioGroup) ViewUtils.getView(this, R.id.rid);

        rid.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than r1 yields 2, including -1, which RadioGroup reports when the
                // selection is cleared.
                if (checkedId == R.id.r1) {
                    sex = 1;
                } else {
                    sex = 2;
                }
            }
        });
    }

    /**
     * 提交用户信息
     */
    private void upUesrInfo(HashMap<String, Object> map) {
        // Queued with action id 32, which success uses to tell this reply apart from the login
        // reply.
        ControllerActivity.getInstance().addCommand(32, ApiUrl.USEREdit, map, false, true);
    }

    @Override
    public void success(int action, Object data) {
        if (action == 32) {//上传用户信息
            // Login runs only when an account was saved earlier during registration; otherwise the
            // screen stays open after a successful edit.
            if (UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userAccount") != null) {
                String phone = UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userAccount");
                String pass = UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userPass");
                login(phone, pass);
            }

        } else if (action == 16) {//登录
            try {
                // Cleared first so that if parsing throws, no earlier token survives.
                Utils.access_token = null;
                UserResult model = JsonUtils.parseJson2Obj(data.toString(), UserResult.class);
                Utils.access_token = model.getAccess_token();
                Config.isLogin = true;
                // Unless the "fcnumber" flag equals 1, setUserNumber is called again with the
                // saved account and null in place of the password.
                if (UserInfoSharedPreferences.getInstance().getUserInfoIntKey(instance, "fcnumber") != 1) {//未选记住密码
                    UserInfoSharedPreferences.getInstance().setUserNumber(instance,
                            UserInfoSharedPreferences.getInstance().getUserInfoStringKey(instance, "userAccount"), null);
                }

                // finish removes this screen, so going back from MainActivity does not return
                // here.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 用户登录接口
     */
    private void login(String phone, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("password", password);
        // Action id 16 routes the reply to the login branch of success.
        ControllerActivity.getInstance().addCommand(16, ApiUrl.loginApi, map, false, true);
    }

    @Override
    protected void onLButtonClick() {
        super.onLButtonClick();

        showPromptDialog("请提交必填的资料，负责您注册的账号无法正常使用");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen; it only shows the prompt.
        showPromptDialog("请提交必填的资料，负责您注册的账号无法正常使用");
    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void onClick(View v) {
        String real_name = et_real_name.getText().toString().trim();
        String us_nec = et_us_nec.getText().toString().trim();

        // Only the first empty required field gets an error, and nothing is sent.
        if (real_name.equals("")) {
            AndroidUtil.setError(et_real_name, "真实姓名不能为空");
        } else if (us_nec.equals("")) {
            AndroidUtil.setError(et_us_nec, "昵称不能为空");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put(keys[0], real_name);
            map.put(keys[1], us_nec);
            map.put(keys[2], et_qq.getText().toString().trim());
            map.put(keys[3], et_schools.getText().toString().trim());
            map.put(keys[4], et_adderss.getText().toString().trim());
            map.put("sex", sex);
            upUesrInfo(map);

            // The local copy changes right after the request is queued, before the server answers,
            // so it is updated even if the edit fails. The int sex is stored as a string, e.g. 2
            // becomes "2".
            UserResult userResult = UserDao.getInstance(instance).get();
            userResult.setReal_name(real_name);
            userResult.setUs_nec(us_nec);
            userResult.setSex(sex + "");

            UserDao.getInstance(instance).save(userResult);
        }
    }
}
