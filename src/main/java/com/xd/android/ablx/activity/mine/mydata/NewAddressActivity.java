/*
 * Form for adding a new shipping address. The region list comes from CityDao; if nothing is
 * cached, command 32 fetches it, and success parses and caches it. Tapping the region label opens
 * a CityDialog, which reports the chosen region through handler. That sets the label text and the
 * province, city and district values. The save button checks the fields in order, then queues
 * command 16. When that succeeds, the screen returns result 200 to the address list and closes.
 */
package com.xd.android.ablx.activity.mine.mydata;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.bean.CityModel;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.utlis.dao.CityDao;
import com.xd.android.ablx.view.cityview.CityDialog;
import com.xd.httpconntion.ControllerActivity;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 添加新地址
 * 
 * */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public int getLayout() {
		return R.layout.activity_new_addres;
	}

	private EditText et_name, et_phone, et_postcode, et_street, et_address;
	/**
	 * These stay null until a region is picked in the dialog; a null province blocks saving.
	 */
	private String province, city, district;
	private TextView tv_chackAddress;
	private CityDialog dialog = null;
	private List<CityModel> mList;
	// 接收城市选择结果，格式为"显示文本:省,市,区"
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("aa", msg.obj.toString());
			// The message must look like "text:a,b,c", which gives label "text", province a, city
			// b and district c; a missing colon or fewer than three parts throws an index error.
			String[] string = msg.obj.toString().split(":");
			tv_chackAddress.setText(string[0]);
			String add[] = string[1].split(",");
			province = add[0];
			city = add[1];
			district = add[2];
		}
	};

	@Override
	public void init() {
		setTitle("编辑收货地址");
		setLeftImage();
		setRButton("保存");
		initView();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_postcode = (EditText) findViewById(R.id.et_postcode);
		et_street = (EditText) findViewById(R.id.et_street);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_chackAddress = (TextView) findViewById(R.id.tv_chackAddress);
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_chackAddress);
		mList = CityDao.getInstance(instance).get();
		// The list is fetched only when nothing is cached; until it arrives, tapping the region
		// label does nothing.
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
		String street = et_street.getText().toString().trim();
		// Only the first failing check is reported. The phone must be exactly 11 characters, so a
		// 10-digit number is rejected.
		if (consignee.equals("")) {
			AndroidUtil.setError(et_name, "收货人不能为空");
		} else if (tel.length() != 11) {
			AndroidUtil.setError(et_phone, "联系电话请输入手机号码");
		} else if (address.equals("")) {
			AndroidUtil.setError(et_address, "详细地址不能为空");
		} else if (zipcode.equals("")) {
			AndroidUtil.setError(et_postcode, "邮编不能为空");
		} else if (street.equals("")) {
			AndroidUtil.setError(et_street, "街道数据不能为空");
		} else if (province == null) {
			showPromptDialog("请选择收货地址所在的省市区");
		} else {
			// Street and detail are joined with no separator into one "address" value; the street
			// is not sent on its own.
			addAdder(consignee, tel, street + address, zipcode);
		}
	}

	private void getCityCode() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ControllerActivity.getInstance().addCommand(32, ApiUrl.CITY_CODE, map, false, true);
	}

	private void addAdder(String consignee, String tel, String address, String zipcode) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("consignee", consignee);// 收货人
		map.put("tel", tel);// 联系电话
		map.put("address", address);// 详细地址
		map.put("zipcode", zipcode);// 邮编
		map.put("province", province);
		map.put("city", city);
		map.put("district", district);
		ControllerActivity.getInstance().addCommand(16, ApiUrl.ADD_ADDERSS, map, false, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 32) {
			try {
				// If parsing throws, the error is only printed, mList keeps its earlier value and
				// nothing is cached.
				mList = JsonUtils.parseJson2List(data.toString(), CityModel.class);
				CityDao.getInstance(instance).save(mList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action == 16) {
			noDataView("新增地址成功");
			// Code 200 is what MyDataAddressActivity checks before reloading its list.
			setResult(200, getIntent());
			finish();
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		// Only the region label is wired to this listener, so every click here is a request to
		// pick a region.
		if (mList != null) {
			dialog = new CityDialog(instance, handler, mList);
			dialog.show();
		}
	}
}
