/*
 * Adapts the YSDK login and payment flows to the SdkOfThirdPartner contract that the rest of the
 * SDK calls through a single shared instance. Login runs from login() through
 * ThirdMSDKLoginActivity and the platform choice sent to tencentLoginListen, then through
 * YSDKCallback.OnLoginNotify, which caches the session in tencentlogininfo and hands it to
 * ewanUnionLogin for the server-side union login. Payment runs from pay() to a balance query, then
 * TxPayActivity, then TencentPayListener. That listener either starts a YSDKApi.recharge for the
 * shortfall or reports the result through uploadPayResult. The Activity lifecycle hooks must be
 * forwarded here, with onCreate first, because YSDKApi.onCreate and the registration of its
 * listeners happen only there.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperCode;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;
import cn.mibetia.supersdk.tencent.ResponseTxBalance;
import cn.mibetia.supersdk.tencent.TencentService;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 *  腾讯渠道SDK
 */
public  class SuperThirdSdkTencentMSDK extends SdkOfThirdPartner {

	/**
	 * Static so that code holding no reference to this instance can report the chosen login
	 * platform. It is replaced with a new TencentThirdLoginListen on every login() call.
	 */
	protected static TencentLoginPlatormKindListen tencentLoginListen = null;
	private final static String TAG = SuperThirdSdkTencentMSDK.class.getSimpleName();
	
	/**
	 * Returns the wrapper built inside login(), not the listener the game passed in. It is null
	 * until login() has run once.
	 */
	public SuperLoginListener getSuperLoginListener() {
		return superLoginListener;
	}

	/**
	 * Set from the context given to onCreate.
	 */
	private Activity createAct;
	
	/**
	 * Set on every login() call and used by the login and pay callbacks to post work to the UI
	 * thread and to launch activities. Those callbacks skip or fail their UI work while it is
	 * still null.
	 */
	private Activity loginAct;
	
	private int cpTypeTencent2 = 1053;//if riqu TX , cpid =1053
	
	private int cpTypeTencent3 = 1070;//if riqu TX3 , cpid = 1070
	
	private int cpTypeTencentWeiXin = 1163;//if adv_wx = 1163
	
	private final int cpTypeTencentYYB = 1241;//if adv_yyb = 1241
	
	private int cpTypeTencentYYBCPT = 1264;//if adv_yybcpt = 1264
	
	private final int cpTypeTencentWXMP = 1265;//if adv_wxmp = 1265
	
    /**
     * Filled from manifest meta-data by getAppidAndAppkeyForMetaData. They stay empty strings
     * until that method runs.
     */
    private String qqAppid = "";
    private String qqAppkey = "";
    private String weiXinAppid = "";
    private String weiXinAppkey = "";
    private String msdkKey = "";
    /**
     * Both values are written together by initTencentEnv. tencentPayEnv is added to 30 or 40 to
     * build the login platform code and is passed to the pay-result upload.
     */
    private String tencent_env = "release";
    private int tencentPayEnv = 1;//1的时候是正式环境，0的时候是测试环境
    private InitInfo  initInfo = null;
    private ResponseInit responseInit;
    /**
     * Sent as the zone id, as a string, to the balance query, recharge and pay-result upload.
     * ewanUnionLogin derives the same 1 or 2 from initInfo on its own.
     */
    private int ewanEnv = 2;//1的时候是正式环境，2的时候是TEST环境
	/**
	 * Holds the last balance returned by getBalance, or 0 when the query failed.
	 * TencentPayListener reads it after TxPayActivity answers.
	 */
	public int balance = 0;
	/**
	 * The cached session after a successful OnLoginNotify. Logout, cancel, failure and
	 * switchAccount null it, and onCreate clears it. While it holds an openId, login() skips the
	 * login UI and goes straight to the union login.
	 */
	private TencentLoginInfo tencentlogininfo = null;
	/**
	 * One instance for the whole object. Every TxPayActivity launch reports back through it, and
	 * it acts on whichever mPayInfo, payAct and superPayListener the latest pay() stored.
	 */
	private TencentPayListener tencentPayListener = new TencentPayListener();
	private PayInfo mPayInfo = null;
	private Activity payAct;
	
	private SuperLoginListener superLoginListener; // 这个Listener是外部调SDK传进来的
	private SuperPayListener superPayListener;
	
    /**
     * Lazily created under the class lock, so every caller of getInstance shares the cached
     * session, pay state and listeners held in the fields above.
     */
    private static SuperThirdSdkTencentMSDK instance;

    public static synchronized SuperThirdSdkTencentMSDK getInstance() {
        if (instance == null) {
            instance = new SuperThirdSdkTencentMSDK();
        }
        return instance;
    }
    /**
     * 从 MetaData 中获取appId和appKey
     */
    private void getAppidAndAppkeyForMetaData(Activity act) {
        // ManifestInfo.getMetaValue reads each value by its meta-data key from the given
        // activity's package.
        qqAppid = ManifestInfo.getMetaValue(act, "TENCENT_QQ_APPID");
        qqAppkey = ManifestInfo.getMetaValue(act, "TENCENT_QQ_APPKEY");
        weiXinAppid = ManifestInfo.getMetaValue(act, "TENCENT_WEIXIN_APPID");
        weiXinAppkey = ManifestInfo.getMetaValue(act, "TENCENT_WEIXIN_APPKEY");
        msdkKey = ManifestInfo.getMetaValue(act, "TENCENT_MSDKKEY");
    }

    @Override
    public int getThirdPartnerId() {
    	// isTypeTencent3 wins over the advert channel. After that the channel string is matched
    	// exactly. For example, "adv_yyb" gives 1241, and any unmatched channel falls back to
    	// cpTypeTencent2 (1053). The yybcpt and wxmp branches return at once and skip the final
    	// log.
    	int type = 0;
    	if(isTypeTencent3){
    		LogUtil.i(TAG, "cpTypeTencent3------------------");
    		type = cpTypeTencent3;
    	}else if(SuperThirdSdk.getAdvChannel().equals("adv_wx")){
    		LogUtil.i(TAG, "cpTypeTencentWeiXin------------------");
    		type = cpTypeTencentWeiXin;
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_yyb")){
        	LogUtil.i(TAG, "cpTypeTencentYYB------------------");
            type = cpTypeTencentYYB;
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_yybcpt")){
        	LogUtil.i(TAG, "cpTypeTencentYYBCPT------------------");
            return cpTypeTencentYYBCPT;
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_wxmp")){
        	LogUtil.i(TAG, "cpTypeTencentWXMP------------------");
            return cpTypeTencentWXMP;
        }else{
    		LogUtil.i(TAG, "cpTypeTencent2------------------");
    		type = cpTypeTencent2;
        }

    	LogUtil.i(TAG, "type:" + type);
    	return type;
    }

