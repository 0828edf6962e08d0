/*
 * Adapts the CwPlatform channel SDK to the SdkOfThirdPartner contract, turning calls for init,
 * login, pay, role data, the floating icon, account switching and exit into platform calls and
 * mapping the platform's numeric callback codes onto the game's listeners. The advertising channel
 * value chooses the reported partner id and name. Float behaviour comes from two manifest metadata
 * flags, read in onCreate and again in init. login must run first: it stores the listener that
 * switchAccount uses, and its union-login success sets the flag that lets onResume show the float.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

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
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.ChannelType;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwLoginListener;
import com.cw.platform.open.CwPlatform;

/**
 * A shared instance comes from getInstance, though the public constructor also lets other
 * instances be made, each with its own flags.
 */
public class SuperThirdSdkOfWHEwan extends SdkOfThirdPartner {
    /**
     * Holds the context last passed to onResume.
     */
    private Context curContext;
    /**
     * Listener from the latest login call; switchAccount does nothing while this is null and
     * notifies it only after platform resources are released.
     */
    private SuperLoginListener superLoginListener;
    private static final String TAG = SuperThirdSdkOfWHEwan.class.getSimpleName();
    /**
     * Partner ids returned by getThirdPartnerId, one per advertising channel value, with 1057 as
     * the fallback when no known value matches.
     */
    private final int cpTypeWuHu = 1057; // 默认渠道ID
    private final int cpTypeWuHuWeiXin = 1166; // 微信广告渠道
    private final int cpTypeWuHuYYB = 1242; // YYB广告渠道
    private final int cpTypeWuHuYYBYW = 1179; // YYBCPT广告渠道
    private final int cpTypeWuHuWXYW = 1266; // 微信公众号广告渠道
    
    /**
     * Cleared at the start of each login and set only when union login succeeds; onResume shows
     * the float only while it is true.
     */
    private boolean loginSuccessFlag = false;
    //是否已经登录成功
    private Boolean loginFlag = false; 
    //是否经历过关闭游戏
    private Boolean recycleFlag = false;
    //点击切换账号时浮标是否回收（否则隐藏）的配置
    private boolean switchRecycleFloatConfig = false;
    /**
     * 暂停时浮标的处理方式 true 为回收 false 为隐藏
     */
    private boolean isFloatRecycle = false;
    
    private static SuperThirdSdkOfWHEwan instance = null;
    
    /**
     * Lazily creates the shared instance; synchronized so two threads calling at once cannot both
     * see null and build two instances.
     */
    public static synchronized SuperThirdSdkOfWHEwan getInstance()
    {
        if (instance == null){
            instance = new SuperThirdSdkOfWHEwan();   
        }
        return instance;
    }
    
    public SuperThirdSdkOfWHEwan()
    {
    }
    
