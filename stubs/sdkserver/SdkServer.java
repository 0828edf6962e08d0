// Stand-in for the SuperSDK server (init, union login, order, pay page, role data, Tencent pay, QQ gifts) on 127.0.0.1.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Answers the SDK's form POSTs /init, /login, /order, /role with the JSON that cn.mibetia.supersdk.http
 * parses (URL-encoded, as the parsers decode it), after checking that the app is known and that
 * sign = md5(values of the other fields in key order + the app's sign key). /pay is the order's pay
 * page; /pay/done is its callback and marks the order paid. Nothing is ever charged.
 * For the Tencent channel: /txbalance and /txpay (signed like the others) read and take from the balance
 * that Tencent's billing keeps per account (txBalances, in the price's unit); /txrecharge is that billing
 * crediting a paid YSDK recharge (game coins / RATE). The QQ gift service: GET /award? (cmd 1 lists the
 * task's awards the user has not claimed, cmd 2 claims awardids) and the gift page POST /gift, whose
 * content is the AES (hex) of "appid|openid|device|taskid|awardids|orientation" with the init content key.
 */
public class SdkServer {
    private final HttpServer http;
    private final String base;
    private final Map<String, String> apps = new HashMap<String, String>();
    /** Union openid -> appid of the signed-in users. */
    private final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    /** Order number -> its form fields (and "paid"). */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new TreeMap<String, Map<String, String>>());
    /** Role data received, in order. */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int orderSeq;
    /** Game coins per unit of price (the init reply's rate). */
    public static final int RATE = 10;
    /** Tencent openid -> balance at Tencent's billing; tests set it. */
    public final Map<String, Integer> txBalances = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** Pay results submitted through /txpay and taken from the balance, in order. */
    public final List<Map<String, String>> txPays = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** appid -> QQ gift task id; taskid -> its award ids; claimed "openid|taskid|awardid". */
    private final Map<String, String> giftTasks = new HashMap<String, String>();
    private final Map<String, int[]> taskAwards = new HashMap<String, int[]>();
    public final List<String> claimed = Collections.synchronizedList(new ArrayList<String>());
    /** The content keys that init replies gave. */
    private final List<String> contentKeys = Collections.synchronizedList(new ArrayList<String>());

    public SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String reply;
                String type = "text/plain; charset=UTF-8";
                try {
                    String path = ex.getRequestURI().getPath();
                    if (path.startsWith("/pay")) {
                        reply = payPage(path, form(ex.getRequestURI().getRawQuery()));
                        type = "text/html; charset=UTF-8";
                    } else if (path.equals("/txrecharge")) {
                        reply = recharge(form(readBody(ex)));
                    } else if (path.equals("/award")) {
                        reply = URLEncoder.encode(award(form(ex.getRequestURI().getRawQuery())).toString(), "UTF-8");
                    } else if (path.equals("/gift")) {
                        reply = giftPage(readBody(ex));
                        type = "text/html; charset=UTF-8";
                    } else {
                        reply = URLEncoder.encode(answer(path, form(readBody(ex))).toString(), "UTF-8");
                    }
                } catch (Exception e) {
                    reply = e.toString();
                }
                byte[] out = reply.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    /** Makes an app known to the server with its sign key. */
    public SdkServer addApp(String appId, String signKey) {
        apps.put(appId, signKey);
        return this;
    }

    /** The key of the app at the channel's platform, as the init reply hands it on (the platform stand-in gets it with addApp). */
    public String unionKey(String appId) throws Exception {
        return md5(appId + apps.get(appId)).substring(0, 16);
    }

    /** Gives the app's users on QQ a gift task: the init reply then carries its id (merid) and the gift page (gpurl). */
    public SdkServer addGift(String appId, String taskid, int... awardIds) {
        giftTasks.put(appId, taskid);
        taskAwards.put(taskid, awardIds);
        return this;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private JSONObject answer(String path, Map<String, String> f) throws Exception {
        String appid = f.get("appid");
        String key = apps.get(appid);
        if (key == null) {
            return error(101, "应用不存在");
        }
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!e.getKey().equals("sign")) {
                signText.append(e.getValue());
            }
        }
        if (!md5(signText + key).equals(f.get("sign"))) {
            return error(102, "签名错误");
        }
        JSONObject r = new JSONObject().put("status", 200);
        if (path.equals("/init")) {
            contentKeys.add(md5(appid + f.get("packetid")));
            return r.put("validflag", 1).put("url", base).put("content", md5(appid + f.get("packetid")))
                    .put("updateflag", 0).put("unionappid", appid).put("unionappkey", unionKey(appid))
                    .put("merid", giftTasks.containsKey(appid) ? giftTasks.get(appid) : "0").put("rate", RATE)
                    .put("gpurl", giftTasks.containsKey(appid) ? base + "/gift" : "").put("currency", "元宝").put("logflag", 1)
                    .put("callbackurl", base + "/pay/done");
        }
        if (path.equals("/login")) {
            if (f.get("openid").isEmpty() || f.get("token").isEmpty()) {
                return error(105, "帐号校验失败");
            }
            String openid = f.get("partnerid") + "_" + md5(f.get("openid")).substring(0, 16);
            String token = md5(openid + f.get("time") + key);
            sessions.put(openid, appid);
            return r.put("openid", openid).put("timestamp", f.get("time")).put("token", token)
                    .put("sign", md5(openid + token + key)).put("extstr", f.get("username")).put("areaid", "1");
        }
        if (path.equals("/txbalance") || path.equals("/txpay")) {
            return txPay(path, f, r);
        }
        if (!appid.equals(sessions.get(f.get("openid")))) {
            return error(103, "用户未登录");
        }
        if (path.equals("/order")) {
            if (!(Float.parseFloat(f.get("price")) > 0)) {
                return error(104, "金额错误");
            }
            String ordernum;
            synchronized (this) {
                ordernum = f.get("time") + String.format("%04d", ++orderSeq);
            }
            orders.put(ordernum, f);
            String param = "orderno=" + ordernum + "&amount=" + f.get("price");
            return r.put("ordernum", ordernum).put("url", URLEncoder.encode(base + "/pay", "UTF-8")).put("method", "get")
                    .put("parameter", URLEncoder.encode(param, "UTF-8")).put("callbackurl", base + "/pay/done")
                    .put("sign", md5(ordernum + f.get("price") + key));
        }
        if (path.equals("/role")) {
            roles.add(f);
            return r;
        }
        return error(404, "无此接口");
    }

    private JSONObject txPay(String path, Map<String, String> f, JSONObject r) throws Exception {
        String openid = f.get("openid");
        if (openid.isEmpty() || f.get("openkey").isEmpty() || f.get("paytoken").isEmpty()) {
            return error(105, "帐号校验失败");
        }
        synchronized (txBalances) {
            int balance = txBalances.containsKey(openid) ? txBalances.get(openid) : 0;
            if (path.equals("/txpay")) {
                int price = (int) Math.ceil(Float.parseFloat(f.get("price")));
                if (price > balance) {
                    return error(106, "余额不足");
                }
                balance -= price;
                txBalances.put(openid, balance);
                txPays.add(f);
            }
            return r.put("balance", String.valueOf(balance));
        }
    }

    private String recharge(Map<String, String> f) {
        String openid = f.get("openid");
        synchronized (txBalances) {
            int balance = (txBalances.containsKey(openid) ? txBalances.get(openid) : 0)
                    + Integer.parseInt(f.get("value")) / RATE;
            txBalances.put(openid, balance);
            return String.valueOf(balance);
        }
    }

    private JSONObject award(Map<String, String> q) throws Exception {
        int[] awards = taskAwards.get(q.get("taskid"));
        if (awards == null || q.get("access_token").isEmpty() || q.get("oauth_consumer_key").isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", awards == null ? "no such task" : "auth failed");
        }
        String who = q.get("openid") + "|" + q.get("taskid") + "|";
        if ("2".equals(q.get("cmd"))) {
            for (String id : q.get("awardids").split(",")) {
                claimed.add(who + id);
            }
            return new JSONObject().put("ret", 0).put("msg", "").put("is_lost", "0");
        }
        org.json.JSONArray list = new org.json.JSONArray();
        for (int id : awards) {
            if (!claimed.contains(who + id)) {
                list.put(new JSONObject().put("award_id", id));
            }
        }
        return new JSONObject().put("ret", 0).put("msg", "").put("is_lost", "0").put("award_list", list);
    }

    /** The gift page for the posted content: each award with its claim link and its code to copy. */
    private String giftPage(String body) throws Exception {
        String hex = body.startsWith("content=") ? body.substring(8) : body;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String[] v = null;
        for (String key : contentKeys.toArray(new String[0])) {
            try {
                javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                        key.getBytes("UTF-8"), "AES"));
                v = new String(c.doFinal(data), "UTF-8").split("\\|");
                break;
            } catch (Exception e) {
                continue;
            }
        }
        if (v == null || v.length < 6 || !v[3].equals(giftTasks.get(v[0]))) {
            return "<html><body>礼包请求无效</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><body><p>礼包中心</p>");
        for (String id : v[4].split(",")) {
            page.append("<p>礼包 ").append(id).append(" <a href=\"http://reportsdk/?openid=").append(v[1])
                    .append("&taskid=").append(v[3]).append("&awardid=").append(id).append("\">领取</a> <a href=\"http://sdk/copy/")
                    .append(md5(v[1] + id).substring(0, 8)).append("\">复制兑换码</a></p>");
        }
        return page.append("</body></html>").toString();
    }

    private String payPage(String path, Map<String, String> q) {
        Map<String, String> order = orders.get(q.get("orderno"));
        if (order == null) {
            return "<html><body>订单不存在</body></html>";
        }
        if (path.equals("/pay/done")) {
            order.put("paid", "1");
            return "<html><body>支付完成 " + q.get("orderno") + "</body></html>";
        }
        return "<html><body><p>订单 " + q.get("orderno") + "</p><p>" + order.get("productname") + " x"
                + order.get("productnumber") + "</p><p>金额 " + order.get("price") + "</p><a href=\"/pay/done?orderno="
                + q.get("orderno") + "\">确认支付</a></body></html>";
    }

    private static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("status", 400).put("error", code).put("errorMsg", msg);
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> f = new TreeMap<String, String>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return f;
    }

    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
