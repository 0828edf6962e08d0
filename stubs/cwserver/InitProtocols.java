// Stand-in for the platform server's init protocols: activation 100001 and app version/config 120020.
package cwserver;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 100001 hands out the device's encryption key, 120020 the config with the entry urls; both check
 * sign = md5(appid + "|" + sign key) and answer 1012 (authorisation failed) when it does not match.
 */
public class InitProtocols implements PlatformServer.Protocols {
    private final PlatformServer server;
    /** Config of the 120020 reply: 0 none, 1 forced, 2 optional update; server choice on/off. */
    public int updateFlag;
    public boolean serverSelect;
    public String tipInfo;
    /** Least custom amount of the pay centre, in yuan; custom amounts (pay centre with a choice of amounts) on/off. */
    public int minAmount;
    public boolean customAmount;

    InitProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
        updateFlag = 0;
        serverSelect = false;
        tipInfo = "";
        minAmount = 1;
        customAmount = true;
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        if (protocol != 100001 && protocol != 120020) {
            return null;
        }
        String signKey = server.apps.get(form.get("appid"));
        if (signKey == null || !PlatformServer.md5(form.get("appid") + "|" + signKey).equals(form.get("sign"))) {
            return PlatformServer.error(1012, "授权失败.");
        }
        if (protocol == 100001) {
            String key = UUID.randomUUID().toString().replace("-", "");
            server.keys.put(PlatformServer.md5(key), key);
            return PlatformServer.ok().put("key", key).put("activation", PlatformServer.md5(form.get("devicecode") + key));
        }
        JSONArray payTypes = new JSONArray();
        int[] types = {1, 2, 8, 32, 3, 7, 28};
        String[] names = {"支付宝", "财付通", "银联卡", "微信支付", "移动充值卡", "骏网一卡通", "新浪支付"};
        for (int i = 0; i < types.length; i++) {
            payTypes.put(new JSONObject().put("typeid", types[i]).put("typename", names[i]).put("rate", 10));
        }
        return PlatformServer.ok().put("loginurl", server.base + "/login").put("payurl", server.base + "/pay")
                .put("accounturl", server.base + "/account").put("downloadurl", server.base + "/apps")
                .put("content", form.get("appversion")).put("rate", 10).put("currency", "元宝")
                .put("serverflag", serverSelect ? 1 : 0).put("updateflag", updateFlag)
                .put("updateurl", server.base + "/apps/update.apk").put("tipinfo", tipInfo)
                .put("leastcustombill", minAmount).put("servicephone", "4000000000").put("customamtflag", customAmount ? 1 : 0)
                .put("vouchersflag", 1).put("paytypes", payTypes);
    }
}
