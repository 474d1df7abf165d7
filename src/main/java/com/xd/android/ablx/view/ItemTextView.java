package com.xd.android.ablx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xd.android.ablx.R;

/**
 * One row of the profile and settings lists: a label on the left, and on the right either a value
 * (setData) or a picture (setImageUrl, setHead).
 */
public class ItemTextView extends LinearLayout {
	private TextView tv_name;
	private TextView tv_value;
	private ImageView iv_head;

	public ItemTextView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_mydata_image, this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_value = (TextView) findViewById(R.id.tv_value);
		iv_head = (ImageView) findViewById(R.id.iv_head);
	}

	/** 文字行: 标签与内容, 内容为 null 时不显示 */
	public void setData(String key, String value) {
		tv_name.setText(key);
		// Null shows as empty text, clearing any older value.
		tv_value.setText(value == null ? "" : value);
		tv_value.setVisibility(View.VISIBLE);
		iv_head.setVisibility(View.GONE);
	}

	/** 图片行: 标签与网络图片 */
	public void setImageUrl(String key, String url) {
		tv_name.setText(key);
		tv_value.setVisibility(View.GONE);
		iv_head.setVisibility(View.VISIBLE);
		// An empty url leaves whatever image the view already showed.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, iv_head);
		}
	}

	/** 直接显示一张图片, 如刚选好的头像 */
	public void setHead(Bitmap bitmap) {
		// Unlike setImageUrl, this leaves the label and value text as they are.
		iv_head.setVisibility(View.VISIBLE);
		iv_head.setImageBitmap(bitmap);
	}
}
