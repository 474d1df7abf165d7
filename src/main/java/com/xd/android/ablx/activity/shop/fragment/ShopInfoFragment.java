/*
 * Shows the fixed text 示例 in the title view of the fragment_mine layout; the success and failure
 * callbacks ignore their input.
 */
package com.xd.android.ablx.activity.shop.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.xd.android.ablx.R;
import com.xd.android.ablx.activity.base.fragment.BaseLayoutFragment;
import com.xd.android.ablx.utlis.ViewUtils;

@SuppressLint("ValidFragment")
public class ShopInfoFragment extends BaseLayoutFragment {

	public ShopInfoFragment(String TAG) {
		super();
		this.TAG = TAG;
	}

	@Override
	public void success(int action, Object data) {

	}

	@Override
	public void failure(int action, Object exception) {

	}

	@Override
	public void init(View v) {
		// Expects the fragment_mine layout to contain a TextView with the id title.
		TextView textView = ViewUtils.getView(v, R.id.title);
		textView.setText("示例");

	}

	@Override
	public int getFragmentLayout() {
		return R.layout.fragment_mine;
	}

}
