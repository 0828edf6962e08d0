/*
 * Hosts the Cocos2d-x game and its Java-side services. onCreate publishes the activity in a static
 * field, hands it to GameManager and registers it with MNetworkStateReceiver. It then applies
 * orientation and debug settings from native flags, loads assets/config.json into GameManager and
 * caches the Wi-Fi IPv4 address. onDestroy unregisters the activity. As a NetChangeObserver it
 * shows a non-cancelable no-network dialog: exit ends the process, and retry shows the dialog
 * again until a connection is reported.
 */
package com.lanrenia.summer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

import com.lanrenia.summer.platform.GameManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity implements
		NetChangeObserver {

	static String hostIPAdress = "0.0.0.0";
	public static GameActivity instance = null;
	
	/**
	 * Returns the most recently created activity, or null with a console message if onCreate has
	 * not run yet.
	 */
	public static GameActivity getGameActivity(){
		
		GameActivity result = instance;
		
		if (result == null) {
			System.out.println("myGameScene is null game Activity is not initial yet");
	    }
		
		return result;
	}
	
	
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("=========================================onCreate!!!!!!!!!!!!!!");
		// Set first so static accessors already see this activity during the rest of onCreate.
		instance = this;
		GameManager.setActivity(this);
		MNetworkStateReceiver.registerNetStateObserver(this);
		
		// The native library picks the orientation; either choice still rotates with the sensor
		// within landscape or portrait.
		if(nativeIsLandScape())
		    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else 
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		if(nativeIsDebug()){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Only debug builds check connectivity here; the dialog cannot be dismissed, and its
			// button opens Wi-Fi settings, then finishes and exits the process.
			if(isNetworkConnected() == false){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle("Warning");
				builder.setMessage("current network not available~~");
				builder.setPositiveButton("go setting", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						GameActivity.this.finish();
						System.exit(0);
					}
				});
				
				builder.setCancelable(false);
				builder.show();
			}
		}
		
		try {
			
			StringBuilder buf = new StringBuilder();
			InputStream ins = getAssets().open("config.json");
			
			if (ins != null) {
				BufferedReader bis = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
				
				
				String str;
				
				// readLine drops line breaks, so lines are concatenated directly before parsing.
				while ((str = bis.readLine()) != null) {
					buf.append(str);
				}
				bis.close();
				
				JSONObject json = new JSONObject(buf.toString());
				GameManager.setConfigs(json);
			}	
			
		} catch (Exception e) {
			// Any failure, such as a missing asset or bad JSON, is only printed, and
			// GameManager.setConfigs is then not called.
			System.out.println(e.getMessage());
		}
		// Runs whether or not config loading succeeded.
		hostIPAdress = getHostIpAddress();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MNetworkStateReceiver.unRegisterNetStateObserver(this);
	}
	
	/**
	 * True only when an active network exists and its type is Wi-Fi, mobile or, where the constant
	 * exists, Ethernet.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			ArrayList<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);
			networkTypes.add(ConnectivityManager.TYPE_MOBILE);
			try {
				// TYPE_ETHERNET is looked up by reflection since older APIs lack it
				Class<ConnectivityManager> cm = ConnectivityManager.class;
				Field f = cm.getDeclaredField("TYPE_ETHERNET");
				// When the field is absent, the NoSuchFieldException is swallowed and only Wi-Fi
				// and mobile count.
				networkTypes.add(f.getInt(null));
			} catch (NoSuchFieldException nsfe) {
			} catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}
			if (activeNetInfo != null
					&& networkTypes.contains(activeNetInfo.getType())) {
				System.out.println(activeNetInfo.getType() + " name"
						+ activeNetInfo.getTypeName() + " realtype " + ConnectivityManager.TYPE_MOBILE);
				return true;
			}

		}
		return false;
	}
	
	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		int ip_num_1 = ip & 0xFF;
		ip >>>= 8;
		int ip_num_2 = ip & 0xFF;
		ip >>>= 8;
		int ip_num_3 = ip & 0xFF;
		ip >>>= 8;
		int ip_num_4 = ip & 0xFF;
		
		return ip_num_1 + "." + ip_num_2 + "." + ip_num_3 + "." + ip_num_4;
	}
	
	/**
	 * Returns the value cached in onCreate instead of doing a fresh lookup.
	 */
	public static String getLocalIpAddress()
	{
		return hostIPAdress;
	}
	
	
	
	/**
	 * Returns an empty string when external storage is not mounted.
	 */
	public static String getSDCardPath()
	{
		String sdcardState = Environment.getExternalStorageState();
		String sdcardPathDir = "";
		
		if(sdcardState.equals(android.os.Environment.MEDIA_MOUNTED))
		{
			sdcardPathDir = Environment.getExternalStorageDirectory().getPath();
		}
	
		return sdcardPathDir;
	}
	
	@Override
	public void onConnected(NetType type) {
		
		// Any type other than NONET closes a showing warning; NONET falls through and shows the
		// same warning as onDisConnected.
		if(type != NetType.NONET)
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			return;
		}
		
	
		
		mDialog = new AlertDialog.Builder(this)
		.setCancelable(false).setTitle("无网络").setMessage("-_-请确保设备已连接网络，不能就不能继续进行了咧").create();
		// setButton sets the positive button (id -1) and setButton2 the negative one (id -2); the
		// shared listener tells them apart by that id.
		mDialog.setButton("退出", mDialogClickListener);
		mDialog.setButton2("重试", mDialogClickListener);
		mDialog.show();
	}

	@Override
	public void onDisConnected() {
		mDialog = new AlertDialog.Builder(this)
				.setCancelable(false).setTitle("无网络").setMessage("-_-请确保设备已连接网络，不能就不能继续进行了咧").create();
		mDialog.setButton("退出", mDialogClickListener);
		mDialog.setButton2("重试", mDialogClickListener);
		mDialog.show();
	}

	/**
	 * The no-network dialog currently shown; it is replaced each time a warning is built.
	 */
	private AlertDialog mDialog;

	private DialogInterface.OnClickListener mDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, final int id) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> result = new HashMap<String, String>();

					// Negating the id maps the positive button's -1 to 1 and the negative button's
					// -2 to 2.
					result.put("buttonIndex", String.valueOf(-id));
					System.out.println(-id);

					// Button 1 (exit, the positive button) kills the process; button 2 (retry)
					// reopens the same warning so the dialog cannot be escaped while offline.
					if (-id == 1) {
						Process.killProcess(Process.myPid());
						System.exit(0);
					} else if (-id == 2) {
						mDialog.dismiss();
						mDialog = null;

						mDialog = new AlertDialog.Builder(GameActivity.this)
								.setCancelable(false).setTitle("无网络")
								.setMessage("-_-请确保设备已连接网络，不能就不能继续进行了咧").create();
						mDialog.setButton("退出",
								GameActivity.this.mDialogClickListener);
						mDialog.setButton2("重试",
								GameActivity.this.mDialogClickListener);
						mDialog.show();
					}

				}
			});
			// The clicked dialog is closed once the button has been handled.
			dialog.dismiss();
		}
	};
	
	/**
	 * Implemented in the game's native library; onCreate uses them to choose debug behaviour and
	 * orientation.
	 */
	private static native boolean nativeIsDebug();
	private static native boolean nativeIsLandScape();
}
