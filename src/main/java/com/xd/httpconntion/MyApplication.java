/*
 * Application base holding a static handler bound to the main looper, which Reply uses to post
 * results back to the main thread.
 */
package com.xd.httpconntion;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用基类: uiHandler 把后台线程的结果交回主线程
 */
public class MyApplication extends Application {
	public static Handler uiHandler = new Handler(Looper.getMainLooper());
}
