/*
 * Shows the user's profile as a column of ItemTextView rows built from the UserResult cached in
 * UserDao, and sends each row tap to the right screen. upData clears and rebuilds the rows, and
 * onStart calls it too, so edits made on other screens show up on return. Each row's tag carries
 * its label, and for text rows also its value; onClick splits the tag to pick the action. An OK
 * result from the image chooser is previewed in the first row, then uploaded with Retrofit. If the
 * upload returns status 0, the new avatar URL is saved to UserDao and the rows are rebuilt.
 */
package com.xd.android.ablx.activity.mine.mydata;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import com.calnenix.imagechooser.manager.ImageChooserManager;
import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.activity.BaseActivity;
import com.xd.android.ablx.bean.UserResult;
import com.xd.android.ablx.utlis.api.APIManager;
import com.xd.android.ablx.utlis.api.RequestResult;
import com.xd.android.ablx.utlis.dao.UserDao;
import com.xd.android.ablx.view.ItemTextView;
import com.xd.android.ablx.view.PhoneDialog;
import com.xd.httpconntion.view.MsProgressDialog;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 
 * 个人资料界面
 * 
 * */
public class MineMainActivity extends BaseActivity implements View.OnClickListener {
	private String imagePath;
	private ImageChooserManager mImageChooserManager;
	/**
	 * Row labels; each one is also the title passed to the edit screen, which matches on the
	 * title's ending, so "所在学校" selects the school field.
	 */
	private String[] keys = { "我的头像", "用户名达人", "性别", "Email", "QQ", "所在学校", "所在城市", "联系方式", "地址管理", "用户姓名" };
	private LinearLayout ll_content;
	private PhoneDialog dialog;
	private UserResult userResult;

	@Override
	public int getLayout() {
		return R.layout.activity_mydata_index;
	}

	@Override
	public void init() {
		setTitle("个人资料");
		setLeftImage();
		initView();
		upData();

	}

	private void initView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		mImageChooserManager = ImageChooserManager.getInstance();
		mImageChooserManager.settings().setChooseMode(0).setShape(10);

	}

	private void upData() {
		userResult = UserDao.getInstance(instance).get();
		// upData runs from init, onStart and after saves, and on first launch it runs twice;
		// clearing first keeps a single set of rows.
		ll_content.removeAllViews();
		// 我的头像
		ll_content.addView(setImageUrl(keys[0], userResult.getAvatar() != null ? userResult.getAvatar() : ""));
		// 用户姓名
		ll_content.addView(getData(keys[9], userResult.getReal_name()));
		// 用户名
		ll_content.addView(getData(keys[1], userResult.getUs_nec()));
		// 性别
		String sex = "未知";
		// getSex must not be null here; "1" shows 男, "2" shows 女, and any other code shows 未知.
		if (userResult.getSex().equals("1")) {
			sex = "男";
		} else if (userResult.getSex().equals("2")) {
			sex = "女";
		}
		ll_content.addView(getData(keys[2], sex));
		// email地址
		ll_content.addView(getData(keys[3], userResult.getEmail()));
		// QQ
		ll_content.addView(getData(keys[4], userResult.getQq()));
		// 学校
		ll_content.addView(getData(keys[5], userResult.getSchools()));
		// 城市
		ll_content.addView(getData(keys[6], userResult.getAddress()));
		// 联系电话
		ll_content.addView(getData(keys[7], userResult.getMobile_phone()));

		// The address-management row has no value of its own; tapping it opens the address list.
		ll_content.addView(getData(keys[8], ""));
	}

	@Override
	protected void onStart() {
		super.onStart();
		upData();
	}

	private View getData(String key, String value) {
		ItemTextView iv = new ItemTextView(this);
		iv.setData(key, value);
		// Tag is "label,value" so onClick can recover both; onClick splits at the first comma
		// only, so a value may hold commas, and a null value becomes empty.
		iv.setTag(key + "," + (value == null ? "" : value));
		iv.setOnClickListener(this);
		return iv;
	}

	private View setImageUrl(String key, String value) {
		ItemTextView iv = new ItemTextView(this);
		iv.setImageUrl(key, value);
		// The avatar tag has no comma, so onClick's split gives one element and value stays "".
		iv.setTag(key);
		iv.setOnClickListener(this);
		return iv;
	}

	@Override
	public void success(int action, Object data) {
		// Action 64 is handled as a completed phone binding: the number typed in the dialog is
		// saved to the cache and the rows are redrawn.
		if (action == 64) {
			if (null != dialog) {
				userResult.setMobile_phone(dialog.getPhone());
				UserDao.getInstance(instance).save(userResult);
				upData();
			}
			noDataView("绑定成功");

		}
	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void onClick(View v) {
		// The limit of 2 splits only at the first comma, so "QQ,12345" gives tag "QQ" and value
		// "12345".
		String[] strs = v.getTag().toString().split(",", 2);
		String value = "";
		if (strs != null) {
			String tag = strs[0];
			if (strs.length >= 2)
				value = strs[1];
			if (tag.equals(keys[0])) {
				mImageChooserManager.startChooseImage(this);
			} else if (tag.equals(keys[8])) {
				Intent intent = new Intent(this, MyDataAddressActivity.class);
				startActivity(intent);
			} else if (tag.equals("联系方式")) {
				// A phone number can only be bound once; when one already exists, tapping the row
				// only shows a message.
				if (userResult.getMobile_phone() != null&&!userResult.getMobile_phone().equals("")){
					noDataView("联系方式不可修改");
				}else{
					dialog = new PhoneDialog(this);
					dialog.show();
				}
			} else {
				gotoInfoEdit(tag, value);
			}
		}
	}

	private void gotoInfoEdit(String title, String content) {
		Intent intent = new Intent(this, MineInfoEidtActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		startActivity(intent);
	}

	private void putImg(TypedFile photo) {
		MsProgressDialog.show(instance);
		// Both callback paths dismiss the progress dialog opened above.
		APIManager.buildAPI(instance).upAvatar(photo, new Callback<RequestResult<UserResult>>() {

			@Override
			public void success(RequestResult<UserResult> result, Response response) {
				// Status 0 means the upload was accepted; for any other status the server's
				// message is still shown in a toast, but the cache is left unchanged.
				if (result.status == 0) {
					// This local variable shadows the field; upData reloads the field from UserDao
					// afterwards.
					UserResult userResult = UserDao.getInstance(instance).get();
					userResult.setAvatar(result.data.getAvatar());
					UserDao.getInstance(instance).save(userResult);
					upData();
				}
				MsProgressDialog.dismiss();
				showToast(result.message);
			}

			@Override
			public void failure(RetrofitError error) {
				MsProgressDialog.dismiss();
				showToast("错误信息：" + error.getMessage());
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result that has a "path" extra is treated as a
		// chosen image.
		if (resultCode == RESULT_OK) {
			imagePath = data.getStringExtra("path");
			if (imagePath != null) {
				Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
				// Child 0 is the avatar row, because upData always adds it first.
				ItemTextView view = (ItemTextView) ll_content.getChildAt(0);
				view.setHead(imageBitmap);

				try {
					String mimeType = APIManager.getImageMimeType(imagePath);
					File file = new File(imagePath);
					TypedFile imageFile = new TypedFile(mimeType, file);
					putImg(imageFile);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