	/**
	 * Set only by initMetaData from the "TX3" meta-data value, so the id and name methods give the
	 * TX3 result only after onCreate has run.
	 */
	private boolean isTypeTencent3;

    @Override
    public String getThirdPartnerName() {
    	// The checks run in the same order as getThirdPartnerId, so each name lines up with the id
    	// chosen for the same state. For example, "adv_wx" gives "TXWX" here and 1163 there.
    	String name = "";
    	if(isTypeTencent3){
    		LogUtil.i(TAG, "TX3------------------");
    		name = "TX3";
    	}else if(SuperThirdSdk.getAdvChannel().equals("adv_wx")){
    		name = "TXWX";
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_yyb")){
        	name = "TXYYB";
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_yybcpt")){
        	name = "TXYYBCPT";
        }else if(SuperThirdSdk.getAdvChannel().equals("adv_wxmp")){
        	name = "TXWXMP";
        }else{
        	name = "TX";
        }
        return name;
    }

    @Override
    public boolean isSupportFloat() {
    	return true;
    }
    
    @Override
    public void collectData(Activity activity, CollectInfo collectInfo) {
    	LogUtil.i(TAG, "collectData ---- ");
    	LogUtil.i(TAG, "CollectInfo DataType = " + collectInfo.getDataType() );
    	LogUtil.i(TAG, "CollectInfo Serverid = " + collectInfo.getServerid() );
    	LogUtil.i(TAG, "CollectInfo Rolename = " + collectInfo.getRolename() );
    	LogUtil.i(TAG, "CollectInfo RoleId = " + collectInfo.getRoleId() );
    	LogUtil.i(TAG, "CollectInfo RoleLevel = " + collectInfo.getRoleLevel() );
    }

    @Override
    public void enterPlatform(Activity activity) {
    	LogUtil.i(TAG, "enterPlatform ---- ");
    }

    @Override
    public void enterShareBoardView(Context activity, int shareType, String imagePath, SuperShareListener listener) {
    }

