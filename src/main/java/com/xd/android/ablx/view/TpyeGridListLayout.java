/*
 * Titled section with a grid of TypeBean options that shows at most three until its tv_all label
 * is tapped to expand to the full list, and tapped again to collapse. listBeans holds every option
 * given to setData and showBeans holds what the grid adapter displays. Tapping an option leaves it
 * as the only highlighted bean, writes its name into tv_all and reports type, id and name to the
 * TypeOnClickListener. The adapter then redraws each cell from the bean's isShow string.
 */
package com.xd.android.ablx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.androidviewmananger.NoScrollGridView;
import com.xd.android.ablx.R;
import com.xd.android.ablx.utlis.ViewUtils;
import com.xd.httpconntion.BaseAdapterAdvance;

import java.util.ArrayList;
import java.util.List;

public class TpyeGridListLayout extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	private NoScrollGridView gridView;
	private final int ITEM_LAYOUT = R.layout.shop_sx_type_item;
	private TextView tv_title, tv_all;
	private List<TypeBean> listBeans = new ArrayList<>();
	private List<TypeBean> showBeans = new ArrayList<>();
	private TypeOnClickListener typeOnClickListener;
	private BaseAdapterAdvance Advance;
	/**
	 * Expanded state; toggled only when listBeans is non-empty.
	 */
	private boolean isAll =false;
	/**
	 * Caller-supplied tag passed back in every TypeListener call, so one listener can tell
	 * sections apart.
	 */
	private int type;

	public TpyeGridListLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TpyeGridListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	private void init() {
		LayoutInflater.from(context).inflate(
				R.layout.activity_shop_list_right_item, this);
		ViewUtils.setViewOnClickLister(this, this, R.id.tv_all);
		gridView = (NoScrollGridView) ViewUtils.getView(this, R.id.grid);
		tv_title = (TextView) ViewUtils.getView(this, R.id.tv_title);
		tv_all = (TextView) ViewUtils.getView(this, R.id.tv_all);

		Advance = new BaseAdapterAdvance<TypeBean>(context, showBeans,
				ITEM_LAYOUT, ItemViewHandler);
		gridView.setAdapter(Advance);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Resets every highlight first so only the tapped bean stays marked.
				clear();
				TypeBean bean = showBeans.get(arg2);
				// The tapped name replaces the tv_all label text, in red, until another tap
				// changes it.
				tv_all.setText(bean.name);
				tv_all.setTextColor(getResources().getColor(R.color.m_red));
				bean.isShow = "true";
				if (typeOnClickListener != null) {
					typeOnClickListener.TypeListener(type, bean.id, bean.name);
				}
				

				
				Advance.notifyDataSetInvalidated();

			}
		});
	}

	/**
	 * Unmarks every bean in both lists and returns tv_all to black; the caller still has to
	 * invalidate the adapter to redraw the cells.
	 */
	public void clear() {
		for (int i = 0; i < showBeans.size(); i++) {
			showBeans.get(i).isShow = "false";
		}
		for (int i = 0; i < listBeans.size(); i++) {
			listBeans.get(i).isShow = "false";
		}
		tv_all.setTextColor(getResources().getColor(R.color.m_black));
		
	}

	public interface TypeOnClickListener {
		public void TypeListener(int type, String id, String name);
	}

	public void setTypeOnClickListener(int type,
			TypeOnClickListener typeOnClickListener) {
		this.typeOnClickListener = typeOnClickListener;
		this.type = type;
	}

	/**
	 * Appends to the stored options rather than replacing them, then fills the collapsed view with
	 * the first three.
	 */
	public void setData(List<TypeBean> listBeans, String title) {
		this.listBeans.addAll(listBeans);

		setThreeData(false);
		tv_title.setText(title);
		Advance.notifyDataSetInvalidated();
	}

	/**
	 * Collapses to the first three options, or fewer if the list is shorter. With isDel, every
	 * listBeans entry is first removed from showBeans by identity, since TypeBean keeps Object's
	 * equals. Example: 5 options shown expanded; collapsing removes all 5 and re-adds options 0 to
	 * 2.
	 */
	private void setThreeData(boolean isDel) {

		try {
			if (isDel) {
				showBeans.removeAll(listBeans);
			}
		} catch (Exception e) {

		}

		int length = 3;
		if (listBeans.size() < 3) {
			length = listBeans.size();
		}
		for (int i = 0; i < length; i++) {

			showBeans.add(listBeans.get(i));

		}
		Advance.notifyDataSetInvalidated();
	}

	/**
	 * Expands by first removing the up to three options already shown, then appending the whole
	 * list, so the grid keeps the original order without repeats. Example: with 5 options, 0 to 2
	 * are removed and all 5 are added back.
	 */
	private void setAllData() {
		int length = 3;
		if (listBeans.size() < 3) {
			length = listBeans.size();
		}
		for (int i = 0; i < length; i++) {

			showBeans.remove(listBeans.get(i));

		}

		showBeans.addAll(listBeans);
		Advance.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		if (listBeans.size() != 0) {
			isAll = !isAll;
			if (isAll) {
				setAllData();
			} else {
				setThreeData(true);
			}
		}
	}

	public static class TypeBean {
		public String name;
		public String id;
		/**
		 * String flag holding "true" or "false", compared with equals in the cell binder.
		 */
		public String isShow = "false";

	}

	BaseAdapterAdvance.ItemViewHandler ItemViewHandler = new BaseAdapterAdvance.ItemViewHandler() {

		@Override
		public void binderViewHolder(int position, BaseAdapterAdvance.ViewHolder vh) {
			// Cells are bound from showBeans, the list handed to the adapter, so positions match
			// what the grid shows.
			TypeBean bean = showBeans.get(position);
			TextView tv_title = (TextView) vh.getView(R.id.tv_title);
			tv_title.setText(bean.name);

			if (bean.isShow.equals("true")) {
				tv_title.setTextColor(getResources().getColor(R.color.m_red));
				vh.getmConvertView().setBackgroundResource(
						R.drawable.btn_red_white_bg);
			} else {
				tv_title.setTextColor(getResources().getColor(R.color.m_black));
				vh.getmConvertView().setBackgroundResource(
						R.drawable.btn_gray_bg);
			}

		}
	};
}
