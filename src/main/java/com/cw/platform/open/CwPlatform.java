/*
 * Process-wide singleton that games call into. initSDK writes appId, sign key, packet id and
 * server URL into AppConfig, then builds an MD5 sign from appId and key. It sends that sign
 * through ProtocolRequests.activate and then reportAppVersion. On success it reads the init info
 * from SessionCache and picks normal start, optional update or forced update, reporting the result
 * to the init listener. The other methods start the SDK's login, platform and pay screens, manage
 * the floating window and end the session. They depend on state set earlier, such as AppConfig
 * from initSDK and SessionCache.getLogin, which must be non-null for cwShowFloat and
 * collectGameData.
 */
package com.cw.platform.open;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cw.platform.activity.DownloadActivity;
import com.cw.platform.activity.PlatformActivity;
import com.cw.platform.activity.LoginActivity;
import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PayCenterWithNoSelectActivity;
import com.cw.platform.activity.RegisterActivity;
import com.cw.platform.activity.UpdateActivity;
import com.cw.platform.app.ActivityHelper;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.floating.FloatWindow;
import com.cw.platform.logic.DownloadTaskManager;
import com.cw.platform.logic.OrderNumManager;
import com.cw.platform.logic.ProtocolRequests;
import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.DownLoad;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.NetworkUtils;
import com.cw.platform.util.ResourceLoader;
import com.cw.platform.util.StringUtils;
import com.cwmob.sdk.open.CallbackListener;
import com.cwmob.sdk.open.CwAdsSdkApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * cw游戏平台单例主类
 * 
 */
public class CwPlatform {
	/**
	 * Created lazily by getInstance, so the listeners and flags below are shared by every caller
	 * for the life of the process.
	 */
	private static CwPlatform instance = null;
	// 登录回调监听
	private CwLoginListener loginListener = null;
	// 注销回调监听
	private CwCallbackListener logoutListener = null;
	// 取消登录回调监听
	private CwCallbackListener cancelLogListener = null;
	// 充值回调监听
	private CwCallbackListener payResultListener = null;
	// 初始化回调监听
	private CwCallbackListener initListener = null;
	// 游戏支付回调监听
	private CwListener payListener = null;
	// 是否初始化成功
	private boolean initSuc = false;
	/**
	 * Starts as true and is only read or written through isForceExit and setForceExit in this
	 * class.
	 */
	private boolean forceExit = true;
	// 浮标
	private FloatWindow floatWindow = null;
	
	/**
	 * Assigned by startDownload and updated by the download Handler built in initSDK.
	 * startDownload is the only place that Handler is given to DownloadTaskManager, so both fields
	 * are null until an update download begins.
	 */
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	
	/**
	 * 私有化构造函数
	 */
	private CwPlatform() {
	}

	/**
	 * 单例方法，用于获取CwPlatform实例对象
	 * 
	 * @return 游戏平台实例对象
	 */
	public static synchronized CwPlatform getInstance() {
		// The method is synchronized, so two threads calling at once can't each build their own
		// instance.
		if (instance == null) {
			instance = new CwPlatform();
		}
		return instance;
	}

