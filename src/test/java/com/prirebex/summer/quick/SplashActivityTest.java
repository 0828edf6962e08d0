/*
 * Starts the game through the splash and checks three things: the application is
 * SummerApplication, GameManager's loaded configs hold the quicksdk productCode, and the push
 * client id is saved under clientID in the Cocos2dx preferences file.
 */
package com.prirebex.summer.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.lanrenia.summer.platform.GameManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashStartsTheGameWhichLoadsConfigAndStoresThePushClientId() throws Exception {
		AppActivity game = Game.start().get();

		assertTrue(game.getApplication() instanceof SummerApplication);
		assertEquals("summer", GameManager.getConfigs().getJSONObject("quicksdk").getString("productCode"));
		// The id must not be null, because a null id would also match a missing preference.
		String cid = PushManager.getInstance().getClientid(game);
		assertNotNull(cid);
		assertEquals(cid, game.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("clientID", null));
	}
}
