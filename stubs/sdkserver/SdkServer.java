// Stand-in for the SuperSDK server (init, union login, order, pay page, role data) on 127.0.0.1.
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
            return r.put("validflag", 1).put("url", base).put("content", md5(appid + f.get("packetid")))
                    .put("updateflag", 0).put("unionappid", appid).put("unionappkey", md5(appid + key).substring(0, 16))
                    .put("merid", "0").put("rate", 10).put("currency", "元宝").put("logflag", 1)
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
