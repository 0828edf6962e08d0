/*
 * Holds session state in static fields shared by the whole process. Login, init info and two
 * payment strings are loaded from PreferenceHelper on first read, and their setters write them
 * back encrypted. Channels and the server id live only in memory. Given null, these setters store
 * an empty string and set the field to null, so the next read reloads from preferences.
 * getChannelCode returns the static server id, and getAccount, saveLogin, getConfig,
 * getPlatformInfo and getChannelInfo call the static accessors.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.callback.AppVersionCallback;
import com.cw.platform.model.ResponseChannels;
import com.cw.platform.model.ResponseConfig;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;

/**
 * 缓存登录后的session
 */
public class SessionCache {
    private static ResponseLogin login; //登录信息
    private static ResponseChannels channels; //区服信息
    private static String serverId; //区服id
    private static ResponseConfig initInfo; //初始化信息

    /**
     * 保存MyCard点数包信息
     */
    private static String partnerList;

    /**
     * 保存MyCard支付点信息
     */
    private static String payPoint;

    public static synchronized void setLogin(Context context, ResponseLogin login) {
        if (login != null) {
            PreferenceHelper.getInstance(context).putEncryptedString("account_info", login.toString());
        } else {
            PreferenceHelper.getInstance(context).putEncryptedString("account_info", "");
        }
        SessionCache.login = login;
    }

    /**
     * 获得MyCard点数包信息
     *
     * @param context 上下文
     * @return 返回点数包信息
     */
    public static synchronized String getPartnerList(Context context) {
        // An empty stored value still fills the field, so preferences are read only once until the
        // setter runs again.
        if (partnerList == null) {
            partnerList = PreferenceHelper.getInstance(context).getString("SAVE_MYCARD_PARTNERLIST", "");
        }
        return partnerList;
    }

    /**
     * 存进MyCard点数包信息
     *
     * @param context     上下文
     * @param PartnerData 点数包信息
     */
    public static synchronized void setPartnerList(Context context, String PartnerData) {
        if (PartnerData != null) {
            PreferenceHelper.getInstance(context).putEncryptedString("SAVE_MYCARD_PARTNERLIST", PartnerData);
        } else {
            PreferenceHelper.getInstance(context).putEncryptedString("SAVE_MYCARD_PARTNERLIST", "");
        }
        partnerList = PartnerData;
    }

    /**
     * 获得MyCard支付点信息
     *
     * @param context 上下文
     * @return 返回点支付
     */
    public static synchronized String getPayPoint(Context context) {
        if (payPoint == null) {
            payPoint = PreferenceHelper.getInstance(context).getString("SAVE_MYCARD_PAYPOINT", "");
        }
        return payPoint;
    }

    /**
     * 存进MyCard点支付信息
     *
     * @param context      上下文
     * @param PayPointData 点支付信息
     */
    public static synchronized void setPayPoint(Context context, String PayPointData) {
        if (PayPointData != null) {
            PreferenceHelper.getInstance(context).putEncryptedString("SAVE_MYCARD_PAYPOINT", PayPointData);
        } else {
            PreferenceHelper.getInstance(context).putEncryptedString("SAVE_MYCARD_PAYPOINT", "");
        }
        payPoint = PayPointData;
    }

    public static void setChannels(ResponseChannels channels) {
        SessionCache.channels = channels;
    }

    public static synchronized ResponseLogin getLogin(Context context) {
        if (login == null) {
            String loginStr = PreferenceHelper.getInstance(context).getString("account_info", "");
            // Built from the stored string even when it is empty, so getLogin never returns null;
            // isLoggedIn relies on this.
            login = new ResponseLogin(loginStr);
        }

        return login;
    }

    /**
     * Unlike the login and init getters, this one is not synchronized. It creates an empty
     * ResponseChannels on first use.
     */
    public static ResponseChannels getChannels() {
        if (channels == null) {
            channels = new ResponseChannels();
        }

        return channels;
    }

    public static String getServerId() {
        // Not persisted, and null until setServerId is called.
        return serverId;
    }

    public static void setServerId(String serverID) {
        SessionCache.serverId = serverID;
    }

    public static synchronized ResponseConfig getInitInfo(Context context) {
        if (initInfo == null) {
            String initStr = PreferenceHelper.getInstance(context).getString("init_info", "");
            initInfo = new ResponseConfig(initStr);
            // Only this lazy load passes the init info to AppVersionCallback; setInitInfo does
            // not.
            AppVersionCallback.setInitInfo(initInfo);
        }
        return initInfo;
    }

    public static synchronized void setInitInfo(Context context, ResponseConfig init) {
        if (init != null) {
            PreferenceHelper.getInstance(context).putEncryptedString("init_info", init.toString());
        } else {
            PreferenceHelper.getInstance(context).putEncryptedString("init_info", "");
        }
        SessionCache.initInfo = init;
    }

    private static final SessionCache instance = new SessionCache();

    public static SessionCache getInstance() {
        return instance;
    }

    /** 当前区服 */
    public String getChannelCode() {
        return serverId;
    }

    public static ResponseLogin getAccount(Context context) {
        return getLogin(context);
    }

    public static void saveLogin(Context context, ResponseLogin login) {
        setLogin(context, login);
    }

    public static ResponseConfig getConfig(Context context) {
        return getInitInfo(context);
    }

    public static ResponseConfig getPlatformInfo(Context context) {
        return getInitInfo(context);
    }

    public static ResponseChannels getChannelInfo() {
        return getChannels();
    }

    public static boolean isLoggedIn(Context activity) {
        ResponseLogin login = getLogin(activity);

        // A login counts as logged in only when its session id is non-empty.
        return !StringUtils.isEmpty(login.getSessionId());
    }

    public static void clearSession(Context context) {
        setLogin(context, null);

        //清除保存的初始化信息
        PreferenceHelper.getInstance(context).putEncryptedString("init_info", "");

        // The next getChannels call will create a fresh empty object.
        channels = null;
    }

}
