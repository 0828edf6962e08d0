/*
 * Checks that AlarmReceiver, given an intent with a content extra, posts a notification showing
 * that text, and that sending the notification's content intent starts GameActivity. The game is
 * started first through Game.start, so a live activity serves as the receiver's context.
 */
package com.lanrenia.summer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void alarmNotificationOpensTheGame() throws Exception {
		AppActivity game = Game.start().get();

		new AlarmReceiver().onReceive(game, new Intent().putExtra("content", "Energy is full"));

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test expects the notification under id 0; any other id would give null here and fail
		// on the next line.
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the PendingIntent records the start on the application's shadow, and the next
		// assertion reads it from there.
		n.contentIntent.send();
		assertEquals(GameActivity.class.getName(),
				shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
