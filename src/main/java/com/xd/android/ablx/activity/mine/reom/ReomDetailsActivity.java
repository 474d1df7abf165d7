/*
 * Collects a referral form and sends it to the server as a request with code 16, then closes once
 * the controller reports success. initView wires two required text fields, seven optional
 * drop-down fields and the submit view. Clicking submit runs onClick, which hands off to
 * addRommand, and the reply comes back in success under the same code 16. Optional fields are
 * matched to request keys by array position, so keys, etIds and ets must stay aligned.
 */
package com.xd.android.ablx.activity.mine.reom;

import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.MyEdView;
import com.xd.android.ablx.view.SelectDownView;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

public class ReomDetailsActivity extends BaseActivity implements View.OnClickListener {

    private MyEdView et_name, et_phone;
    /**
     * Read together with etIds by index; only the first seven keys, country through zgrade, are
     * reached because the send loop runs over ets.
     */
    private String[] keys = {"country", "schools", "education", "major", "jdate", "zschools", "zgrade", "gpa", "address"};
    private int[] etIds = {R.id.sdv_1, R.id.sdv_2, R.id.sdv_3, R.id.sdv_4, R.id.sdv_5, R.id.sdv_6, R.id.sdv_7};
    /**
     * Sized from etIds so each id gets one slot; the slots are filled in initView.
     */
    private SelectDownView[] ets = new SelectDownView[etIds.length];
    private TextView tv_up;

    @Override
    public int getLayout() {
        return R.layout.activity_reom_details;
    }

    @Override
    public void init() {
        setTitle("推荐返现");
        setLeftImage();
        initView();
    }

    private void initView() {
        et_name = (MyEdView) findViewById(R.id.et_name);
        et_phone = (MyEdView) findViewById(R.id.et_phone);
        et_name.setShow(true);
        et_phone.setShow(true);
        for (int i = 0; i < ets.length; i++) {
            ets[i] = (SelectDownView) findViewById(etIds[i]);
            ets[i].setShow(false);
        }
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
    }

    private void addRommand() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", et_name.getData());
        map.put("phone", et_phone.getData());
        // The logged-in user's phone is sent as tjphone, so UserDao must already hold a user when
        // this runs.
        map.put("tjphone", UserDao.getInstance(instance).get().getMobile_phone());
        // optional fields are only sent when filled in
        for (int i = 0; i < ets.length; i++) {
            String txt = ets[i].getData();
            if (txt == null || txt.equals("")) {
                continue;
            } else {
                map.put(keys[i], txt);
            }
        }
        ControllerActivity.getInstance().addCommand(16, ApiUrl.ROCOMMENDADD, map, true, true);
    }

    @Override
    public void success(int action, Object data) {
        if (action == 16) {
            noDataView("推荐成功，敬请等候工作人员处理！");
            finish();
        }
    }

    @Override
    public void failure(int action, Object exception) {

    }

    @Override
    public void onClick(View v) {
        String name = et_name.getData();
        String phone = et_phone.getData();
        // addRommand runs only when both getData results are non-null.
        if (name == null || phone == null) {

        } else {
            addRommand();
        }
    }
}