    @Override
    public int getThirdPartnerId()
    {
        // Starts at the default 1057, and each known channel string replaces it, e.g. "adv_yyb"
        // gives 1242 and "adv_wxmp" gives 1266, while any unlisted value keeps 1057.
        int cpTypeId = cpTypeWuHu;
        if (SuperThirdSdk.getAdvChannel().equals("adv_wx"))
        {
            cpTypeId = cpTypeWuHuWeiXin;
            // 微信广告
            LogUtil.i(TAG, "cpTypeWuHuWeiXin------------------");
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_yyb"))
        {
            cpTypeId = cpTypeWuHuYYB;
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_yybcpt"))
        {
            cpTypeId = cpTypeWuHuYYBYW;
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_wxmp"))
        {
            cpTypeId = cpTypeWuHuWXYW;
        }
        else
        {
            LogUtil.i(TAG, "cpTypeWuHu------------------");
        }
        return cpTypeId;
    }
    
    @Override
    public String getThirdPartnerName()
    {
        // Names pair with the ids from getThirdPartnerId, e.g. "adv_wx" gives "wuhuWX" alongside
        // 1166, and an unlisted channel gives "wuhuyiwan" alongside 1057.
        if (SuperThirdSdk.getAdvChannel().equals("adv_wx"))
        {
            // 微信广告
            return "wuhuWX";
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_yyb"))
        {
            return "wuhuYYB";
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_wxmp"))
        {
            return "wuhuWXYW";
        }
        else if (SuperThirdSdk.getAdvChannel().equals("adv_yybcpt"))
        {
            return "wuhuYYBYW";
        }
        else
        {
            return "wuhuyiwan";
        }
    }
    
    @Override
    public boolean isSupportFloat()
    {
        return true;
    }
    
    @Override
    public void collectData(Activity curAct, CollectInfo info)
    {
        LogUtil.i(TAG, "collectData ---- ");
        LogUtil.i(TAG, "CollectInfo DataType = " + info.getDataType());
        LogUtil.i(TAG, "CollectInfo Serverid = " + info.getServerid());
        LogUtil.i(TAG, "CollectInfo Rolename = " + info.getRolename());
        LogUtil.i(TAG, "CollectInfo RoleId = " + info.getRoleId());
        LogUtil.i(TAG, "CollectInfo RoleLevel = " + info.getRoleLevel());
        // Only create-role and login-role events are forwarded to the platform; other data types
        // are logged and dropped. The role level is passed as text, so a level of 35 becomes "35".
        if (info.getDataType() == SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole)
                || info.getDataType() == SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole))
        {
            LogUtil.i(TAG, "collectGameData ");
            CwPlatform.getInstance().collectGameData(curAct, info.getDataType(), info.getServerid(), info.getRolename(),
                    info.getRoleLevel() + "", info.getExtend());
            
        }
    }
    
    @Override
    public void enterPlatform(Activity curAct)
    {
        CwPlatform.getInstance().enterCwPlatformView(curAct);
    }
    
    @Override
    public void enterShareBoardView(Context context, int ShareType, String sharePic, SuperShareListener shareLis)
    {
        
    }
    
    @Override
    public void entryThirdNearbyUser(Context context, SuperNearbyUserListener lis)
    {
        
    }
    
    @Override
    public void exit(Activity curAct)
    {
        LogUtil.i(TAG, "exit------------------");
        // Releases platform resources; the result code is only logged and no caller callback
        // follows.
        CwPlatform.getInstance().releaseRes(curAct, new CwCallbackListener() {
            @Override
            public void callback(int code)
            {
                LogUtil.i(TAG, "release Res code = " + code);
                
            }
        });
    }
    
    @Override
    public void init(Activity curAct, InitInfo initInfo, final SuperInitListener initLis)
    {
        LogUtil.i(TAG, "init ===========");
        // initInfo.getObject() must be a ResponseInit holding the union app id and key, otherwise
        // the cast throws ClassCastException.
        CwPlatform.getInstance().initSDK(curAct, ((ResponseInit) (initInfo.getObject())).getUnionappid(),
                ((ResponseInit) (initInfo.getObject())).getUnionappkey(), initInfo.getDebugMode(),
                initInfo.getPacketid(), new CwCallbackListener() {
                    @Override
                    public void callback(int code)
                    {
                        if (initLis != null)
                        {
                            // Codes 100 and 101 report "server busy", 102 an authorization failure
                            // and 200 success; any other code calls neither onSuccess nor onFail.
                            switch (code)
                            {
                                case 100:
                                    initLis.onFail("服务器繁忙");
                                    break;
                                case 101:
                                    initLis.onFail("服务器繁忙");
                                    break;
                                case 200:// 初始化成功
                                    initLis.onSuccess();
                                    break;
                                case 102:// 授权失败
                                    initLis.onFail("授权失败");
                                    break;
                            }
                        }
                    }
                });
        
        // Called right after initSDK returns, without waiting for its callback, so the float
        // settings are refreshed whether or not init later succeeds.
        initMetaData(curAct);
    }
    
    private void initMetaData(Context context)
    {
        Log.i(TAG, "initMetaData-------- ");
        String float_recycle = ManifestInfo.getMetaValue(context, "FLOAT_RECYCLE_CONFIG");
        Log.i(TAG, "float_recycle = " + float_recycle);
        // Only the exact, case-sensitive string "true" enables recycling; a missing value, "TRUE"
        // or anything else leaves the float hidden instead of recycled on pause.
        if (null != float_recycle && float_recycle.equals("true"))
        {
            isFloatRecycle = true;
        }
        else
        {
            isFloatRecycle = false;
        }
        
        String floatConfig = ManifestInfo.getMetaValue(context, "SWITCH_RECYCLE_FLOAT_CONFIG");
        // Same rule as above: only "true" makes switchAccount recycle the float rather than hide
        // it.
        if (null != floatConfig && floatConfig.equals("true"))
        {
            switchRecycleFloatConfig = true;
        }
        else
        {
            switchRecycleFloatConfig = false;
        }
    }
    
    @Override
    public boolean isHasPlatform()
    {
        LogUtil.i(TAG, "isHasPlatform = true");
        return true;
    }
    
    @Override
    public boolean isHasShareBoard()
    {
        return false;
    }
    
    @Override
    public boolean isHasSwitchAccount()
    {
        LogUtil.i(TAG, "isHasSwitchAccount = true");
        return true;
    }
    
    @Override
    public boolean isHasThirdNearbyUser()
    {
        return false;
    }
    
    @Override
    public void login(final Activity curAct, final SuperLoginListener listener)
    {
        LogUtil.i(TAG, "login------------------");
        // Kept so switchAccount can later tell the game to switch accounts.
        superLoginListener = listener;
        CwPlatform.getInstance().setForceExit(false);
        // On a platform logout, nothing happens if the listener is null. Otherwise resources are
        // released first, and only inside the release callback is the login state cleared and the
        // game told to switch accounts.
        CwPlatform.getInstance().setLogoutListener(new CwCallbackListener() {
            @Override
            public void callback(int code)
            {
                if (listener != null)
                {
                    CwPlatform.getInstance().releaseRes(curAct, new CwCallbackListener() {
                        @Override
                        public void callback(int code)
                        {
                            setLoginSuc(false);
                            recycleFlag = false;
                            listener.onNoticeGameToSwitchAccount();
                        }
                    });
                }
            }
        });
        
        // Reset before the listeners are registered so that, while this login is pending, onResume
        // does not show the float on the strength of an earlier session.
        loginSuccessFlag = false;
        CwPlatform.getInstance().setLoginListener(new CwLoginListener() {
            @Override
            public void callback(CwLogin cwLogin)
            {
                
                // Builds the session from the platform's openId, username and token, with the
                // remaining fields fixed at 0L, "", true and null.
                SuperLogin superLogin = new SuperLogin(cwLogin.getOpenId(), cwLogin.getUsername(), 0L, "", true, null,
                        cwLogin.getToken());
                // Saved before unionLogin verifies it, so the record is stored even when union
                // login then fails.
                SuperSdkUtil.setLogin(curAct, superLogin);
                
                SuperSdkUtil.unionLogin(curAct, superLogin, new SuperUnionLoginListener() {
                    
                    @Override
                    public void onSuccess(SuperLogin superLogin)
                    {
                        // Set before the onResume(curAct) call below, so that call passes its
                        // check and shows the float at once.
                        loginSuccessFlag = true;
                        if (listener != null)
                        {
                            listener.onLoginSuccess(superLogin);
                        }
                        onResume(curAct);
                    }
                    
                    @Override
                    public void onFail(String errorInfo)
                    {
                        if (listener != null)
                        {
                            listener.onLoginFail(errorInfo);
                        }
                    }
                });
            }
        });
        CwPlatform.getInstance().setCancelLogListener(new CwCallbackListener() {
            @Override
            public void callback(int code)
            {
                // Only code 103 counts as a cancelled login; other codes reach the listener as
                // nothing.
                if (103 == code)
                {// 取消登录
                    if (listener != null)
                    {
                        listener.onLoginCancel();
                    }
                }
                
            }
        });
        // Every listener is registered before the login view opens, so no callback from that view
        // arrives before its handler exists.
        CwPlatform.getInstance().cwLoginView(curAct);
    }
    
    @Override
    public void logout(Activity arg0, SuperLogoutListener logoutLis)
    {
        LogUtil.i(TAG, "logout-------- ");
        // Never calls the platform; it only asks the game to show its own exit dialog.
        if (logoutLis != null)
        {
            logoutLis.onGamePopExitDialog();
        }
    }
    
    @Override
    public void onCreate(Context cxt)
    {
        Log.i(TAG, "onCreate-------- ");
        initMetaData(cxt);
    }
    
    @Override
    public void onDestroy(Context context)
    {
        LogUtil.i(TAG, "onDestroy------------------");
        // Marks recycleFlag only while logged in; repeated calls leave it true.
        if (isLoginSuc() && !recycleFlag)
        {
            recycleFlag = true;
        }
    }
    
    @Override
    public void onNewIntent(Context context, Intent intent)
    {
        LogUtil.i(TAG, "onNewIntent------------------");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        LogUtil.i(TAG, "onActivityResult------");
        
    }
    
    @Override
    public void onPause(final Context curAct)
    {
        LogUtil.i(TAG, "onPause------------------");
        ((Activity) curAct).runOnUiThread(new Runnable() {
            public void run()
            {
                if (isFloatRecycle)
                {
                    LogUtil.i(TAG, "cwRecycleFloat -----");
                    CwPlatform.getInstance().cwRecycleFloat();
                }
                else
                {
                    LogUtil.i(TAG, "cwHideFloat -----");
                    CwPlatform.getInstance().cwHideFloat();
                }
            }
        });
    }
    
    @Override
    public void onRestart(Context curAct)
    {
        LogUtil.i(TAG, "onRestart------------------");
        
    }
    
    @Override
    public void onResume(final Context ctx)
    {
        LogUtil.i(TAG, "onResume------------------");
        // The float is shown only after a successful union login, but curContext is updated on
        // every resume.
        if (loginSuccessFlag)
        {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    LogUtil.i(TAG, "show float------------------");
                    CwPlatform.getInstance().cwShowFloat(ctx);
                }
            });
        }
        curContext = ctx;
    }
    
