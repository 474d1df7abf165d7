/*
 * Shows one saved delivery address read-only from the AddersBean passed under the "data" extra,
 * and offers two actions on it. The right button hands the same bean to EditAddressActivity, while
 * the delete text asks for confirmation and then sends the address_id to the delete endpoint as
 * action 16. When success reports action 16, a toast is shown and the screen finishes; failures
 * are ignored.
 */
package com.xd.android.ablx.activity.mine.mydata;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.mine.bean.AddersBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

/**
 * Description: 管理收获地址
 * 
 */
public class DeleteAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;// 姓名
	private EditText et_phone;// 电话
	private EditText et_postcode;// 邮编
	private EditText et_street;// 小区或街道
	private EditText et_address;// 详细地址
	private TextView tv_chackAddress;// 地址所属城市
	private TextView tv_delete;// 删除

	/**
	 * Set from the "data" extra in init and read field by field in initView and delete, so callers
	 * must always pass it.
	 */
	private AddersBean ab;

	@Override
	public int getLayout() {
		return R.layout.activity_delete_addres;
	}

	@Override
	public void init() {
		setTitle("管理收货地址");
		setLeftImage();
		setRButton("编辑");
		// Adds this screen to the application instance; EditAddressActivity calls exit() on that
		// same instance after a successful save.
		MyApplication.getInstance().addActivity(this);
		if (getIntent().getExtras() != null) {
			ab = (AddersBean) getIntent().getExtras().get("data");
		}
		initView();
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		Intent intent = new Intent(DeleteAddressActivity.this, EditAddressActivity.class);
		// Forwards the same bean so the edit screen can prefill its fields and send back the same
		// address_id.
		intent.putExtra("data", ab);
		startActivity(intent);
	}

	private void initView() {
		// 这些数据获取到
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		et_street = (EditText) findViewById(R.id.et_street);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_chackAddress = (TextView) findViewById(R.id.tv_chackAddress);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		// Only tv_delete is given this listener, so onClick's switch only ever sees that id.
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_delete);

		et_name.setText(ab.getConsignee());
		et_phone.setText(ab.getTel());
		et_postcode.setText(ab.getZipcode());
		// The three names are joined with no separator.
		tv_chackAddress.setText(ab.getProvince_str() + ab.getCity_str() + ab.getDistrict_str());
		et_address.setText(ab.getAddress());
	}

	private void delete() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("address_id", ab.getAddress_id());
		// Action code 16 tags this request so success can tell when the delete has returned.
		ControllerActivity.getInstance().addCommand(16, ApiUrl.ADDRES_DELETE, map, false, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			ToastUtil.show(DeleteAddressActivity.this, "地址删除成功");
			finish();
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			// delete() runs only from doComfirm; cancel and back leave the address untouched.
			showPromptDialog("是否删除该收货地址", new ProgressDialog.DialogListener() {

				@Override
				public void doComfirm(int flag) {
					delete();
				}

				@Override
				public void doCancel(int flag) {
				}

				@Override
				public void doBack(int flag) {
				}
			}, -1, true, true);
			break;

		default:
			break;
		}
	}

}
