/*
 * Records and plays Speex voice clips for Lua scripts and reports each state change to a
 * registered Lua function. Static entry points work on one shared instance that holds the current
 * recorder and player. init must supply the activity first, because every callback runs through
 * it. Each change is posted to a handler, which sends a fixed status string to Lua on the GL
 * thread; nothing is sent while the listener handle is 0.
 */
package com.lanrenia.summer;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.gauss.recorder.SpeexPlayer;
import com.gauss.recorder.SpeexRecorder;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SummerAudio implements SpeexPlayer.SummerAudioInterface{
	
	private static SummerAudio gInstance = null;
	private static Cocos2dxActivity mContext = null;
	/**
	 * Lua function handle; 0 means no listener is registered.
	 */
	private static int mListener = 0;
	
	/**
	 * Non-null while a recording session exists; the recorder runs on its own thread.
	 */
	private SpeexRecorder recorderInstance = null;
	private SpeexPlayer playerInstance = null;
	
	/**
	 * Carried in Message.arg1; the handler maps them to "40|start", "40|stop", "20|playing" and
	 * "30|played".
	 */
	private static final int AUDIO_RECORD_START_FLAG = 1;
	private static final int AUDIO_RECORD_STOP_FLAG = 2;
	private static final int AUDIO_PLAY_START_FLAG = 3;
	private static final int AUDIO_PLAY_STOP_FLAG = 4;
	
	private SummerAudio() {
		
	}
	
	public static SummerAudio getInstance() {
		if (gInstance == null) {
			gInstance = new SummerAudio();
		}
		return gInstance;
	}

	public void init(Cocos2dxActivity activity_) {
		mContext = activity_;
		
	}
	
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive with no listener are dropped, not kept for later.
			if (mListener != 0) {
				// the flag is carried in arg1
				switch (msg.arg1) {
				case AUDIO_RECORD_START_FLAG:
				{
					mContext.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									mListener,
									String.format("40|start"));
						}
					});
					break;
				}
				case AUDIO_RECORD_STOP_FLAG:
				{
					mContext.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									mListener,
									String.format("40|stop"));
						}
					});
					break;
				}
				case AUDIO_PLAY_START_FLAG:
				{
					mContext.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									mListener,
									String.format("20|playing"));
						}
					});
					break;
				}
				case AUDIO_PLAY_STOP_FLAG:
				{
					mContext.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									mListener,
									String.format("30|played"));
						}
					});
					break;
				}
				default:
						break;
				}

			}
		}
	};
	

	/**
	 * The player built in playAudioWithFileName holds this instance, so it can report through
	 * here; this sends the same stop status as stopPlay.
	 */
	@Override
	public void audioPlayed() {
		Message msg = mHandler.obtainMessage();
		msg.obj = "stopped";
		msg.arg1 = AUDIO_PLAY_STOP_FLAG;
		mHandler.sendMessage(msg);
	}
	
	
	public static void stopRecording()
	{
		SummerAudio audio = getInstance();
		
		if(audio.recorderInstance != null)
		{
			audio.recorderInstance.setRecording(false);
			audio.recorderInstance = null;
		}
		
		// The stop status is posted even when no recorder was active.
		Message msg = mHandler.obtainMessage();
		msg.obj = "stoped";
		msg.arg1 = AUDIO_RECORD_STOP_FLAG;
		mHandler.sendMessage(msg);	
	}
	
	public static void isAudioServicesAvailable()
	{
		// Always reports "100|1" directly, without checking any device state.
		SummerAudio audio = getInstance();
		audio.onReceiverInfo(String.format("100|%d", 1));	
	}
	
	public static void startRecording()
	{
		String fileName = getDefaultFileName();
		SummerAudio audio = getInstance();
		
		// A recorder and its thread are created only when none exists; a second call just sets
		// recording again and posts another start.
		if(audio.recorderInstance == null)
		{
			audio.recorderInstance = new SpeexRecorder(fileName);
			Thread rthread = new Thread(audio.recorderInstance);
			rthread.start();
		}
		
		audio.recorderInstance.setRecording(true);
		
		Message msg = mHandler.obtainMessage();
		msg.obj = fileName;
		msg.arg1 = AUDIO_RECORD_START_FLAG;
		mHandler.sendMessage(msg);	
	}
	
	public static void playAudioWithFileName(String fileName)
	{
		SummerAudio audio = getInstance();
		// Each call builds a new player and replaces the reference to any earlier one.
		audio.playerInstance = new SpeexPlayer(fileName, audio);
		audio.playerInstance.startPlay();
		
		Message msg = mHandler.obtainMessage();
		msg.obj = "plaing";
		msg.arg1 = AUDIO_PLAY_START_FLAG;
		mHandler.sendMessage(msg);	
	}
	
	public static void stopPlay() {
		SummerAudio audio = getInstance();
		// Nothing is posted when no player exists, unlike stopRecording.
		if(audio.playerInstance != null)
		{
			audio.playerInstance.stopPlay();
			audio.playerInstance = null;
			
			Message msg = mHandler.obtainMessage();
			msg.obj = "stopped";
			msg.arg1 = AUDIO_PLAY_STOP_FLAG;
			mHandler.sendMessage(msg);	
		}
			
	}
	
	/**
	 * Sends any status string straight to Lua on the GL thread, skipped when no listener is
	 * registered.
	 */
	public void onReceiverInfo(final String tags) {
		if (mListener != 0) {
			mContext.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListener,
							tags);
				}
			});
		}
	}
	
	/**
	 * Returns true only when external storage is mounted and the directory did not exist, after
	 * mkdirs is called; an existing directory or unmounted storage gives false.
	 */
	public static boolean initVoicePath(String voicePath)
	{
		String sdcardState = Environment.getExternalStorageState(); 
		
		if(sdcardState.equals(android.os.Environment.MEDIA_MOUNTED)) 
		{ 
			 File f = new File(voicePath); 
			 if(!f.exists())
			 {
				 f.mkdirs();
				 return true;
			 }
		}
		return false;
	}

	/**
	 * The name is the current time in milliseconds, so 12345 gives ".../voice/12345" with no
	 * extension. When initVoicePath returns false, the voice directory under the Cocos2d-x
	 * writable path is used instead and created if missing.
	 */
	private static String getDefaultFileName()
	{
		String date = String.valueOf(System.currentTimeMillis());
		String path = Environment.getExternalStorageDirectory() + "/voice";
		
		if(!initVoicePath(path))
		{
			path = Cocos2dxHelper.getCocos2dxWritablePath()+"/voice";
			
			File f = new File(path); 
			 if(!f.exists())
			 {
				 f.mkdirs();
			 }
		
		}
		
		return path + "/"+date;
	}

	/**
	 * Releases any earlier handle so only the newest Lua function receives events.
	 */
	public static void addScriptListener(int listener_) {
		removeScriptListener();
		mListener = listener_;
	}

	/**
	 * The field is cleared at once, and the Lua function is released later on the GL thread.
	 */
	public static void removeScriptListener() {
		if(mListener != 0){
			final int listener = mListener;
			mListener = 0;
			mContext.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(listener);
				}
			});
	    	
    	}
	}

}
