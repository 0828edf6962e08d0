/*
 * Tests CCShareSDK sharing to weibo and weixin from end to end. setUp starts the game, installs
 * both target packages and initialises the SDK with a key for each. Each helper acts as the target
 * app: it takes the request intent the game started and answers it. For weibo the answer is a new
 * intent to the game activity; for weixin it is a started WXEntryActivity carrying the result
 * extras. Success must reach Lua as onShareResult; cancel and error only toast.
 */
package com.prirebex.summer.sharelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;
import com.prirebex.summer.quick.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CCShareSDKTest {

	private ActivityController<AppActivity> game;

	@Before
	public void setUp() throws Exception {
		// Game.start clears CCShareSDK's instance, so initialSDK must run after it.
		game = Game.start();
		install(WeiboShareSDK.WEIBO_PACKAGE, 10351);
		install(WXAPIFactory.WECHAT_PACKAGE, 1);
		CCShareSDK.initialSDK("{\"weibo\":{\"appKey\":\"2045436852\"},\"weixin\":{\"appKey\":\"wx5f1f3c0b\"}}");
	}

	private void install(String pkg, int version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = version;
		shadowOf(game.get().getPackageManager()).installPackage(info);
	}

	/** Plays the Weibo app: answers the share request that the game sent it. */
	private void weiboAnswers(int errCode, String errMsg) {
		// getNextStartedActivity removes the request from the queue, so each share is answered
		// exactly once before the next one is sent.
		Intent request = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(WeiboShareSDK.WEIBO_PACKAGE, request.getPackage());
		assertEquals("Come and play", request.getStringExtra(WeiboShareSDK.EXTRA_TEXT));
		// newIntent delivers the answer to the running game activity, the way the target app would
		// return to it.
		game.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, errCode)
				.putExtra(WeiboShareSDK.EXTRA_ERR_MSG, errMsg));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays WeChat: answers through the app's WXEntryActivity. */
	private void weixinAnswers(int errCode, String errStr) {
		Intent request = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, request.getPackage());
		// With isFriends true in the share JSON, scene 0 is expected; -1 is only the default for a
		// missing extra.
		assertEquals(0, request.getIntExtra(WXAPIFactory.EXTRA_SCENE, -1));
		Robolectric.buildActivity(WXEntryActivity.class, new Intent()
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_ERR_STR, errStr)).setup();
		// Idling for 400 ms, rather than a plain idle, also runs work that WXEntryActivity posts
		// with a delay before the result is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void weiboShareReachesTheGameOnSuccessAndToastsCancelAndError() throws Exception {
		CCShareSDK.doShare("weibo", "{\"text\":\"Come and play\"}");
		weiboAnswers(0, null);
		assertTrue(Game.luaGot("onShareResult|{\"type\":\"weibo\",\"state\":\"success\"}"));

		CCShareSDK.doShare("weibo", "{\"text\":\"Come and play\"}");
		weiboAnswers(1, null);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

		CCShareSDK.doShare("weibo", "{\"text\":\"Come and play\"}");
		weiboAnswers(2, "auth expired");
		assertEquals("auth expired", ShadowToast.getTextOfLatestToast());
		// The log holds only the first share's success call, which shows that cancel and error
		// sent nothing to Lua.
		assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
	}

	@Test
	public void weiboShareWithALinkSendsItWithTheAppIconAsThumbnail() throws Exception {
		// the device's icon lookup, which Robolectric leaves to the test: the manifest's icon
		shadowOf(game.get().getPackageManager()).setApplicationIcon(game.get().getPackageName(),
				game.get().getDrawable(game.get().getApplicationInfo().icon));
		CCShareSDK.doShare("weibo", "{\"text\":\"Come and play\",\"url\":\"http://game.example/invite\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// peekNextStartedActivity leaves the request queued, so weiboAnswers can still take it
		// below.
		Intent request = shadowOf(game.get()).peekNextStartedActivity();
		assertEquals("http://game.example/invite", request.getStringExtra(WeiboShareSDK.EXTRA_URL));
		assertNotNull(request.getParcelableExtra(WeiboShareSDK.EXTRA_THUMB));
		weiboAnswers(0, null);
		assertTrue(Game.luaGot("onShareResult|{\"type\":\"weibo\",\"state\":\"success\"}"));
	}

	@Test
	public void weixinShareReachesTheGameOnSuccessAndToastsCancelAndError() throws Exception {
		CCShareSDK.doShare("weixin", "{\"text\":\"Come and play\",\"isFriends\":true}");
		weixinAnswers(0, null);
		assertTrue(Game.luaGot("onShareResult|{\"type\":\"weixin\",\"state\":\"success\"}"));

		CCShareSDK.doShare("weixin", "{\"text\":\"Come and play\",\"isFriends\":true}");
		// weixin answers with its own codes: -2 is expected to show the cancel toast, and -4 to
		// toast the errStr.
		weixinAnswers(-2, null);
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

		CCShareSDK.doShare("weixin", "{\"text\":\"Come and play\",\"isFriends\":true}");
		weixinAnswers(-4, "denied");
		assertEquals("denied", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
	}

	@Test
	public void shareWithoutTheAppInstalledSendsNothingAndSaysSo() throws Exception {
		// With the weibo package deleted, doShare is expected to stop at the install check: it
		// shows a toast and starts no activity.
		shadowOf(game.get().getPackageManager()).deletePackage(WeiboShareSDK.WEIBO_PACKAGE);
		CCShareSDK.doShare("weibo", "{\"text\":\"Come and play\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前微博未安装，未能分享", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game.get()).peekNextStartedActivity());
	}
}
