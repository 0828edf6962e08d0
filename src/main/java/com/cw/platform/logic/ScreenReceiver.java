/*
 * When the screen turns off, stops download tasks through DownloadTaskManager.stopTask(null) and
 * clears the download repository on a new background thread.
 */
package com.cw.platform.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cw.platform.util.LogHelper;

public class ScreenReceiver extends BroadcastReceiver {
	public  ScreenReceiver() {
	}
	
	@Override
	public void onReceive( final Context context, Intent intent ) {
		String action = intent.getAction( );
		if ( action.equals( Intent.ACTION_SCREEN_OFF ) ) {			
			LogHelper.info("ScreenReceiver", "屏幕关闭");
			// The work runs on its own thread so that onReceive returns at once.
			new Thread(){
				@Override
				public void run() {
					super.run();
					DownloadTaskManager.getInstance().stopTask(null);
					DownloadRepository.getInstance(context).clearAll();		
				}
			}.start();
			
		}
	}
}
