// Stand-in for the platform server's account protocols: register, login, servers, quick register, logout, role data.
package cwserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts register (100002, or 100008 with a made-up name and password) and log in (100003) with
 * their password (or with their bound phone as the name); a logged-in account has a session (userid + sessionid) that logout (100020) ends and
 * that role data (120029) needs. 100007 lists the app's areas and servers.
 */
public class AccountProtocols implements PlatformServer.Protocols {

    /** An account of the server. */
    public static class Account {
        public long userId;
        public String username;
        public String password;
        public String sessionId;
        /** Server id of the last login. */
        public String serverId;
        /** The bound phone, or null (bound by PhoneProtocols). */
        public String phone;
    }

    private final PlatformServer server;
    public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
    /** Role data received (120029) and sessions ended (100020), in order. */
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> logouts = Collections.synchronizedList(new ArrayList<String>());
    private long nextUserId;

    AccountProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
        accounts.clear();
        roles.clear();
        logouts.clear();
        nextUserId = 10001;
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        switch (protocol) {
            case 100002:
                return register(form.get("username"), form.get("password"), form);
            case 100003:
                return login(form);
            case 100007:
                return servers(form.get("appserverid"));
            case 100008:
                String name;
                do {
                    name = "cw" + (100000 + (int) (Math.random() * 900000));
                } while (accounts.containsKey(name));
                return register(name, UUID.randomUUID().toString().substring(0, 8), form);
            case 100020:
                Account leaving = session(form);
                if (leaving == null) {
                    return PlatformServer.error(1009, "账号未登录.");
                }
                leaving.sessionId = null;
                logouts.add(leaving.username);
                return PlatformServer.ok();
            case 120029:
                if (session(form) == null) {
                    return PlatformServer.error(1009, "账号未登录.");
                }
                roles.add(form);
                return PlatformServer.ok();
            default:
                return null;
        }
    }

    /** The account whose session the form names, or null. */
    public Account session(Map<String, String> form) {
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (String.valueOf(a.userId).equals(form.get("userid")) && a.sessionId != null
                        && a.sessionId.equals(form.get("sessionid"))) {
                    return a;
                }
            }
        }
        return null;
    }

    private synchronized JSONObject register(String username, String password, Map<String, String> form) throws Exception {
        if (username == null || username.length() < 6 || password == null || password.length() < 6) {
            return PlatformServer.error(1007, "账号和密码不能少于6位.");
        }
        if (accounts.containsKey(username)) {
            return PlatformServer.error(1001, "账号已存在.");
        }
        return loggedIn(register(username, password), form).put("password", password);
    }

    /** Creates an account (as a registration does). */
    public synchronized Account register(String username, String password) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return a;
    }

    /** The account whose name, or else whose bound phone, is the given name; or null. */
    public Account named(String name) {
        synchronized (accounts) {
            if (accounts.containsKey(name)) {
                return accounts.get(name);
            }
            for (Account a : accounts.values()) {
                if (a.phone != null && a.phone.equals(name)) {
                    return a;
                }
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> form) throws Exception {
        Account a = named(form.get("username"));
        if (a == null || !a.password.equals(form.get("password"))) {
            return PlatformServer.error(1002, "账号或密码错误.");
        }
        return loggedIn(a, form);
    }

    JSONObject loggedIn(Account a, Map<String, String> form) throws Exception {
        a.sessionId = UUID.randomUUID().toString().replace("-", "");
        a.serverId = form.get("appserverid");
        long now = System.currentTimeMillis() / 1000;
        String openId = PlatformServer.md5(a.userId + "|" + form.get("appid"));
        String token = PlatformServer.md5(a.sessionId + "|" + openId);
        String signKey = server.apps.get(form.get("appid"));
        return PlatformServer.ok().put("userid", a.userId).put("username", a.username).put("sessionid", a.sessionId)
                .put("openid", openId).put("token", token).put("timestamp", now)
                .put("sign", PlatformServer.md5(openId + "|" + token + "|" + now + "|" + signKey))
                .put("bandphoneflag", a.phone != null ? 1 : 0).put("phone", a.phone != null ? a.phone : "").put("vb", "0");
    }

    /** Two areas of two servers each; the default is the server asked for when it exists, else the first. */
    private JSONObject servers(String asked) throws Exception {
        JSONArray areas = new JSONArray();
        String defaultId = "1";
        for (int area = 1; area <= 2; area++) {
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                String id = String.valueOf((area - 1) * 2 + i);
                if (id.equals(asked)) {
                    defaultId = id;
                }
                list.put(new JSONObject().put("id", id).put("name", "S" + id).put("runstatus", i == 1 ? "新服" : "火爆"));
            }
            areas.put(new JSONObject().put("areaid", area).put("name", area + "区").put("servers", list));
        }
        return PlatformServer.ok().put("defaultserverid", defaultId).put("areas", areas);
    }
}
