/*
 * Main-thread countdown. start reports the full count at once, then a tick posted every second
 * lowers the count and reports it, until it reaches zero and onStop fires. Example: 3 seconds
 * reports 3, 2 and 1 one second apart, then onStop after the third second.
 */
package com.xd.httpconntion;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时: 每秒回调 onRunning(剩余秒数), 到 0 时回调 onStop
 */
public class KWTimer {
	private final int seconds;
	private int current;
	private boolean running;
	private TimerListener timerListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// A start value of 0 or less ends on the first tick with onStop.
			current--;
			if (current <= 0) {
				running = false;
				if (timerListener != null) {
					timerListener.onStop();
				}
			} else {
				if (timerListener != null) {
					timerListener.onRunning(current);
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public KWTimer(int seconds) {
		this.seconds = seconds;
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	/** Counts down from the full time again. */
	public void start() {
		// Dropping a pending tick lets start restart the count without running two chains at once.
		handler.removeCallbacks(tick);
		current = seconds;
		running = true;
		if (timerListener != null) {
			timerListener.onRunning(current);
		}
		handler.postDelayed(tick, 1000);
	}

	/** Ends the count now and reports onStop. */
	public void stop() {
		if (running) {
			running = false;
			handler.removeCallbacks(tick);
			if (timerListener != null) {
				timerListener.onStop();
			}
		}
	}

	/** Ends the count without reporting. */
	public void destroy() {
		running = false;
		handler.removeCallbacks(tick);
		// The listener is dropped too, so a later start reports nothing until a new listener is
		// set.
		timerListener = null;
	}

	public interface TimerListener {
		void onRunning(int currentSeconds);

		void onStop();
	}
}
