/*
 * Edits a saved delivery address: the form is prefilled from the AddersBean under the "data"
 * extra, and the city list is requested on open as action 32. The list is parsed into mList and
 * saved through CityDao. Once mList is set, tapping the area text opens a CityDialog, which posts
 * its pick to handler; handler updates the shown text and the province, city and district fields.
 * The save button validates the form, then sends every field plus address_id as action 16, and
 * success for it shows a toast and calls exit() on the application instance this screen added
 * itself to.
 */
package com.xd.android.ablx.activity.mine.mydata;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.MyApplication;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.mine.bean.AddersBean;
import com.xd.android.ablx.bean.CityModel;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ToastUtil;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.CityDao;
import com.xd.android.ablx.view.cityview.CityDialog;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 编辑收获地址
 * 
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;// 姓名
	private EditText et_phone;// 电话
	private EditText et_postcode;// 邮编
	private EditText et_street;// 小区或街道
	private EditText et_address;// 详细地址
	private TextView tv_chackAddress;// 地址所属城市
	private AddersBean ab;
	/**
	 * province, city and district start as the bean's names and are replaced by each city pick;
	 * addAdder sends whatever they hold.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * Stays null until the action-32 reply parses, and while it is null onClick opens nothing.
	 */
	private List<CityModel> mList;
	private CityDialog dialog = null;
	// 解析城市选择结果，格式为 "显示文本:省,市,区"
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("aa", msg.obj.toString());
			String[] string = msg.obj.toString().split(":");
			tv_chackAddress.setText(string[0]);
			String[] add = string[1].split(",");
			province = add[0];
			city = add[1];
			district = add[2];
		};
	};

	@Override
	public int getLayout() {
		return R.layout.activity_edit_address;
	}

	@Override
	public void init() {
		setTitle("地址编辑");
		setLeftImage();
		setRButton("保存");
		MyApplication.getInstance().addActivity(this);
		if (getIntent().getExtras() != null) {
			ab = (AddersBean) getIntent().getExtras().get("data");
		}
		initView();
	}

	private void initView() {
		// 这些数据获取到
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		et_street = (EditText) findViewById(R.id.et_street);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_chackAddress = (TextView) findViewById(R.id.tv_chackAddress);
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_chackAddress);

		et_name.setText(ab.getConsignee());
		et_phone.setText(ab.getTel());
		et_postcode.setText(ab.getZipcode());
		tv_chackAddress.setText(ab.getProvince_str() + ab.getCity_str() + ab.getDistrict_str());
		et_address.setText(ab.getAddress());
		province = ab.getProvince_str();
		city = ab.getCity_str();
		district = ab.getDistrict_str();

		// mList is null on a fresh screen, so the city list is requested on every open.
		if (mList == null) {
			getCityCode();
		}
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		String consignee = et_name.getText().toString().trim();
		String tel = et_phone.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String zipcode = et_postcode.getText().toString().trim();
		et_street.getText().toString().trim();
		// Checks run in order and stop at the first failure, e.g. a 10-character phone fails the
		// exact-11 test before the address is checked.
		if (consignee.equals("")) {
			AndroidUtil.setError(et_name, "收货人不能为空");
		} else if (tel.length() != 11) {
			AndroidUtil.setError(et_phone, "联系电话请输入手机号码");
		} else if (address.equals("")) {
			AndroidUtil.setError(et_address, "详细地址不能为空");
		} else if (zipcode.equals("")) {
			AndroidUtil.setError(et_postcode, "邮编不能为空");
		} else if (province == null) {
			showPromptDialog("请选择收货地址所在的省市区");
		} else {
			addAdder(consignee, tel, address, zipcode);
		}
	}

	private void getCityCode() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(32, ApiUrl.CITY_CODE, map, false, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			ToastUtil.show(EditAddressActivity.this, "编辑成功");
			MyApplication.getInstance().exit();
		} else if (action == 32) {
			try {
				// If parsing throws, mList stays null and the picker stays unusable; if only the
				// CityDao save throws, the parsed list is still kept.
				mList = JsonUtils.parseJson2List(data.toString(), CityModel.class);
				CityDao.getInstance(instance).save(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void failure(int action, Object exception) {

	}

	// 编辑地址
	private void addAdder(String consignee, String tel, String address, String zipcode) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("consignee", consignee);
		map.put("tel", tel);
		map.put("address", address);
		map.put("zipcode", zipcode);
		map.put("province", province);
		map.put("city", city);
		map.put("district", district);
		// address_id selects which saved address the server overwrites.
		map.put("address_id", ab.getAddress_id());
		ControllerActivity.getInstance().addCommand(16, ApiUrl.ADDRES_EDIT, map, false, true);
	}

	@Override
	public void onClick(View v) {

		// Only tv_chackAddress is registered for clicks, so any click here opens the picker.
		if (mList != null) {
			dialog = new CityDialog(instance, handler, mList);
			dialog.show();
		}
	}
}
