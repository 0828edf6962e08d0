/*
 * Checks that SUtils.getChannelId returns 1005 when the app's meta-data has no
 * quicksdk_channel_type, and returns that integer once it is set.
 */
package com.lanrenia.summer.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SUtilsTest {

	@Test
	public void channelIdIsQuickSdksChannelOr1005WithoutOne() throws Exception {
		AppActivity game = Game.start().get();
		assertEquals(1005, SUtils.getChannelId());

		// The package manager's stored PackageInfo is edited in place, so SUtils sees the new
		// value on its next lookup without a restart.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData.putInt("quicksdk_channel_type", 24);
		assertEquals(24, SUtils.getChannelId());
	}
}