	/**
	 * 初始化SDK接口
	 * 
	 * @param ctx
	 * @param appId,
	 *            应用ID
	 * @param signkey,
	 *            应用key
	 * @param debugModel
	 *            服务器环境
	 * @param packetid
	 *            渠道id
	 * @param listener
	 *            初始化回调监听
	 */
	public void initSDK(Context ctx, String appId, String signkey, int debugModel, String packetid, CwCallbackListener listener) {
		// The listener is stored before any request starts, because every later success or failure
		// path reports through this field.
		initListener = listener;
		// Reset at every call, so isInitSuc reads false while a new init is in flight. It becomes
		// true only for init statuses 0, 1 and 2.
		initSuc = false;
		AppConfig.appId = appId;
		AppConfig.signKey = signkey;
		// A non-empty cw_packetid.txt in assets overrides the packetid argument. A missing or
		// empty file falls back to the argument.
		String id = getFromAssets(ctx);
		LogHelper.info("initSdk", "id = " + id);
		if (StringUtils.isEmpty(id)) {
			AppConfig.packetId = packetid;
		} else {
			AppConfig.packetId = id;
		}
		LogHelper.info("initSdk", "packetid = " + AppConfig.packetId);
		// Values 0 to 3 each select a fixed server URL, and any other value gets the same URL as
		// 1. The manifest meta-data check below can still replace this choice.
		switch (debugModel) {
		case 0:
			AppConfig.currentServerUrl = "http://dev.sdk.sdkvendor.example/SdkInit-Interface/weplay";
			break;
		case 1:
			AppConfig.currentServerUrl = "http://sdk.gamesdk.example/weplay";
			break;
		case 2:
			AppConfig.currentServerUrl = "http://dev.sdk.gamesdk.example/Weplay-Interface/weplay";
			break;		
		case 3:
			AppConfig.currentServerUrl = "http://192.168.1.75:8080/Weplay-Interface/weplay?";
			break;
		default:
			AppConfig.currentServerUrl = "http://sdk.gamesdk.example/weplay";
			break;
		}
		// 清单中的 CW_SERVER_URL 指定平台服务器时以它为准
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null && !StringUtils.isEmpty(meta.getString("CW_SERVER_URL"))) {
				AppConfig.currentServerUrl = meta.getString("CW_SERVER_URL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the URL chosen by debugModel stays in place.
			e.printStackTrace();
		}
		// The sign is the MD5 of "appId|signKey" in UTF-8, written as 32 lowercase hex characters.
		final StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.appId);
		sb.append("|");
		sb.append(AppConfig.signKey);
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			md5.update(sb.toString().getBytes("UTF-8"));
			byte[] array = md5.digest();
			StringBuffer sb2 = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0xFFFFFF00 forces an eight-digit hex string, so substring(6) always
				// yields two digits. For example, byte 0x0A becomes "ffffff0a", which gives "0a"
				// with its leading zero kept.
				sb2.append(Integer.toHexString((array[i] & 0xFF) | 0xFFFFFF00)
						.substring(6));
			}

			final String sign = sb2.toString();

			// 激活
			ProtocolRequests.activate(ctx, sign, new ResultCallback() {
				@Override
				public void onSuccess(BaseResponse2 response) {
					ProtocolRequests.reportAppVersion(ctx, sign,new ResultCallback() {
						@Override
						public void onSuccess(BaseResponse2 response) {
							// Prepares a Looper on the thread running this callback, so the
							// Handler and dialogs created here have a message queue; Looper.loop
							// at the end then blocks the thread to serve that queue.
							Looper.prepare();
							ResourceLoader.init(ctx);
							// Receives download progress and completion messages from
							// DownloadTaskManager once startDownload registers it.
							final Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									switch (msg.what) {
										case DownloadActivity.MSG_UPDATE_ITEM:
											DownLoad backDownLoad = (DownLoad) msg.obj;
											progressBar.setProgress((int)backDownLoad.getCurDown());
											if (backDownLoad.getTotalSize() > 0) {
												progressBar.setMax((int) backDownLoad.getTotalSize());
												// Progress is shown as a percentage with one
												// decimal. For example, 512 of 2048 bytes gives
												// 0.25, then round(250)/10f gives 25.0, shown as
												// "25.0%". A total size of 0 or less shows 0.0%
												// instead, which avoids dividing by zero.
												float curPercent = backDownLoad.getCurDown() / (float) backDownLoad.getTotalSize();// 已经下载的百分比
												progressBar.setProgress((int)(progressBar.getMax() * curPercent));
												progressText.setText(String.valueOf(Math.round(curPercent * 1000)/10f) + "%");
											} else {
												progressBar.setProgress(0);
												progressText.setText("0.0%");
											}
											break;
										case DownloadActivity.MSG_DOWNLOAD_DONE: {
											DownLoad finishDownLoad = (DownLoad) msg.obj;
											progressBar.setProgress(100);
											progressText.setText("100.0%");
											// The finished APK is looked for under
											// AppConfig.DOWNLOAD_DIR, using the name
											// DownloadTaskManager derives from the task.
											String fileName = DownloadTaskManager.getFileName(finishDownLoad);
											final File f = new File(
													AppConfig.DOWNLOAD_DIR
															+ System.getProperty("file.separator") + fileName);
											if (f.exists()) {
												// The package installs only if its signatures match
												// this app's own; otherwise the file is deleted. A
												// missing file is only logged.
												if (hasHostSignature(ctx, f.getPath())) {
													NetworkUtils.installApk(ctx, f.getPath());
												} else {
													LogHelper.info("install",
															"安装文件签名与当前应用不一致.");
													f.delete();
												}
											} else {
												LogHelper.info("install",
														"安装文件已不存在.");
											}
											break;
										}
										default:
											break;
									}
								}
							};
							
							// The status is read again from SessionCache on every access. 0 is a
							// normal start, 2 offers an optional update, and 1 forces an update.
							// Any other value leaves initSuc false and calls no listener.
							switch (SessionCache.getInitInfo(ctx).getStatus()){
								case 0:// 初始化成功
									initSuc = true;
									// enterPayCenterView reads this flag to choose which pay
									// activity opens.
									AppConfig.paySelectEnabled = SessionCache.getInitInfo(ctx).getFlagValue() > 0;
									String adsId = SessionCache.getInitInfo(ctx).getAdsId();
									String adsKey = SessionCache.getInitInfo(ctx).getAdsKey();
									int adsFlag = SessionCache.getInitInfo(ctx).getAdsFlag();
									// The ads SDK starts only when adsFlag is exactly 1 and both
									// adsId and adsKey are non-empty; the id is parsed to a long.
									if(adsFlag == 1 && !StringUtils.isEmpty(adsId) && !StringUtils.isEmpty(adsKey)){
										CwAdsSdkApi.init(ctx, StringUtils.parseLong(adsId), adsKey, getVersion(ctx), false);
									}
									// 回调监听
									initListener.callback(CwErrorCode.CW_SUCCESS);
									break;
								case 2: // 更新，警告
									initSuc = true;
									// The dialog can't be cancelled, so the user must choose
									// either later or now.
									new AlertDialog.Builder(ctx)
											.setIcon(ResourceLoader.DrawableIds.info)
											.setTitle("提示")
											.setMessage(SessionCache.getInitInfo(ctx).getUpdateMessage())
											.setCancelable(false).setPositiveButton("稍后升级",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															// Choosing "later" does the same work as status 0:
															// it sets the pay flag, starts ads if enabled and
															// reports CW_SUCCESS.
															AppConfig.paySelectEnabled = SessionCache.getInitInfo(ctx).getFlagValue() > 0;
															String adsId = SessionCache.getInitInfo(ctx).getAdsId();
															String adsKey = SessionCache.getInitInfo(ctx).getAdsKey();
															int adsFlag = SessionCache.getInitInfo(ctx).getAdsFlag();
															if(adsFlag == 1 && !StringUtils.isEmpty(adsId) && !StringUtils.isEmpty(adsKey)){
																CwAdsSdkApi.init(ctx, StringUtils.parseLong(adsId), adsKey, getVersion(ctx), false);
															}
															// 回调监听
															initListener.callback(CwErrorCode.CW_SUCCESS);
														}
													})
											.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															// Choosing "now" reports nothing to initListener;
															// the update flow either downloads or ends the app.
															showUpdateDialog(ctx,handler);
														}
													}).create().show();

									break;
								case 1: // 强制更新
									initSuc = true;
									// Forced update starts UpdateActivity with an empty "context"
									// extra. initListener isn't called on this path.
									Intent i1 = new Intent(ctx, UpdateActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("context", "");
									i1.putExtras(bundle);
									ctx.startActivity(i1);
									break;
								default:
									break;
							}
							// Looper.loop doesn't return while the looper runs, so nothing may be
							// placed after it.
							Looper.loop();
						}
						
						@Override
						public void onFail(int errorCode, String msg) {
							Looper.prepare();
							if (initListener != null) {
								// 初始化失败
								if (ErrorMessages.ERROR_AUTHORIZATION == errorCode) {
									initListener.callback(CwErrorCode.CW_OAUTH_FAIL);
								} else if (ErrorMessages.ERROR_SERVER_BUSY == errorCode || ErrorMessages.ERROR_DATA == errorCode) {
									initListener
											.callback(CwErrorCode.CW_SERVER_BUSY);
								} else if ((ErrorMessages.ERROR_SERVER == errorCode || ErrorMessages.ERROR_NETWORK_UNAVAILABLE == errorCode )) {
									initListener
			 								.callback(CwErrorCode.CW_NETWORK_ERROR);
								} else {
									initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
								}
							}
							Looper.loop();
						}
					});
				}

				@Override
				public void onFail(int errorCode, String msg) {
					Looper.prepare();
					if (initListener != null) {
						// 初始化失败
						if (ErrorMessages.ERROR_AUTHORIZATION == errorCode) {
							initListener.callback(CwErrorCode.CW_OAUTH_FAIL);
						} else if (ErrorMessages.ERROR_SERVER_BUSY == errorCode) {
							initListener.callback(CwErrorCode.CW_SERVER_BUSY);
						} else if(ErrorMessages.ERROR_SERVER == errorCode
			 								|| ErrorMessages.ERROR_NETWORK_UNAVAILABLE == errorCode
									){
							initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
						} else {
							initListener.callback(CwErrorCode.CW_NETWORK_ERROR);
 						}
					}
					Looper.loop();
				}
			});

		} catch (Exception e) {
			// If MD5 or UTF-8 encoding throws, the failure is only printed. No request is sent and
			// initListener is never called.
			e.printStackTrace();
		}
	}

	/**
	 * 显示登录界面
	 * 
	 * @param ctx
	 */
	public void cwLoginView(Context ctx) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP
		// brings back an existing LoginActivity rather than stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 显示注册界面
	 * 
	 * @param ctx
	 */
	@Deprecated
	public void cwRegisterView(Context ctx) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, RegisterActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 注销用户接口
	 */
	public void cwLogout(Context ctx) {
		// The current user id and session token are sent through ProtocolRequests.register and the
		// result is ignored. The session is cleared at once, without waiting for a reply.
		if(SessionCache.getLogin(ctx) != null ){
			ProtocolRequests.register(ctx,SessionCache.getLogin(ctx).getUserId(),SessionCache.getLogin(ctx).getSessionToken()
					,new ResultCallback() {
						@Override
						public void onSuccess(BaseResponse2 response) {
						}

						@Override
						public void onFail(int errorCode, String msg) {
						}
					});
		}
		// 清除登录缓存状态
		SessionCache.clearSession(ctx);
		// 结束所有的activity
		ActivityHelper.finishAllActivities();
	}
	
	public void releaseRes(final Context ctx,final CwCallbackListener releaseResListener){
		// When ads are enabled, ctx must be an Activity, because the popup needs one. The release
		// work then runs only after the popup reports back, whatever code it returns.
		if(SessionCache.getInitInfo(ctx).getAdsFlag() == 1) {
			CwAdsSdkApi.showPopup((Activity)ctx,new CallbackListener() {
				@Override
				public void callback(int code, String msg) {
					if (SessionCache.getLogin(ctx) != null) {
						ProtocolRequests.register(
								ctx,
								SessionCache.getLogin(ctx).getUserId(),
								SessionCache.getLogin(ctx).getSessionToken(),
								new ResultCallback() {
									@Override
									public void onSuccess(BaseResponse2 response) {
									}

									@Override
									public void onFail(int errorCode, String msg) {
									}
								});
					}
					// The listener gets CW_SUCCESS before the activities close and without waiting
					// for the register request.
					if(releaseResListener != null) {
						releaseResListener.callback(CwErrorCode.CW_SUCCESS);
					}
					// 结束所有的activity
					ActivityHelper.finishAllActivities();
				}
			});
		}else{
			// With ads off, the same steps run at once: send the user id and token, report
			// success, then finish all activities.
			if (SessionCache.getLogin(ctx) != null) {
				ProtocolRequests.register(
						ctx,
						SessionCache.getLogin(ctx).getUserId(),
						SessionCache.getLogin(ctx).getSessionToken(),
						new ResultCallback() {
							@Override
							public void onSuccess(BaseResponse2 response) {
							}

							@Override
							public void onFail(int errorCode, String msg) {
							}
						});
			}
			if(releaseResListener != null) {
				releaseResListener.callback(CwErrorCode.CW_SUCCESS);
			}
			// 结束所有的activity
			ActivityHelper.finishAllActivities();
		}
	}
	
	/**
	 * 进入游戏平台界面
	 * 
	 * @param ctx
	 */
	public void enterCwPlatformView(Context ctx) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, PlatformActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 进入支付中心界面
	 * 
	 * @param serverId
	 *            区服信息
	 * @param customInfo
	 *            透传信息
	 * @param charge
	 *            充值额度
	 * @param productTitle
	 *            商品名称
	 */
	public void enterPayCenterView(Context ctx, String serverId,
			String customInfo, int charge, String productTitle) {
		// Stored order numbers are cleared only for these two fixed appId and packetId pairs. A
		// null AppConfig.appId throws NullPointerException here, so initSDK must run first.
		if((AppConfig.appId.equals("10000") && AppConfig.packetId.equals("10000"))
				|| (AppConfig.appId.equals("10001") && AppConfig.packetId.equals("10000"))){
			OrderNumManager.getInstance().clearOrderNums(ctx);
		}
		Intent intent = new Intent();
		// The selection screen gets no NEW_TASK flag and no product_title. The no-select screen
		// gets both. In both, serverId + "" turns a null id into the text "null".
		if (AppConfig.paySelectEnabled) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, PayCenterActivity.class);
			intent.putExtra("server_id", serverId + "");
			intent.putExtra("custom_info", customInfo);
			intent.putExtra("charge", charge);
			ctx.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, PayCenterWithNoSelectActivity.class);
			intent.putExtra("server_id", serverId + "");
			intent.putExtra("custom_info", customInfo);
			intent.putExtra("charge", charge);
			intent.putExtra("product_title", productTitle);
			ctx.startActivity(intent);
		}
	}

	/**
	 * 浮标显示
	 * 
	 * @param ctx
	 */
	public void cwShowFloat(Context ctx) {
		// SessionCache.getLogin must be non-null. The window is created only when a non-empty
		// session token exists, and floatShown is set before creation even if create returns null.
		if (!StringUtils.isEmpty(SessionCache.getLogin(ctx).getSessionToken())) {
			AppConfig.floatShown = true;
			floatWindow = FloatWindow.create(ctx);
			if (floatWindow != null) {
				floatWindow.show();
			}
		}
	}

	/**
	 * 浮标隐藏
	 */
	public void cwHideFloat() {
		// The flag is cleared even when no window was ever created.
		AppConfig.floatShown = false;
		if (floatWindow != null) {
			floatWindow.hide();
		}
	}

	/**
	 * 浮标回收
	 * 
	 */
	public void cwRecycleFloat() {
		// The window is recycled, but the field and AppConfig.floatShown keep their values.
		if (floatWindow != null) {
			floatWindow.recycle();
		}
	}
	/**
	 * 设置登录回调监听
	 * 
	 * @param listener
	 *            登录回调监听
	 */
	public void setLoginListener(CwLoginListener listener) {
		loginListener = listener;
	}

	/**
	 * 获取登录回调监听
	 * 
	 * @return 登录回调监听
	 */
	public CwLoginListener getLoginListener() {
		return loginListener;
	}

	/**
	 * 获取取消登录回调监听
	 * 
	 * @return
	 */
	public CwCallbackListener getCancelLogListener() {
		return cancelLogListener;
	}

	/**
	 * 设置取消登录回调监听
	 * 
	 * @param cancelLogListener
	 */
	public void setCancelLogListener(CwCallbackListener cancelLogListener) {
		this.cancelLogListener = cancelLogListener;
	}

	/**
	 * 获取注销回调监听
	 * 
	 * @return 注销回调监听
	 */
	public CwCallbackListener getLogoutListener() {
		return logoutListener;
	}

	/**
	 * 设置注销回调监听
	 * 
	 * @param logoutListener
	 *            注销回调监听
	 */
	public void setLogoutListener(CwCallbackListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	/**
	 * 获取支付结果回调监听
	 * 
	 * @return
	 */
	public CwCallbackListener getPayResultListener() {
		return payResultListener;
	}

	/**
	 * 设置支付结果回调监听
	 * 
	 * @param payResultListener
	 */
	public void setPayResultListener(CwCallbackListener payResultListener) {
		this.payResultListener = payResultListener;
	}

	/**
	 * 是否初始化成功
	 * 
	 * @return boolean 是否初始化成功
	 */
	public boolean isInitSuc() {
		return initSuc;
	}

	public boolean isForceExit() {
		return forceExit;
	}

	public void setForceExit(boolean flag) {
		this.forceExit = flag;
	}

	// 启动下载
	private void startDownload(final Context ctx, final Handler handler) {
		// The Handler is registered before the task starts, so the first progress message already
		// has a target.
		DownloadTaskManager.getInstance().updateHandler(handler);
		DownLoad downLoad = new DownLoad();
		downLoad.setAppId(1L);
		// The URL comes from the cached init info and isn't checked here; showUpdateDialog rejects
		// an empty URL before calling this.
		downLoad.setDownUrl(SessionCache.getInitInfo(ctx).getUpdateUrl());
		downLoad.setDownType(DownLoad.DownType.wait);
		DownloadTaskManager.getInstance().startTask(downLoad, ctx);
		
		final View view = View.inflate(ctx, ResourceLoader.LayoutIds.updateLayout, null);
		// These fields must be assigned here, because the Handler in initSDK writes to them as
		// messages arrive.
		progressBar = (ProgressBar)view.findViewById(ResourceLoader.ViewIds.downProgress);
		progressText = (TextView)view.findViewById(ResourceLoader.ViewIds.filePercent);
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("更新中").setView(view)
				.setIcon(ResourceLoader.DrawableIds.info)
				.setCancelable(false)
				.setNegativeButton(
						ctx.getString(ResourceLoader.StringIds.cancel).toString(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling passes null to stopTask, then restartApp ends the
								// app, so the user can't go on without the update.
								DownloadTaskManager.getInstance().stopTask(null);
								restartApp(ctx);
							}
						}).create();
		dialog.show();
	}

	// 检查下载地址和网络类型后开始更新
	private void showUpdateDialog(final Context ctx, final Handler handler) {
		String downloadurl = SessionCache.getInitInfo(ctx).getUpdateUrl();
		// With no download URL the user only gets a notice, and confirming it ends the app through
		// restartApp.
		if (StringUtils.isEmpty(downloadurl)) {
			Toast.makeText(ctx, "下载地址出错.", Toast.LENGTH_SHORT).show();
			new AlertDialog.Builder(ctx)
					.setIcon(ResourceLoader.DrawableIds.info)
					.setTitle("提示").setMessage("点击确定后将会退出游戏.")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									restartApp(ctx);
								}
							}).create().show();
		} else {
			// 1 表示 WIFI 网络
			if (1 == DeviceInfo2.getNetworkType(ctx)) {
				// On Wi-Fi the download starts without asking.
				startDownload(ctx, handler);
			} else {
				(new AlertDialog.Builder(ctx))
						.setIcon(ResourceLoader.DrawableIds.info)
						.setTitle("提示")
						.setMessage(
								"当前不是WIFI网络，更新游戏将产生流量费用（具体资费情况请咨询当地运营商），确认继续下载吗？")
						.setCancelable(false)
						.setPositiveButton("取消",new DialogInterface.OnClickListener() {
									// The positive button is labelled 取消 and ends the app.
									public void onClick(DialogInterface dialog,int which) {
										restartApp(ctx);
									}
								})
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// The negative button is labelled 确定 and starts the
										// metered download.
										startDownload(ctx, handler);
									}
								}).create().show();

			}
		}
	}

	private void restartApp(Context ctx) {
		// Above API level 7 this opens the home screen and then ends the process with
		// System.exit(0), so the app isn't relaunched. Older versions use
		// ActivityManager.restartPackage.
		if (Build.VERSION.SDK_INT > 7) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
			System.exit(0);
		} else {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(ctx.getPackageName());
		}
	}

	/**
	 * 获取初始化回调监听
	 * 
	 * @return 初始化回调监听
	 */
	public CwCallbackListener getInitListener() {
		return initListener;
	}

	/**
	 * 设置游戏支付回调监听
	 * 
	 * @param payListener
	 *            游戏支付回调监听
	 */
	public void setPayListener(CwListener payListener) {
		this.payListener = payListener;
	}

	/**
	 * 获取游戏支付回调监听
	 * 
	 * @return 游戏支付回调监听
	 */
	public CwListener getPayListener() {
		return payListener;
	}

	/**
	 * 收集游戏角色数据
	 * 
	 * @param dataType 数据类型
	 * @param serverid 区服
	 * @param rolename	角色名称
	 * @param rolelevel	角色级别
	 * @param extend	扩展字段
	 */
	public void collectGameData(final Context ctx, int dataType, String serverid, String rolename,
			String rolelevel, String extend) {
		// SessionCache.getLogin must be non-null. A null serverid is sent as the text "null", and
		// the result is only logged.
		ProtocolRequests.reportRoleInfo(ctx,SessionCache.getLogin(ctx).getUserId(),SessionCache.getLogin(ctx).getSessionToken(), dataType, serverid + "", rolename, rolelevel
				, extend, new ResultCallback() {
					@Override
					public void onSuccess(BaseResponse2 response) {
						LogHelper.info("platform", "collect game data suc.");
					}
					
					@Override
					public void onFail(int errorCode, String msg) {
						LogHelper.info("platform", "collect game data err." + ErrorMessages.getErrorMessage(errorCode));
					}
				});
	}
	
	public String getFromAssets(Context ctx) {
		// Returns every line of cw_packetid.txt joined with no separator, trimming nothing. Any
		// failure, including a missing file, returns "".
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open("cw_packetid.txt"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			LogHelper.info("initSdk", "Could not find cw_packetid.txt");
			Result = "";
		}
		return Result;
	}
	
	// 校验安装包签名与当前应用签名一致
	private boolean hasHostSignature(Context ctx, String apkPath) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// The archive needs at least one signature, and the host's signature array must exist;
			// otherwise the method returns false.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo host = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| host == null || host.signatures == null) {
				return false;
			}
			List<Signature> hostSigs = Arrays.asList(host.signatures);
			List<Signature> archiveSigs = Arrays.asList(archive.signatures);
			// The two sets must contain each other, ignoring order and duplicates. Host [A] with
			// archive [A] matches, while archive [A, B] doesn't. Any exception gives false.
			return hostSigs.containsAll(archiveSigs) && archiveSigs.containsAll(hostSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getVersion(Context ctx){
		// Returns the installed versionName; if the lookup throws, it returns "".
		String version = "";
		try { 
			PackageManager manager = ctx.getPackageManager(); 
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0); 
			version = info.versionName; 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return version;
	}
}
