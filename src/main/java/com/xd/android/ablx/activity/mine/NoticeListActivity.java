/*
 * Lists notices from ApiUrl.NOTICELIST, one row per NoticeBean, with the title, an unread marker,
 * the formatted time and a category label chosen from notice_type. Tapping a type-3 notice whose
 * extra status is neither "1" nor "2" opens a prompt. Its confirm, cancel and back buttons call
 * setRelation with status 1, 2 or 3. That request is sent under action 32, and success handles its
 * reply by reloading the list and showing a message.
 */
package com.xd.android.ablx.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseListActivity;
import com.xd.android.ablx.activity.mine.bean.NoticeBean;
import com.xd.android.ablx.utlis.AndroidUtil;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.view.ProgressDialog;
import com.xd.httpconntion.BaseAdapterAdvance;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

public class NoticeListActivity extends BaseListActivity<NoticeBean> {
    
    @Override
    public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
	NoticeBean bean = getData(position);
	TextView tv_content = (TextView) vh.getView(R.id.tv_content);
	TextView tv_is_red = (TextView) vh.getView(R.id.tv_is_red);
	TextView tv_time = (TextView) vh.getView(R.id.tv_time);
	TextView tv_title = (TextView) vh.getView(R.id.tv_title);
	tv_content.setText(bean.title);
	// Only is_read == 1 hides the marker; any other value, such as 0, shows it.
	if (bean.is_read == 1) {
	    tv_is_red.setVisibility(View.GONE);
	} else {
	    tv_is_red.setVisibility(View.VISIBLE);
	}
	String title;
	// For example, notice_type 5 gives 账号公告. Any value outside 2 to 8, such as 0 or 1, falls to
	// 系统消息通知.
	if (bean.notice_type == 2) {
	    title = "订单公告";
	} else if (bean.notice_type == 3 || bean.notice_type==4 || bean.notice_type==5 || bean.notice_type==6) {
	    title = "账号公告";
	} else if (bean.notice_type == 7) {
	    title = "优惠卷公告";
	} else if (bean.notice_type == 8) {
	    title = "积分公告";
	} else {
	    title = "系统消息通知";
	}
	tv_time.setText(AndroidUtil.getStrTime(bean.create_time));
	tv_title.setText(title);
    }
    
    @Override
    public int getLayout() {
	return R.layout.activity_list;
    }
    
    @Override
    public String getUrl() {
	return ApiUrl.NOTICELIST;
    }
    
    @Override
    public void initListView() {
	setTitle("系统消息");
	setLeftImage();
    }
    
    @Override
    public int getItemLayout() {
	return R.layout.message_list_item;
    }
    
    @Override
    public void success(int action, Object data) {
	// Action 32 is the code setRelation passes to addCommand, so this branch handles replies to
	// relation requests; every other action goes to the base class.
	if (action == 32) {
	    doSearch(true);
	    noDataView("操作成功");
	} else {
	    super.success(action, data);
	}
    }
    
    /**
     * 设置关系
     * 
     * @param status
     *            1=>同意,2=>拒绝,3=>忽略
     */
    private void setRelation(final int relation_id,final int status) {
	HashMap<String, Object> map = new HashMap<String, Object>();
	map.put("status", status);
	map.put("relation_id", relation_id);
	// The action id 32 is what routes the reply back to success.
	ControllerActivity.getInstance().addCommand(32, ApiUrl.RELATION, map, false, true);
    }
    
    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The tapped position is shifted down by one before indexing, so list position 1 reads
    	// data item 0.
    	final NoticeBean bean = getData(position - 1);
    	if(bean.notice_type==3){
    		// Status is compared as a string. "1" and "2" only show a message, and any other
    		// value, "0" included, leads to the prompt.
    		if(bean.extra.getStatus().equals("1")){
    			noDataView("已绑定");
    		}else if(bean.extra.getStatus().equals("2")){
    			noDataView("已拒绝");
    		}else{
    			showPromptDialog("是否同意"+ bean.extra.getUser_info().getUs_nec()+"绑定关系", new ProgressDialog.DialogListener(){

    				@Override
    				public void doComfirm(int flag) {
    					// Each dialog button answers with a different status for the same apply
    					// id: confirm sends 1, cancel sends 2 and back sends 3.
    					setRelation(bean.extra.getApply_id(), 1);
    				}

    				@Override
    				public void doCancel(int flag) {
    					setRelation(bean.extra.getApply_id(), 2);
    				}

    				@Override
    				public void doBack(int flag) {
    					setRelation(bean.extra.getApply_id(), 3);
    				}},1,true,true);
    		}
    	}
    }
    
    @Override
    public int getPullToRefreshListViewId() {
	return R.id.listView;
    }
    
    @Override
    public Class<NoticeBean> getClassType() {
	return NoticeBean.class;
    }
    
}
