/*
 * Builds and sends the client's protocol requests: each public method fills a new string map with
 * a numeric protocol code and the fields that request needs, then hands the map and a response
 * parser or callback to PostRequest. Most requests go through postParams, which looks up the URL
 * for the code in ProtocolUrls and encrypts the body except for two codes. postToUrl sends to a
 * URL the caller chooses, with the caller's encryption setting, and uploadAvatar calls PostRequest
 * directly. The class keeps no mutable state of its own; it reads AppConfig and DeviceInfo2 and
 * writes to PreferenceHelper, SessionCache and OrderNumManager along the way. Several short
 * methods only forward to others under a second name.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.callback.AppListResponseParser;
import com.cw.platform.callback.AppVersionCallback;
import com.cw.platform.callback.AvatarQueryCallback;
import com.cw.platform.callback.AvatarResponseParser;
import com.cw.platform.callback.BindInfoCallback;
import com.cw.platform.callback.LoginCallback;
import com.cw.platform.callback.LoginResponseParser;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.callback.PayOrderCallback;
import com.cw.platform.callback.PhoneCodeCallback;
import com.cw.platform.callback.QuickRegisterResponseParser;
import com.cw.platform.callback.ResponseListener;
import com.cw.platform.callback.ResultCallback;
import com.cw.platform.callback.RoleCallback;
import com.cw.platform.callback.ServerListCallback;
import com.cw.platform.callback.SessionLoginResponseParser;
import com.cw.platform.callback.SimpleCallback;
import com.cw.platform.callback.VoucherHistoryResponseParser;
import com.cw.platform.callback.VoucherListResponseParser;
import com.cw.platform.net.PostRequest;
import com.cw.platform.model.ActivationResponse;
import com.cw.platform.model.AvatarQuery;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ResponsePhoneCode;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.DeviceInfo2;
import com.cw.platform.util.ErrorMessages;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ProtocolUrls;
import com.cw.platform.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有协议请求
 *
 */
public class ProtocolRequests {

    /**
     * Every method in this class puts a numeric code under this key. In postParams that code is
     * parsed to choose both the URL and whether to encrypt; postToUrl and uploadAvatar send it
     * only as an ordinary field.
     */
    public static final String protocolKey = "protocol";//自定义协议号

    public static final String platKey = "plat";//设备操作系统

    public static final String languageKey = "language";//手机支持的语种

    public static final String sdkVersionIdKey = "sdkversionid";//接入SDK 的内部版本号

    public static final String modelKey = "model";//设备型号

    public static final String sysVersionKey = "sysversion";//系统版本号

    public static final String deviceCodeKey = "devicecode";//设备ID

    public static final String imeiKey = "imei";//IMEI 号

    public static final String imsiKey = "imsi";//IMSI 号

    public static final String macKey = "mac";//MAC 地址

    public static final String resolutionKey = "resolution";//屏幕分辨率

    public static final String packetIdKey = "packetid";//渠道号

    public static final String appIdKey = "appid";//游戏ID

    /**
     * The session-bound requests send the user id as the decimal string of a long. changePassword
     * passes its String unchanged, and the reset-by-code methods send the literal "0" under this
     * key.
     */
    public static final String userIdKey = "userid";//用户ID

    /**
     * Unlike the other keys this one is private, so only code in this class can use the constant;
     * callers supply the session value itself as an argument.
     */
    private static final String sessionIdKey = "sessionid";//有效的token(会话标识)

    public static final String appServerIdKey = "appserverid";//区服ID

    /**
     * Sent as the server id by register, fetchSdkConfig and registerByPhone, which take no server
     * id argument.
     */
    public static final String defaultAppServerId = "0";//默认区服Id

    public static final String cooperationIdKey = "cooperationid";//合作方ID

    public static final String giftPackIdKey = "giftpackid";//礼包ID

    /**
     * Sent as "userpoint" by the same three requests; the login methods send their loginPoint
     * argument instead.
     */
    public static final String defaultUserPoint = "1";//用户信息点

    /**
     * Log tag used by postParams and createPayOrder.
     */
    protected static final String TAG = ProtocolRequests.class.getSimpleName();


