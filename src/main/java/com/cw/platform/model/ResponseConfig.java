/*
 * Client configuration response: URLs for pay, login, account and support pages, currency and
 * rate, update status, feature flags, ad settings and the list of payment methods. It can be
 * filled by setters or built from a '~'-separated string of key=value pairs, and toString writes a
 * string in the same separator style. Several getters are aliases over one field, and getStatus is
 * overridden to report the update flag instead of the inherited status.
 */
package com.cw.platform.model;

import com.cw.platform.util.StringUtils;

import java.util.List;

/**
 * 配置模型
 *
 */
public class ResponseConfig extends BaseResponse2 {
    /**
     * Starts at 0, so with no leastcustombill entry the minimum custom amount returned by
     * getMinAmount is 0.
     */
    private float leastCustomBill = 0;  // 最少自定义充多少
    private String content;//  内容
    private String payUrl;//    充值地址入口
    private String loginUrl;//    登录服务地址入口
    private String accountUrl;// 账户中心地址入口
    private String downloadUrl;// 下载地址入口
    private float rate;//     比率
    private String currency;// 当前货币
    private boolean serverFlag;//  开关标识-是否有区服
    private String updateUrl;//    版本更新
    /**
     * Also what getStatus and getUpdateType return; stays 0 unless an updateFlag entry or the
     * setter changes it.
     */
    private int updateFlag;//     版本更新标识
    private String tipInfo;//   提示信息
    private String shareImage;//   分享图片
    /**
     * Null until setPayTypeRecords is called; the string constructor has no key that fills it.
     */
    private List<PayType2> payTypeRecords;
    private String servicePhone;
    private String rechargeUrl;
    private String forumUrl;
    private String helpUrl;
    private String msgUrl;
    private String officialUrl;
    private String syncLoginUrl;
    private boolean buoyFlag;
    private boolean logFlag;
    private boolean payDiscountFlag;
    /**
     * An int rather than a boolean; getFlagValue returns the same value.
     */
    private int customAmtFlag;           // 是否可自定义金额充值
    private String adsId;                // 广告id
    private String adsKey;               // 广告秘钥
    private int adsFlag;                 // 广告服务控制

    /**
     * Read from the spMaxBill key, matched with exactly that casing.
     */
    private int spMaxBill;

    /**
     * Only set through setVouchersFlag; the string constructor has no key for it.
     */
    private boolean vouchersFlag;


    /**
     * Leaves every field at its Java default: nulls, zeros and false, with leastCustomBill
     * explicitly 0.
     */
    public ResponseConfig() {
    }

