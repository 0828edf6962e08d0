/*
 * Bridges device location lookups to a Lua callback. init must supply the activity before any
 * static method runs, because every result is delivered through it. locationRequest asks the
 * Bearing library for a low-accuracy fix, and its callbacks post messages to a handler. The
 * handler forwards a pipe-separated result to the registered Lua function on the GL thread.
 */
package com.lanrenia.summer;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import net.atomcode.bearing.Bearing;
import net.atomcode.bearing.location.Accuracy;
import net.atomcode.bearing.location.LocationListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IULacationManager {
	
	private static IULacationManager gInstance = null;
	private static Cocos2dxActivity mContext = null;
	/**
	 * Lua function handle from addScriptListener; 0 means no listener is registered.
	 */
	private static int mListener = 0;
	
	/**
	 * These codes also start the strings sent to Lua: "0|lat|lon" on success, "1" on timeout and
	 * "100" on failure.
	 */
	private static final int LOCATION_FLAG_SUCCESS = 0;
	private static final int LOCATION_FLAG_TIMEOUT = 1;
	private static final int LOCATION_FLAG_FAILURED = 100;
	
	public static IULacationManager getInstance(){
		if(gInstance == null){
			gInstance = new IULacationManager();
		}
		return gInstance;
	}
	
	private IULacationManager() {
		
	}
	
	public void init(Cocos2dxActivity activity_){
		mContext = activity_;
	}
	
	
	
	private static Handler mHandler = new Handler(){  
	    @Override  
	    public void handleMessage(Message msg) {     
		    int what = msg.what;
	    	// Checked on delivery, so results that arrive after removeScriptListener are dropped.
	    	if(mListener != 0){
	    		if(what == LOCATION_FLAG_SUCCESS){
	    			final Location location = (Location)msg.obj;
	    			final int wt = what;
		    		mContext.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							// For example, latitude 10.5 and longitude 20.25 yield "0|10.5|20.25".
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListener, String.format("%d|%s|%s", 
									wt,String.valueOf(location.getLatitude()), 
									String.valueOf(location.getLongitude())));
						}
					});
	    		}else{
	    			final int wt = what;
		    		mContext.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListener, String.format("%d", 
									wt));
						}
					});
	    		}
	    			
	    	}
	    }  
	};  
	
	public static void locationRequest()
	{
		Bearing.with(mContext).locate().accuracy(Accuracy.LOW).listen(new LocationListener() {
			@Override
			public void onUpdate(Location location) {
				Message msg = new Message();
				msg.what = LOCATION_FLAG_SUCCESS;
				msg.obj = location;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onTimeout() {
				Message msg = new Message();
				msg.what = LOCATION_FLAG_TIMEOUT;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure() {
				Message msg = new Message();
				msg.what = LOCATION_FLAG_FAILURED;
				mHandler.sendMessage(msg);
			}
		});

	}
	
	/**
	 * Sends "200|true" or "200|false" to the listener; the result is lost when no listener is
	 * registered.
	 */
	public static void isLocationServicesAvailable()
	{
		final boolean isAvailable = Bearing.isLocationServicesAvailable(mContext);
		if(mListener != 0){
    		mContext.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mListener, String.format("200|%s", 
							String.valueOf(isAvailable)));
				}
			});
    	}
	}
	
	/**
	 * Releases any earlier handle first, so only one Lua function is held.
	 */
	public static void addScriptListener(int listener_) {
		removeScriptListener();
		mListener = listener_;
	}
	
	/**
	 * Clears the field at once but releases the Lua function on the GL thread, where Lua calls are
	 * made.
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
