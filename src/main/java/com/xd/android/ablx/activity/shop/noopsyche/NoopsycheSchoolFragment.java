/*
 * Builds a form of ten drop-down selectors and eight text fields, fills selector options partly
 * from a filter request and partly locally, and posts the answers under keys such as
 * intention_country. init binds views by index, sets the local options, starts the filter request
 * and flags three text fields as required. success handles the filter reply (id 16) and, after a
 * submit (id 32), shows the follow-up message and opens the school list through the host. onClick
 * maps each value to the key at the same index.
 */
package com.xd.android.ablx.activity.shop.noopsyche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.shop.SchoolMainListActivity;
import com.xd.android.ablx.activity.shop.bean.NoopsycheFirterBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.MyEdView;
import com.xd.android.ablx.view.SelectDownView;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class NoopsycheSchoolFragment extends BaseLayoutFragment implements View.OnClickListener{
	/**
	 * sdvKeys, sdvIds and the fixed size 10 of sdvs must agree; a longer key or id array would be
	 * silently ignored, while a shorter one breaks onClick or init.
	 */
	private String[] sdvKeys = {"intention_country","want_degree", "is_study", "max_degree", "graduation_type", "graduation_time", "my_major", "lan_type", "forecast_results", "gpa"};
	private int[] sdvIds = {R.id.sdv_1,R.id.sdv_2,R.id.sdv_3,R.id.sdv_4,R.id.sdv_5,R.id.sdv_6,R.id.sdv_7,R.id.sdv_8,R.id.sdv_9,R.id.sdv_10};
	private SelectDownView[] sdvs = new SelectDownView[10];
	private String[] medKeys ={"intention_school","intention_major","awards","experience","real_name","mobile","email","city"};
	private int[] medIds = {R.id.med_1,R.id.med_2,R.id.med_3,R.id.med_4,R.id.med_5,R.id.med_6,R.id.med_7,R.id.med_8};
	private MyEdView[] meds = new MyEdView[medIds.length];

	public NoopsycheSchoolFragment(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void success(int action, Object data) { 
		if(action == 16){
			try {
				// A parse failure or a null liuxue is only logged. Selectors 0, 1, 8 and 9 get
				// server options, and 2 and 5 are filled in init.
				NoopsycheFirterBean bean  = JsonUtils.parseJson2Obj(data.toString(), NoopsycheFirterBean.class);
				sdvs[0].setData(bean.liuxue.intention_country);
				sdvs[1].setData(bean.liuxue.want_degree);
				sdvs[8].setData(bean.liuxue.forecast_results);
				sdvs[9].setData(bean.liuxue.gpa);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if( action == 32){
			((BaseActivity)mActivity).noDataView("数据已成功提交到后台，在2个工作日内会有工作人员回访");
			// The new screen is started on the host activity, and the host must be a BaseActivity
			// for the cast above.
			mActivity.startActivity(new Intent(mActivity, SchoolMainListActivity.class));
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void init(View v) {
		ViewUtils.setViewOnClickLister(v, this, R.id.tv_up);
		for(int i = 0; i < sdvs.length; i++){
			sdvs[i] = (SelectDownView) ViewUtils.getView(v, sdvIds[i]);
		}
		for(int i = 0; i < meds.length; i++){
			meds[i] = (MyEdView) ViewUtils.getView(v, medIds[i]);
		}
		// Fixed two options and a local year list.
		sdvs[2].setData(new String[]{"在读","未读"});
		sdvs[5].setData(getTime());
	
		getFiter();
		// Only real_name, mobile and city (indices 4, 5, 7) are flagged; the other five text
		// fields may stay empty.
		meds[4].setShow(true);
		meds[5].setShow(true);
		meds[7].setShow(true);
	}

	private void getFiter() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Controller.getInstance().addCommand(this, 16,
				ApiUrl.SMART_FITLTER, map, true, true);
	}
	
	private void sendData(HashMap<String, Object> map){
		Controller.getInstance().addCommand(this, 32,
				ApiUrl.SMART_SCHOOL, map, true, true);
	}
	
	/**
	 * Returns twenty strings, i + 2000: "2000" at index 0 through "2019" at index 19.
	 */
	private String[] getTime() {
		String[] strins = new String[20];
		for (int i = 0; i < strins.length; i++) {
			strins[i] = new StringBuilder().append(i + 2000).toString();
		}
		return strins;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_noopsycheschool;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_up:
			HashMap<String, Object> map = new HashMap<String, Object>();
			for(int i = 0; i< sdvs.length; i++){
				String data = sdvs[i].getData();
				// Any selector without a value ends the submit silently.
				if(data==null){
					return;
				}
				map.put(sdvKeys[i],data);
			}
			for(int i = 0; i< meds.length; i++){
				String data = meds[i].getData();
				// Empty unflagged fields are left out of the map, while an empty flagged field
				// stops the submit.
				if(data==null){
					
					if(meds[i].isShow()){
						return;
					}
				}else{
					map.put(medKeys[i], data);
				}
			}
			sendData(map);
			break;
		}
	}
}
