/*
 * Counts down one tick per second on whatever thread runs it, sending the remaining tick count to
 * the Handler as arg1 under the given what code, then one closing message with arg1 0.
 */
package com.cw.platform.logic;

import android.os.Handler;
import android.os.Message;

public class CountdownTask implements Runnable {
	private Handler mHandler;
	private int remainingTicks;
	private int what;

	public CountdownTask(Handler handler, int tickTime, int what) {
		mHandler = handler;
		this.remainingTicks = tickTime;
		this.what = what;
	}

	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		// An interrupt sets the count to 0 and ends the loop, so the closing 0 message below is
		// sent either way.
		while (remainingTicks > 0) {
			try {
				Thread.sleep(1 * 1000);
				remainingTicks--;
				Message msg = mHandler.obtainMessage();
				msg.arg1 = remainingTicks;
				msg.what = what;
				mHandler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
				remainingTicks=0;
			}
		}
		Message msg = mHandler.obtainMessage();
		msg.arg1 = 0;
		msg.what = what;
		mHandler.sendMessage(msg);
	}
}