    /**
     * 激活
     *
     * @param context
     * @param sign
     * @param callback
     */
    public static void activate(Context context, String sign, ResultCallback callback) {
        // The stored activation value is read first. The next two calls then reset the cached init
        // info and the session on both branches, so every activate call clears SessionCache
        // whether or not a request follows.
        String activation = PreferenceHelper.getInstance(context).getString("activation");
        SessionCache.setInitInfo(context, null);
        SessionCache.clearSession(context);
        // When StringUtils.isEmpty reports the stored value as non-empty, the callback gets a
        // newly built ActivationResponse at once, with no network request and no LoginCallback
        // processing.
        if (!StringUtils.isEmpty(activation)) {
            callback.onSuccess(new ActivationResponse());
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // addCommonParams writes into the map it is given and returns that same map, so the
            // reassignment leaves params pointing at the same object.
            params = addCommonParams(context, params);
            params.put(protocolKey, String.valueOf(100001));
            // The app id is AppConfig.appId and the channel id is AppConfig.packetId in every
            // request that sends them.
            params.put(appIdKey, AppConfig.appId);
            params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
            params.put(imeiKey, DeviceInfo2.getImei(context));
            params.put(imsiKey, DeviceInfo2.getImsi(context));
            params.put(macKey, DeviceInfo2.getMacAddress(context));
            params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
            // The caller's sign is sent unchanged. This request goes to AppConfig.currentServerUrl
            // through postToUrl with encryption off, instead of through the ProtocolUrls table,
            // and its reply goes to LoginCallback.
            params.put("sign", sign);
            postToUrl(context, AppConfig.currentServerUrl, params, false, new LoginCallback(context, callback));
        }
    }


