/*
 * Generic list adapter that inflates one layout for every row and hands each row's ViewHolder to
 * an ItemViewHandler for binding. The holder is stored as the row view's tag, so recycled rows
 * reuse it together with its cache of looked-up child views.
 */
package com.xd.httpconntion;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，由ItemViewHandler填充数据
 */
public class BaseAdapterAdvance<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private int layoutId;
	private ItemViewHandler handler;

	public BaseAdapterAdvance(Context context, List<T> list, int layoutId, ItemViewHandler handler) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated against parent without attaching, so the row gets the parent's layout
			// params; the holder made here is kept in the tag for later reuse.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (handler != null) {
			// Binding runs on every call, for fresh and recycled rows alike, so the handler must
			// set every view it uses.
			handler.binderViewHolder(position, vh);
		}
		return convertView;
	}

	/**
	 * 调用者在改动数据后用它刷新列表，所以这里同样重新绑定各行
	 */
	@Override
	public void notifyDataSetInvalidated() {
		notifyDataSetChanged();
	}

	/**
	 * 绑定每一行的数据
	 */
	public interface ItemViewHandler {
		void binderViewHolder(int position, ViewHolder vh);
	}

	/**
	 * 缓存一行里找过的控件
	 */
	public static class ViewHolder {
		private View mConvertView;
		private SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.mConvertView = convertView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			// Each id is searched once per row; an id that is not found is searched again on the
			// next call, since get also returns null for it.
			View view = views.get(id);
			if (view == null) {
				view = mConvertView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}

		public View getmConvertView() {
			return mConvertView;
		}
	}
}
