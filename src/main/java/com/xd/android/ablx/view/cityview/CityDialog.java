/*
 * Bottom dialog with three chained spinners for province, city and county, taken from the list
 * passed in. Picking a province fills the city spinner and selects its first city, which in turn
 * fills the county spinner with its first county selected. On submit, if a county is chosen, the
 * three names and ids are sent to the handler as one string in msg.obj. Either button closes the
 * dialog.
 */
package com.xd.android.ablx.view.cityview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.xd.android.ablx.R;
import com.xd.android.ablx.bean.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择: 从 CityDao 缓存的地区中选省、市、区, 确定后把 "省市区名称:省id,市id,区id" 发给 handler
 */
public class CityDialog extends Dialog implements View.OnClickListener {
	private Handler handler;
	private List<CityModel> mList;
	private Spinner sp_province, sp_city, sp_couny;
	private CityModel province;
	private CityModel.Code city;
	/**
	 * Null when the chosen city has no counties, in which case submit sends nothing.
	 */
	private CityModel.CodeCouny couny;

	public CityDialog(Context context, Handler handler, List<CityModel> list) {
		super(context, R.style.MyDialogStyleBottom);
		this.handler = handler;
		this.mList = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		sp_province = (Spinner) findViewById(R.id.province);
		sp_city = (Spinner) findViewById(R.id.city);
		sp_couny = (Spinner) findViewById(R.id.couny);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		List<String> names = new ArrayList<String>();
		for (CityModel model : mList) {
			names.add(model.name);
		}
		sp_province.setAdapter(adapter(names));
		sp_province.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setProvince(position);
			}
		});
		sp_city.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setCity(position);
			}
		});
		sp_couny.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				couny = city.sub.get(position);
			}
		});
		// An empty list leaves all three spinners empty, with nothing to submit.
		if (!mList.isEmpty()) {
			setProvince(0);
		}
	}

	/** 选中省份后列出其城市, 默认第一个 */
	private void setProvince(int position) {
		province = mList.get(position);
		List<String> names = new ArrayList<String>();
		if (province.sub != null) {
			for (CityModel.Code code : province.sub) {
				names.add(code.name);
			}
		}
		sp_city.setAdapter(adapter(names));
		// Clearing the old city and county first means a province without cities leaves nothing to
		// submit.
		city = null;
		couny = null;
		if (!names.isEmpty()) {
			setCity(0);
		} else {
			// The county spinner is emptied too, so it no longer shows counties of the former
			// province.
			sp_couny.setAdapter(adapter(new ArrayList<String>()));
		}
	}

	/** 选中城市后列出其区县, 默认第一个 */
	private void setCity(int position) {
		city = province.sub.get(position);
		List<String> names = new ArrayList<String>();
		if (city.sub != null) {
			for (CityModel.CodeCouny code : city.sub) {
				names.add(code.name);
			}
		}
		sp_couny.setAdapter(adapter(names));
		// The first county is taken at once rather than waiting for the spinner to report it.
		couny = names.isEmpty() ? null : city.sub.get(0);
	}

	private ArrayAdapter<String> adapter(List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && couny != null) {
			Message msg = handler.obtainMessage();
			// Example: names A, B and C with ids 1, 2 and 3 give the text ABC:1,2,3.
			msg.obj = province.name + city.name + couny.name + ":" + province.id + "," + city.id + "," + couny.id;
			handler.sendMessage(msg);
		}
		dismiss();
	}

	/**
	 * Gives the three listeners an empty onNothingSelected, so each one only writes
	 * onItemSelected.
	 */
	private abstract static class Selected implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
