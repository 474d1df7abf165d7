/*
 * Shows no layout: on first creation it opens the system chooser for any image. When the pick
 * returns, it copies the content into a new cache file and finishes. A caller gets RESULT_OK with
 * the absolute path under "path", or RESULT_CANCELED when nothing was picked or copying failed.
 */
package com.calnenix.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 没有界面的选图页面：打开系统的图片选择，把选中的图片复制到缓存目录，文件路径以"path"交回
 */
public class ChooseImageActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity skips this, so the picker is not launched twice.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = copyToFile(data.getData());
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** 把图片复制成文件，失败返回null */
	private String copyToFile(Uri uri) {
		// The millisecond time in the name keeps picks apart; the .jpg suffix is fixed whatever
		// the image format.
		File file = new File(getCacheDir(), "choose_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
