// Stand-in for the platform server (com.cw.platform's protocols) on 127.0.0.1: form POSTs with a "protocol" field.
package cwserver;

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
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Answers the platform's form POSTs. Each request names its protocol in the "protocol" field; one
 * {@link Protocols} group per kind of protocol answers it (init, account, apps, pay), so a group can be
 * grown without touching the others. Encrypted requests carry only protocol, code (md5 of the key handed
 * out at activation) and data (the form, AES with the key's md5 digest, Base64); the server decrypts
 * them with the key it handed out. Replies are the JSON the platform's parsers read, URL-encoded.
 */
public class PlatformServer {

    /** A group of protocols: the reply to one of its protocols, or null when the protocol is not its own. */
    public interface Protocols {
        JSONObject answer(int protocol, Map<String, String> form) throws Exception;
    }

    public static final int PORT = 18601;
    private static PlatformServer shared;

    private final HttpServer http;
    public final String base;
    /** App id -> sign key of the apps the server knows. */
    public final Map<String, String> apps = Collections.synchronizedMap(new HashMap<String, String>());
    /** md5(key) -> key of the encryption keys handed out at activation. */
    final Map<String, String> keys = Collections.synchronizedMap(new HashMap<String, String>());
    /** Every request received (decrypted form), in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final InitProtocols init = new InitProtocols(this);
    public final AccountProtocols account = new AccountProtocols(this);
    public final AppProtocols appList = new AppProtocols(this);
    public final PayProtocols pay = new PayProtocols(this);
    public final PhoneProtocols phone = new PhoneProtocols(this);
    public final OAuthProtocols oauth = new OAuthProtocols(this);
    private final Protocols[] groups = {init, account, appList, pay, phone, oauth};

    public PlatformServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port + "/weplay";
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String reply;
                String path = ex.getRequestURI().getPath();
                int code = 200;
                try {
                    String body = readBody(ex);
                    String query = ex.getRequestURI().getRawQuery();
                    if (path.startsWith("/weplay/gateway/")) {
                        reply = pay.gatewayPage(path.substring(15), form(body.length() > 0 ? body : query));
                        if (reply.startsWith("http")) {
                            ex.getResponseHeaders().set("Location", reply);
                            code = 302;
                        }
                    } else {
                        reply = URLEncoder.encode(answer(form(body.length() > 0 ? body : query)).toString(), "UTF-8");
                    }
                } catch (Exception e) {
                    reply = e.toString();
                }
                byte[] out = reply.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", (reply.startsWith("<") ? "text/html" : "text/plain") + "; charset=UTF-8");
                ex.sendResponseHeaders(code, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        http.createContext("/weplay/oauth/", oauth);
        http.createContext("/weplay/apps/", appList);
        // a slow file transfer does not hold up the other requests
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    /** The server on {@link #PORT} shared by tests and the start harness, started once, with its state cleared. */
    public static synchronized PlatformServer shared() throws IOException {
        if (shared == null) {
            shared = new PlatformServer(PORT);
            shared.http.start();
        }
        shared.reset();
        return shared;
    }

    /** Forgets apps, keys, accounts, sessions, orders and records. */
    public void reset() {
        apps.clear();
        keys.clear();
        requests.clear();
        init.reset();
        account.reset();
        appList.reset();
        pay.reset();
        phone.reset();
        oauth.reset();
    }

    public PlatformServer addApp(String appId, String signKey) {
        apps.put(appId, signKey);
        return this;
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forms of the requests received for one protocol, in order. */
    public List<Map<String, String>> requests(int protocol) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (requests) {
            for (Map<String, String> form : requests) {
                if (String.valueOf(protocol).equals(form.get("protocol"))) {
                    found.add(form);
                }
            }
        }
        return found;
    }

    JSONObject answer(Map<String, String> form) throws Exception {
        if (form.containsKey("data")) {
            String key = keys.get(form.get("code"));
            if (key == null) {
                return error(1012, "授权失败.");
            }
            form = form(decrypt(key, form.get("data")));
        }
        requests.add(form);
        String appId = form.get("appid");
        // 100010 goes to the recommended app's own server: its appid is that app's
        if (appId != null && !apps.containsKey(appId) && !"100010".equals(form.get("protocol"))) {
            return error(1012, "授权失败.");
        }
        int protocol = Integer.parseInt(form.get("protocol"));
        for (Protocols group : groups) {
            JSONObject reply = group.answer(protocol, form);
            if (reply != null) {
                return reply;
            }
        }
        return error(1007, "未知协议" + protocol);
    }

    /** The parsers' error reply. */
    public static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("status", 0).put("error", code).put("errorMsg", msg);
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 200);
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), "UTF-8");
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (body == null) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }
}