    @Override
    public void onStart(Context context)
    {
        LogUtil.i(TAG, "onStart------------------");
        
    }
    
    @Override
    public void onStop(Context context)
    {
        LogUtil.i(TAG, "onStop------------------");
        
    }
    
    @Override
    public void pay(Activity curAct, PayInfo payInfo, final SuperPayListener listener)
    {
        LogUtil.i(TAG, "pay------------------");
        LogUtil.i(TAG, "Price =" + payInfo.getPrice());
        LogUtil.i(TAG, "ProductName =" + payInfo.getProductName());
        LogUtil.i(TAG, "ProductNumber =" + payInfo.getProductNumber());
        String productTitle;
        
        // The count is prefixed only when above one, e.g. 3 of "Gold" gives "3Gold", while 1 or 0
        // gives "Gold".
        if (payInfo.getProductNumber() > 1)
        {
            productTitle = String.valueOf(payInfo.getProductNumber()) + payInfo.getProductName();
        }
        else
        {
            productTitle = payInfo.getProductName();
        }
        
        // Replaces the result listener on each pay call. Code 106 reports completion, and 105 as
        // well as every other code reach the game as onCancel.
        CwPlatform.getInstance().setPayResultListener(new CwCallbackListener() {
            
            @Override
            public void callback(int code)
            {
                if (listener != null)
                {
                    switch (code)
                    {
                        case 106:
                            listener.onComplete();
                            break;
                        case 105:
                            listener.onCancel();
                            break;
                        default:
                            listener.onCancel();
                            break;
                    }
                }
            }
        });
        
        // payInfo.getObject() must be a ResponseOrder carrying the order number. If getPrice
        // returns a fractional amount, the int cast drops the fraction, so 6.9 becomes 6.
        CwPlatform.getInstance().enterPayCenterView(curAct, payInfo.getServerId(),
                ((ResponseOrder) payInfo.getObject()).getOrdernum(), (int) payInfo.getPrice(), productTitle);
    }

