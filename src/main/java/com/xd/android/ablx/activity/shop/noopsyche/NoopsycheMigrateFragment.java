/*
 * Builds a form of thirteen drop-down selectors and three text fields, fills some selector options
 * from a filter request, and posts the answers under keys such as immigration_budget. init binds
 * the views by index, flags some of them as shown, and starts the filter request. success is
 * called with the command id given to the Controller: for 16 it loads options, and for 32 it shows
 * the follow-up message and opens the shop list. onClick collects the values through the parallel
 * key arrays.
 */
package com.xd.android.ablx.activity.shop.noopsyche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.activity.shop.ShopListActivity;
import com.xd.android.ablx.activity.shop.bean.NoopsycheFirterBean;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.android.ablx.view.MyEdView;
import com.xd.android.ablx.view.SelectDownView;
import com.xd.httpconntion.Controller;
import com.xd.httpconntion.utils.JsonUtils;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class NoopsycheMigrateFragment extends BaseLayoutFragment implements View.OnClickListener{
	/**
	 * sdvKeys[i] names the value of the selector with id sdvIds[i], so both arrays must keep the
	 * same length and order, or onClick goes out of bounds.
	 */
	private String[] sdvKeys = {"immigration_budget","immigration_purpose", "live_time", "intention_country", "immigration_plan_time", "english_ability", "age", "degree","professional","manage_experience","business_experience","hold_ratio","sex"};
	private int[] sdvIds = {R.id.sdv_1,R.id.sdv_2,R.id.sdv_3,R.id.sdv_4,R.id.sdv_5,R.id.sdv_6,R.id.sdv_7,R.id.sdv_8,R.id.sdv_9,R.id.sdv_10,R.id.sdv_11,R.id.sdv_12,R.id.sdv_13};
	private SelectDownView[] sdvs = new SelectDownView[sdvIds.length];
	/**
	 * Same pairing for the text fields: medKeys[i] goes with medIds[i].
	 */
	private String[] medKeys ={"real_name","mobile","city"};
	private int[] medIds = {R.id.med_1,R.id.med_2,R.id.med_3};
	private MyEdView[] meds = new MyEdView[medIds.length];

	public NoopsycheMigrateFragment(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void success(int action, Object data) { 
		// 16 is the id passed by getFiter; the branch for the submit id 32 casts the host to
		// BaseActivity, so any other host would throw ClassCastException.
		if(action == 16){
			try {
				// A parse failure or a null yiming is caught and only logged, which leaves the
				// selectors without options.
				NoopsycheFirterBean bean  = JsonUtils.parseJson2Obj(data.toString(), NoopsycheFirterBean.class);
				sdvs[0].setData(bean.yiming.immigration_budget);
				sdvs[1].setData(bean.yiming.immigration_purpose);
				// The third selector gets local years instead of server data.
				sdvs[2].setData(getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if( action == 32){
			((BaseActivity)mActivity).noDataView("数据已成功提交到后台，在2个工作日内会有工作人员回访");
			Intent intent= new Intent(mActivity, ShopListActivity.class);
			intent.putExtra("type", 7);
			startActivity(intent);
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
			// Only selectors 0, 1, 2 and 12 are flagged; onClick never reads this flag for
			// selectors and needs a value from every one.
			if(i==0||i==1||i==2||i==12){
				sdvs[i].setShow(true);
			}else{
				sdvs[i].setShow(false);
			}
		}
		for(int i = 0; i < meds.length; i++){
			meds[i] = (MyEdView) ViewUtils.getView(v, medIds[i]);
			// All three text fields are flagged, which makes each of them required in onClick.
			meds[i].setShow(true);
		}
		sdvs[12].setData(new String[]{"男","女"});
	
		getFiter();
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_noopsychemigrate;
	}
	private void getFiter() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// An empty map is sent, and the reply reaches success with id 16.
		Controller.getInstance().addCommand(this, 16,
				ApiUrl.SMART_FITLTER, map, true, true);
	}
	
	private void sendData(HashMap<String, Object> map){
		Controller.getInstance().addCommand(this, 32,
				ApiUrl.SMART_MIGRAT, map, true, true);
	}
	
	/**
	 * Returns ten strings, i + 2015: "2015" at index 0 through "2024" at index 9.
	 */
	private String[] getTime() {
		String[] strins = new String[10];
		for (int i = 0; i < strins.length; i++) {
			strins[i] = new StringBuilder().append(i + 2015).toString();
		}
		return strins;
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_up:
			HashMap<String, Object> map = new HashMap<String, Object>();
			for(int i = 0; i< sdvs.length; i++){
				String data = sdvs[i].getData();
				// One empty selector stops the submit without a request or message.
				if(data==null){
					return;
				}
				map.put(sdvKeys[i],data);
			}
			for(int i = 0; i< meds.length; i++){
				String data = meds[i].getData();
				// An empty unflagged field is simply left out of the map; an empty flagged one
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
