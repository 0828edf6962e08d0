// Stand-in for the QQ, Weibo and iAround sign-in services (OAuth pages under /weplay/oauth/) and the platform's logins with them.
package cwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Each service's authorize page (GET /weplay/oauth/{qq,weibo,iaround}/authorize?client_id=) asks for
 * the user's account of that service; given one (&account=), it grants a token and redirects to where
 * the app waits for it: QQ to its return page then auth://tauth.qq.com/, Weibo to http://auth-return.example#...,
 * iAround to http://www.iaround.com/oauth?... . /userinfo answers for a granted token only. The platform's
 * logins with a grant (100004 iAround, 110005 QQ, 110006 Weibo) check the token against its open id and
 * log in the platform account linked to that user, made at its first login.
 */
public class OAuthProtocols implements PlatformServer.Protocols, HttpHandler {

    /** A token granted to a user of a service. */
    static class Grant {
        String service;
        String openId;
        String account;
    }

    private final PlatformServer server;
    /** token -> grant */
    private final Map<String, Grant> grants = Collections.synchronizedMap(new HashMap<String, Grant>());
    /** service|openid -> platform account name */
    public final Map<String, String> linked = Collections.synchronizedMap(new HashMap<String, String>());

    OAuthProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
        grants.clear();
        linked.clear();
    }

    public void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/"); // "", weplay, oauth, service, page
        int status = 200;
        String body;
        String location = null;
        try {
            Map<String, String> q = PlatformServer.form(ex.getRequestURI().getRawQuery());
            String service = path[3];
            String page = path[4];
            if ("authorize".equals(page)) {
                if (!server.apps.containsKey(q.get("client_id"))) {
                    status = 400;
                    body = "unknown client_id";
                } else if (q.get("account") == null || q.get("account").length() == 0) {
                    body = "<html><body><form method=\"get\"><input type=\"hidden\" name=\"client_id\" value=\"" + q.get("client_id")
                            + "\"/>" + service + " <input name=\"account\"/><input type=\"submit\" value=\"授权\"/></form></body></html>";
                } else {
                    status = 302;
                    body = "";
                    location = grant(service, q.get("account"));
                }
            } else if ("return".equals(page)) {
                status = 302;
                body = "";
                location = "auth://tauth.qq.com/";
            } else if ("userinfo".equals(page)) {
                body = userInfo(service, q).toString();
            } else {
                status = 404;
                body = "no page";
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] out = body.getBytes("UTF-8");
        if (location != null) {
            ex.getResponseHeaders().set("Location", location);
        }
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Grants a token to the service's user and gives the page the app waits for. */
    private String grant(String service, String account) {
        Grant g = new Grant();
        g.service = service;
        g.account = account;
        g.openId = "weibo".equals(service) ? String.valueOf(Long.parseLong(PlatformServer.md5(service + account).substring(0, 12), 16))
                : PlatformServer.md5(service + "|" + account).toUpperCase();
        String token = UUID.randomUUID().toString().replace("-", "");
        grants.put(token, g);
        if ("qq".equals(service)) {
            return server.base + "/oauth/qq/return#&access_token=" + token + "&openid=" + g.openId + "&expires_in=7776000";
        } else if ("weibo".equals(service)) {
            return "http://auth-return.example#access_token=" + token + "&remind_in=7776000&expires_in=7776000&uid=" + g.openId;
        }
        return "http://www.iaround.com/oauth?openid=" + g.openId + "&access_token=" + token + "&expires_in=7776000&state=1";
    }

    /** The grant of this service whose token and open id the query names, or null. */
    private Grant granted(String service, String token, String openId) {
        Grant g = token == null ? null : grants.get(token);
        return g != null && g.service.equals(service) && g.openId.equals(openId) ? g : null;
    }

    private JSONObject userInfo(String service, Map<String, String> q) throws Exception {
        Grant g = granted(service, q.get("access_token"), "weibo".equals(service) ? q.get("uid") : q.get("openid"));
        if ("qq".equals(service)) {
            return g == null ? new JSONObject().put("ret", 100016).put("msg", "access token check failed")
                    : new JSONObject().put("ret", 0).put("nickname", g.account);
        } else if ("weibo".equals(service)) {
            return g == null ? new JSONObject().put("error", "invalid_access_token")
                    : new JSONObject().put("id", Long.parseLong(g.openId)).put("screen_name", g.account);
        }
        return g == null ? new JSONObject().put("error", "invalid_token").put("error_description", "授权已失效")
                : new JSONObject().put("openid", g.openId).put("nickname", g.account);
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        String service = protocol == 100004 ? "iaround" : protocol == 110005 ? "qq" : protocol == 110006 ? "weibo" : null;
        if (service == null) {
            return null;
        }
        Grant g = granted(service, form.get("token"), form.get("openid"));
        if (g == null) {
            return PlatformServer.error(1012, "授权失败.");
        }
        AccountProtocols.Account a;
        synchronized (linked) {
            String name = linked.get(service + "|" + g.openId);
            if (name == null) {
                name = service + g.openId.substring(0, 8).toLowerCase();
                server.account.register(name, UUID.randomUUID().toString().substring(0, 8));
                linked.put(service + "|" + g.openId, name);
            }
            a = server.account.accounts.get(name);
        }
        return server.account.loggedIn(a, form);
    }
}