    @Override
    public void registerShareShake(Context arg0, int arg1, String arg2, SuperShareListener arg3)
    {
        
    }

    @Override
    public void setQQSharePic(String imgUrl)
    {
        
    }

    @Override
    public void setShareContent(String arg0)
    {
        
    }

    @Override
    public void setSharePic(Bitmap arg0)
    {
        
    }

    @Override
    public void switchAccount(final Activity curAct)
    {
        LogUtil.i(TAG, "switchAccount-------- ");
        
        // Does nothing unless login has stored a listener. Otherwise the float is recycled or
        // hidden according to SWITCH_RECYCLE_FLOAT_CONFIG, resources are released, and the game is
        // notified in the release callback whatever code comes back.
        curAct.runOnUiThread(new Runnable() {
            public void run()
            {
                if (superLoginListener != null)
                {
                    //点击切换账号之前处理浮标的回收或隐藏
                    if(switchRecycleFloatConfig){
                    	LogUtil.i(TAG, "cw Recycle Float-------- ");
                        CwPlatform.getInstance().cwRecycleFloat();
                    }else{
                    	LogUtil.i(TAG, "cw hide Float-------- ");
                        CwPlatform.getInstance().cwHideFloat();
                    }
                    
                    LogUtil.i(TAG, "release Res-------- ");
                    CwPlatform.getInstance().releaseRes(curAct, new CwCallbackListener() {
                        @Override
                        public void callback(int code)
                        {
                            LogUtil.i(TAG, "release Res callback code = " + code);
                            LogUtil.i(TAG, "on Notice Game To SwitchAccount-------- ");
                            superLoginListener.onNoticeGameToSwitchAccount();
                        }
                    });
                    
                }
            }
        });
    }

    @Override
    public void unregisterShareShake(Context arg0)
    {
        
    }
    
    //是否已经登录成功
    public boolean isLoginSuc()
    {
        // Auto-unboxing cannot fail here, because the field starts as false and setLoginSuc only
        // stores primitive values.
        return loginFlag;
    }
    
    /**
     * Package-private, so only classes in this package can change the login flag.
     */
    void setLoginSuc(boolean loginSuc)
    {
        loginFlag = loginSuc;
    }

	@Override
	public ChannelType getChannelType() {
		// Returns null, so callers get no ChannelType from this adapter.
		return null;
	}

}
