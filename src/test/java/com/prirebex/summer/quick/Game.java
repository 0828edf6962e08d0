/*
 * Shared harness for the tests. start resets static state that would otherwise leak from one test
 * to the next, runs SplashActivity past its delay, launches AppActivity with the intent the splash
 * sent, and empties the Lua bridge's call log. luaGot then polls that log. Tests must register
 * script listeners after start, because start nulls them.
 */
package com.prirebex.summer.quick;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

/** Test helper: starts the game the way the launcher does and waits for what Lua is handed. */
public class Game {

	/** Clears the game's singletons, shows the splash until it hands on, and starts the game activity. */
	public static ActivityController<AppActivity> start() throws Exception {
		// Each class and field named here must exist, or Class.forName or getDeclaredField throws
		// and every test that calls start fails.
		reset("com.lanrenia.summer.MNetworkStateReceiver", "observers");
		reset("com.prirebex.summer.sharelibrary.CCShareSDK", "instance");
		reset("com.lanrenia.summer.SummerAudio", "mListener");
		reset("com.lanrenia.summer.IULacationManager", "mListener");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
		// The log is cleared after setup, so calls made while the game starts are not taken for
		// answers in a test.
		Cocos2dxLuaJavaBridge.calls.clear();
		return game;
	}

	private static void reset(String cls, String name) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		Object v = f.get(null);
		if (v instanceof Collection) {
			((Collection<?>) v).clear();
		} else if (v instanceof Map) {
			((Map<?, ?>) v).clear();
		} else {
			// A field that is neither a collection nor a map is set to null, or to 0 when its type
			// is int.
			f.set(null, f.getType() == int.class ? (Object) 0 : null);
		}
	}

	/** Waits (up to 5 s, running the main looper) until Lua has been handed this call; true if it was. */
	public static boolean luaGot(String call) throws InterruptedException {
		// 400 rounds with a 50 ms sleep give the 5 s limit. Idling the looper each round lets work
		// posted there reach the bridge.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Cocos2dxLuaJavaBridge.calls.contains(call)) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
