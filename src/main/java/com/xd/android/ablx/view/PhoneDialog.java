/*
 * Full-screen dialog that collects a phone number and an SMS code and sends them as commands
 * through ControllerActivity. One onClick serves both the get-code button and the OK button. It
 * checks the phone field first, then either requests a code and starts a KWTimer that drives the
 * button label, or checks the code, sends the second command and closes. The timer callbacks
 * change the button only through Runnables posted to MyApplication.uiHandler. getPhone returns the
 * last phone text that onClick read.
 */
package com.xd.android.ablx.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.KWTimer;
import com.xd.httpconntion.MyApplication;

import java.util.HashMap;

public class PhoneDialog extends Dialog implements View.OnClickListener {
    private BaseActivity baseActivity;
    private TextView mTvSendVerification;
    private KWTimer mKWTimer;
    private EditText phone, code;
    private String phonesString;

    public PhoneDialog(BaseActivity context) {
        super(context, R.style.MyDialog);
        baseActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        phone = (EditText) findViewById(R.id.ed_account);
        code = (EditText) findViewById(R.id.ed_code);
        mTvSendVerification = (TextView) findViewById(R.id.btn_getcode);
        mTvSendVerification.setOnClickListener(this);
        TextView tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(this);
        TextView tv_dialog_no = (TextView) findViewById(R.id.tv_dialog_no);
        // Cancel stops the timer and closes without any validation.
        tv_dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKWTimer.destroy();

                dismiss();
            }
        });
        // Created after the views exist because its callbacks touch mTvSendVerification; 120 is
        // passed to KWTimer as given.
        mKWTimer = new KWTimer(120);
        mKWTimer.setTimerListener(new KWTimer.TimerListener() {
            @Override
            public void onStop() {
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
                            // At 1 the label goes back to its idle text; any other value, such as
                            // 45, is shown as that many seconds until a new code can be requested.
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
    public void onClick(View view) {
        // Read before validation, so getPhone returns whatever was typed at the last click, valid
        // or not.
        phonesString = phone.getText().toString().trim();
        String codeString = code.getText().toString().trim();
        // Only the length is checked, for both buttons: a 10-digit entry fails and any 11
        // characters pass.
        if (phonesString.equals("") || phonesString.length() != 11) {
            AndroidUtil.setError(phone, "手机号码格式错误");
            return;
        }
        if (view.getId() == R.id.btn_getcode) {
            getSMSCode(phonesString);
            // The button stays disabled until the timer's onStop posts the re-enable.
            if (mKWTimer != null) {
                if (mTvSendVerification != null) {
                    mTvSendVerification.setEnabled(false);
                }
                mKWTimer.start();
            }
        } else {
            // The code must be exactly 6 characters; if it is not, the dialog stays open.
            if (codeString.equals("") || codeString.length() != 6) {
                AndroidUtil.setError(code, "验证码格式错误");
                return;
            }
            // The command goes to ControllerActivity and the dialog closes at once, without
            // waiting for a reply.
            getMOBILE(phonesString, codeString);
            dismiss();
        }


    }

    /** Closing the dialog in any way ends the countdown. */
    @Override
    protected void onStop() {
        super.onStop();
        mKWTimer.stop();
    }

    public String getPhone() {
        return phonesString;
    }

    private void getSMSCode(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", phone);
        map.put("type", "1");
        map.put("scene", "1");
        // Command id 48 goes with the send-code API; type and scene are fixed at "1".
        ControllerActivity.getInstance().addCommand(48, ApiUrl.send_verify_codeApi, map);

    }

    private void getMOBILE(String phone, String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile_phone", phone);
        map.put("verify_code", code);
        ControllerActivity.getInstance().addCommand(64, ApiUrl.MOBILE, map);
    }

}
