package com.xd.android.ablx.activity.base.activity;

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
        // Builds a fresh dialog here and cancels that new one, so this does not close a dialog
        // shown earlier through showPromptDialog.
        ProgressDialog.createDialog(this,"").cancel();
    }

    public void showPromptDialog(String showStr){
		ProgressDialog.createDialog(this,showStr).show();
	}
	public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag){
		ProgressDialog.createDialog(this,showStr,dialogListener,flag,false,false).show();
	}
	/**
	 * isCancelable is ignored here: this overload always passes true as the cancelable flag.
	 */
	public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag,boolean isCancelable){
		ProgressDialog.createDialog(this,showStr,dialogListener,flag,true,false).show();
	}
    /**
     * isNoClose is ignored here: the last flag is always true, while isCancelable is passed on.
     */
    public void showPromptDialog(String showStr, ProgressDialog.DialogListener dialogListener,int flag,boolean isCancelable,boolean isNoClose){
        ProgressDialog.createDialog(this,showStr,dialogListener,flag,isCancelable,true).show();
    }
}
