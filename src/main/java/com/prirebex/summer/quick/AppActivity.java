/*
 * The main game activity: onCreate sets up QuickSDK, push, payment, location and the share
 * singleton, and every lifecycle callback is forwarded to Sdk. Weibo share replies arrive through
 * the launch intent or onNewIntent and reach onResponse, which reports a success as JSON through
 * CCShareSDK.Callback. The static instance must be set before the payment and location managers
 * are initialised, because both receive AppActivity.instance. onDestroy ends the whole process.
 */
package com.prirebex.summer.quick;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.mibetia.supersdk.open.SuperPlatform;

import com.prirebex.summer.sharelibrary.CCShareSDK;
import com.lanrenia.summer.GameActivity;
import com.lanrenia.summer.IULacationManager;
import com.lanrenia.summer.SummerPaySDK;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.igexin.sdk.PushManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.go3k.utilities.ZYWebView;

public class AppActivity extends GameActivity implements IWeiboHandler.Response {
    /**
     * A static handle to the running activity, assigned in onCreate and passed to
     * SummerPaySDK.init and IULacationManager.init.
     */
    public static AppActivity instance = null;
    SummerPaySDK paySDK=null;
    IULacationManager locatoinMgr=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZYWebView.setActivity(this);
        // This must come before the init calls below, since they read AppActivity.instance rather
        // than this.
        instance=this;
        // Any exception in this block is swallowed and the remaining steps are skipped; for
        // example, if push init throws, payment, location, the clientID key and
        // CCShareSDK.setContext are never done.
        try{
            QuickSDK.getInstance().setIsLandScape(false);
            Sdk.getInstance().onCreate(this);
            PushManager.getInstance().initialize(getApplicationContext());

            paySDK=SummerPaySDK.getInstance();
            paySDK.init(AppActivity.instance);

            SummerPaySDK.quickSDKInit();

            locatoinMgr=IULacationManager.getInstance();
            locatoinMgr.init(AppActivity.instance);
            String clientId = PushManager.getInstance().getClientid(getApplicationContext());
            // The push client id is saved in the Cocos2dx key-value store under "clientID", where
            // the game side can read it.
            Cocos2dxHelper.setStringForKey("clientID",clientId);

            CCShareSDK.getInstance().setContext(this);
        }
        catch (Exception e) {
        }
        Intent intent=getIntent();
        // A Weibo reply is handled here only when the activity is recreated (savedInstanceState is
        // not null) and the Weibo API has already been registered by CCShareSDK.initialSDK.
        if(null!=savedInstanceState&& null!=intent
                && null!=CCShareSDK.getInstance().mWeiboShareAPI) {
            CCShareSDK.getInstance().mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to both QuickSDK's Sdk and SuperPlatform.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        SuperPlatform.getInstance().commonApi1(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first and then the matching Sdk hook with this
        // activity.
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // After Sdk teardown the process is killed and the JVM exits, so static fields such as
        // instance start fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null check is needed because mWeiboShareAPI exists only after CCShareSDK.initialSDK
        // has received a weibo section.
        if(null!=CCShareSDK.getInstance().mWeiboShareAPI) {
            CCShareSDK.getInstance().mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp!= null) {
            JsonObject object = Json.object();
            object.add("type", "weibo");
            // 0: success, 1: cancel, 2: failure
            switch (baseResp.errCode) {
                case 0:
                    object.add("state", "success");
                    if (null != object) {
                        // The native callback is run on the UI thread; object can be captured
                        // because it is never reassigned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CCShareSDK.Callback(object.toString());
                            }
                        });
                    }
                    break;
                case 1:
                    object.add("state", "cancel");
                    Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    object.add("state", "error");
                    object.add("message", baseResp.errMsg);
                    Toast.makeText(getContext(), baseResp.errMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
