package com.xd.android.ablx.activity.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.XDBaseActivity;
import com.xd.httpconntion.utils.Config;

public abstract class BaseBackActivity extends XDBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public boolean _IsLogin() {
		return Config.isLogin;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's shared prompt dialog, which clears the shared instance; when the
        // instance is another screen's, a fresh one is built and cancelled instead.
        ProgressDialog.createDialog(this,"").cancel();
    }

    public void showPromptDialog(String showStr){
		ProgressDialog.createDialog(this,showStr).show();
	}
	public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag){
		ProgressDialog.createDialog(this,showStr,dialogListener,flag,false,false).show();
	}
	public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag,boolean isCancelable){
		Dialog dialog = ProgressDialog.createDialog(this,showStr,dialogListener,flag,true,false);
		dialog.setCancelable(isCancelable);
		dialog.show();
	}
    /**
     * isCancelable is passed on as the two-button flag and isNoClose as the no-close flag.
     */
    public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag,boolean isCancelable,boolean isNoClose){
        ProgressDialog.createDialog(this,showStr,dialogListener,flag,isCancelable,isNoClose).show();
    }
}
