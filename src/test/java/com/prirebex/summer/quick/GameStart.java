/*
 * Runs the launch and records what it shows, without asserting anything. show walks each
 * activity's decor view, prints every visible non-empty text, and draws the view into a PNG.
 * Native graphics mode and fixed 360x640 dp xhdpi qualifiers give a real rendering of a known
 * size. DnsStandIn starts with empty zone and account maps, and the finally block stops it even
 * when a step throws.
 */
package com.prirebex.summer.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.QuickSdkSplashActivity;

import localdns.DnsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * Starts the game as the launcher does (README, "## Game"): the splash, then the game activity,
 * with the DNS stand-in on 127.0.0.1; prints the visible texts and writes PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameStart {

	@Test
	public void start() throws Exception {
		DnsStandIn dns = new DnsStandIn(Collections.<String, String[]>emptyMap(), Collections.<String, String>emptyMap());
		dns.start(8053);
		ShadowSystemProperties.override("net.dns1", "127.0.0.1");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			show(splash, "game-splash");
			// The splash is captured before the main looper advances past SPLASH_MILLIS, which is
			// when the splash starts the next activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
			AppActivity game = Robolectric.buildActivity(AppActivity.class,
					shadowOf(splash).getNextStartedActivity()).setup().get();
			show(game, "game");
		} finally {
			dns.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		texts(root);
		// The bitmap takes the decor view's laid-out size. setup has already laid the view out,
		// and a zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		File png = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screen: " + png.getAbsolutePath());
	}

	private static void texts(View view) {
		// An invisible or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
