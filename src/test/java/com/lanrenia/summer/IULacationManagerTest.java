/*
 * Tests what IULacationManager hands to Lua, checked as bar-joined strings that begin with
 * listener id 7. Location permissions are granted in setUp. The location manager's shadow is kept
 * so that each test can switch the network provider and feed fixes.
 */
package com.lanrenia.summer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import net.atomcode.bearing.location.LocationTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IULacationManagerTest {

	private ShadowLocationManager locations;

	/**
	 * Game.start clears IULacationManager's listener, so addScriptListener must run after it, or
	 * no answer would reach Lua.
	 */
	@Before
	public void setUp() throws Exception {
		AppActivity game = Game.start().get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
		IULacationManager.addScriptListener(7);
	}

	@Test
	public void locationRequestAnswersTheFixThroughLua() throws Exception {
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		IULacationManager.isLocationServicesAvailable();
		assertTrue(Game.luaGot("7|200|true"));

		IULacationManager.locationRequest();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		// simulateLocation delivers the fix to the registered listeners. The expected answer joins
		// the listener id, 0, the latitude and the longitude.
		locations.simulateLocation(fix);
		assertTrue(Game.luaGot("7|0|31.25|121.5"));
	}

	@Test
	public void locationRequestAnswersTimeoutWithoutAFixAndFailureWithLocationOff() throws Exception {
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		IULacationManager.locationRequest();
		// Advancing the main looper's clock by LocationTask.TIMEOUT_MILLIS with no fix lets the
		// request time out, and the test expects "7|1" for that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationTask.TIMEOUT_MILLIS));
		assertTrue(Game.luaGot("7|1"));

		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		IULacationManager.locationRequest();
		assertTrue(Game.luaGot("7|100"));
	}
}
