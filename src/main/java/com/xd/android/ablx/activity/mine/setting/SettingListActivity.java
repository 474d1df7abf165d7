/*
 * Builds the settings screen: six clickable rows made from names, plus a log-out link. On init the
 * rows are filled with the unbound label, and request 32 asks for the user's linked accounts. A
 * reply to action 32 in success rebuilds the rows, and the first row reads bound when the returned
 * list is non-empty. Every row shares onClick, which splits the row's tag to choose a screen, the
 * version dialog or the share dialog. onActivityResult passes results to the share dialog's
 * listener through Tencent.
 */
package com.xd.android.ablx.activity.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.main.MainActivity;
import com.xd.android.ablx.activity.mine.bean.AccounBean;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.ItemTextView;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.android.ablx.view.ShareDialog;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.Config;
import com.xd.httpconntion.utils.JsonUtils;
import com.xd.httpconntion.utils.UserInfoSharedPreferences;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SettingListActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_content;
	/**
	 * Row labels in display order; onClick matches a row by comparing the first part of its tag
	 * against these, so this order also decides which screen each row opens.
	 */
	private String[] names={"账号绑定","关于我们","意见反馈","版本更新","软件分享","修改密码"};
	private TextView tv_logOut;
	/**
	 * Label for the first row; it starts as the unbound text and success switches it once the
	 * account list comes back non-empty; nothing here sets it back.
	 */
	private String bindState="未绑定";
	private Tencent mTencent;
	private ShareDialog dialog;
	@Override
	public int getLayout() {
		return R.layout.activity_setting_list;
	}

	@Override
	public void init() {
		setTitle("系统设置");
		setLeftImage();
		initView();
		getIsBD();
	}

	private void initView() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_logOut = (TextView) findViewById(R.id.tv_logOut);
		// Clearing first keeps the rows from being appended a second time when the layout already
		// holds children.
		ll_content.removeAllViews();
		ll_content.addView(getData(names[0],bindState));
		ll_content.addView(getData(names[1],""));
		ll_content.addView(getData(names[2],""));
		ll_content.addView(getData(names[3],""));
		ll_content.addView(getData(names[4],""));
		ll_content.addView(getData(names[5],""));
		tv_logOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPromptDialog("是否退出当前账号", new ProgressDialog.DialogListener() {
					
					@Override
					public void doComfirm(int flag) {
						// Log-out clears the login flag, the stored preferences and the local user
						// record before gotoLogin; finish then closes this screen so back does not
						// return to it.
						Config.isLogin = false;
						UserInfoSharedPreferences.getInstance().setInt(instance,"fcnumber", 0);
						UserInfoSharedPreferences.getInstance().clearAP(instance);
						UserDao.getInstance(instance).delete();
						gotoLogin();
						finish();
					}
					
					@Override
					public void doCancel(int flag) {
						
					}

					@Override
					public void doBack(int flag) {
						
					}
				}, 1, true, true);
			}
		});
	}

	/**
	 * Builds one row whose tag is "key,value" so the shared onClick can recover the label; the
	 * bind row's tag splits into two parts, while a row with an empty value such as "关于我们," splits
	 * into one part because split drops trailing empty strings.
	 */
	private View getData(String key,String value){
		ItemTextView iv = new ItemTextView(this);
		iv.setData(key, value);
		iv.setTag(key+","+value);
		iv.setOnClickListener(this);
		return iv;
	}
	
	@Override
	public void success(int action, Object data) {
		// 32 is the command id sent by getIsBD, so only the linked-accounts reply is handled here.
		if(action==32){

			try {
				JSONObject jsonObject = new JSONObject(data.toString());
				List <AccounBean.AccounItem> lists = null ;
				// The reply's "list" field is parsed into account items; a non-empty result
				// switches the bind label, and all six rows are rebuilt so the first row shows it.
				if(jsonObject.getString("list")!=null){
					lists = JsonUtils.parseJson2List(jsonObject.getString("list"), AccounBean.AccounItem.class);
				}
				if(lists.size()>0){
					bindState = "已绑定";
				}
				ll_content.removeAllViews();
				ll_content.addView(getData(names[0],bindState));
				ll_content.addView(getData(names[1],""));
				ll_content.addView(getData(names[2],""));
				ll_content.addView(getData(names[3],""));
				ll_content.addView(getData(names[4],""));
				ll_content.addView(getData(names[5],""));
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void failure(int action, Object exception) {
		
	}
	/**
	 * Queues request 32 to USERRELATIONS with an empty parameter map; the reply comes back through
	 * success or failure with the same action id.
	 */
	private void getIsBD(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(32, ApiUrl.USERRELATIONS, map, false, true);
	}
	@Override
	public void onClick(View v) {
		String[] strs = v.getTag().toString().split(",");
		
		if(strs!=null){
			String tag=strs[0];
			if(strs.length>=2){
				String text = strs[1];
			}
			Intent intent = null;
			// Rows that open a screen only set intent, which is started once at the end; the
			// version and share rows show dialogs instead and leave intent null.
			if(names[0].equals(tag)){
				intent = new Intent(this, AccountListActivity.class);
			}else if(names[1].equals(tag)){
				intent = new Intent(this, AboutActivity.class);
			}else if(names[2].equals(tag)){
				intent = new Intent(this, FeedbackActivity.class);
			}else if(names[3].equals(tag)){
				// The version row compares the server's android_version with the installed version
				// name; when userInitBean is null, nothing is shown.
				if(MainActivity.userInitBean != null){
					if(MainActivity.userInitBean.android_version != null && !MainActivity.userInitBean.android_version.equals("")){
						// Only the installed version name counts as current; any other non-empty
						// value offers the update.
						if(MainActivity.userInitBean.android_version.equals(AndroidUtil.getVersionName(this)))
						showPromptDialog("你已是最新的版本");
						else{
							showPromptDialog("最新版本" + MainActivity.userInitBean.android_version + ",是否立即去更新", new ProgressDialog.DialogListener() {
								
								@Override
								public void doComfirm(int flag) {
									// Confirming hands the download URL to whichever app handles
									// ACTION_VIEW for that URI.
									String apkUrl = MainActivity.userInitBean.android_download_url;
									Uri uri = Uri.parse(apkUrl);    
									Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
									startActivity(intent); 
								}
								
								@Override
								public void doCancel(int flag) {
									
								}
								
								@Override
								public void doBack(int flag) {
									
								}
							}, 1, true, true);
						}
					}
					// Returns whenever userInitBean is set, including when android_version is
					// empty and no dialog was shown.
					return;
				}
				
				
			}else if(names[4].equals(tag)){
				// Kept in a field so onActivityResult can pass QQ share results to this dialog's
				// listener.
				dialog = new ShareDialog(this, (MyApplication)getApplication(),this);
				dialog.setShareData("示例应用", "好应用就是要分享", "http://download.example/app", null);
				dialog.show();
			}else if(names[5].equals(tag)){
				intent = new Intent(this, ChangePasswdActivity.class);
			}
			if(intent!=null){
				startActivity(intent);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent mTencent = ((MyApplication) getApplication()).mTencent; 
        // dialog is only created after the share row is tapped; a result arriving before that
        // has no share listener to hand on to.
        if (dialog != null)
            Tencent.onActivityResultData(requestCode,resultCode,data,dialog.listener);
        super.onActivityResult(requestCode, resultCode, data);
	}
}
