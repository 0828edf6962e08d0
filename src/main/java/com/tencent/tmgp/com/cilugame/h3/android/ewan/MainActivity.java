/*
 * Demonstrates the SDK client flow on one screen: on create it forwards the lifecycle to
 * SuperPlatform, wires the buttons, then starts the SDK with values read from manifest meta-data.
 * The init success callback shows the login button; login success shows a timed loading panel and
 * then the feature panel, which drives payment, role data reporting, sharing, nearby users and
 * shake registration. Every activity lifecycle callback is also passed on to SuperPlatform after
 * the superclass call. Leaving, whether by back key or the exit button, goes through the SDK
 * logout listener, which either exits at once or asks the game to show its own confirmation
 * dialog.
 */
package com.tencent.tmgp.com.cilugame.h3.android.ewan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperCollectRoleData;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * sdk客户端demo
 * 
 */
public class MainActivity extends Activity {

	String TAG = MainActivity.class.getSimpleName();

	/**
	 * Filled by initEwanVar from the manifest meta-data keys of the same name and read only in
	 * initSdk.
	 */
	String ewanAppid = "";
	String ewanSignkey = "";
	String ewanPacketid = "";
	String ewanDebugMode = "";

	/**
	 * The three views below are toggled together by hideAllViews, showLoginViews and
	 * showContentViews, so only one screen state shows at a time.
	 */
	private LinearLayout progressBarLayout;
	private LinearLayout mainContentLayout;
	private TextView dialogTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "mainActivity onCreate = ");
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.activity_main);
		SuperPlatform.getInstance().onCreate(this);

		// init runs before initSdk so that loginBtn and the layouts are assigned before any init
		// callback calls showLoginViews or hideAllViews.
		init();
		initSdk();
	}

	/** 显示信息 */
	private void showToast(final String msg) {
		// runOnUiThread lets any thread call this; on the UI thread the runnable runs at once,
		// otherwise it is posted to the main looper.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	private void initEwanVar(Activity act) {

		ewanAppid = ManifestInfo.getMetaValue(act, "ewanAppid");
		ewanSignkey = ManifestInfo.getMetaValue(act, "ewanSignkey");
		ewanPacketid = ManifestInfo.getMetaValue(act, "ewanPacketid");
		ewanDebugMode = ManifestInfo.getMetaValue(act, "ewanDebugMode");
	}

	private void initSdk() {
		initEwanVar(this);

		InitInfo info = new InitInfo();
		info.setAppId("YOUR_APP_ID_1");
		info.setSignKey("YOUR_SIGN_KEY_1");;
		info.setPacketid("10000");
		 
		info.setAppId("YOUR_APP_ID_2");
		info.setSignKey("YOUR_SIGN_KEY_2");;
		info.setPacketid("10000");
 		info.setDebugMode(1);
		
		info.setAppId("YOUR_APP_ID_2");
		info.setSignKey("YOUR_SIGN_KEY_2");;
		info.setPacketid("10000");
		
		info.setAppId(ewanAppid);
		info.setSignKey(ewanSignkey);
		info.setPacketid(ewanPacketid);
		// Integer.parseInt throws NumberFormatException when the meta value is null, empty or not
		// a whole number, and nothing here catches it, so onCreate would fail.
		info.setDebugMode(Integer.parseInt(ewanDebugMode));

		// Success shows only the login button; failure hides the whole screen, leaving the user
		// nothing to click.
		SuperPlatform.getInstance().init(this, info, new SuperInitListener() {
			@Override
			public void onSuccess() {
				showToast("初始化成功！");
				showLoginViews();
			}

			@Override
			public void onFail(String msg) {
				showToast("初始化失败！");
				hideAllViews();
			}
		});
	}

	private Button loginBtn;
	private Button switchaccountBtn;
	private Button entryplatformBtn;
	private Button exitBtn;
	private Button payBtn;
	private EditText priceEt;
	private Button collectGameCreateRoleDataBtn;
	private Button collectGameRoleEntryDataBtn;
	private Button shareBtn;
	// 附近用户
	private Button nearbyUserBtn;
	// 注册摇一摇用户
	private Button registerYaoUserBtn;
	// 取消注册摇一摇用户
	private Button unregisterYaoUserBtn;

	private void init() {
		progressBarLayout = (LinearLayout) findViewById(R.id.progressBarLayout);
		mainContentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);
		dialogTv = (TextView) findViewById(R.id.textView1);

		loginBtn = (Button) findViewById(R.id.loginButton);
		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SuperPlatform.getInstance().login(MainActivity.this,
						new SuperLoginListener() {

							@Override
							public void onLoginFail(String msg) {
								showToast("登入失败" + "\n\n" + "msg = " + msg);
							}

							@Override
							public void onLoginCancel() {
								showToast("取消登入");
							}

							@Override
							public void onLoginSuccess(SuperLogin superLogin) {
								// A successful first login loads roles as new (false); a
								// switch-account success reloads them (true); a notice to switch
								// sends the user back to the login button.
								superLogin.getOpenid();
								superLogin.getUsername();
								showToast("登入成功\n加载数据角色！");
								showContentViews(false);
							}

							@Override
							public void onSwitchAccountSuccess(SuperLogin login) {
								showToast("切换帐号成功\n先释放旧角色，再重新加载游戏角色！");
								showContentViews(true);
							}

							@Override
							public void onNoticeGameToSwitchAccount() {
								showToast("游戏弹出登入页面");
								showLoginViews();
							}

						});
			}
		});

		entryplatformBtn = (Button) findViewById(R.id.entryplatformBtn);
		// When the platform lacks a feature, the button gets no listener, a suffix on its label,
		// grey text and setClickable(false), so tapping it does nothing.
		if (SuperPlatform.getInstance().isHasPlatform()) {
			entryplatformBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SuperPlatform.getInstance().enterPlatform(MainActivity.this);
				}
			});
		} else {
			entryplatformBtn.setText(entryplatformBtn.getText().toString()
					+ "(不可用状态)");
			entryplatformBtn.setTextColor(Color.GRAY);
			entryplatformBtn.setClickable(false);
		}

		switchaccountBtn = (Button) findViewById(R.id.switchaccountBtn);
		if (SuperPlatform.getInstance().isHasSwitchAccount()) {
			switchaccountBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SuperPlatform.getInstance().switchAccount(MainActivity.this);
				}
			});
		} else {
			switchaccountBtn.setText(switchaccountBtn.getText().toString()
					+ "(不可用状态)");
			switchaccountBtn.setTextColor(Color.GRAY);
			switchaccountBtn.setClickable(false);
		}

		priceEt = (EditText) findViewById(R.id.priceEt);
		payBtn = (Button) findViewById(R.id.payBtn);
		payBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String etContent = priceEt.getText().toString();
				// The empty check rejects blank input before parsing; parseInt then rejects
				// non-digits and values beyond int range, and the price check below rejects zero
				// and negatives, each with the same toast.
				if (etContent == null || etContent.equals("")
						|| etContent.length() <= 0) {
					showToast("支付金额有误！");
				} else {
					int price;
					try {
						price = Integer.parseInt(etContent);
					} catch (NumberFormatException e) {
						showToast("支付金额有误！");
						return;
					}

					if (price <= 0) {
						showToast("支付金额有误！");
					} else {
						PayInfo payinfo = new PayInfo();
						payinfo.setPrice(price);
						payinfo.setServerId("1");
						payinfo.setProductName("元宝");
						// Product quantity is ten times the price: an input of 6 gives a PayInfo
						// with price 6 and product number 60.
						payinfo.setProductNumber(price * 10);
						payinfo.setCutsomInfo("20130412191122-002-002");
						SuperPlatform.getInstance().pay(MainActivity.this,
								payinfo, new SuperPayListener() {

									@Override
									public void onComplete() {
										showToast("支付成功！");
									}

									@Override
									public void onCancel() {
										showToast("支付取消！");
									}

									@Override
									public void onFail(String msg) {
										showToast("支付失败！");
									}
								});
					}
				}
			}
		});

		collectGameCreateRoleDataBtn = (Button) findViewById(R.id.collectGameCreateRoleDataBtn);
		collectGameRoleEntryDataBtn = (Button) findViewById(R.id.collectGameRoleEntryDataBtn);
		collectGameCreateRoleDataBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both reporting buttons send the same server and role fields and differ only in
				// the role data type, the numeric argument and the trailing label.
				CollectInfo info = new CollectInfo(
						SuperCollectRoleData
								.getCollectRoleDataType(SuperCollectRoleData.createRole),
						"1", "益玩测试服", "12000", "superSdkDemo测试", 0,
						"create role");
				SuperPlatform.getInstance().collectData(MainActivity.this, info);
			}
		});

		collectGameRoleEntryDataBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CollectInfo info = new CollectInfo(
						SuperCollectRoleData
								.getCollectRoleDataType(SuperCollectRoleData.loginRole),
						"1", "益玩测试服", "12000", "superSdkDemo测试", 119,
						"login role");
				SuperPlatform.getInstance().collectData(MainActivity.this, info);
			}
		});
		shareBtn = (Button) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The pay, share and shake callbacks only show a toast; no screen state changes on
				// their results.
				SuperPlatform.getInstance().enterShareBoardView(
						MainActivity.this, 1, "1234567890",
						new SuperShareListener() {
							
							@Override
							public void onSuccess() {
								
								showToast("分享成功");
							}
							
							@Override
							public void onFail(String msg) {
								showToast("分享失败!");
							} 
							
							@Override
							public void onCancel() {
								showToast("取消分享!");
							}
						});
			}
		});

		nearbyUserBtn = (Button) findViewById(R.id.nearbyUserBtn);
		if (SuperPlatform.getInstance().isHasThirdNearbyUser()) {
			nearbyUserBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SuperPlatform.getInstance().entryThirdNearbyUser(
							MainActivity.this, new SuperNearbyUserListener() {

								@Override
								public void onCloseView() {
									showToast("附近用户界面关闭！");
								}
							});
				}
			});
		} else {
			nearbyUserBtn.setText(nearbyUserBtn.getText().toString()
					+ "(不可用状态)");
			nearbyUserBtn.setTextColor(Color.GRAY);
			nearbyUserBtn.setClickable(false);
		}
		
		
		registerYaoUserBtn = (Button) findViewById(R.id.registerYaoUserBtn);
		unregisterYaoUserBtn = (Button) findViewById(R.id.unregisterYaoUserBtn);
		
		registerYaoUserBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SuperPlatform.getInstance().registerShareShake(MainActivity.this, 1,"1234567890",new SuperShareListener() {
						
					@Override
					public void onSuccess() {
						
						showToast("分享成功");
					}
					
					@Override
					public void onFail(String msg) {
						showToast("分享失败!");
					}
					
					@Override
					public void onCancel() {
						showToast("取消分享!");
					}
				});
			}
		});
		

		unregisterYaoUserBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SuperPlatform.getInstance().unregisterShareShake(MainActivity.this);
				
			}
		});
		
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The exit button and the back key share this path, so both go through the SDK
				// logout listener.
				onBackPressedCancel();
			}
		});
	}

	/**
	 * The SDK chooses the branch: onGameExit quits with no prompt, while onGamePopExitDialog
	 * leaves the confirmation to the game.
	 */
	public void onBackPressedCancel() {
		SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {

			@Override
			public void onGameExit() {
				// finish runs first, then the SDK exit call, then exit(), which may end the
				// process, so any step placed after exit() may never run.
				finish();
				SuperPlatform.getInstance().exit(MainActivity.this);
				exit();
			}

			@Override
			public void onGamePopExitDialog() {
				// setCancelable(false) keeps the back key and outside taps from closing the
				// dialog, so the user must pick confirm, which quits, or cancel, which only
				// dismisses and keeps the game running.
				Dialog dialog = new AlertDialog.Builder(
						MainActivity.this)
						.setTitle("游戏自带退出框")
						.setCancelable(false)
						.setMessage("您确定要退出游戏吗?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										finish();
										dialog.dismiss();

										SuperPlatform.getInstance().exit(
												MainActivity.this);

										exit();
									}
								})
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * 退出游戏
	 */
	private void exit() {
		// SDK_INT above 7 means API level 8 or later: the code brings the home screen forward in a
		// new task and then ends the process with System.exit(0); older releases use
		// ActivityManager.restartPackage instead.
		if (Build.VERSION.SDK_INT > 7) {

			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			System.exit(0);
		} else {// android2.1
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}

	/**
	 * 登出并退出游戏
	 */
	private void logout() {

		onBackPressedCancel();
	}

	/**
	 * 按下按钮事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled, so holding the key does not start several
		// logout flows; returning true consumes it so the default back handling does not finish
		// the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getRepeatCount() == 0) {
			logout();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideAllViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}

	private void showLoginViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.VISIBLE);
				progressBarLayout.setVisibility(View.GONE);
				mainContentLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the progress panel with a loading message, then after 5000 ms a handler switches to
	 * the main content panel; the true flag only changes the message text.
	 */
	private void showContentViews(final boolean isSwitchAccount) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginBtn.setVisibility(View.GONE);
				progressBarLayout.setVisibility(View.VISIBLE);
				mainContentLayout.setVisibility(View.GONE);
				if (isSwitchAccount) {
					dialogTv.setText("模拟重新加载数据角色中，请稍候...");
				} else {
					dialogTv.setText("模拟加载数据角色中，请稍候...");
				}

				// The Handler is created inside the UI-thread runnable, so it binds to the main
				// looper and its callback may touch views; returning false lets
				// Handler.handleMessage run as well, which does nothing by default.
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message arg0) {
						loginBtn.setVisibility(View.GONE);
						progressBarLayout.setVisibility(View.GONE);
						mainContentLayout.setVisibility(View.VISIBLE);

						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, 1000 * 5);
			}
		});

	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "mainActivity onDestroy = ");
		super.onDestroy();
		// Like the other lifecycle methods below, this calls the superclass first and then passes
		// the same event to SuperPlatform.
		SuperPlatform.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "mainActivity intent = " + intent);
		super.onNewIntent(intent);
		SuperPlatform.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "mainActivity onActivityResult = ");
		super.onActivityResult(requestCode, resultCode, data);

		// Activity results go to the SDK through commonApi1 with their request code, result code
		// and data unchanged.
		SuperPlatform.getInstance().commonApi1(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "mainActivity onPause = ");
		super.onPause();
		SuperPlatform.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "mainActivity onRestart = ");
		super.onRestart();
		SuperPlatform.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "mainActivity onResume = ");
		super.onResume();
		SuperPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "mainActivity onStart = ");
		super.onStart();
		SuperPlatform.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "mainActivity onStop = ");
		super.onStop();
		SuperPlatform.getInstance().onStop(this);
	}
}
