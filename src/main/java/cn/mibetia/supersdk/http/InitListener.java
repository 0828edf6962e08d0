/*
 * Processes the SDK initialisation reply: decodes and parses the JSON, fills a ResponseInit from
 * many optional fields, applies global side effects (log switch, itx flag, event reports),
 * persists the result through ConfigManager and then calls onSuccess. The integer preference
 * "init_url_flag" is flipped between 0 and 1 on the failure paths: a "validflag" of 0, a non-200
 * status, a JSON error and a transport exception. Each such failed attempt leaves the opposite
 * value for the next reader. PayTypeListener later reads the saved ResponseInit back from
 * ConfigManager, so a successful init has to come first.
 */
package cn.mibetia.supersdk.http;

import android.content.Context;

import cn.mibetia.supersdk.core.ConfigManager;
import cn.mibetia.supersdk.core.EventReporter;
import cn.mibetia.supersdk.core.ParamUtils;
import cn.mibetia.supersdk.util.ErrorCodes;
import cn.mibetia.supersdk.util.GlobalState;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.PrefsHelper;
import cn.mibetia.supersdk.util.StringUtils;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.IHttpListener;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseInit;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class InitListener implements IHttpListener {

    /**
     * Used only for preference and ConfigManager access.
     */
    Context context;
    private Callback callback;

    public InitListener(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String ret, Object object) {
        if (!StringUtils.isEmpty(ret)) {
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(ret);
            int status = jsonObj.getInt("status");
            ResponseInit init = new ResponseInit();
            init.setStatus(status);
            if (200 == status) {

                /** 需要更换url */
                int urlFlag = JsonUtils.getInt(jsonObj, "validflag");
                int curURLFlag = PrefsHelper.getInstance(context).getInt(
                        "init_url_flag", new Integer[] {
                            0
                        });
                LogUtil.d("init", "urlFlag = " + urlFlag + " curURLFlag = " + curURLFlag);
                if (urlFlag == 0) {
                    LogUtil.e("init", "Need To Swtich URL");
                    // Flip rule: stored 0 becomes 1, stored 1 becomes 0, and any other stored
                    // value, say 5, also becomes 0.
                    int saveFlag = (curURLFlag == 0) ? 1 : 0;
                    PrefsHelper.getInstance(context).putInt("init_url_flag", saveFlag);

                    // Nothing is saved or returned here; the caller only gets
                    // ErrorCodes.SWITCH_URL and has to start again.
                    callback.onFail(ErrorCodes.SWITCH_URL, "Need To Switch URL");

                } else {
                    // This branch runs only when urlFlag is nonzero, so the value written here is
                    // false.
                    init.setSwitchUrlFlag(urlFlag == 0);
                    String content = JsonUtils.getString(jsonObj, "content");
                    init.setContent(content);
                    init.setUrl(JsonUtils.getString(jsonObj, "url"));
                    init.setUpdateurl((JsonUtils.getString(jsonObj, "updateurl")));
                    init.setUpdateflag(JsonUtils.getInt(jsonObj, "updateflag"));
                    init.setTipinfo(JsonUtils.getString(jsonObj, "tipinfo"));
                    init.setCallbackurl(JsonUtils.getString(jsonObj, "callbackurl"));
                    init.setMerid(JsonUtils.getString(jsonObj, "merid"));
                    init.setUnionappid(JsonUtils.getString(jsonObj, "unionappid"));
                    init.setUnionappkey(JsonUtils.getString(jsonObj, "unionappkey"));

                    init.setRate(JsonUtils.getInt(jsonObj, "rate"));
                    // logflag, itx, buoyflag and pf count as on for any nonzero value, so 2 also
                    // yields true.
                    init.setLogFlag((0 != JsonUtils.getInt(jsonObj, "logflag")));
                    init.setItxFlag((0 != JsonUtils.getInt(jsonObj, "itx")));
                    init.setBuoyFlag((0 != JsonUtils.getInt(jsonObj, "buoyflag")));
                    init.setPayFlag((0 != JsonUtils.getInt(jsonObj, "pf")));
                    init.setNoticeFlag(JsonUtils.getInt(jsonObj, "notice"));
                    init.setCurrency(JsonUtils.getString(jsonObj, "currency"));

                    /** 通知公告的内容 */
                    init.setNoticeContent(JsonUtils.getString(jsonObj, "nc"));
                    /** 通知公告的标题 */
                    init.setNoticeTitle(JsonUtils.getString(jsonObj, "nt"));

                    init.setGpUrl(JsonUtils.getString(jsonObj, "gpurl"));
                    init.setServicePhone(JsonUtils.getString(jsonObj, "p"));

                    init.setAdAppid(ParamUtils.getString(jsonObj, "ap", ""));
                    init.setAdAppkey(ParamUtils.getString(jsonObj, "ak", ""));
                    init.setAdOpenFlag(ParamUtils.getInt(jsonObj, "ad", 0));

                    init.setSwitchAccountFlag(ParamUtils.getInt(jsonObj, "tu", 0));

                    init.setCustomamtflag(ParamUtils.getInt(jsonObj, "customamtflag", 0));

                    // Defaults to 3 when "st" is absent.
                    int announcements = ParamUtils.getInt(jsonObj, "st", 3);
                    init.setPlatformAnnouncementCount(announcements);

                    init.setNoticeUrl(ParamUtils.getString(jsonObj, "knurl", ""));

                    // Unlike the flags above, only exactly 1 enables this; a value of 2 gives
                    // false.
                    boolean otflag = ParamUtils.getInt(jsonObj, "ot", 0) == 1;
                    init.setReportOnlineTimeFlag(otflag);

                    // Runs before the debug switch below changes, and every event carries init's
                    // url.
                    reportInitEvents(init);

                    /** 设置LOG打印状态 */
                    LogUtil.setDebugger(init.isLogFlag());
                    // These global switches take effect before the callback has been told of
                    // success.
                    GlobalState.setItxEnabled(init.isItxFlag());

                    // Fallback title used when the reply has no "nt" or an empty one.
                    if (StringUtils.isEmpty(init.getNoticeTitle())) {
                        init.setNoticeTitle("公告");
                    }

                    // channel 1055 always gets a test update prompt
                    if (GlobalState.channelId == 1055 && init.getUpdateflag() == 0) {
                        // A nonzero updateflag from the server is left as is, and because this
                        // runs before saveInit the forced values are persisted too.
                        init.setUpdateflag(2);
                        init.setTipinfo("检测到新版本！");
                        init.setUpdateurl("http://download.example/AppDownload/testUpdate/update_demo.apk");
                    }

                    // Saved before onSuccess, so code run from the callback that reads
                    // ConfigManager already sees this configuration.
                    ConfigManager.getInstance().saveInit(context, init);
                    callback.onSuccess(init);
                }
            } else {
                // A server-side error alternates the stored flag in the same way as the validflag
                // case.
                int curURLFlag = PrefsHelper.getInstance(context).getInt(
                        "init_url_flag", new Integer[] {
                            0
                        });
                int saveFlag = (curURLFlag == 0) ? 1 : 0;
                LogUtil.d("init", "saveFlag = " + saveFlag);
                PrefsHelper.getInstance(context).putInt("init_url_flag", saveFlag);

                // If "error" or "errorMsg" is missing, the JSONException reaches the catch below,
                // which flips again; stored 0 becomes 1 at the put above, then back to 0 there,
                // and the caller sees 2002.
                init.setError(jsonObj.getInt("error"));
                init.setErrorMsg(jsonObj.getString("errorMsg"));
                callback.onFail(init.getError(), init.getErrorMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures, including an empty body, flip the flag before reporting 2002.
            int curURLFlag = PrefsHelper.getInstance(context).getInt(
                    "init_url_flag", new Integer[] {
                        0
                    });
            int saveFlag = (curURLFlag == 0) ? 1 : 0;
            LogUtil.d("init", "saveFlag = " + saveFlag);
            PrefsHelper.getInstance(context).putInt("init_url_flag", saveFlag);
            callback.onFail(2002, e.getMessage());
        }

    }

    @Override
    public void onException(int errCode, Exception ex) {
        // Transport failures flip the flag too, so the stored value alternates across consecutive
        // failed attempts.
        int curURLFlag = PrefsHelper.getInstance(context).getInt(
                "init_url_flag", new Integer[] {
                    0
                });
        int saveFlag = (curURLFlag == 0) ? 1 : 0;
        LogUtil.d("init", "saveFlag = " + saveFlag);
        PrefsHelper.getInstance(context).putInt("init_url_flag", saveFlag);
        
        callback.onFail(errCode, ex.getMessage());
    }

    /**
     * Static and null-tolerant: a null init reports nothing, otherwise a fixed sequence of
     * thirteen event codes is sent, each paired with init.getUrl().
     */
    public static void reportInitEvents(ResponseInit init) {
        if (null != init) {
            EventReporter.report(120032, init.getUrl());
            EventReporter.report(120033, init.getUrl());
            EventReporter.report(120034, init.getUrl());
            EventReporter.report(120035, init.getUrl());
            EventReporter.report(120036, init.getUrl());
            EventReporter.report(120027, init.getUrl());
            EventReporter.report(120037, init.getUrl());
            EventReporter.report(120038, init.getUrl());
            EventReporter.report(120039, init.getUrl());
            EventReporter.report(120040, init.getUrl());
            EventReporter.report(120041, init.getUrl());
            EventReporter.report(200001, init.getUrl());
            EventReporter.report(210001, init.getUrl());
        }
    }
}
