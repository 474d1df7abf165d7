/*
 * Edits one profile field and sends it to the server. init reads the "title" and "content" extras,
 * sets index from the title's ending, and pre-fills the edit box. onClick checks the input and,
 * for sex, turns 男/女 into "1"/"2". upUesrInfo then queues command 16 with a single-entry map keyed
 * by keys[index]. When that command succeeds, success copies the edit box text onto the UserResult
 * from UserDao, shows a message and closes the screen.
 */
package com.xd.android.ablx.activity.mine.mydata;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.ApiUrl;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.httpconntion.ControllerActivity;

import java.util.HashMap;

/**
 * 
 * 修改个人信息界面
 * 
 * */
public class MineInfoEidtActivity extends BaseActivity implements View.OnClickListener {
	// 个人信息操作类型0用户名达人，1性别，2QQ,3就读学校，4所在城市，5意向国家，6意向学校，7用户名字，8Email
	private String[] keys = { "us_nec", "sex", "qq", "schools", "address", "intention_country", "intention_school", "real_name","email" };
	/**
	 * Position in keys of the field being edited, or -1 when the title matched no ending; onClick,
	 * upUesrInfo and success all branch on it.
	 */
	private int index;
	private TextView tv_ok;
	private EditText et_content;
	private String title;

	@Override
	public int getLayout() {
		return R.layout.activity_eidt_test;
	}

	@Override
	public void init() {
		setLeftImage();
		initView();

		if (getIntent().getExtras() != null) {
			title = getIntent().getExtras().getString("title");
			String content = getIntent().getExtras().getString("content");

			// Endings are tested in this order and the first match wins; a title ending in none of
			// them gives -1, so onClick refuses to send anything.
			if (title.endsWith("用户名达人"))
				index = 0;
			else if (title.endsWith("性别"))
				index = 1;
			else if (title.endsWith("QQ"))
				index = 2;
			else if (title.endsWith("学校"))
				index = 3;
			else if (title.endsWith("所在城市"))
				index = 4;
			else if (title.endsWith("意向国家"))
				index = 5;
			else if (title.endsWith("意向学校"))
				index = 6;
			else if (title.endsWith("用户姓名"))
				index = 7;
			else if (title.endsWith("Email"))
				index = 8;
			else
				index = -1;
			setTitle(title);
			initData(content);
		}
	}

	private void initView() {
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initData(String content) {
		if (content != null) {
			et_content.setText(content);
			Editable etext = et_content.getText();
			// Puts the cursor after the existing text so typing extends it rather than starting at
			// the front.
			Selection.setSelection(etext, etext.length());
		}
	}

	private void upUesrInfo(String content) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only the chosen field is sent; with index 2 and input "12345" the map is {"qq":
		// "12345"}.
		map.put(keys[index], content);
		// Command id 16 is the value success and failure receive back for this request.
		ControllerActivity.getInstance().addCommand(16, ApiUrl.USEREdit, map, true, true);
	}

	@Override
	public void success(int action, Object data) {
		if (action == 16) {
			UserResult userResult = UserDao.getInstance(instance).get();
			if (index == 0) {
				userResult.setUs_nec(et_content.getText().toString().trim());
			} else if (index == 1) {
				// The text is read again from the box here, not taken from the request, so it must
				// not be changed while the request is pending. Any value other than 男/女 is kept as
				// typed, though onClick already blocks such input.
				String content = et_content.getText().toString();
				if (content.equals("男"))
					content = "1";
				else if (content.equals("女"))
					content = "2";
				userResult.setSex(content);
			} else if (index == 2) {
				userResult.setQq(et_content.getText().toString().trim());
			} else if (index == 3) {
				userResult.setSchools(et_content.getText().toString().trim());
			} else if (index == 4) {
				userResult.setAddress(et_content.getText().toString().trim());
			} else if (index == 7) {
				userResult.setReal_name(et_content.getText().toString().trim());
			}  else if (index == 8) {
				userResult.setEmail(et_content.getText().toString().trim());
			} 
			// Runs for every index, including ones with no branch above, so the message appears
			// even when no local field was updated.
			noDataView("修改" + title + "成功");
			finish();
		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input made only of spaces counts as empty for the nickname
		// check.
		String content = et_content.getText().toString().trim();
		if (index == -1) {
			noDataView("暂无该项的修改");
		} else if (index == 0 && content.equals("")) {
			noDataView("昵称不可为空");
		} else {
			// Sex accepts only the exact words 男 or 女, sent as "1" or "2"; anything else stops
			// here without a request.
			if (index == 1) {
				if (content.equals("男"))
					content = "1";
				else if (content.equals("女"))
					content = "2";
				else {
					noDataView("性别输入错误");
					return;
				}
			}
			upUesrInfo(content);
		}

	}

}
