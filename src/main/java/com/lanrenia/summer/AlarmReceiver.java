/*
 * Turns a broadcast into a status-bar notification that opens GameActivity. onReceive builds a
 * back stack for GameActivity from its declared parent activities and wraps it in a pending
 * intent. It then posts a notification whose text and ticker come from the intent's "content"
 * extra, with an empty title and the application's icon.
 */
package com.lanrenia.summer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class AlarmReceiver extends BroadcastReceiver {
	
	public AlarmReceiver()
	{
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = new Intent(context, GameActivity.class);
		TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
		taskStackBuilder.addParentStack(GameActivity.class);
		taskStackBuilder.addNextIntent(in);
		// Request code 1000 with FLAG_UPDATE_CURRENT reuses one pending intent for every alarm and
		// updates it in place.
		PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(1000, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if(pendingIntent != null) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			
			String content = intent.getStringExtra("content");
			Notification notification = builder.setContentTitle("")
					.setContentText(content)
					.setTicker(content)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentIntent(pendingIntent)
					.build();
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification id 0 is fixed, so each alarm replaces the previous notification instead
			// of adding another.
			notificationManager.notify(0, notification);
		}
	}

}