    /**
     * 注册
     * 默认方式
     *
     * @param context
     * @param usrname
     * @param pwd
     * @param callback
     */
    public static void register(Context context, String usrname, String pwd, ResultCallback callback) {
        // Account registration under code 100002 sends the common device fields plus username and
        // password, server id "0" and user point "1". The reply is parsed by LoginResponseParser,
        // the same parser loginChuangwan uses.
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(100002));
        params.put("username", usrname);
        params.put("password", pwd);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appServerIdKey, defaultAppServerId);
        params.put("userpoint", defaultUserPoint);
        params.put(appIdKey, AppConfig.appId);
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        // "iosflag" is the fixed string "0" in every request in this class that sends it.
        params.put("iosflag", "0");
        postParams(context, params, new LoginResponseParser(context, callback));
    }


    /**
     * 注销(100020)
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void register(Context context, long userid, String sessionid, ResultCallback callback) {
        // This overload sends protocol 100020 with only the user id, session id, app id and packet
        // id. No device fields are added, and postParams posts code 100020 without encryption.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100020));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        // Unlike activate and reportAppVersion, this method does not touch SessionCache.
        postParams(context, params, new SimpleCallback(callback));
    }

    /**
     * The overload chosen by a String username forwards every argument unchanged to
     * loginChuangwan.
     */
    public static void login(Context context, String username, String pwd, String serverId, int loginPoint, ResultCallback callback) {
        loginChuangwan(context, username, pwd, serverId, loginPoint, callback);
    }

    /**
     * The overload taking a long openId forwards to loginWeibo. Choosing between the two overloads
     * by argument type therefore also chooses the protocol code: 100003 for the String overload,
     * 110006 for this one.
     */
    public static void login(Context context, long openId, String token, String serverId, int loginPoint, ResultCallback callback) {
        loginWeibo(context, openId, token, serverId, loginPoint, callback);
    }

    /**
     * Forwards every argument to loginIaround; the two method names differ only in letter case.
     */
    public static void loginIAround(Context context, String openId, String token, String serverId, int loginPoint, ResultCallback callback) {
        loginIaround(context, openId, token, serverId, loginPoint, callback);
    }

    /**
     * Forwards to useVoucher, so this sends protocol 320006 with vid under "cids". It is a
     * different request from confirmOrder, which sends 110026.
     */
    public static void confirmPayOrder(Context context, long userid, String sessionid, String ordernum, String vid, ResultCallback callback) {
        useVoucher(context, userid, sessionid, ordernum, vid, callback);
    }

    /**
     * Forwards to fetchVoucherList, which sends protocol 320005.
     */
    public static void queryBalance(Context context, long userid, String sessionid, ResultCallback callback) {
        fetchVoucherList(context, userid, sessionid, callback);
    }

    /**
     * Forwards to fetchVoucherHistory, which sends protocol 320004.
     */
    public static void queryPayRecord(Context context, long userid, String sessionid, ResultCallback callback) {
        fetchVoucherHistory(context, userid, sessionid, callback);
    }

    /**
     * Forwards to fetchRole, which sends protocol 320003.
     */
    public static void queryRoleList(Context context, long userid, String sessionid, ResultCallback callback) {
        fetchRole(context, userid, sessionid, callback);
    }

    /**
     * Forwards to fetchServicePhone, passing type through as the "type" field; that request sends
     * no session id.
     */
    public static void queryAccountType(Context context, long userid, String type, ResultCallback callback) {
        fetchServicePhone(context, userid, type, callback);
    }

    /**
     * 登录
     * 平台账号
     *
     * @param context
     * @param username
     * @param pwd
     * @param serverId
     * @param loginPoint
     * @param callback
     */
    public static void loginChuangwan(Context context, String username, String pwd, String serverId, int loginPoint, ResultCallback callback) {
        // The login type is stored encrypted before the request goes out, so it stays set even if
        // the login later fails. loginIaround, loginQq and loginWeibo write their own type under
        // the same key, so the value reflects the most recent login attempt.
        PreferenceHelper.getInstance(context).putEncryptedString("login_type", ResponseLogin.Type.chuangwan.name());
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(100003));
        // Unlike the token-based logins, this one sends no IMEI, IMSI, MAC or resolution fields.
        // Being code 100003, its body is posted with encryption on.
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put("username", username);
        params.put("password", pwd);
        params.put(appServerIdKey, serverId);
        params.put(appIdKey, AppConfig.appId);
        // loginPoint is sent as its decimal string; for example, 2 becomes "2".
        params.put("userpoint", String.valueOf(loginPoint));
        params.put("iosflag", "0");
        // LoginResponseParser handles this reply, while the token-based logins use
        // SessionLoginResponseParser.
        postParams(context, params, new LoginResponseParser(context, callback));
    }


    /**
     * 登录
     * iaround账号
     *
     * @param context
     * @param openId
     * @param token
     * @param appserverid
     * @param loginPoint
     * @param callback
     */
    public static void loginIaround(Context context, String openId, String token, String appserverid, int loginPoint, ResultCallback callback) {
        // This token login sends the same field set as loginQq and loginWeibo. The three differ
        // only in the stored login type, the protocol code (100004, 110005 and 110006) and whether
        // openId arrives as a String or a long.
        PreferenceHelper.getInstance(context).putEncryptedString("login_type", ResponseLogin.Type.iaround.name());
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(100004));
        params.put("openid", openId);
        params.put("token", token);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appServerIdKey, appserverid);
        params.put("userpoint", String.valueOf(loginPoint));
        params.put(appIdKey, AppConfig.appId);
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put("iosflag", "0");
        // The openid and token values are sent as given; nothing here checks them for null or
        // empty.
        postParams(context, params, new SessionLoginResponseParser(context, callback));
    }


    /**
     * QQ登录
     *
     * @param context
     * @param openId
     * @param token
     * @param appserverid
     * @param loginPoint
     * @param callback
     */
    public static void loginQq(Context context, String openId, String token, String appserverid, int loginPoint, ResultCallback callback) {
        // Same request shape as loginIaround, with code 110005 and login type Type.qq stored
        // first.
        PreferenceHelper.getInstance(context).putEncryptedString("login_type", ResponseLogin.Type.qq.name());
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(110005));
        params.put("openid", openId);
        params.put("token", token);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appIdKey, AppConfig.appId);
        params.put(appServerIdKey, appserverid);
        params.put("userpoint", String.valueOf(loginPoint));
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put("iosflag", "0");
        postParams(context, params, new SessionLoginResponseParser(context, callback));
    }


    /**
     * 新浪微博登录
     *
     * @param context
     * @param openId
     * @param token
     * @param appserverid
     * @param loginPoint
     * @param callback
     */
    public static void loginWeibo(Context context, long openId, String token, String appserverid, int loginPoint, ResultCallback callback) {
        // openId arrives as a long and is sent as its decimal string, so 12345L becomes "12345".
        PreferenceHelper.getInstance(context).putEncryptedString("login_type", ResponseLogin.Type.weibo.name());
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(110006));
        params.put("openid", String.valueOf(openId));
        params.put("token", token);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appIdKey, AppConfig.appId);
        params.put(appServerIdKey, appserverid);
        params.put("userpoint", String.valueOf(loginPoint));
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put("iosflag", "0");
        // The reply goes to the same SessionLoginResponseParser as the other token logins.
        postParams(context, params, new SessionLoginResponseParser(context, callback));
    }


    /**
     * 拉取服务器列表信息
     *
     * @param context
     * @param appserverid
     * @param callback
     */
    public static void fetchServerList(Context context, String appserverid, ResultCallback callback) {
        // No common device fields are added. The request carries only the packet id, the app id
        // and the given server id, and ServerListCallback handles the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100007));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appServerIdKey, appserverid);
        params.put(appIdKey, AppConfig.appId);
        postParams(context, params, new ServerListCallback(callback));
    }


    /**
     * 拉取SDK 配置
     *
     * @param context
     * @param callback
     */
    public static void fetchSdkConfig(Context context, ResultCallback callback) {
        // Sends the full device field set with the default server id and user point, plus
        // "sdkflag" set to "1". The reply goes through QuickRegisterResponseParser, the same
        // parser registerByPhone uses.
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(100008));
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appServerIdKey, defaultAppServerId);
        params.put(appIdKey, AppConfig.appId);
        params.put("userpoint", defaultUserPoint);
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        params.put("sdkflag", "1");
        postParams(context, params, new QuickRegisterResponseParser(context, callback));
    }


    /**
     * 分页拉取应用列表
     *
     * @param context
     * @param page
     * @param callback
     */
    public static void fetchPage(Context context, int page, ResultCallback callback) {
        // Builds by hand the same six fields that addCommonParams adds, plus the device code and
        // the page number. page is not range-checked here, so 0 or negative values are sent
        // exactly as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100009));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(platKey, DeviceInfo2.getPlatformType());
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(languageKey, DeviceInfo2.getLanguageCode());
        // This is the same fixed SDK version value that addCommonParams and the 32000x requests
        // send.
        params.put(sdkVersionIdKey, String.valueOf(333));
        params.put(modelKey, DeviceInfo2.getModel());
        params.put(sysVersionKey, DeviceInfo2.getOsVersion());
        params.put("page", String.valueOf(page));
        postParams(context, params, new AppListResponseParser(callback));
    }


    /**
     * 将用户会话ID传送给服务器
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param appid
     * @param gameServerUrl
     * @param callback
     */
    public static synchronized void submitUserSession(Context context, long userid, String sessionid, int appid, String gameServerUrl, ResultCallback callback) {
        // Being static synchronized, the method holds the class lock while it builds the map and
        // starts the post, so concurrent calls to it run one at a time. No other method in this
        // class takes that lock.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100010));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        // Here the app id comes from the int argument rather than AppConfig.appId. The same value
        // is also passed to PayCallback along with the context.
        params.put(appIdKey, String.valueOf(appid));
        // Posted with encryption on to the caller's gameServerUrl rather than to a ProtocolUrls
        // address.
        postToUrl(context, gameServerUrl, params, true, new PayCallback(context, appid, callback));
    }


    /**
     * 创建支付订单
     *
     * @param context
     * @param userid
     * @param sessionID
     * @param payTpye
     * @param payMethodTpye
     * @param subject
     * @param appserverid
     * @param payBill
     * @param gameBill
     * @param cardNo
     * @param cardPwd
     * @param customInfo
     * @param cardId
     * @param callback
     */
    public static void createPayOrder(final Context context,
                                      long userid, String sessionID, PayType payTpye, final PayMethodType payMethodTpye,
                                      String subject, String appserverid, String payBill, String gameBill, String cardNo, String cardPwd, final String customInfo, String cardId, final ResultCallback callback) {

        // The duplicate guard runs only for a non-empty customInfo. If OrderNumManager rejects the
        // value, the caller gets ERROR_TOO_FREQUENT and nothing is sent. Otherwise the value is
        // recorded with addOrderNum before any parsing, which is why both later failure paths call
        // removeOrderNum.
        if (!StringUtils.isEmpty(customInfo)) {
            if (!OrderNumManager.getInstance().isCustomInfoValid(context, customInfo)) {
                LogHelper.error(TAG, "出现重复请求订单情况~");
                if (null != callback) {
                    callback.onFail(ErrorMessages.ERROR_TOO_FREQUENT, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_TOO_FREQUENT));
                }
                return;
            } else {
                OrderNumManager.getInstance().addOrderNum(context, customInfo);
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100011));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionID);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appServerIdKey, appserverid);
        // Each enum's getType() value is sent as a decimal string, so payTpye and payMethodTpye
        // must be non-null.
        params.put("paytype", String.valueOf(payTpye.getType()));
        params.put("payflag", String.valueOf(payMethodTpye.getType()));
        params.put("subject", subject);
        // The amounts arrive as whole-number strings and are sent multiplied by 100; for example,
        // "6" is sent as "600". Input that is non-numeric, null or has decimals throws
        // NumberFormatException; the customInfo recorded above is then released and the caller
        // gets ERROR_DATA. Values above Integer.MAX_VALUE / 100 overflow silently.
        try {
            params.put("paybill", String.valueOf(Integer.parseInt(payBill) * 100));
            params.put("gamebill", String.valueOf(Integer.parseInt(gameBill) * 100));
        } catch (NumberFormatException e) {
            OrderNumManager.getInstance().removeOrderNum(context, customInfo);
            if (null != callback) {
                callback.onFail(ErrorMessages.ERROR_DATA, ErrorMessages.getErrorMessage(ErrorMessages.ERROR_DATA));
            }
            return;
        }
        // Card number, password and custom info are sent as given. cardId goes under "cids", the
        // same key useVoucher uses for its voucher id.
        params.put("cardno", cardNo);
        params.put("cardpwd", cardPwd);
        params.put("custominfo", customInfo);
        params.put("cids", cardId);
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        // The wrapper forwards a success unchanged and leaves the customInfo record in place. On
        // failure it first removes the record added above and then forwards the error code and
        // message, so only orders the server accepts keep their customInfo recorded. Each use of
        // callback is null-guarded.
        postParams(context, params, new PayOrderCallback(new ResultCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMeg) {
                OrderNumManager.getInstance().removeOrderNum(context, customInfo);
                if (null != callback) {
                    callback.onFail(errorCode, errorMeg);
                }
            }
        }));
    }


    /**
     * 上报支付结果
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param appserverid
     * @param ordernum
     * @param result
     * @param callback
     */
    public static void reportPayResult(Context context, long userid, String sessionid, String appserverid, String ordernum, String result, ResultCallback callback) {
        // Sends the order number and result string as given, together with the session and app
        // fields. No OrderNumManager record is touched here.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100012));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appServerIdKey, appserverid);
        params.put("ordernum", ordernum);
        params.put("result", result);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 获取用户的绑定手机号码
     *
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchUserInfo(Context context, long userid, String sessionid, ResultCallback callback) {
        // Only the protocol code, user id and session id are sent, with no app or packet id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100013));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 修改密码
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param username
     * @param oldpassword
     * @param newpassword
     * @param callback
     */
    public static void changePassword(Context context, String userid, String sessionid, String username,
                                      String oldpassword, String newpassword, ResultCallback callback) {
        // userid is already a String here and is sent unchanged, unlike the methods that take a
        // long.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100014));
        params.put(userIdKey, userid);
        params.put(sessionIdKey, sessionid);
        params.put("username", username);
        params.put("oldpassword", oldpassword);
        params.put("newpassword", newpassword);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 发送重置密码或绑定手机的验证码
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param username
     * @param phone
     * @param type
     * @param callback
     */
    public static void sendPhoneCode(Context context, long userid, String sessionid, String username, String phone
            , ResponsePhoneCode.Phone type, ResultCallback callback) {
        // type must be non-null. The "forget" type overwrites "phone_pwd_code" and any other type
        // overwrites "phone_bind_code", so an earlier value under that key is replaced before the
        // new request goes out.
        if (type.equals(ResponsePhoneCode.Phone.forget)) {
            PreferenceHelper.getInstance(context).putEncryptedString("phone_pwd_code", "");
        } else {
            PreferenceHelper.getInstance(context).putEncryptedString("phone_bind_code", "");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100015));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put("username", username);
        params.put("phone", phone);
        params.put("type", type.getType());
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put("sdkflag", "1");
        // PhoneCodeCallback handles the reply; the device code and "sdkflag" are sent only by this
        // request and not by verifyPhoneCode.
        postParams(context, params, new PhoneCodeCallback(callback));
    }


    /**
     * 校验验证码是否正确
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param username
     * @param phone
     * @param type
     * @param validatecode
     * @param callback
     */
    public static void verifyPhoneCode(Context context, long userid, String sessionid, String username, String phone,
                                       ResponsePhoneCode.Phone type, String validatecode, ResultCallback callback) {
        // Sends the same identifying fields as sendPhoneCode plus validatecode. No stored
        // preference is read or compared here; the code is only sent to the server.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100016));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put("username", username);
        params.put("phone", phone);
        params.put("validatecode", validatecode);
        params.put("type", type.getType());
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 获取绑定的手机以及邮箱等信息
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchBindInfo(Context context, long userid, String sessionid, ResultCallback callback) {
        // Sends the session fields and app id, and hands the reply to BindInfoCallback.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100017));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        postParams(context, params, new BindInfoCallback(callback));
    }


    /**
     * 校验重置密码的验证码是否正确
     *
     * @param context
     * @param username
     * @param phone
     * @param validatecode
     * @param callback
     */
    public static void verifyResetCode(Context context, String username, String phone, String validatecode, ResultCallback callback) {
        // Sends user id "0" and no session id, so the account is identified only by username and
        // phone.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100018));
        params.put(userIdKey, "0");
        params.put("username", username);
        params.put("phone", phone);
        params.put("validatecode", validatecode);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 校验重置密码的验证码是否正确，并重设新密码
     *
     * @param context
     * @param username
     * @param phone
     * @param validatecode
     * @param newpassword
     * @param callback
     */
    public static void resetPassword(Context context, String username, String phone, String validatecode,
                                     String newpassword, ResultCallback callback) {
        // Sends the same fields as verifyResetCode plus newpassword, under code 100019.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(100019));
        params.put(userIdKey, "0");
        params.put("username", username);
        params.put("phone", phone);
        params.put("validatecode", validatecode);
        params.put("newpassword", newpassword);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 获取头像 url
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchBindState(Context context, long userid, String sessionid, ResultCallback callback) {
        // Sends code 110023 with the session, app and packet ids; the reply is parsed by
        // AvatarResponseParser.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(110023));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        postParams(context, params, new AvatarResponseParser(callback));
    }


    /**
     * 上传头像 url
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param query
     * @param imgData
     * @param callback
     */
    public static void uploadAvatar(Context context, long userid, String sessionid, AvatarQuery query,
                                    byte[] imgData, ResultCallback callback) {
        // path and filename are read from query, so query must be non-null.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(110024));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put("path", query.getPath());
        params.put("filename", query.getFilename());
        // This request bypasses postParams. It is posted to query.getUrl() with imgData in the
        // argument slot that postParams leaves null, and with encryption on.
        new PostRequest().post(context, query.getUrl(), params, null, imgData, new SimpleCallback(callback), "UTF-8", true);
    }


    /**
     * 根据路径和文件名查询头像
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param query
     * @param callback
     */
    public static void downloadAvatar(Context context, long userid, String sessionid, AvatarQuery query, ResultCallback callback) {
        // Sends the same fields as uploadAvatar but no image. Because it goes through postParams,
        // its URL comes from ProtocolUrls for code 110025, not from query.getUrl().
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(110025));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put("path", query.getPath());
        params.put("filename", query.getFilename());
        postParams(context, params, new AvatarQueryCallback(context, callback));
    }


    /**
     * 将用户的订单确认状态上传服务器
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param ordernum
     * @param callback
     */
    public static void confirmOrder(Context context, long userid, String sessionid, String ordernum, ResultCallback callback) {
        // Reports an order number under code 110026 with the session, app and packet ids; the
        // reply goes to SimpleCallback.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(110026));
        params.put(userIdKey, String.valueOf(userid));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put("ordernum", ordernum);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 上报应用的版本号
     *
     * @param context
     * @param sign
     * @param callback
     */
    public static void reportAppVersion(Context context, String sign, ResultCallback callback) {
        // Clears the session the same way activate does, but with no preference check, so every
        // call posts a request.
        SessionCache.setInitInfo(context, null);
        SessionCache.clearSession(context);

        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(120020));
        params.put(appIdKey, AppConfig.appId);
        // Sends the version name from DeviceInfo2. Unlike activate, it adds no resolution field.
        params.put("appversion", DeviceInfo2.getVersionName(context));
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put("iosflag", "0");
        params.put("sign", sign);
        params.put("sdkflag", "1");
        // Posted without encryption to AppConfig.currentServerUrl, with AppVersionCallback
        // handling the reply.
        postToUrl(context, AppConfig.currentServerUrl, params, false, new AppVersionCallback(context, callback));
    }


    /**
     * 上报各种用户信息
     *
     * @param context
     * @param user_id
     * @param sessionid
     * @param dataflag   数据标志
     * @param appserverid
     * @param rolename
     * @param rolelevel
     * @param extend
     * @param callback
     */
    public static void reportRoleInfo(Context context, long user_id, String sessionid, int dataflag, String appserverid
            , String rolename, String rolelevel, String extend, ResultCallback callback) {
        // dataflag is sent as its decimal string. The server id goes under "serverid" rather than
        // appServerIdKey, and the role level under "level", both as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(120029));
        params.put(userIdKey, String.valueOf(user_id));
        params.put(sessionIdKey, sessionid);
        params.put(appIdKey, AppConfig.appId);
        params.put(packetIdKey, AppConfig.packetId);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put("dataflag", String.valueOf(dataflag));
        params.put("serverid", appserverid);
        params.put("rolename", rolename);
        params.put("extend", extend);
        params.put("level", rolelevel);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 手机注册
     *
     * @param context
     * @param phoneContent
     * @param pwd
     * @param callback
     */
    public static void registerByPhone(Context context, String phoneContent, String pwd, ResultCallback callback) {
        // The phone number is sent under "content". The rest matches register except the protocol
        // code, 130002, and the parser, QuickRegisterResponseParser.
        Map<String, String> params = new HashMap<String, String>();
        params = addCommonParams(context, params);
        params.put(protocolKey, String.valueOf(130002));
        params.put("content", phoneContent);
        params.put("password", pwd);
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put(appServerIdKey, defaultAppServerId);
        params.put("userpoint", defaultUserPoint);
        params.put(appIdKey, AppConfig.appId);
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put(resolutionKey, DeviceInfo2.getScreenSize(context));
        params.put("iosflag", "0");
        postParams(context, params, new QuickRegisterResponseParser(context, callback));
    }


    /**
     * 获取手机验证码
     *
     * @param context
     * @param phone
     * @param callback
     */
    public static void fetchPhoneCode(Context context, String phone, ResultCallback callback) {
        // Sends only the packet id and phone number, with no user, session or device fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(130003));
        params.put(packetIdKey, AppConfig.packetId);
        params.put("phone", phone);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 校验邮箱重置密码的验证码
     *
     * @param context
     * @param username
     * @param mail
     * @param validatecode
     * @param callback
     */
    public static void verifyEmailResetCode(Context context, String username, String mail, String validatecode, ResultCallback callback) {
        // Email counterpart of verifyResetCode: user id "0", no session, and the account
        // identified by username and email.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(130006));
        params.put(userIdKey, "0");
        params.put("username", username);
        params.put("email", mail);
        params.put("validatecode", validatecode);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 重置密码
     *
     * @param context
     * @param username
     * @param mail
     * @param validatecode
     * @param newpassword
     * @param callback
     */
    public static void resetPasswordByEmail(Context context, String username, String mail, String validatecode, String newpassword, ResultCallback callback) {
        // Sends the same fields as verifyEmailResetCode plus newpassword, under code 130007.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(130007));
        params.put(userIdKey, "0");
        params.put("username", username);
        params.put("email", mail);
        params.put("validatecode", validatecode);
        params.put("newpassword", newpassword);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 获取邮箱验证码
     *
     * @param context
     * @param mail
     * @param callback
     */
    public static void fetchEmailCode(Context context, String mail, ResultCallback callback) {
        // Sends only the packet id and email address, with no user or device fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(130008));
        params.put(packetIdKey, AppConfig.packetId);
        params.put("email", mail);
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 拉取客服电话
     *
     * @param context
     * @param userid
     * @param type
     * @param callback
     */
    public static void fetchServicePhone(Context context, long userid, String type, ResultCallback callback) {
        // Sends the device identifiers and the user id but no session id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(130009));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(userIdKey, String.valueOf(userid));
        params.put(appIdKey, AppConfig.appId);
        params.put("type", type);
        params.put(imeiKey, DeviceInfo2.getImei(context));
        params.put(imsiKey, DeviceInfo2.getImsi(context));
        params.put(macKey, DeviceInfo2.getMacAddress(context));
        params.put(deviceCodeKey, DeviceInfo2.getAndroidId(context));
        params.put("iosflag", "0");
        postParams(context, params, new SimpleCallback(callback));
    }


    /**
     * 点击是哪个角色
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchRole(Context context, long userid, String sessionid, ResultCallback callback) {
        // The four 32000x requests share this field set: user id, packet id, app id, session id
        // and the SDK version value. useVoucher adds order and voucher fields to it.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(320003));
        params.put(userIdKey, String.valueOf(userid));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appIdKey, AppConfig.appId);
        params.put(sessionIdKey, sessionid);
        params.put(sdkVersionIdKey, String.valueOf(333));
        postParams(context, params, new RoleCallback(context, callback));
    }


    /**
     * 取代金卷记录详情
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchVoucherHistory(Context context, long userid, String sessionid, ResultCallback callback) {
        // The reply goes to VoucherHistoryResponseParser, which also receives the context.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(320004));
        params.put(userIdKey, String.valueOf(userid));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appIdKey, AppConfig.appId);
        params.put(sessionIdKey, sessionid);
        params.put(sdkVersionIdKey, String.valueOf(333));
        postParams(context, params, new VoucherHistoryResponseParser(context, callback));
    }


    /**
     * 取代金卷列表
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callback
     */
    public static void fetchVoucherList(Context context, long userid, String sessionid, ResultCallback callback) {
        // The reply goes to VoucherListResponseParser, which also receives the context.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(320005));
        params.put(userIdKey, String.valueOf(userid));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appIdKey, AppConfig.appId);
        params.put(sessionIdKey, sessionid);
        params.put(sdkVersionIdKey, String.valueOf(333));
        postParams(context, params, new VoucherListResponseParser(context, callback));
    }


    /**
     * 用代金卷
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param ordernum
     * @param vid
     * @param callback
     */
    public static void useVoucher(Context context, long userid, String sessionid, String ordernum, String vid, ResultCallback callback) {
        // The reply is parsed by RoleCallback, the same callback fetchRole uses.
        Map<String, String> params = new HashMap<String, String>();
        params.put(protocolKey, String.valueOf(320006));
        params.put(userIdKey, String.valueOf(userid));
        params.put(packetIdKey, AppConfig.packetId);
        params.put(appIdKey, AppConfig.appId);
        params.put(sessionIdKey, sessionid);
        params.put("ordernum", ordernum);
        params.put("cids", vid);
        params.put(sdkVersionIdKey, String.valueOf(333));
        postParams(context, params, new RoleCallback(context, callback));
    }


    /**
     * 抽取公共参数
     *
     * @param context
     * @param params
     * @return
     */
    private static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        // Writes the shared device and platform fields into the given map and returns that same
        // map. A key already present is overwritten here, and a later put by the caller overwrites
        // these.
        params.put(platKey, DeviceInfo2.getPlatformType());
        params.put(languageKey, DeviceInfo2.getLanguageCode());
        params.put(sdkVersionIdKey, String.valueOf(333));
        params.put(modelKey, DeviceInfo2.getModel());
        params.put(sysVersionKey, DeviceInfo2.getOsVersion());
        params.put(packetIdKey, AppConfig.packetId);
        return params;
    }


    /**
     * 公共post方法
     *
     * @param context
     * @param params
     * @param listener
     */
    private static void postParams(Context context, Map<String, String> params, ResponseListener listener) {
        // protocolInt keeps 0 only when parsing fails, and that path returns before the value is
        // used.
        int protocolInt = 0;
        try {
            // Integer.parseInt throws NumberFormatException for a missing key (null) or a
            // non-numeric value. The method then returns with nothing posted and the listener
            // never called.
            protocolInt = Integer.parseInt(params.get(protocolKey));
            LogHelper.info(TAG, "请求协议=" + protocolInt);
        } catch (NumberFormatException e) {
            return;
        }

        // Encryption is on by default; only codes 100001 and 100020 switch it off.
        boolean encrypt = true;
        if (100001 == protocolInt || 100020 == protocolInt) {
            encrypt = false;
        }

        // The URL comes from ProtocolUrls.getUrl(protocolInt) and the body is sent as UTF-8 with
        // no binary payload.
        new PostRequest().post(context, ProtocolUrls.getUrl(protocolInt), params, null, null, listener, "UTF-8", encrypt);
    }


    /**
     * post方法
     *
     * @param context
     * @param url
     * @param params
     * @param encrypt
     * @param listener
     */
    private static void postToUrl(Context context, String url, Map<String, String> params, boolean encrypt, ResponseListener listener) {
        // The caller chooses both the URL and the encryption setting. activate and
        // reportAppVersion pass false, and submitUserSession passes true.
        new PostRequest().post(context, url, params, null, null, listener, "UTF-8", encrypt);
    }
}
