/*
 * Shows a full-width popup with a single-choice list and submit and cancel buttons. setPicker
 * fills the list and checks the first row. Pressing submit reports the checked row to the
 * listener, and either button dismisses the popup.
 */
package com.xd.android.ablx.view.chackview.zzview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xd.android.ablx.R;

import java.util.ArrayList;

/**
 * 底部选项选择器: 选中一项后点确定回调 OnOptionsSelectListener
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final ListView options1;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		options1 = (ListView) view.findViewById(R.id.options1);
		options1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setContentView(view);
	}

	/** 单列选项, 默认选中第一项 */
	public void setPicker(ArrayList<String> optionsItems) {
		options1.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, optionsItems));
		// Row 0 starts checked, so submitting without a tap reports position 0.
		options1.setItemChecked(0, true);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
			// There is only one column, so the second and third values are passed as 0;
			// getCheckedItemPosition gives -1 if no row is checked.
			optionsSelectListener.onOptionsSelect(options1.getCheckedItemPosition(), 0, 0);
		}
		// Runs for both buttons, so cancel closes the popup without calling the listener.
		dismiss();
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
