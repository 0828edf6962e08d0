/*
 * Shows a full-screen page after login with two buttons. One fetches the player's gift award list
 * from the server and, if fresh awards or a list cached today exist, closes this screen and opens
 * TCPacketListActivity with them. The other closes the screen and reports login success to the
 * registered login listener. onCreate reads the openid, task id and app ids into fields that the
 * click handlers and server callbacks share. Award results are cached per openid through SPUtil:
 * getLocalVar reads them once at start and saveToLocal rewrites them, so a failed fetch can fall
 * back to the cache stored today.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.tc.GetAwardListListener;
import cn.mibetia.supersdk.channel.tc.ResponseGetAwardList;
import cn.mibetia.supersdk.channel.tc.TencentServer;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;

public class TCGiftSelectActivity extends Activity{
	
	private static final String TAG = TCGiftSelectActivity.class.getSimpleName();
	private Activity 	activity = this;
	/**
	 * Static, so each onCreate replaces them with the buttons that initUI builds; onCreate checks
	 * them for null before attaching listeners.
	 */
	private static Button btnQQ_Gif;
	private static Button btnEntryGame;
	private SuperThirdSdkTencentMSDK.TencentLoginInfo tencentlogininfo = null; 
	private String          taskid             = ""; 
	/**
	 * Empty until a fetch succeeds; entryGiftView treats a null or empty array as having no fresh
	 * awards.
	 */
	private int[]           awardids           = new int[0];
	private String          oauth_consumer_key = "";
	/**
	 * Screen size in pixels, filled by initDisplaySCreenWH just before initUI sizes the buttons;
	 * zero until then.
	 */
	private int PHONE_HEIGHT = 0;
	private int PHONE_WIDTH = 0;
	
	private String qqAppid = "";
	private String ewanAppid = "";
	/**
	 * Cached values for the current openid as loaded by getLocalVar. localTime holds a date string
	 * from getCurTime, so checkLocalAwardids compares only year, month and day.
	 */
	private String localTaskid = "";
	private String localAwardids = "";
	private String localTime = "";
	
	/**
	 * Starts the screen with the two extras that onCreate reads back; taskid is passed unchanged
	 * to the award-list request.
	 */
	public static void launch(Context context, String ewanAppid, String taskid) {
		Intent intent = new Intent(context, TCGiftSelectActivity.class);
		intent.putExtra("ewanAppid", ewanAppid);
		intent.putExtra("taskid", taskid);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate------------------");
		requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// A zero id means the resource table has not been loaded yet, so it is loaded once
			// here.
			if (LoadResources.layout.ewan_supersdk_tx_payment_dialog == 0) {
					LoadResources.init(TCGiftSelectActivity.this);
			}
			// If the layout id is still not positive after loading, the UI can't be built. The
			// screen closes and login is reported as successful, so the gift step is skipped.
			if ( LoadResources.layout.ewan_supersdk_tx_payment_dialog <= 0) {
					activity.finish();
						if(SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener() != null) {
		        	SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener().onLoginSuccess(SuperSdkUtil.getLogin(activity));
		        }
		  }else {
			        ewanAppid = getIntent().getStringExtra("ewanAppid");
			        taskid = getIntent().getStringExtra("taskid");
			        	// The login info must already be set, because its openid is used right
			        	// away as the prefix of the cache keys.
			        	tencentlogininfo = SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo();
			     	    qqAppid = ManifestInfo.getMetaValue(activity, "TENCENT_QQ_APPID");
			            // The app id from the manifest also serves as the oauth consumer key sent
			            // with the award-list request.
			            oauth_consumer_key = qqAppid;
			            /* 获取本地的参数， */
			            getLocalVar(tencentlogininfo.getOpenid());
			        // initUI creates and assigns the static buttons, so listeners can only be
			        // attached after this call.
			        setContentView(initUI());				
					 if (btnQQ_Gif != null) {
						 btnQQ_Gif.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The loading dialog shown here is hidden again in both
										// server callbacks.
										SuperSdkUtil.showLoading(activity);
										getAwardList(activity, tencentlogininfo);
									}
						   	});
					}else {
						LogUtil.i(TAG, "btnQQ====null");
					}
					 if (btnEntryGame != null) {
						 btnEntryGame.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
					                    activity.finish();
						                if(SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener() != null) {
				                            SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener().onLoginSuccess(SuperSdkUtil.getLogin(activity));
				                        }
									}
						   	});
					}else {
						LogUtil.i(TAG, "btnWeixin====null");
					}
			}
	}
	/**
	 * 创建view UI
	 * 
	 * @return RelativeLayout
	 */
	private RelativeLayout initUI() {
		// 创建父布局
		RelativeLayout ll = new RelativeLayout(activity);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(lp);
		// 创建按钮
		initDisplaySCreenWH();
		LayoutParams lpQQ;
		LayoutParams lpWX;
		// Landscape: each button is a quarter of the width wide and half that tall, inset by an
		// eighth of the width from its side. For example, width 1920 gives 480x240 buttons placed
		// 240 px from the left and right edges.
		if (PHONE_WIDTH > PHONE_HEIGHT) {
			lpQQ = new LayoutParams(PHONE_WIDTH / 4, PHONE_WIDTH / 8);
			int left = PHONE_WIDTH / 8;
			LogUtil.i(TAG, "left = " + left);
			lpQQ.setMargins(left, 0, 0, 0);
			lpQQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpWX = new LayoutParams(PHONE_WIDTH / 4, PHONE_WIDTH / 8);
			lpWX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpWX.setMargins(0, 0, PHONE_WIDTH / 8, 0);
		} else {
			// Portrait: buttons are a third of the width wide and half that tall, with side
			// margins of a quarter of the leftover width. For example, width 1080 gives 360x180
			// buttons and margins of (1080-720)/4 = 90.
			int buttonW = PHONE_WIDTH / 3;
			int buttonH = buttonW / 2;
			lpQQ = new LayoutParams(buttonW, buttonH);
			int qqLeft = (PHONE_WIDTH - buttonW * 2) / 4;
			int qqBottom =  0;
			LogUtil.i(TAG, "qqleft = " + qqLeft);
			lpQQ.setMargins(qqLeft, 0, 0, qqBottom);
			lpQQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int wxBottom =  0 ;
			lpWX = new LayoutParams(buttonW, buttonH);
			lpWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpWX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpWX.setMargins(0, 0, qqLeft, wxBottom);
		}
		btnQQ_Gif = new Button(activity);
		btnEntryGame = new Button(activity);
		ll.addView(btnQQ_Gif, lpQQ);
		ll.addView(btnEntryGame, lpWX);
		// Drawable ids come from LoadResources, which onCreate has already checked and loaded.
		btnQQ_Gif.setBackground(getResources().getDrawable(LoadResources.drawable.ewan_supersdk_tx_login_qq_gift));
		btnEntryGame.setBackground(getResources().getDrawable(LoadResources.drawable.ewan_supersdk_tx_login_entry_game));
		ll.setBackground(getResources().getDrawable(LoadResources.drawable.ewan_supersdk_tx_login_bg));
		return ll;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press of the back key is consumed; it closes the screen and reports login
		// success, like the enter-game button. Repeats of a held key fall through to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			activity.finish();
			if(SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener() != null) {
	        	SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener().onLoginSuccess(SuperSdkUtil.getLogin(activity));
	        }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 void initDisplaySCreenWH() {
			Display display = getWindowManager().getDefaultDisplay();
			// Display size in pixels; initUI uses it to choose between the landscape and portrait
			// layouts.
			PHONE_HEIGHT = display.getHeight();
			PHONE_WIDTH  = display.getWidth();
			LogUtil.i(TAG, "screen_H = " + PHONE_HEIGHT + "screen_W = " + PHONE_WIDTH);
	}
	
	
	/**
	 * Joins ids with commas and no spaces, so {3, 7, 12} becomes "3,7,12"; an empty array gives an
	 * empty string.
	 */
	public  String awardsToString(int[] awardids) {
		String updateAwadids = "";
		if( awardids.length > 0 ) {
			updateAwadids = updateAwadids + awardids[0];
			for( int i = 1; i < awardids.length; i ++ ) {
				updateAwadids = updateAwadids+","+awardids[i];
			}
		}
		return updateAwadids;
	}
	/**
	 * 获取礼包列表
	 * @param activity
	 * @param tencentInfo
	 */
	private void getAwardList(final Activity activity, SuperThirdSdkTencentMSDK.TencentLoginInfo tencentInfo) {
		LogUtil.i(TAG, "getAwardList =====");
			// Requests the list for the stored taskid with the fixed argument "1". Both callbacks
			// switch to the UI thread before touching the dialog, toasts or activities.
			TencentServer.getAwardList(activity, tencentInfo.getAccesstoken(), oauth_consumer_key, tencentInfo.getOpenid(),
						tencentInfo.getPf(), taskid, "1",  new GetAwardListListener(activity, new Callback() {

									@Override
									public void onSuccess(Response response) {
										LogUtil.i(TAG, "getAwardList onSuccess =====");
										ResponseGetAwardList responseAwardList = (ResponseGetAwardList) response;
										// The fetched ids replace the field so that entryGiftView
										// sees them.
										awardids = responseAwardList.getAwardIDs();
										LogUtil.i(TAG, "awardids = " + awardids.toString());
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												SuperSdkUtil.hideLoading();
												// A non-empty result is cached with today's date
												// first. Both branches end in entryGiftView, which
												// falls back to the cache when the result is empty.
												if (awardids != null && awardids.length > 0) {
														saveToLocal(tencentlogininfo.getOpenid(), 
																					taskid, awardsToString(awardids), getCurTime());
													  entryGiftView();
												}else {
													 entryGiftView();
												}
											}
										});

									}

									@Override
									public void onFail(int errorCode, String msg) {
										LogUtil.i(TAG, "getAwardList onFail -- errorCode = " + errorCode);
										LogUtil.i(TAG, "msg = " + msg);
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
													SuperSdkUtil.hideLoading();
											 	 // On failure, a cache written today still opens the
											 	 // gift list with the stored task and award ids.
											 	 // Otherwise only a busy-network toast appears and
											 	 // this screen stays open.
											 	 if (checkLocalAwardids()) {
								                    		activity.finish();
									                   TCPacketListActivity.luanch(activity, 
										                		                                         SuperSdkUtil.getInit(activity).getGpUrl(), 
											                		                                          ewanAppid, 
											                		                                          tencentlogininfo.getOpenid(),  
											                		                                          localTaskid, localAwardids);
					                               	}else {
					                               		Toast.makeText(activity, "网络繁忙！", Toast.LENGTH_SHORT).show();
					                               	}
											}
										});
									
									}
								}));
	}
	private void entryGiftView() {
		// Prefers freshly fetched ids, then a cache from today. With neither, the cache for this
		// openid is overwritten with empty strings, and a toast says there are no gifts yet while
		// this screen stays open.
		if (awardids != null && awardids.length > 0) {
	            	LogUtil.i(TAG, "entryGiftView awardids = " + awardsToString(awardids));
			activity.finish();
			TCPacketListActivity.luanch(activity, 
					                                         SuperSdkUtil.getInit(activity).getGpUrl() , 
					                                         ewanAppid, 
					                                         tencentlogininfo.getOpenid(),  
					                                         taskid, 
					                                         awardsToString(awardids));
	        }else if (checkLocalAwardids()) {
		                    activity.finish();
		                    TCPacketListActivity.luanch(activity, 
                                         SuperSdkUtil.getInit(activity).getGpUrl(), 
                                         ewanAppid, 
                                         tencentlogininfo.getOpenid(),  
                                         localTaskid,
                                         localAwardids);
	        }else {
	        	   // Storing an empty time means the next getLocalVar for this openid loads no
	        	   // date that matches today.
	        	   saveToLocal(tencentlogininfo.getOpenid(), 
								"", "", "");
	        	Toast.makeText(activity, "亲！你暂时还没有礼包！", Toast.LENGTH_SHORT).show();
	        }
	}
	
	/**
	 * 检测本地保存的taskid有效性
	 * @return
	 */
	private boolean checkLocalAwardids() {
		   LogUtil.i(TAG, "check Local Awardids ==== ");
		   LogUtil.i(TAG, "localTime = " + localTime);
		   LogUtil.i(TAG, "localTaskid = " + localTaskid);
		   LogUtil.i(TAG, "localAwardids = " + localAwardids);
		   LogUtil.i(TAG, "getCurTime() = " + getCurTime());
			// The cache counts only if it was saved on the same calendar date. A value saved one
			// minute before local midnight is stale one minute later, because the date string
			// changes.
			if ( localTime != null&&localTime.equals(getCurTime())) {
				return true;
			}
		return false;
	}
	/**
	 * 保存参数到本地
	 * @param openId
	 * @param taskid
	 * @param awardids
	 * @param time
	 */
	private void saveToLocal(String openId, String taskid, String awardids, String time) {
		 // Keys are the openid followed by a fixed suffix, so each account keeps its own task,
		 // award and date entries.
		 SPUtil.getInstance(activity).saveString(openId + "taskid", taskid);
		 SPUtil.getInstance(activity).saveString(openId + "awardids", awardids);
		 SPUtil.getInstance(activity).saveString(openId + "time", time);
	}
	/**
	 * 获取本机内已经保存的taskid
	 */
	private void getLocalVar(String openId) {
		// Missing keys are read as empty strings.
		localTaskid = SPUtil.getInstance(activity).getString(openId + "taskid", "");
		localAwardids = SPUtil.getInstance(activity).getString(openId + "awardids", "");
		localTime = SPUtil.getInstance(activity).getString(openId + "time", "");
		LogUtil.i(TAG, "localTaskid = " + localTaskid);
		LogUtil.i(TAG, "localAwardids = " + localAwardids);
		LogUtil.i(TAG, "localTime = " + localTime);
	}
	/**
	 * 获取当前时间
	 * @return
	 */
	private String getCurTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		// Time.month is zero-based, hence the +1; the hour is read only for logging.
		int month = t.month + 1;
		int date = t.monthDay;
		int hour = t.hour; // 0-23
		LogUtil.i(TAG, "getCurTime ---- ");
		LogUtil.i(TAG, "year = " + year);
		LogUtil.i(TAG, "month = " + month);
		LogUtil.i(TAG, "date = " + date);
		LogUtil.i(TAG, "hour = " + hour);
		// The format is year/month/day without zero padding, so the value changes only when the
		// local date changes.
		String timeForm = year + "/" + month + "/" + date ;
		return timeForm;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
