/*
 * Carries what the init reply delivers: server addresses, payment and ad settings, feature flags,
 * notice texts and the list of pay types. A parser fills it through the setters, and the instance
 * is then read back through SuperSdkUtil.getInit, whose getUrl decides where every request other
 * than init is posted. Fields the reply never sets keep Java's defaults of false, 0 or null, so a
 * reader cannot tell an absent value from a zero or false one.
 */
package cn.mibetia.supersdk.openinternal;

import cn.mibetia.supersdk.model.PayTypeRecord;

import java.util.List;

/** The init reply of the SDK server (see http.InitListener), kept by core.ConfigManager. */
public class ResponseInit extends Response {
    private boolean switchUrlFlag;
    private String content;
    /**
     * Base address for later requests: SuperSdkUtil.request posts every non-init request to
     * {url}/{name} when this is not empty, and falls back to the first manifest address when it is
     * null or empty.
     */
    private String url;
    private String updateurl;
    private int updateflag;
    private String tipinfo;
    private String callbackurl;
    private String merid;
    private String unionappid;
    private String unionappkey;
    private int rate;
    private boolean logFlag;
    private boolean itxFlag;
    private boolean buoyFlag;
    private boolean payFlag;
    private int noticeFlag;
    private String currency;
    private String noticeContent;
    private String noticeTitle;
    private String gpUrl;
    private String servicePhone;
    private String adAppid;
    private String adAppkey;
    private int adOpenFlag;
    private int switchAccountFlag;
    private int customamtflag;
    private int platformAnnouncementCount;
    private String noticeUrl;
    private boolean reportOnlineTimeFlag;
    /**
     * Stays null until setPayTypeRecords is called; the setter stores the list it is given rather
     * than a copy, so later changes to that list show here.
     */
    private List<PayTypeRecord> payTypeRecords;

    public void setSwitchUrlFlag(boolean switchUrlFlag) {
        this.switchUrlFlag = switchUrlFlag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public void setTipinfo(String tipinfo) {
        this.tipinfo = tipinfo;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getUnionappid() {
        return unionappid;
    }

    public void setUnionappid(String unionappid) {
        this.unionappid = unionappid;
    }

    public String getUnionappkey() {
        return unionappkey;
    }

    public void setUnionappkey(String unionappkey) {
        this.unionappkey = unionappkey;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isLogFlag() {
        return logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isItxFlag() {
        return itxFlag;
    }

    public void setItxFlag(boolean itxFlag) {
        this.itxFlag = itxFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public void setNoticeFlag(int noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getGpUrl() {
        return gpUrl;
    }

    public void setGpUrl(String gpUrl) {
        this.gpUrl = gpUrl;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setAdAppid(String adAppid) {
        this.adAppid = adAppid;
    }

    public void setAdAppkey(String adAppkey) {
        this.adAppkey = adAppkey;
    }

    public void setAdOpenFlag(int adOpenFlag) {
        this.adOpenFlag = adOpenFlag;
    }

    public void setSwitchAccountFlag(int switchAccountFlag) {
        this.switchAccountFlag = switchAccountFlag;
    }

    public void setCustomamtflag(int customamtflag) {
        this.customamtflag = customamtflag;
    }

    public void setPlatformAnnouncementCount(int platformAnnouncementCount) {
        this.platformAnnouncementCount = platformAnnouncementCount;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setReportOnlineTimeFlag(boolean reportOnlineTimeFlag) {
        this.reportOnlineTimeFlag = reportOnlineTimeFlag;
    }

    public void setPayTypeRecords(List<PayTypeRecord> payTypeRecords) {
        this.payTypeRecords = payTypeRecords;
    }
}
