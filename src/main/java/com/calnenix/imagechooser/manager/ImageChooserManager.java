package com.calnenix.imagechooser.manager;

import android.app.Activity;
import android.content.Intent;

import com.calnenix.imagechooser.ChooseImageActivity;

/**
 * 选图片：打开系统的图片选择，选中的图片存成文件，路径放在结果Intent的"path"里交回
 * 调用者的onActivityResult(RESULT_OK)
 */
public class ImageChooserManager {

	/** startChooseImage发出的请求码 */
	public static final int REQUEST_CHOOSE_IMAGE = 0x1001;

	private static ImageChooserManager instance;
	private final Settings settings = new Settings();

	private ImageChooserManager() {
	}

	public static synchronized ImageChooserManager getInstance() {
		if (instance == null) {
			instance = new ImageChooserManager();
		}
		return instance;
	}

	/** 选图的设置，所有页面共用 */
	public Settings settings() {
		return settings;
	}

	/**
	 * 开始选图，结果回到activity的onActivityResult
	 */
	public void startChooseImage(Activity activity) {
		Intent intent = new Intent(activity, ChooseImageActivity.class);
		activity.startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
	}

	/**
	 * 选图的方式和图片的形状，可以连着设置
	 */
	public static class Settings {
		private int chooseMode;
		private int shape;

		/** 选图方式，0为从相册选一张(也是唯一的方式) */
		public Settings setChooseMode(int chooseMode) {
			this.chooseMode = chooseMode;
			return this;
		}

		/** 裁剪的形状；这里不裁剪，交回的是原图 */
		public Settings setShape(int shape) {
			this.shape = shape;
			return this;
		}
	}
}