    /**
     * Parses input such as rate=10~updateFlag=1~foo: rate becomes 10.0, updateFlag becomes 1, and
     * foo is skipped because it has no '='. Input for which StringUtils.isEmpty is true is not
     * parsed, keeping the defaults.
     */
    public ResponseConfig(String initStr) {
        this();

        if(!StringUtils.isEmpty(initStr)) {
            // String.split drops trailing empty entries, and an empty entry in the middle splits
            // to one part and fails the length check below.
            String[] arrs = initStr.split("~");

            for(String str : arrs) {
                // An entry must split into exactly two parts: a bare key, key= with no value, or a
                // value that itself contains '=' (such as a URL with a query) gives another length
                // and the entry is skipped.
                String[] kv = str.split("=");
                if(kv.length != 2)
                    continue;

                // Keys match case-sensitively and in mixed styles (loginurl, serverFlag,
                // updateUrl); unknown keys are ignored and a repeated key overwrites the earlier
                // value. bbsurl fills forumUrl, weburl officialUrl, mu msgUrl, and ap, ak and es
                // the ad id, key and flag. Numeric keys go through Float.parseFloat or
                // Integer.parseInt, which throw NumberFormatException on a non-numeric value and
                // abort the whole constructor, while Boolean.parseBoolean turns anything but true
                // (any case) into false.
                if("content".equals(kv[0]))
                    content = kv[1];
                else if("loginurl".equals(kv[0]))
                    loginUrl = kv[1];
                else if("payurl".equals(kv[0]))
                    payUrl = kv[1];
                else if("accounturl".equals(kv[0]))
                    accountUrl = kv[1];
                else if("rate".equals(kv[0]))
                    rate = Float.parseFloat(kv[1]);
                else if("currency".equals(kv[0]))
                    currency = kv[1];
                else if("serverFlag".equals(kv[0]))
                    setServerFlag(Boolean.parseBoolean(kv[1]));
                else if("updateUrl".equals(kv[0]))
                    updateUrl = kv[1];
                else if("updateFlag".equals(kv[0]))
                    updateFlag = Integer.parseInt(kv[1]);
                else if("tipinfo".equals(kv[0]))
                    tipInfo = kv[1];
                else if("shareimage".equals(kv[0]))
                    shareImage = kv[1];
                else if("leastcustombill".equals(kv[0]))
                    setLeastCustomBill(Float.parseFloat(kv[1]));
                else if("rechargeurl".equals(kv[0]))
                    setRechargeUrl(kv[1]);
                else if("bbsurl".equals(kv[0]))
                    setForumUrl(kv[1]);
                else if("helpurl".equals(kv[0]))
                    setHelpUrl(kv[1]);
                else if("weburl".equals(kv[0]))
                    setOfficialUrl(kv[1]);
                else if("mu".equals(kv[0]))
                	setMsgUrl(kv[1]);
                else if("buoyflag".equals(kv[0]))
                    setBuoyFlag(Boolean.parseBoolean(kv[1]));
                else if("logflag".equals(kv[0]))
                    setLogFlag(Boolean.parseBoolean(kv[1]));
                else if("paydiscountflag".equals(kv[0]))
                    setPayDiscountFlag(Boolean.parseBoolean(kv[1]));
                else if("customamtflag".equals(kv[0]))
                    setCustomAmtFlag(Integer.parseInt(kv[1]));
                else if("ap".equals(kv[0]))
                    setAdsId(kv[1]);
                else if("ak".equals(kv[0]))
                    setAdsKey(kv[1]);
                else if("es".equals(kv[0]))
                    setAdsFlag(Integer.parseInt(kv[1]));
                else if("spMaxBill".equals(kv[0]))
                	setSpMaxBill(Integer.parseInt(kv[1]));
            }
        }
    }

    /** 初始化状态: 0 正常, 1 强制更新, 2 可选更新 */
    @Override
    public int getStatus() {
        // Returns updateFlag rather than the inherited status, so callers of getStatus on this
        // type see the update state.
        return updateFlag;
    }

    /**
     * getUpdateType, getStatus and getUpdateFlag return the same updateFlag; getUpdateMessage,
     * getUpdateContent and getTipInfo all return tipInfo.
     */
    public int getUpdateType() {
        return updateFlag;
    }

    public String getUpdateMessage() {
        return tipInfo;
    }

    public String getUpdateContent() {
        return tipInfo;
    }

    /**
     * Same value as getCustomAmtFlag.
     */
    public int getFlagValue() {
        return customAmtFlag;
    }

    /**
     * Same as isServerFlag; isVoucherEnabled below likewise mirrors isVouchersFlag.
     */
    public boolean isServerSelectEnabled() {
        return serverFlag;
    }

    public boolean isVoucherEnabled() {
        return vouchersFlag;
    }

    /**
     * getCurrencyName, getCurrencyUnit and getCurrency return one field; getPayRateList,
     * getPayTypes and getPayTypeRecords return the same list reference; getMinAmount equals
     * getLeastCustomBill.
     */
    public String getCurrencyName() {
        return currency;
    }

    public List<PayType2> getPayRateList() {
        return payTypeRecords;
    }

    public String getCurrencyUnit() {
        return currency;
    }

    public float getMinAmount() {
        return leastCustomBill;
    }

    public List<PayType2> getPayTypes() {
        return payTypeRecords;
    }

