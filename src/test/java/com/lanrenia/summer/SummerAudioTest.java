/*
 * Records a voice file through SummerAudio, plays it back, and checks each step's message to Lua
 * under listener id 5. The listener is registered after Game.start because start clears
 * SummerAudio's listener.
 */
package com.lanrenia.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirebex.summer.quick.AppActivity;
import com.prirebex.summer.quick.Game;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SummerAudioTest {

	@Test
	public void recordingAndPlayingAVoiceFileTellLua() throws Exception {
		AppActivity game = Game.start().get();
		SummerAudio.addScriptListener(5);

		SummerAudio.startRecording();
		assertTrue(Game.luaGot("5|40|start"));
		SummerAudio.stopRecording();
		assertTrue(Game.luaGot("5|40|stop"));

		// The recorder thread writes the file on its own time: wait for it (bounded).
		File[] voices = null;
		// Polls up to 1000 times at 20 ms, about 20 s in all, and stops as soon as the voice
		// directory lists a file. listFiles returns null while the directory does not exist yet.
		for (int i = 0; i < 1000 && (voices == null || voices.length == 0); i++) {
			Thread.sleep(20);
			voices = new File(game.getFilesDir(), "voice").listFiles();
		}
		assertNotNull(voices);
		assertEquals(1, voices.length);
		SummerAudio.playAudioWithFileName(voices[0].getPath());
		assertTrue(Game.luaGot("5|20|playing"));
		assertTrue(Game.luaGot("5|30|played"));
		// The "played" message must directly follow "playing" in the bridge's call log, with no
		// other call in between.
		assertEquals(Cocos2dxLuaJavaBridge.calls.indexOf("5|20|playing") + 1,
				Cocos2dxLuaJavaBridge.calls.indexOf("5|30|played"));
	}
}
