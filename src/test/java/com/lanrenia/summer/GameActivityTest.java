/*
 * Tests how the game activity reacts to connectivity changes. A helper sets the network that
 * ConnectivityManager reports and broadcasts CONNECTIVITY_ACTION. The test checks that losing the
 * network shows an alert dialog, that its negative button dismisses that dialog and shows a fresh
 * one, and that a connected Wi-Fi network closes it. Dialogs are found through ShadowAlertDialog,
 * which tracks the latest one shown.
 */
package com.lanrenia.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Sets what the connectivity shadow reports, then broadcasts the change. Idling the main
	 * looper delivers the broadcast and runs any dialog work it posts before the caller looks at
	 * dialogs.
	 */
	private void network(AppActivity game, NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void losingTheNetworkShowsTheOfflineDialogWhoseRetryShowsItAgainUntilTheNetworkIsBack() throws Exception {
		AppActivity game = Game.start().get();

		network(game, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// The click is dispatched through the main looper, so the looper is idled before looking
		// for the replacement dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The retry builds a new dialog rather than reshowing the old one, so the two must be
		// different objects and only the new one is showing.
		assertNotSame(dialog, again);
		assertFalse(dialog.isShowing());
		assertTrue(again.isShowing());

		network(game, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(again.isShowing());
	}
}