    public List<PayType2> getPayTypeRecords() {
        return payTypeRecords;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through every getter for
     * it.
     */
    public void setPayTypeRecords(List<PayType2> payTypeRecords) {
        this.payTypeRecords = payTypeRecords;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String strShareImage) {
        this.shareImage = strShareImage;
    }

    public float getLeastCustomBill() {
        return leastCustomBill;
    }

    public void setLeastCustomBill(float fleastcustombill) {
        this.leastCustomBill = fleastcustombill;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payurl) {
        this.payUrl = payurl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginurl) {
        this.loginUrl = loginurl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accounturl) {
        this.accountUrl = accounturl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadurl) {
        this.downloadUrl = downloadurl;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isServerFlag() {
        return serverFlag;
    }

    public void setServerFlag(boolean serverFlag) {
        this.serverFlag = serverFlag;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getCustomAmtFlag() {
        return customAmtFlag;
    }

    public void setCustomAmtFlag(int customamtFlag) {
        this.customAmtFlag = customamtFlag;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipinfo) {
        this.tipInfo = tipinfo;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public void setAdsKey(String adsKey) {
        this.adsKey = adsKey;
    }

    public int getAdsFlag() {
        return adsFlag;
    }

    public void setAdsFlag(int adsFlag) {
        this.adsFlag = adsFlag;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String strServicePhone) {
        this.servicePhone = strServicePhone;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String strRechargeUrl) {
        this.rechargeUrl = strRechargeUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String strForumUrl) {
        this.forumUrl = strForumUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }


    public void setHelpUrl(String strHelpUrl) {
        this.helpUrl = strHelpUrl;
    }
    
    public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String strOfficialUrl) {
        this.officialUrl = strOfficialUrl;
    }

    public String getSyncLoginUrl() {
        return syncLoginUrl;
    }

    public void setSyncLoginUrl(String strSyncloginurl) {
        this.syncLoginUrl = strSyncloginurl;
    }

    public boolean isBuoyFlag() {
        return buoyFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isPayDiscountFlag() {
        return payDiscountFlag;
    }

    public void setPayDiscountFlag(boolean payDiscountFlag) {
        this.payDiscountFlag = payDiscountFlag;
    }

    public int getSpMaxBill() {
        return spMaxBill;
    }

    public void setSpMaxBill(int spMaxBill) {
        this.spMaxBill = spMaxBill;
    }

    public boolean isVouchersFlag() {
		return vouchersFlag;
	}

	public void setVouchersFlag(boolean vouchersFlag) {
		this.vouchersFlag = vouchersFlag;
	}

	@Override
    public String toString() {
        // Writes '~'-joined key=value pairs; the string constructor reads back only the keys it
        // knows here, such as content, payurl, loginurl, accounturl, rate, currency, serverFlag,
        // updateUrl, updateFlag, tipinfo, buoyflag, logflag, paydiscountflag, customamtflag, ap,
        // ak and es. Keys like downloadurl, strShareImage, fleastcustombill, msgUrl or spmaxbill
        // (lowercase here) are not matched there and are skipped.
        return "content=" + content + "~payurl=" + payUrl + "~loginurl=" + loginUrl + "~accounturl=" + accountUrl + "~downloadurl=" + downloadUrl + "~rate=" + rate
                + "~currency=" + currency + "~serverFlag=" + serverFlag + "~updateUrl=" + updateUrl + "~updateFlag=" + updateFlag + "~tipinfo=" + tipInfo
                + "~strShareImage=" + shareImage + "~fleastcustombill=" + String.valueOf(leastCustomBill) + "~strServicePhone=" + servicePhone + "~strRechargeUrl=" + rechargeUrl
                + "~strForumUrl=" + forumUrl + "~strHelpUrl="+ helpUrl + "~strOfficialUrl=" + officialUrl + "~buoyflag=" + buoyFlag + "~logflag=" + logFlag
                + "~paydiscountflag=" + payDiscountFlag + "~strSyncloginurl=" + syncLoginUrl  +  "~msgUrl=" + msgUrl   + "~customamtflag=" + customAmtFlag + "~ap=" + adsId + "~ak=" + adsKey
                + "~es=" + adsFlag + "~spmaxbill=" + spMaxBill + "~voucherFlag=" + vouchersFlag;
    }
}
