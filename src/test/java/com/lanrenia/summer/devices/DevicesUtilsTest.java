/*
 * Tests DevicesUtils: model and version lookups, the IMEI fallback from the telephony device id to
 * the Wi-Fi MAC to ANDROID_ID, the network flag, and preLoadDomains resolving a JSON list of
 * domains. The domain tests run DnsStandIn on port 8053 and point the net.dns1 property at
 * 127.0.0.1. tearDown stops it whenever a test has started one, so the port is free for the next
 * test.
 */
package com.lanrenia.summer.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import localdns.DnsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest {

	private AppActivity game;
	private DnsStandIn dns;

	@Before
	public void setUp() throws Exception {
		game = Game.start().get();
	}

	@After
	public void tearDown() {
		// dns stays null in tests that never call startDns, because JUnit makes a fresh instance
		// for each test.
		if (dns != null) {
			dns.stop();
		}
	}

	@Test
	public void deviceInfoAndImeiFallsBackToMacThenAndroidId() throws Exception {
		ShadowBuild.setModel("SM-G9550");
		assertEquals("SM-G9550", DevicesUtils.getDeviceModel());
		assertEquals(android.os.Build.VERSION.RELEASE, DevicesUtils.getSystemVersion());

		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		shadowOf(tm).setDeviceId("867530900000001");
		assertEquals("867530900000001", DevicesUtils.getDeviceImei());
		shadowOf(tm).setDeviceId(null);
		shadowOf(wm.getConnectionInfo()).setMacAddress("a4:50:46:00:00:01");
		// the shadow hands out a new WifiInfo each time; set the one the game reads
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("a4:50:46:00:00:01");
		shadowOf(wm).setConnectionInfo(info);
		assertEquals("a4:50:46:00:00:01", DevicesUtils.getDeviceImei());
		shadowOf(tm).setDeviceId("867530900000001");
		// Revoking phone-state permission makes the device id unreadable even though one is set,
		// so the MAC is still expected.
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("a4:50:46:00:00:01", DevicesUtils.getDeviceImei());
		shadowOf(info).setMacAddress(null);
		// ANDROID_ID is expected only once both the device id and the MAC are unavailable.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", DevicesUtils.getDeviceImei());

		// The default connectivity shadow reports an active network; clearing it turns the flag
		// false.
		assertTrue(DevicesUtils.getNetWorkState());
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(DevicesUtils.getNetWorkState());
	}

	/**
	 * The zone resolves two names, and accounts accepts one app id and key pair. gone.game.test
	 * has no zone entry, so it cannot resolve.
	 */
	private void startDns() throws Exception {
		Map<String, String[]> zone = new HashMap<>();
		zone.put("s1.game.test", new String[] { "10.0.0.7", "10.0.0.8" });
		zone.put("cdn.game.test", new String[] { "10.0.1.1" });
		Map<String, String> accounts = new HashMap<>();
		accounts.put("88", "k3y-0088");
		dns = new DnsStandIn(zone, accounts);
		dns.start(8053);
		ShadowSystemProperties.override("net.dns1", "127.0.0.1");
	}

	/**
	 * The shared tail of the request JSON, appended after appId and appKey, closes the object. The
	 * expected maps leave out gone.game.test, and the cname flag on cdn.game.test does not change
	 * its entry.
	 */
	private static final String DOMAINS = ",\"domains\":[{\"domain\":\"s1.game.test\"},"
			+ "{\"domain\":\"cdn.game.test\",\"cname\":false},{\"domain\":\"gone.game.test\"}]}";

	@Test
	public void preLoadDomainsMapsResolvedDomainsAndLeavesOutTheRest() throws Exception {
		startDns();
		assertEquals("{\"s1.game.test\":[\"10.0.0.7\",\"10.0.0.8\"],\"cdn.game.test\":[\"10.0.1.1\"]}",
				DevicesUtils.preLoadDomains("{\"appId\":\"88\",\"appKey\":\"k3y-0088\"" + DOMAINS));
	}

	/**
	 * The app id and key here are not in the accounts map, yet the same map is expected, so both
	 * names must still resolve.
	 */
	@Test
	public void preLoadDomainsFallsBackToPlainDnsWhenHttpDnsRefuses() throws Exception {
		startDns();
		assertEquals("{\"s1.game.test\":[\"10.0.0.7\",\"10.0.0.8\"],\"cdn.game.test\":[\"10.0.1.1\"]}",
				DevicesUtils.preLoadDomains("{\"appId\":\"99\",\"appKey\":\"wrongkey\"" + DOMAINS));
	}
}
