/*
 * Pays an order through Alipay. partyOrderPay builds an order string, runs PayTask.pay on a new
 * thread, and reads the resultStatus out of the reply. It then posts exactly one of the three
 * listener calls to the main thread.
 */
package com.xd.android.ablx.utlis;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.xd.android.ablx.activity.main.bean.HomeResult;
import com.xd.android.ablx.activity.mine.bean.OrderBean;

import java.util.Locale;

/**
 * 支付宝支付工具类
 */
public class AlipayUtil {

	/**
	 * 支付结果回调, 在主线程调用
	 */
	public interface PayListener {
		/** 支付成功 */
		void onPaySuccess();

		/** 支付结果确认中 */
		void onPayProcessing();

		/** 支付失败或取消 */
		void onPayFailed();
	}

	/**
	 * 调用支付宝支付订单
	 * @param activity 发起支付的页面
	 * @param bean 订单
	 * @param listener 支付结果
	 */
	public static void partyOrderPay(final Activity activity, OrderBean bean, final PayListener listener) {
		final String orderInfo = getOrderInfo(bean);
		final Handler handler = new Handler(Looper.getMainLooper());
		// The pay call blocks until Alipay answers, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String status = getResultStatus(new PayTask(activity).pay(orderInfo, true));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 9000 and 8000 are matched as text; anything else, including a reply with
						// no resultStatus, counts as failed.
						if ("9000".equals(status)) {
							listener.onPaySuccess();
						} else if ("8000".equals(status)) {
							listener.onPayProcessing();
						} else {
							listener.onPayFailed();
						}
					}
				});
			}
		}).start();
	}

	/** 订单信息: 订单号, 商品名称与金额 */
	private static String getOrderInfo(OrderBean bean) {
		StringBuilder subject = new StringBuilder();
		if (bean.goods_list != null) {
			for (HomeResult.GoodsResult goods : bean.goods_list) {
				if (subject.length() > 0) {
					subject.append(",");
				}
				subject.append(goods.goods_name);
			}
		}
		// Example: order_sn 123, goods A and B, and order_amount 12.5 give
		// out_trade_no="123"&subject="A,B"&total_fee="12.50"; Locale.ROOT keeps the dot as the
		// decimal separator.
		return "out_trade_no=\"" + bean.order_sn + "\"&subject=\"" + subject + "\"&total_fee=\""
				+ String.format(Locale.ROOT, "%.2f", bean.order_amount) + "\"";
	}

	/** 取出结果中的 resultStatus={...} */
	private static String getResultStatus(String result) {
		if (result != null) {
			for (String part : result.split(";")) {
				if (part.startsWith("resultStatus=")) {
					// For example, "resultStatus={9000};memo={}" yields "9000"; null input or no
					// such part falls through to the return below.
					return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
				}
			}
		}
		return "";
	}
}
