/*
 * Parses the init response into a ResponseConfig and saves it with SessionCache. It then points
 * every protocol id in the tables below at its login, pay, account or download entry URL. The
 * static setInitInfo does the URL mapping on its own, so it can also be applied to a config that
 * is already cached. Only the ids listed here and the download id are set.
 */
package com.cw.platform.callback;

import android.content.Context;

import com.cw.platform.logic.SessionCache;
import com.cw.platform.model.BaseResponse2;
import com.cw.platform.model.PayType2;
import com.cw.platform.model.ResponseConfig;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.JsonUtils;
import com.cw.platform.util.ProtocolUrls;
import com.cw.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本上报(初始化)结果解析: 保存配置, 并由配置中的入口地址填写各协议的地址
 */
public class AppVersionCallback extends SimpleCallback {

	/** 支付入口的协议 */
	private static final int[] PAY_PROTOCOLS = {100011, 100012, 100017, 110026, 320003, 320004, 320005, 320006};
	/** 账户中心入口的协议 */
	private static final int[] ACCOUNT_PROTOCOLS = {110023, 110024, 110025, 120029};
	/** 登录入口的协议 */
	private static final int[] LOGIN_PROTOCOLS = {100002, 100003, 100004, 100007, 100008, 100013, 100014, 100015,
			100016, 100018, 100019, 100020, 110005, 110006, 130001, 130002, 130003, 130004, 130005, 130006, 130007,
			130008, 130009, 130011, 130012};

	private Context context;

	public AppVersionCallback(Context context, ResultCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected BaseResponse2 parse(JSONObject json) throws JSONException {
		ResponseConfig config = new ResponseConfig();
		config.setContent(JsonUtils.getString(json, "content"));
		config.setLoginUrl(JsonUtils.getString(json, "loginurl"));
		config.setPayUrl(JsonUtils.getString(json, "payurl"));
		config.setAccountUrl(JsonUtils.getString(json, "accounturl"));
		config.setDownloadUrl(JsonUtils.getString(json, "downloadurl"));
		// A missing rate defaults to 1 and a missing leastcustombill to 0; the other fields use
		// JsonUtils defaults.
		config.setRate((float) json.optDouble("rate", 1));
		config.setCurrency(JsonUtils.getString(json, "currency"));
		// serverflag and vouchersflag become true only for the value 1.
		config.setServerFlag(JsonUtils.getInt(json, "serverflag") == 1);
		config.setUpdateUrl(JsonUtils.getString(json, "updateurl"));
		config.setUpdateFlag(JsonUtils.getInt(json, "updateflag"));
		config.setTipInfo(JsonUtils.getString(json, "tipinfo"));
		config.setLeastCustomBill((float) json.optDouble("leastcustombill", 0));
		config.setServicePhone(JsonUtils.getString(json, "servicephone"));
		config.setCustomAmtFlag(JsonUtils.getInt(json, "customamtflag"));
		config.setVouchersFlag(JsonUtils.getInt(json, "vouchersflag") == 1);
		config.setAdsId(JsonUtils.getString(json, "ap"));
		config.setAdsKey(JsonUtils.getString(json, "ak"));
		config.setAdsFlag(JsonUtils.getInt(json, "es"));
		List<PayType2> payTypes = new ArrayList<PayType2>();
		JSONArray arr = json.optJSONArray("paytypes");
		// A missing paytypes array gives an empty list; an element that is not an object makes
		// getJSONObject throw, and SimpleCallback reports a data error.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			PayType2 type = new PayType2();
			type.setTypeId(JsonUtils.getInt(obj, "typeid"));
			type.setTypeName(JsonUtils.getString(obj, "typename"));
			type.setRate((float) obj.optDouble("rate", 1));
			payTypes.add(type);
		}
		config.setPayTypeRecords(payTypes);
		// The config is cached first, and then the protocol URLs are derived from it.
		SessionCache.setInitInfo(context, config);
		setInitInfo(config);
		return config;
	}

	/**
	 * 由配置中的登录、支付、账户与下载入口填写各协议的地址; 入口为空的协议用当前服务器地址.
	 */
	public static void setInitInfo(ResponseConfig config) {
		setUrls(LOGIN_PROTOCOLS, config.getLoginUrl());
		setUrls(PAY_PROTOCOLS, config.getPayUrl());
		setUrls(ACCOUNT_PROTOCOLS, config.getAccountUrl());
		// Download falls back to the login entry, and to the current server URL when both are
		// empty; e.g. an empty downloadurl with loginurl L gives L.
		setUrls(new int[] {ProtocolUrls.PROTOCOL_100009},
				StringUtils.isEmpty(config.getDownloadUrl()) ? config.getLoginUrl() : config.getDownloadUrl());
	}

	private static void setUrls(int[] protocols, String url) {
		for (int protocol : protocols) {
			// AppConfig.currentServerUrl is read at each call, so empty entries get whatever value
			// it has at that moment.
			ProtocolUrls.setUrl(protocol, StringUtils.isEmpty(url) ? AppConfig.currentServerUrl : url);
		}
	}
}
