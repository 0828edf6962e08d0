/*
 * Shows the gift center: a full-screen NetView whose WebView posts an AES-encrypted form to the
 * gift URL and then handles special links from the page. onCreate reads the app id, openid, task
 * id and award ids from the launching intent. It joins them with the device id and an orientation
 * flag into a pipe-separated string and encrypts that with the key from SuperSdkUtil.getInit. Only
 * then does it call initCompoment, which posts the result as the content field. Report links call
 * UpdateAwardState to mark an award on the server, and copy links put their tail on the clipboard.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mibetia.supersdk.channel.UI.DeviceInfo;
import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.UI.NetView;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.channel.tc.TencentServer;
import cn.mibetia.supersdk.channel.tc.UpdateAwardStateListListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;

public class TCPacketListActivity extends Activity {
	private static final String TAG 		= TCPacketListActivity.class.getSimpleName();
	private Activity activity = this;
	private NetView globalLaout;
	private Button backIv;
	private WebView webView;
	private String content = "";
	public static  final String url_key = "url";
	private String  appid         = "";
	private String  openid        = "";
    private String  taskid        = "";
    private String  awardids      = "";
    private String reqUrl = ""; 
    private String qqAppid = "";
    private String urlTest = "http://dev.gift.example/mobil_synclogin/index/thirdgift";
    /**
     * Static, so the count persists across launches in the same process; it grows by one each time
     * a GIFT_URL manifest value is present.
     */
    static int testOpenID = 0;
	/**
	 * onCreate reads the extras back by name; the url extra is the page to post to unless GIFT_URL
	 * overrides it.
	 */
	public static void  luanch(Context context, String url, 
			                                   String appid, 
				                               String openid, 
				                               String taskid,
				                               String awardids) {
		Intent intent = new Intent (context, TCPacketListActivity.class);
		intent.putExtra(TCPacketListActivity.url_key, url);
		intent.putExtra("appid", appid);
		intent.putExtra("openid", openid);
		intent.putExtra("taskid", taskid);
		intent.putExtra("awardids", awardids);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LogUtil.i(TAG, "onCreate ==== ");
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog == 0) {
			LoadResources.init(TCPacketListActivity.this);
		}
		// If the layout id is still not positive after loading, the screen closes and login
		// success is reported without showing the page.
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog <= 0) {
			activity.finish();
			if(SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener() != null) {
	        	SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener().onLoginSuccess(SuperSdkUtil.getLogin(activity));
	        }
		}else {
			     reqUrl         = getIntent().getStringExtra(url_key);
			     appid          = getIntent().getStringExtra("appid");
			     openid         = getIntent().getStringExtra("openid");
		         taskid         = getIntent().getStringExtra("taskid");
			     awardids       = getIntent().getStringExtra("awardids");
		         LogUtil.i(TAG, "reqUrl = " + reqUrl);
		         LogUtil.i(TAG, "appid = " + appid);
		         LogUtil.i(TAG, "openid = " + openid);
		         LogUtil.i(TAG, "taskid = " + taskid);
		         LogUtil.i(TAG, "awardids = " + awardids);
		         String metaDataUrl  	  = ManifestInfo.getMetaValue(activity, "GIFT_URL");
		        // A non-empty GIFT_URL value replaces the passed URL and appends the counter to
		        // the openid. For example, openid "abc" is sent as "abc0", then as "abc1" on the
		        // next launch.
		        if(!StringUtil.isEmpty(metaDataUrl)){
			                LogUtil.i(TAG, "metaDataUrl = " + metaDataUrl);
			                reqUrl = metaDataUrl; 
			                openid = openid + testOpenID++; 
		        } else {
			                LogUtil.i(TAG, "metaDataUrl = null");
		        }
		         qqAppid = ManifestInfo.getMetaValue(activity, "TENCENT_QQ_APPID");
			// Sent as the last field: 1 for landscape, 2 for any other or missing setting.
			int screenOrientatin = 1;
			String screen = ManifestInfo.getMetaValue(activity, "EWAN_SUPERSDK_SCREENORIENTATION");
			if (screen != null && screen.equals("landscape")) {
				screenOrientatin = 1;
			} else {
				screenOrientatin = 2;
			}
			try {
					StringBuilder forumUrl = new StringBuilder();
							// The field order is
							// appid|openid|deviceId|taskid|awardids|orientation. A null extra is
							// appended as the text null.
							forumUrl.append(appid).append("|").append(openid).append("|").append(DeviceInfo.getDeviceID(activity)).append("|").append(taskid).append("|").append(awardids).append("|").append(screenOrientatin);
					LogUtil.i(TAG, "forum request=" + forumUrl);
					// If encryption throws, content stays empty and the page is still posted, with
					// an empty content value.
					content = AES.Encrypt(forumUrl.toString(), SuperSdkUtil.getInit(activity).getContent()); 
					LogUtil.i(TAG, "forum content=" + content);
			} catch (Exception e) {
					e.printStackTrace();
			}
			// Must come after the encryption above, since initCompoment posts content immediately.
			initCompoment(activity);
			setContentView(globalLaout);
			setListener();
		}
  }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // The first back press is swallowed, so the page is left only through the back button,
        // which also reports login success.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Destroys the WebView and drops the reference; the null check covers the case where
	    // onCreate finished early without building it.
	    if (webView != null) {
	        webView.setFocusable(true);
	        webView.removeAllViews();            
	        webView.clearHistory();
	        webView.destroy();    
	        webView = null;
	    }
	}
	  private void setListener(){
	        // backIv is assigned in initCompoment, so this must run after it.
	        backIv.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	activity.finish();
					if(SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener() != null) {
	                	SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener().onLoginSuccess(SuperSdkUtil.getLogin(activity));
	                 }
	            }
	        });
	    }
	private void initCompoment (Context conetxt) {
		                globalLaout = new NetView(conetxt);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								                                                             LinearLayout.LayoutParams.MATCH_PARENT);
						globalLaout.setLayoutParams(params);
						globalLaout.getContentTv().setText("礼包中心");
						backIv = globalLaout.getBackBtn();
						webView = globalLaout.getWebView();
					    final String payUrl = reqUrl;
					    
					    webView.getSettings().setJavaScriptEnabled(true);
					//    webView.getSettings().setAppCacheEnabled(true);
					    webView.getSettings().setBuiltInZoomControls(true);
					    webView.getSettings().setSaveFormData(true);
					    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
					    webView.getSettings().setUseWideViewPort(true);
					    webView.setWebViewClient(new WebViewClient() {
					    	 
					    	@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								LogUtil.i(TAG, "shouldOverrideUrlLoading=" + url);
								// Matching uses a lowercase copy, so the values taken from the
								// report query are lowercase too. The copy branch slices the
								// original url, so the copied code keeps its case.
								String s = url.toLowerCase();  //全转换成小写
								if (s.startsWith("http://reportsdk/")) {
									// Expects a query of at least three name=value pairs in a
									// fixed order, so ?openid=o&taskid=t&awardid=a gives task t
									// and award a. The names themselves are not checked.
									String[] a = s.split("\\?");    //正则中的特殊字符要加斜杠转义
									if (a != null && a.length >= 2) {
										LogUtil.i(TAG, "a[1] = " + a[1]);
										String[] b = a[1].split("\\&");
										if (b != null && b.length >= 3) {
											LogUtil.i(TAG, "b[0] = " + b[0]);
											LogUtil.i(TAG, "b[1] = " + b[1]);
											LogUtil.i(TAG, "b[2] = " + b[2]);
											 String[] openid =  b[0].split("\\=");
											 String[] taskid  = b[1].split("\\=");
											 String[] awradid	  = b[2].split("\\=");
											if ( openid != null && openid.length >= 2 
													&& taskid != null && taskid.length >= 2
													&& awradid != null && awradid.length >= 2) {
										            // The update is sent with the current login info,
										            // not the openid from the link. The success toast
										            // appears at once, before the server answers.
										            UpdateAwardState(activity, 
			   														SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo(), 
			   														qqAppid, taskid[1], awradid[1]);  
										            Toast.makeText(TCPacketListActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
											 }else {
												 LogUtil.i(TAG, "openid or taskid or awradid is fail");
											 }
										}else {
											LogUtil.i(TAG, "b.length < 3 ----");
										}
									}else {
										LogUtil.i(TAG, "a.length < 2 ----");
									}
								}
								else if(s.startsWith("http://sdk/copy/")) {
									 // Everything after the prefix is copied unchanged, including
									 // any query.
									 String code = url.substring("http://sdk/copy/".length());
									 ClipboardManager clip=(ClipboardManager)TCPacketListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
									 clip.setText(code);
									 Toast.makeText(TCPacketListActivity.this, "复制成功！", Toast.LENGTH_SHORT).show();
								}else {
									// Other links load in the same WebView; returning true in
									// every case stops the default handler from loading them a
									// second time.
									view.loadUrl(url);
								}
								return true;
							}

					    	@Override
					    	public void onReceivedSslError(WebView view, SslErrorHandler handler,
					    			SslError error) {
					    		Log.i(TAG, "error=" + error.toString());
					    			// Any SSL error cancels the load.
					    			handler.cancel();
					    	}
					    	
					    	@Override
					    	public void onPageStarted(WebView view, String url,
					    			android.graphics.Bitmap favicon) {
					    		LogUtil.i(TAG, "onPageStarted=" + url);
					    			super.onPageStarted(view, url, favicon);
					    	}
					 }); 
					Log.i(TAG, "content="+content);
					Log.i(TAG, "payUrl="+payUrl);
					Log.i(TAG, "contentbyte="+content.getBytes());
					// The body is a single content form field, converted to bytes with the
					// platform default charset and posted to payUrl.
					content = "content=" + content;
					webView.postUrl(payUrl, content.getBytes()); 
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Reports the award to the server with the fixed values "qzone" and "2". Both callbacks only
	 * log, so the user never sees the outcome.
	 */
	public void UpdateAwardState(final Activity activity, SuperThirdSdkTencentMSDK.TencentLoginInfo tencentInfo, String oauth_consumer_key, String taskid, String awadids) {
	LogUtil.i(TAG, "UpdateAwardState =====");
	 TencentServer.updateAwardState(activity,
					tencentInfo.getAccesstoken(), 
					oauth_consumer_key, 
					tencentInfo.getOpenid(), 
					"qzone", 
					taskid, 
					"2", 
					awadids,
				    new UpdateAwardStateListListener(activity, new Callback() {

							@Override
							public void onSuccess(Response response) {
								LogUtil.i(TAG, "onSuccess =====");
							}

							@Override
							public void onFail(int errorCode, String msg) {
								LogUtil.i(TAG, "onFail -- errorCode = " + errorCode);
								LogUtil.i(TAG, "msg = " + msg);
							}
						}));
	}
}
