package com.cw.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时重复执行工具
 */
public abstract class RepeatTask {
	private int loopTime;
	private int delayTime;
	private int runCount;
	private int runBout;

	private boolean running;

	private Handler mHandler;
	private Ticker ticker = new Ticker();

	/**
	 * Posted on the main looper. Each tick counts one run and stops reposting once runCount
	 * reaches runBout or stop has cleared active.
	 */
	private class Ticker implements Runnable {
		public boolean active = true;

		@Override
		public void run() {
			if (active && runCount++ < runBout) {
				onTick(RepeatTask.this);
			}
			// Dropping any pending copy before reposting keeps at most one ticker queued.
			mHandler.removeCallbacks(this);
			// 次数用完或已停止后不再继续投递
			if (active && runCount < runBout) {
				mHandler.postDelayed(this, loopTime);
			} else {
				running = false;
			}
		}
	}

	public RepeatTask() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * @param looptime
	 *            　循环的间隔时间　以毫秒为单位
	 */
	public void scheduleForever(int delaytime, int looptime) {
		// runCount cannot overflow because ticks stop once it reaches the bound.
		startTask(delaytime, looptime, Integer.MAX_VALUE);
	}

	public void schedule(int delaytime, int looptime, int bout) {
		startTask(delaytime, looptime, bout);
	}

	/**
	 * 运行一次
	 * 
	 * @param delaytime
	 *            运行前的延时时间
	 * @see start
	 */
	public void scheduleOnce(int delaytime) {
		startTask(delaytime, 0, 1);
	}

	/**
	 * 无限循环运行
	 * 
	 * @param looptime
	 *            循环的间隔时间
	 * @see start
	 */
	public void scheduleLoop(int looptime) {
		startTask(0, looptime, Integer.MAX_VALUE);
	}

	/**
	 * 循环指定的次数
	 * 
	 * @param looptime
	 *            循环间隔的时间
	 * @param runbout
	 *            运行的次数
	 * @see start
	 */
	public void scheduleTimes(int looptime, int runbout) {
		startTask(0, looptime, runbout);
	}

	/**
	 * 开始运行
	 * 
	 * @param delaytime
	 *            用于运行前时的延时时间
	 * @param looptime
	 *            循环的间隔时间
	 * @param runbout
	 *            循环运行的次数
	 */
	private void startTask(int delaytime, int looptime, int runbout) {
		// Invalid arguments, and calls made while already running, are silently ignored. Call stop
		// before rescheduling.
		if (delaytime < 0 || looptime < 0 || runbout < 1) {
			return;
		}
		if (running) {
			return;
		}
		running = true;
		runBout = runbout;
		delayTime = delaytime;
		loopTime = looptime;
		ticker.active = true;
		start();
	}

	/**
	 * getRunCount restarts from 0 on each start.
	 */
	private void start() {
		runCount = 0;
		mHandler.postDelayed(ticker, delayTime);
	}

	public void stop() {
		if (running) {
			ticker.active = false;
			mHandler.removeCallbacks(ticker);
			running = false;
		}
	}

	/**
	 * 返回任务已经执行的次数
	 * 
	 * @return 已经执行的次数
	 */
	public int getRunCount() {
		return runCount;
	}

	/**
	 * 任务执行触发的方法
	 * 
	 * @param task
	 *            --当前任务
	 */
	public abstract void onTick(RepeatTask task);
}