    @Override
    public void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener) {

    }

    @Override
    public void exit(Activity activity) {
    	LogUtil.i(TAG, "exit ---------- ");
    }
    
    /**
     * Only a meta-data value of exactly "0" selects the test environment. A missing value or any
     * other text selects release with tencentPayEnv 1.
     */
    private void initTencentEnv(Context context){
    	// init tencent env
        String env = ManifestInfo.getMetaValue(context, "tencent_env");
       
        if(env != null && env.equals("0")){
        	tencent_env = "test";
        	tencentPayEnv = 0;
        }else{
        	tencent_env = "release";
        	tencentPayEnv = 1;
        }
        LogUtil.i(TAG, "tencent_env = " + tencent_env);
    }

    @Override
    public void init(Activity act, InitInfo initInfo, SuperInitListener listener) {
        LogUtil.i(TAG, "init ------");
        
        // The init payload is cast to ResponseInit and kept. Its currency, rate, merid and gpUrl
        // are read later by the pay screens and the union login.
        responseInit = (ResponseInit)initInfo.getObject();

        LoadResources.init(act); // 初始化资源文件获取类
        
        initTencentEnv(act);

        this.initInfo = initInfo;
        
        // A debug mode of 0 selects environment 1. Any other mode, or no InitInfo, selects 2.
        if(this.initInfo != null && this.initInfo.getDebugMode() == 0){
        	ewanEnv = 1;
        }else{
        	ewanEnv = 2;
        }
        
        // Init always reports success, because no step here reports failure.
        if(listener != null){ // 回调初始化成功
        	LogUtil.i(TAG, "init onSuccess---");
        	listener.onSuccess();
        }
    }
    @Override
    public boolean isHasPlatform() {
    	LogUtil.i(TAG, "isHasPlatform = false");
        return false;
    }

    @Override
    public boolean isHasShareBoard() {
        return false;
    }

    @Override
    public boolean isHasSwitchAccount() {
    	LogUtil.i(TAG, "isHasSwitchAccount = true");
        return true;
    }

    @Override
    public boolean isHasThirdNearbyUser() {
        return false;
    }

    @Override
    public void login(final Activity act, final SuperLoginListener listener) {
    	LogUtil.i(TAG, "login------");
    	
    	// Every login() call stores its activity and resets autoLogin.
    	loginAct = act;
    	autoLogin = false;
    	
    	// The wrapper is built only once. Later login() calls keep forwarding to the listener
    	// captured by the first call, and any new listener passed in is not used. Each forwarded
    	// callback clears doLogin so that a later OnLoginNotify success does not start a second
    	// union login.
    	if(superLoginListener == null){
        superLoginListener = new SuperLoginListener() {
            public void onLoginSuccess(SuperLogin login) {
            	LogUtil.i(TAG, "login callback on LoginSuccess");
            	doLogin = false;
            	if(listener != null){
            		listener.onLoginSuccess(login);
            	}
            }

            public void onLoginFail(String errorMsg) {
            	LogUtil.i(TAG, "login callback on LoginFail");
            	doLogin = false;
            	if(listener != null){
            		listener.onLoginFail(errorMsg);
            	}
            }

            public void onLoginCancel() {
            	LogUtil.i(TAG, "login callback on LoginCancel");
            	doLogin = false;
            	if(listener != null){
            		listener.onLoginCancel();
            	}
            }

            public void onSwitchAccountSuccess(SuperLogin login) {
            	LogUtil.i(TAG, "login callback on SwitchAccountSuccess");
            	doLogin = false;
            	if(listener != null){
            		listener.onSwitchAccountSuccess(login);
            	}
            }
            
            public void onNoticeGameToSwitchAccount(){
            	LogUtil.i(TAG, "login callback on NoticeGameToSwitchAccount");
            	doLogin = false;
            	if(listener != null){
            		listener.onNoticeGameToSwitchAccount();
            	}
            }
        };
    	}
        
        // A fresh platform listener is created on each login, and it answers 0 with cancel, 1 with
        // a WX login and 2 with a QQ login.
        tencentLoginListen = new TencentThirdLoginListen();

        // A cached session with an openId, for example left from an earlier OnLoginNotify whose
        // union login did not run, is reused without showing the login UI.
        if(tencentlogininfo != null && tencentlogininfo.openId != null){
        	LogUtil.i(TAG, "auto login=====!!!");
        	ewanUnionLogin(tencentlogininfo);
        }else{
        	LogUtil.i(TAG, "normal login=====!!!");
        	// doLogin is raised on the UI thread just before the chooser launches. This makes the
        	// later OnLoginNotify success go on to ewanUnionLogin.
        	act.runOnUiThread(new Runnable() {
	            public void run() {
	            	doLogin = true;
	            	ThirdMSDKLoginActivity.launch(act);
	            }
	          });
        }
    }
    /**
     * doLogin tells OnLoginNotify whether a success came from a user login started here.
     */
    boolean doLogin = false;
    boolean autoLogin = false;

    @Override
    public void logout(final Activity act, SuperLogoutListener listener) {
    	LogUtil.i(TAG, "logout------");
        //通知sdk游戏弹出注销界面
        if(listener!=null){
            listener.onGamePopExitDialog();
        }
    }

    private void initTencent(final Activity act){
    	LogUtil.i(TAG, "initTencent----");
    	// When YSDKApi.isDifferentActivity reports true, this returns before YSDKApi.onCreate. In
    	// that case no user or bugly listener is registered for that activity.
    	if(YSDKApi.isDifferentActivity(act)){
    		LogUtil.d(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
    		LogUtil.i(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.----");
    		return;
    	}

    	// One YSDKCallback bound to the activity is registered as both the user and the bugly
    	// listener, so login, wakeup and crash callbacks all arrive in that class.
    	YSDKApi.onCreate(act);
        if("java".equals("java"))
        {
            YSDKApi.setUserListener(new YSDKCallback(act));
            YSDKApi.setBuglyListener(new YSDKCallback(act));
        }
    	
    	LogUtil.d(TAG, "LoginPlatform is not Hall");
        // The launching intent is passed to YSDK so that a start triggered from outside can be
        // handled.
        YSDKApi.handleIntent(act.getIntent());
    }

    /**
     * 读取配置值
     * @param context
     */
    private void initMetaData(Context context){
    	LogUtil.i(TAG, "initMetaData-------- ");
    	// Only the exact text "true" turns on TX3 mode. A null or any other value leaves it off.
    	String typeTencent3 = ManifestInfo.getMetaValue(context, "TX3");
        LogUtil.i(TAG, "typeTencent3 = " + typeTencent3);
        if(typeTencent3 != null && typeTencent3.equals("true")){
        	isTypeTencent3 = true;
        }else{
        	isTypeTencent3 = false;
        }
    }
    
    @Override
    public void onCreate(Context ctx) {
    	LogUtil.i(TAG, "onCreate------ctx=" + ctx);
    	
    	// The context must be an Activity, or the cast throws. doLogin and the cached session are
    	// reset before YSDK is started so that nothing from an earlier activity carries over.
    	createAct = (Activity) ctx;
    	doLogin = false;
    	tencentlogininfo = null;
    	
    	initMetaData(ctx);
    	
        initTencent((Activity) ctx);
    }

    @Override
    public void onNewIntent(Context ctx, Intent intent) {
    	Log.i(TAG, "Log onNewIntent------ctx=" + ctx);
    	LogUtil.i(TAG, "onNewIntent------ctx=" + ctx);
    	LogUtil.d(TAG, "LoginPlatform is not Hall");
    	
        // Intents without extras never reach YSDKApi.handleIntent. The wx_token extra is only read
        // for logging.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Log.i(TAG, "Log ---- intent =" + intent);
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        String wx_token = bundle.getString("wx_token");
        LogUtil.i(TAG, "wx_token = " + wx_token);
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onPause(Context ctx) {
        LogUtil.i(TAG, "onPause------");
    	// YSDK is told both pause and stop here. This class's own onStop forwards nothing.
    	YSDKApi.onPause((Activity) ctx);
    	YSDKApi.onStop((Activity) ctx);
    }

    @Override
    public void onRestart(Context ctx) {
        LogUtil.i(TAG, "onRestart------");
    	YSDKApi.onRestart((Activity) ctx);
    }

    @Override
    public void onResume(Context ctx) {
        LogUtil.i(TAG, "onResume------");
        YSDKApi.onResume((Activity) ctx);
    }

    @Override
    public void onStart(Context ctx) {
        LogUtil.i(TAG, "onStart------");
    }

    @Override
    public void onStop(Context ctx) {
        LogUtil.i(TAG, "onStop------");
    }

    @Override
    public void onDestroy(Context ctx) {
        LogUtil.i(TAG, "onDestroy------");
        YSDKApi.onDestroy((Activity)ctx);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult------");
        // Only the codes are forwarded. Result dispatch belongs to YSDK.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void commonApi1(Object... values) {
        LogUtil.i(TAG, "commonApi1------");
        int requestCode = 0;
        int resultCode = 0;
        Intent data = null;
        // When non-null, values must hold at least three entries in this order: Integer request
        // code, Integer result code and Intent, or the casts and indexing throw. A null array
        // forwards 0, 0 and null.
        if (values != null) {
        	requestCode = (Integer) values[0];
        	resultCode = (Integer) values[1];
        	data = (Intent) values[2];
        }
        
        LogUtil.i(TAG, "onActivityResult------");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void commonApi2(Object... values) {
        LogUtil.i(TAG, "commonApi2------");
        // values[0] must be an Activity. When its launching intent carries a wx_callback extra, a
        // copy of that intent is made, the activity is finished and the copy is given to YSDK.
        // Without that extra the activity is left running and nothing is forwarded.
        if (values != null) {
        	Activity act = (Activity)values[0];
        	if (act.getIntent() == null || act.getIntent().getExtras() == null) {
        		return;
        	}
        	LogUtil.i(TAG, "sec onCreate ~~~~~~~");
            Bundle bundle = new Bundle();
            bundle.putAll(act.getIntent().getExtras());
            String wx_callback = bundle.getString("wx_callback");
            
            LogUtil.i(TAG, "wx_callback = " + wx_callback);
            if (wx_callback != null) {
            	Intent intent = new Intent(act.getIntent());
            	LogUtil.i(TAG, "sec Create intent = " + intent);
            	act.finish();
           	 	LogUtil.d(TAG, "LoginPlatform is not Hall");
        		YSDKApi.handleIntent(intent);
            }
        }
    }
    
    public boolean onCreateSec(Activity act){
    	LogUtil.i(TAG, "onCreateSec------");
    	boolean ret = false;
    	// Does the same check as commonApi2 but keeps the activity open and passes its own intent.
    	// It returns true only when a wx_callback extra was found and forwarded, so the caller can
    	// tell whether this launch was such a callback.
    	if (act != null && act.getIntent() != null && act.getIntent().getExtras() != null) {
    		Bundle bundle = new Bundle();
            bundle.putAll(act.getIntent().getExtras());
            String wx_callback = bundle.getString("wx_callback");
            
            LogUtil.i(TAG, "wx_callback = " + wx_callback);
            if (wx_callback != null) {
            	LogUtil.d(TAG, "LoginPlatform is not Hall");
        		YSDKApi.handleIntent(act.getIntent());
            	ret = true;
            }
    	}
    	LogUtil.i(TAG, "ret = " + ret);
    	return ret;
    	
    }

    @Override
    public void pay(final Activity act, PayInfo payInfo, SuperPayListener listener) {
    	LogUtil.i(TAG, "pay ===========");
    	LogUtil.i(TAG, "Price =" + payInfo.getPrice() );
    	LogUtil.i(TAG, "ProductName =" + payInfo.getProductName());
    	LogUtil.i(TAG, "ProductNumber =" + payInfo.getProductNumber() );

    	// These three fields are shared state for the rest of the pay flow. A second pay() before
    	// the first finishes overwrites them, and later callbacks then act on the newer order.
    	mPayInfo = payInfo;
    	superPayListener = listener;
    	
    	payAct = act;
    	
    	// The payload must be a ResponseOrder, or the cast throws. Fixed pricing (true) is always
    	// requested from here.
    	String ordernum = ((ResponseOrder)payInfo.getObject()).getOrdernum();
    	
    	getBalance(act, payInfo, ordernum,  true, superPayListener);
    	
    	return;
    }

    public TencentLoginInfo  getTencentLoginInfo (){
    	return tencentlogininfo;
    }
    
    /**
     * Builds the labels for the balance screen and launches TxPayActivity, whose answer arrives in
     * tencentPayListener. For a fixed purchase the goods text is the product count only when the
     * count is above 1, and empty for a single item.
     */
    private void entryTxPay(final Activity act, int balance, PayInfo payInfo, boolean isFixed){
    	LogUtil.i(TAG, "entryTxPay balance = " + balance);
    	
    	String productName = "";
    	String goods = "";
    	
		if (isFixed) {
			productName = payInfo.getProductName();
			if (payInfo.getProductNumber() > 1) {
				goods += payInfo.getProductNumber();
			}
		} else {
			productName = responseInit.getCurrency();
			goods = "" + (int) payInfo.getPrice() * responseInit.getRate();
		}
    	
    	// The price is passed as a whole number string, so 6.5 becomes "6".
    	TxPayActivity.luanch(act, "" + balance, ""+(int)payInfo.getPrice(), goods, productName, tencentPayListener);
    }
    
    public void getBalance(final Activity act, final PayInfo payInfo, String ordernum, final boolean isFixed, final SuperPayListener listener){
    	// get balance
    	if((getTencentLoginInfo() == null || 
    	    getTencentLoginInfo().getPfkey() == null ||
			getTencentLoginInfo().getPaytoke() == null ||
			getTencentLoginInfo().getAccesstoken() == null ||
			getTencentLoginInfo().getPf() == null) && listener != null
		){
    		if(getTencentLoginInfo() != null){
    			LogUtil.i(TAG, "getPfkey() = " + (getTencentLoginInfo().getPfkey() != null ? "***" : null));
    			LogUtil.i(TAG, "getPaytoke() = " + (getTencentLoginInfo().getPaytoke() != null ? "***" : null));
    			LogUtil.i(TAG, "getAccesstoken() = " + (getTencentLoginInfo().getAccesstoken() != null ? "***" : null));
    			LogUtil.i(TAG, "getPf() = " + getTencentLoginInfo().getPf());
    		}
    		if(listener != null){
    			listener.onFail("支付失败1");
    		}
    		return;
    	}
		// query balance
		String OpenId = getTencentLoginInfo().getOpenid();
		String pf = getTencentLoginInfo().getPf();
		String pfKey = getTencentLoginInfo().getPfkey();
		String payToken = getTencentLoginInfo().getPaytoke();
		String openKey = getTencentLoginInfo().getAccesstoken();
		String zoneId = ""+ewanEnv;
		int platform = getTencentLoginInfo().getPlatform();
		
		// Both outcomes go on to the pay screen. A failed query is treated as a zero balance
		// rather than ending the payment.
		TencentService.queryTxBalance(act, OpenId, pf, pfKey, payToken, openKey, zoneId, platform, new Callback() {
			public void onSuccess(Response response){
				ResponseTxBalance responsePay = (ResponseTxBalance) response;
				
				LogUtil.i(TAG,"onSuccess balance = " + responsePay.getBalance());
				// The balance comes back as text and is parsed to an int. It is kept in the
				// balance field because TencentPayListener compares it with the price later.
				balance = Integer.parseInt(responsePay.getBalance());
				
				entryTxPay(act, balance, payInfo, isFixed);
			}
			public void onFail(int errorCode, String msg){
				LogUtil.i(TAG,"onFail errorCode = " + errorCode);
				LogUtil.i(TAG,"msg = " + msg);
				balance = 0;
				entryTxPay(act, balance, payInfo, isFixed);
			}
			
		});
    }

    
    @Override
    public void registerShareShake(Context activity, int shareType, String imagePath, SuperShareListener listener) {
    }

    @Override
    public void setQQSharePic(String url) {
    }

    @Override
    public void setShareContent(String content) {
    }

    @Override
    public void setSharePic(Bitmap bitmap) {
    }

    @Override
    public void switchAccount(final Activity act) {
    	LogUtil.i(TAG, "switchAccount--------------");
    	// On the UI thread this logs out of YSDK and drops the cached session, so the next login()
    	// shows the chooser again. Then it asks the game to start its own switch flow.
    	act.runOnUiThread(new Runnable() {
            public void run() {
            	YSDKApi.logout();
            	tencentlogininfo = null;
            	
                if (superLoginListener != null) {
                	LogUtil.i(TAG, "on Notice Game To SwitchAccount--------------");
                    superLoginListener.onNoticeGameToSwitchAccount();
                }
            }
          });
    }

    @Override
    public void unregisterShareShake(Context activity) {
    }
    
    /**
     * Turns a cached session into a SuperLogin and runs the server union login with it. The
     * platform code is the environment plus 30 for login platform 2 or plus 40 for 1. For example,
     * release (1) with platform 2 gives 31, and any other platform gives 0.
     */
    private void ewanUnionLogin(final TencentLoginInfo tcLoginInfo){
    	
    	int loginPlatform = 0;
    	
        if( tcLoginInfo.loginPlatform == 2 )
        {
        	loginPlatform = tencentPayEnv + 30;
        }
        else if( tcLoginInfo.loginPlatform == 1 )
        {
        	loginPlatform = tencentPayEnv + 40;
        }
        LogUtil.i(TAG,"pay platform = "+ tencentlogininfo.platform);
        LogUtil.i(TAG,"uploadPlatform = "+ loginPlatform);
    	
    	// The openId becomes the user id and the WX refresh token travels with the login. The
    	// other fields are fixed values.
    	SuperLogin login = new SuperLogin(tcLoginInfo.openId, "",
						loginPlatform, "", true,"",tcLoginInfo.wxRefreshToken);
    	
    	String zoneid = "";
    	// Uses the same rule as the ewanEnv choice in init: debug mode 0 gives zone "1" and
    	// anything else gives "2".
    	if(initInfo != null && initInfo.getDebugMode() == 0){
    		zoneid = "1";
    	}else{
    		zoneid = "2";
    	} 
    	
    	String accessToken = "";
    	// The token is six comma-joined fields: accessToken, pfKey, payToken, accessToken again,
    	// pf and zone. Both platform branches produce this same layout, so a parser on the other
    	// side must split on commas in this order.
    	if( tcLoginInfo.loginPlatform == 2 ){
    		accessToken = tcLoginInfo.accessToken + "," + tcLoginInfo.pfKey + "," +
				tcLoginInfo.payToken + "," + tcLoginInfo.accessToken +
				"," + tcLoginInfo.pf + "," + zoneid;
    	    login.setToken(accessToken);
        }else{
        	accessToken = tcLoginInfo.accessToken + "," + tcLoginInfo.pfKey + "," +
				tcLoginInfo.payToken + "," + tcLoginInfo.accessToken +
				"," + tcLoginInfo.pf + "," + zoneid;
        	login.setToken(accessToken);
        }
    	
    	// Without a stored login activity the union login is not started and no callback reaches
    	// the game.
    	if(loginAct != null){
    		LogUtil.i(TAG, "loginAct is ok--------");
        	SuperSdkUtil.setLogin(loginAct, login);
        	LogUtil.i(TAG, "unionLogin--------");
	    	SuperSdkUtil.unionLogin(loginAct, login, new SuperUnionLoginListener() {
	    		@Override
	    		public void onSuccess(SuperLogin login) {
	    			
	    			LogUtil.i(TAG, "unionLogin callback onSuccess-------");
	    			
	    			// The merid from init is read as a task id. Empty or unparsable text leaves it
	    			// at 0.
	    			String taskidStr = responseInit.getMerid();
	    			
	    			int taskid = 0;
	    			
	    			try{
	    				if(!StringUtil.isEmpty(taskidStr)){
	    					taskid = Integer.parseInt(taskidStr);
	    				}
	    			}catch(Exception e){
	    				
	    			}
	    			
	    			// QQ logins (platform 1) with a gift URL and a positive task id go to
	    			// TCGiftSelectActivity. In that branch onLoginSuccess is not called here. All
	    			// other cases report success on the UI thread.
	    			if((tencentlogininfo.loginPlatform == 1
    						&& !StringUtil.isEmpty(responseInit.getGpUrl())) && taskid > 0){
	    				TCGiftSelectActivity.launch(loginAct, initInfo.getAppId(), taskidStr);
	    			}else{
	    				loginAct.runOnUiThread(new Runnable() {
		            		public void run() {
		            			if (superLoginListener != null) {
				        			superLoginListener.onLoginSuccess(login);
			        			}
				           }
				        });
	    			}
	    		}
	    		@Override
	    		public void onFail(final String errorMsg) {
	    			LogUtil.i(TAG, "unionLogin callback fail-------");
	    			loginAct.runOnUiThread(new Runnable() {
	            		public void run() {
	            			YSDKApi.logout();
	                    	tencentlogininfo = null;
	            			if (superLoginListener != null) {
			        			
			        			superLoginListener.onLoginFail(errorMsg);
		        			}
			           }
			        });
	    		}
    		});
    	}
    }
    
    /**
     * Receives the login platform choice as an int: 0 cancel, 1 WX, 2 QQ.
     */
    public interface TencentLoginPlatormKindListen {
    	
    	public void callback (int platform);
    	
    }
    
    class TencentThirdLoginListen implements TencentLoginPlatormKindListen {
    	
    	@Override
    	public void callback (int platform){
    		
    		// Values other than 0, 1 and 2 are ignored, and neither a login nor a callback
    		// follows.
    		switch(platform){
    		case 0:
    			if( superLoginListener != null ){
    				superLoginListener.onLoginCancel();
    			}
    			break;
    		case 1:
    			YSDKApi.login(ePlatform.WX);
    			break;
    		case 2:
    			YSDKApi.login(ePlatform.QQ);
    			break;
    		}
    		
    	}
    
    }
    
    public interface TencentPayActListener {
    	
    	public void callback (int type);
    	
    }
    
    /**
     * Answers TxPayActivity: 0 cancels the payment, and 1 goes on with it. Other types are only
     * logged.
     */
    class TencentPayListener implements TencentPayActListener {
    	
    	@Override
    	public void callback(int type){
    		
    		LogUtil.i(TAG, "PayAct type = " + type);
    		
    		switch(type){
    		case 0:
    			if(superPayListener != null){
    				superPayListener.onCancel();
    			}
    			break;
    		case 1:
    			LogUtil.i(TAG, "balance = " + balance);
    			if(mPayInfo != null){
    				LogUtil.i(TAG, "mPayInfo.getPrice() = " + mPayInfo.getPrice());
    			}
    			// When the balance does not cover the whole-unit price, only the shortfall is
    			// recharged. For example, a balance of 30 against a price of 50 recharges 20. A
    			// balance of 50 or more skips the recharge and uploads the result at once with pay
    			// type -1.
    			if( balance < (int)mPayInfo.getPrice() ){
    				LogUtil.i(TAG, "do tencentPaypay GameCoinsWithNum ===== ");
    				tencentPay_GameCoinsWithNum(payAct,(int)mPayInfo.getPrice() - balance, mPayInfo,
    	        			mPayInfo.getCutsomInfo(), false, superPayListener);
    			}else{
    				LogUtil.i(TAG, "uploadPayResult ===== ");
    				uploadPayResult(-1);
    			}
    			
    			break;
    		}
    	}
    }
    
    /**
     * One class serves as the YSDK user, pay and bugly listener. New instances are created in
     * initTencent and for each recharge, and all of them act on the outer object's shared fields.
     */
    public class YSDKCallback implements BuglyListener, PayListener, UserListener {

        public Activity mainActivity;

        public YSDKCallback(Activity activity) {
            mainActivity = activity;
        }


        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // 登录状态回调
            LogUtil.d(TAG, "called");
            LogUtil.d(TAG, "ret.flag" + ret.flag);
            LogUtil.i(TAG, "ret.flag= " + ret.flag );
            LogUtil.i(TAG, "ret.platform= " + ret.platform );
            LogUtil.i(TAG, "ret.open_id= " + ret.open_id );
            LogUtil.i(TAG, "ret.pf= " + ret.pf );
            LogUtil.i(TAG, "ret.pf_key= " + (ret.pf_key != null ? "***" : null) );
            LogUtil.i(TAG, "loginAct="+String.valueOf(loginAct));
            LogUtil.i(TAG, "createAct="+String.valueOf(createAct));
            // Flag 0 is the only success path. The cancel flags, the failure flags with their
            // default, and the two missing-app flags each clear the cached session before they
            // tell the game.
            switch (ret.flag) {
            	
				case 0: // 登录成功
					String openId = ret.open_id;
					String pf = ret.pf;
					String pfKey = ret.pf_key;
					int platform = ret.platform;
					long accessTokenExpire = 0;
					long wxRefreshTokenExpire = 0;
					String accessToken = ret.getAccessToken();
					String payToken = ret.getPayToken();
					String wxRefreshToken = ret.getRefreshToken();

                    LogUtil.i(TAG, "login sucess--------");
                    LogUtil.i(TAG,"platform = " + platform);
                    LogUtil.i(TAG,"PLATFORM_ID_QQ = 1");
                    LogUtil.i(TAG,"PLATFORM_ID_WX = 2");
                    LogUtil.i(TAG,"pf = " + pf);
                    LogUtil.i(TAG,"pfKey = " + (pfKey != null ? "***" : null));
                    LogUtil.i(TAG,"openId = " + openId);
                    LogUtil.i(TAG,"payToken = " + (payToken != null ? "***" : null));
                    LogUtil.i(TAG,"accessToken = " + (accessToken != null ? "***" : null));
                    LogUtil.i(TAG,"accessTokenExpire = " + accessTokenExpire);
                    LogUtil.i(TAG,"accessTokenExpire = " + (payToken != null ? "***" : null));
					LogUtil.i(TAG,"wxRefreshToken = " + (wxRefreshToken != null ? "***" : null));
					LogUtil.i(TAG,"wxRefreshTokenExpire = " + wxRefreshTokenExpire);
					
					// The session object is created once and then refilled on each success. Its
					// private fields are set directly from here, which the outer class is allowed
					// to do.
					if(tencentlogininfo == null){
						LogUtil.i(TAG, "new tencentlogininfo !!! ");
						tencentlogininfo = new TencentLoginInfo();
					}
                    tencentlogininfo.openId = openId;
                    tencentlogininfo.accessToken = accessToken;
                    tencentlogininfo.pf = pf;
                    tencentlogininfo.pfKey = pfKey;
                    tencentlogininfo.payToken = payToken;
                    tencentlogininfo.wxRefreshToken = wxRefreshToken;
                    tencentlogininfo.loginPlatform = platform;
                    
                    // Maps the YSDK platform to the codes used for payment and union login.
                    // Platform 2 gives pay platform 3 and loginPlatform env+30, and platform 1
                    // gives 4 and env+40.
                    int loginPlatform = 0;
                    if( platform == 2 ) // 微信
                    {
                    	tencentlogininfo.platform = 3;
                    	loginPlatform = tencentPayEnv + 30;
                    }
                    else if( platform == 1 ) // QQ
                    {
                    	tencentlogininfo.platform = 4;
                    	loginPlatform = tencentPayEnv + 40;
                    }
                    LogUtil.i(TAG,"pay platform = "+ tencentlogininfo.platform);
                    LogUtil.i(TAG,"loginPlatform = "+ loginPlatform);
                    
                    // Outside a login started by login(), a success only refreshes the cached
                    // session. The next login() then finds the openId and goes straight to the
                    // union login.
                    if(doLogin){ // do Login then go to ewan union login.
                    	LogUtil.i(TAG, "normal login goto union login ");
                    	ewanUnionLogin(tencentlogininfo);
                    }
                    
                    break;

                // A cancel ends the YSDK session and reports onLoginCancel on the UI thread.
                case 1001:
                case 2002: // 用户取消登录
                    LogUtil.i(TAG, "user cancel---");
                    loginAct.runOnUiThread(new Runnable() {
	            		public void run() {
	            			YSDKApi.logout();
	                    	tencentlogininfo = null;
				  		  if(superLoginListener != null ){
		    				  superLoginListener.onLoginCancel();
		    			  }
			           }
			        });
				  	break;

                // These listed flags only add a full dump of the result to the log, then get the
                // same handling as any unlisted flag.
                case 1002:
                case 1003:
                case 1005:
                case 2001:
                case 2004:
                case 3100:
                    LogUtil.d(TAG, ret.toString());
                    // fall through
                default:
                    LogUtil.i(TAG,"login error : ret=" + ret.flag + " msg=" + ret.msg);
                    if( loginAct != null ){
                    	loginAct.runOnUiThread(new Runnable() {
    	            		public void run() {
    	            			YSDKApi.logout();
    	                    	tencentlogininfo = null;
    	            			if (superLoginListener != null) {
    			        			superLoginListener.onLoginFail(SuperCode.getReason(115));
    		        			}
    			           }
    			        });
                    }
                	break;
				  
                // Missing-app flags show a toast and fail with reason 115 but do not call
                // YSDKApi.logout, unlike the default branch.
                case 1004: // 未安装手Q
                	if( loginAct != null){
		        		loginAct.runOnUiThread(new Runnable() {
		            		public void run() {
		            			Toast.makeText(loginAct, "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
		            			tencentlogininfo = null;
			        			if(superLoginListener != null){
			        				superLoginListener.onLoginFail(SuperCode.getReason(115));
			        			}
			           }
			        });
                	}
                    break;

                case 2000: // 未安装微信
                	if( loginAct != null){
		        		loginAct.runOnUiThread(new Runnable() {
		            		public void run() {
		            			Toast.makeText(loginAct, "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
		            			tencentlogininfo = null;
			        			if(superLoginListener != null){
			        				superLoginListener.onLoginFail(SuperCode.getReason(115));
			        			}
			           }
			        });
                	}
                    break;
            }

        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            // 游戏被拉起后的回调
            LogUtil.d(TAG, "called OnWakeupNotify!!!!!");
            LogUtil.d(TAG, ret.toString() + ":flag:" + ret.flag);
            LogUtil.d(TAG, ret.toString() + "msg:" + ret.msg);
            LogUtil.d(TAG, ret.toString() + "platform:" + ret.platform);


            int platform = ret.platform;
            // Flag 3302 does nothing and 3303 is only logged. Flag 3301, or any other flag, starts
            // switchAccount, but only when a login listener and login activity already exist.
            if (3302 != ret.flag) {
                if (3303 == ret.flag) {
                    LogUtil.d(TAG, "diff account");
                } else if (3301 == ret.flag) {
                    LogUtil.d(TAG, "need login");
                    if (superLoginListener != null && loginAct != null) {
                        LogUtil.d(TAG, "need login  to switch account");
                        switchAccount(loginAct);
                    }
                } else {
                    LogUtil.d(TAG, "logout");
                    if (superLoginListener != null && loginAct != null) {
                        LogUtil.d(TAG, "need login  to switch account");
                        switchAccount(loginAct);
                    }
                }
            }

        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            String result = relationRet.toString();
            LogUtil.d(TAG, "OnRelationNotify" + result);
        }

        /**
         * Returns a text carrying the current time, and YSDK adds it to a crash report.
         */
        @Override
        public String OnCrashExtMessageNotify() {
            // 获取上报的额外bugly信息，由游戏返回
            LogUtil.d(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
            Date nowTime = new Date();
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            return "new Upload extra crashing message for bugly on " + time.format(nowTime);
        }

        /**
         * No extra binary data is attached to crash reports.
         */
        @Override
        public byte[] OnCrashExtDataNotify() {
            return null;
        }


        @Override
        public void OnPayNotify(PayRet ret) {
            LogUtil.d(TAG, ret.toString());
            LogUtil.i(TAG, "resultCode=" + ret.ret);
            LogUtil.i(TAG, "payChannel=" + ret.payChannel);
            LogUtil.i(TAG, "payState=" + ret.payState);
            LogUtil.i(TAG, "providerState=" + ret.provideState);
            LogUtil.i(TAG, "resultMsg=" + ret.msg);
            LogUtil.i(TAG, "extendInfo=" + ret.extendInfo);

            // A ret of 0 is sorted by payState. State 0 uploads the result with the pay channel, 1
            // cancels, and -1 and 2 both fail. Any other state calls no listener.
            if( ret.ret == 0 ){
            	LogUtil.i(TAG, "pay result = Success ");
            	switch(ret.payState){
            	case 0:
            		LogUtil.i(TAG, "pay state = Success ");
            		uploadPayResult(ret.payChannel);
            		
            		return;
            	case 1:
            		LogUtil.i(TAG, "on pay cancle ");
                    if( superPayListener != null ){
                    	superPayListener.onCancel();
                    }
                    break;
            	case -1:
            		LogUtil.i(TAG, "用户支付结果未知，建议查询余额");
            		// fall through
            	case 2:
                	LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
                    if( superPayListener != null )
                	{
                		superPayListener.onFail("支付失败");
                	}
                    break;
            	}
            }else{
            	// A non-zero ret is sorted by flag. 3100 shows a re-login toast and fails, 4001
            	// cancels, and every other flag, 4002 included, fails with the same message.
            	switch(ret.flag){
            	case 3100: // 登录态过期
            		if(loginAct != null){
            			loginAct.runOnUiThread(new Runnable() {
            				public void run() {
            					Toast.makeText(loginAct, "登录态过期，请重新登录", Toast.LENGTH_SHORT).show();
            				}
            			});
            		}
                	LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
                    if(superPayListener != null)
                	{
                		superPayListener.onFail("支付失败");
                	}
                    break;
				case 4001: // 用户取消支付
					LogUtil.i(TAG, "on pay cancle ");
					if(superPayListener != null ){
						superPayListener.onCancel();
					}
					break;
				case 4002: // 参数错误
					LogUtil.i(TAG, "支付失败，参数错误 ");
					// fall through
				default:{
            		LogUtil.i(TAG, "支付失败， msg = " + ret.toString());
                    if(superPayListener != null)
                	{
                		superPayListener.onFail("支付失败");
                	}
                    break;
            	}
        	}
          }
        }
        
    }

	/**
	 * Holds one user's YSDK session. OnLoginNotify fills it through the no-argument constructor,
	 * while the JSON constructor fills the fields named by its keys.
	 */
	public class TencentLoginInfo{
		private String payToken;
		private String accessToken;
		private String openId;
		private String pfKey;
		private String msg;
		private int ret;
		private String pf;
		private int sendinstall;
		private String expires_in;
		private String installwording;
		private int platform;
		private int loginPlatform;
		private String wxRefreshToken;

		public int getRet() {
			return ret;
		}
		public String getPaytoke() {
			return payToken;
		}

		/**
		 * obj must be a JSONObject, or the cast in init throws.
		 */
		public TencentLoginInfo(Object obj) {
			init(obj);
		}

		public String getPf() {
			return pf;
		}

		public int getSendinstall() {
			return sendinstall;
		}

		public String getExpiresin() {
			return expires_in;
		}

		public String getOpenid() {
			return openId;
		}

		public String getPfkey() {
			return pfKey;
		}

		public String getMsg() {
			return msg;
		}

		public String getAccesstoken() {
			return accessToken;
		}

		public String getWxRefreshToken() {
			return wxRefreshToken;
		}

		public String getInstallwording() {
			return installwording;
		}

		/**
		 * Reads each field by its JSON key through JsonUtil. platform, loginPlatform and
		 * wxRefreshToken are not among the keys and keep their defaults of 0 and null.
		 */
		private void init(Object obj) {
			JSONObject response = (JSONObject) obj;
			ret = JsonUtil.getInt(response, "ret");
			payToken = JsonUtil.getString(response, "payToken");
			pf = JsonUtil.getString(response, "pf");
			sendinstall = JsonUtil.getInt(response, "sendinstall");
			expires_in = JsonUtil.getString(response, "expires_in");
			openId = JsonUtil.getString(response, "openId");
			pfKey = JsonUtil.getString(response, "pfKey");
			msg = JsonUtil.getString(response, "msg");
			accessToken = JsonUtil.getString(response, "accessToken");
			installwording = JsonUtil.getString(response, "installwording");
			
			LogUtil.i(TAG, "payToken = " + (payToken != null ? "***" : null));
			LogUtil.i(TAG, "pf = " + pf);
			LogUtil.i(TAG, "sendinstall = " + sendinstall);
			LogUtil.i(TAG, "expires_in = " + expires_in);
			LogUtil.i(TAG, "openId = " + openId);
			LogUtil.i(TAG, "pfKey = " + (pfKey != null ? "***" : null));
			LogUtil.i(TAG, "msg = " + msg);
			LogUtil.i(TAG, "accessToken = " + (accessToken != null ? "***" : null));
			LogUtil.i(TAG, "installwording = " + installwording);
			
		}
		
		/**
		 * Leaves every field at its default so that OnLoginNotify can assign them.
		 */
		public TencentLoginInfo(){
			
		}
		
		public int getPlatform() {
			return platform;
		}

		public void setPlatform(int platform) {
			this.platform = platform;
		}

	}

    /**
     * Reports a finished payment to the server with the cached session, the price and the custom
     * info of mPayInfo. A session must be cached, or the reads throw. The partner id sent is
     * always the cpTypeTencent2 value, whatever channel is active.
     */
    private void uploadPayResult(final int paytype){
    	
    	LogUtil.i(TAG, "uploadPayResult ----------");
    	
    	TencentService.submitTxPayResult(payAct, mPayInfo.getPrice(), mPayInfo.getCutsomInfo(), 
    			tencentlogininfo.getOpenid(), tencentlogininfo.getPf(), tencentlogininfo.getPfkey(), 
    			tencentlogininfo.getPaytoke(), tencentlogininfo.getAccesstoken(), tencentPayEnv, 
    			String.valueOf(ewanEnv), tencentlogininfo.getPlatform(), "" + cpTypeTencent2, paytype, new Callback(){
    		
    		public void onSuccess(Response response) {
    			LogUtil.i(TAG, "submitTxPayResult onSuccess --- ");
    			
    			payAct.runOnUiThread(new Runnable() {
    	            public void run() {
    	            	if(superPayListener != null){
	    	    			superPayListener.onComplete();
	    	    		}
    	            }
    	          });
			}

			// A failed upload still calls onComplete, so the game sees the same completion whether
			// or not the report reached the server.
			@Override
			public void onFail(int errorCode, String msg) {
				LogUtil.i(TAG,"PayResult onFail errorCode = " + errorCode);
				LogUtil.i(TAG,"PayResult onFail msg = " + msg);
				
				payAct.runOnUiThread(new Runnable() {
    	            public void run() {
    	            	if(superPayListener != null){
    	            		// 上报失败时同样回调完成
    	                	superPayListener.onComplete();
    	                }
    	            }
    	          });
				
			}
    	});
    	
    }
    
    /**
     * Starts a YSDK recharge for payPrice units. This happens only while a session is cached, and
     * otherwise the method returns without calling any listener.
     */
    private void tencentPay_GameCoinsWithNum(final Activity act, 
    											final int payPrice, final PayInfo payInfo, 
    											String ordernum, final boolean isFixed, 
    											final SuperPayListener listener ){
        LogUtil.i(TAG,"tencentPaypay -------start-----");
        
        LogUtil.i(TAG,"isFixed = " + isFixed);
        LogUtil.i(TAG,"getPrice = " + payInfo.getPrice() );
        LogUtil.i(TAG,"getProductName = " + payInfo.getProductName() );
        LogUtil.i(TAG,"getServerId = " + payInfo.getServerId() );
    	
        String productName = "";
        String goods = "";
        
        if(tencentlogininfo != null){
		    if( isFixed ){
		    	productName = payInfo.getProductNumber() + payInfo.getProductName();
		    }else{
		    	goods = (int)payInfo.getPrice() * responseInit.getRate() + responseInit.getCurrency();
		    }
		    
		    // The shortfall is multiplied by the init rate before it is sent. For example, a
		    // shortfall of 20 at rate 10 recharges "200".
		    final int price = payPrice * SuperSdkUtil.getInit(act).getRate();
		    
			LogUtil.i(TAG,"TencentServer requestOrder onSuccess=========");
	        act.runOnUiThread(new Runnable()
	        {
	    		public void run() {	    
					LogUtil.i(TAG,"pay test  00000 ");
					try {
						// The tencent_icon.png asset is encoded to PNG bytes and passed to
						// YSDKApi.recharge as resource data. A failure to read or encode it lands
						// in the catch below.
						Bitmap bitmap = NinePatchUtils.readFromAsset(act, "tencent_icon.png");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();    
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);    
						byte[] appResData = baos.toByteArray(); 
						
						String zoneId = ""+ewanEnv;
						String saveValue = ""+price;
						boolean isCanChange = false;
						String ysdkExt = "ysdkExt";
						
						LogUtil.i(TAG, "zoneId = " + zoneId);
						LogUtil.i(TAG, "saveValue = " + saveValue);
						
						// isCanChange false is passed with the amount. The result arrives through
						// a new YSDKCallback in OnPayNotify.
						YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, new YSDKCallback(act));
						
					} catch (RemoteException e) {
						e.printStackTrace();
						LogUtil.i(TAG,"tencentPaypay fail RemoteException -----");
						listener.onFail("tencentPaypay fail RemoteException -----1");
					} catch(Exception e){
						e.printStackTrace();
						LogUtil.i(TAG,"tencentPaypay fail Exception -----");
						listener.onFail("tencentPaypay fail RemoteException -----2");
					}

	    		}
	        });
        }
	}
    
    /**
     * Asks ActivityManager for the first running task and returns the class name of that task's
     * top activity.
     */
    private String getActClassName(Activity act){
    	 
    	android.app.ActivityManager am = (android.app.ActivityManager)act.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
		ComponentName component = cinfo.topActivity;
		String classname = component.getClassName();
		LogUtil.i("current activity is ",classname);
		
		return classname;
    }

}
