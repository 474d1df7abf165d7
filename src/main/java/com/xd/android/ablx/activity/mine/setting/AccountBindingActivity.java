/*
 * Sends a request to link another account by phone number, as either role 1 or role 2. The radio
 * group listener keeps role in step with the checked button and redraws the buttons' bottom
 * markers. onClick validates the phone and calls add, which posts role and username under request
 * code 16. When success receives that code, it shows a toast and closes the screen.
 */
package com.xd.android.ablx.activity.mine.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_bd;
    private RadioGroup rg;
    private EditText et_phone;
    private RadioButton rb_1, rb_2;
    /**
     * Starts at 1, matching rb_1, and changes only when the radio group reports a new selection,
     * so a user who never taps sends role 1.
     */
    private int role = 1;

    @Override
    public int getLayout() {
        return R.layout.activitiy_account_binding;
    }

    @Override
    public void init() {
        setTitle("绑定账号");
        setLeftImage();
        initView();
    }

    private void initView() {
        tv_bd = (TextView) findViewById(R.id.tv_bd);
        ViewUtils.setViewOnClickLister(this, this, R.id.tv_bd);
        rg = (RadioGroup) findViewById(R.id.rg);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both buttons first get the unselected drawable, then only the checked one is
                // overwritten, so one marker stays highlighted. setCompoundDrawables draws using
                // the bounds already set, hence setBounds with each drawable's minimum size.
                Drawable drawable = getResources().getDrawable(R.drawable.cart_xz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb_1.setCompoundDrawables(null, null, null, drawable);
                rb_2.setCompoundDrawables(null, null, null, drawable);
                Drawable checkedDrawable = getResources().getDrawable(R.drawable.cart_xz_on);
                checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                rb.setCompoundDrawables(null, null, null, checkedDrawable);
                rb.getText().toString();
                // Any checked id other than rb_1 is treated as role 2.
                if (rb.getId() == R.id.rb_1) {
                    role = 1;
                } else {
                    role = 2;
                }
            }
        });
    }

    @Override
    public void success(int action, Object data) {
        if (action == 16) {
            ToastUtil.show(this, "绑定成功");
            finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {

    }

    private void add(int role, String username) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role", role);
        map.put("username", username);
        ControllerActivity.getInstance().addCommand(16, ApiUrl.USER_RELATION_APPLY, map, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bd:
                String phone = et_phone.getText().toString();
                // Empty input and any length other than 11 are rejected with an inline error. Only
                // the character count is checked, so "12345678901" passes and "1234567890" (10
                // characters) fails.
                if (phone.equals("")) {
                    AndroidUtil.setError(et_phone, "手机号码不能为空");
                    return;
                } else if (!(phone.length() == 11)) {
                    AndroidUtil.setError(et_phone, "请输入正确手机号");
                    return;
                }
                add(role, phone);
                break;
        }
    }
}
