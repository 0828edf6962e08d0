// Stand-in for the platform server's password and phone protocols: change password, phone codes, bind, reset.
package cwserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A logged-in account changes its password with the old one (100014). Phone codes (100015) are
 * "sent" to a phone: each is kept for its account, kind (type 0 unbind, 1 bind, 2 forgotten password)
 * and phone, and listed in {@link #sms}; the reply carries the code too, as the client checks it.
 * 100016 binds or unbinds the phone with its code; 100018 checks a reset code and 100019 sets the new
 * password with it, the account named by its name or, when none is given, by its bound phone.
 */
public class PhoneProtocols implements PlatformServer.Protocols {

    /** A text sent to a phone. */
    public static class Sms {
        public final String phone;
        public final String code;

        Sms(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private final PlatformServer server;
    /** username|type|phone -> the code sent. */
    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    /** Codes sent, in order. */
    public final List<Sms> sms = Collections.synchronizedList(new ArrayList<Sms>());

    PhoneProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
        codes.clear();
        sms.clear();
    }

    /** The last code sent to a phone, or null. */
    public String lastCode(String phone) {
        synchronized (sms) {
            for (int i = sms.size() - 1; i >= 0; i--) {
                if (sms.get(i).phone.equals(phone)) {
                    return sms.get(i).code;
                }
            }
        }
        return null;
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        AccountProtocols.Account a;
        String phone = form.get("phone");
        switch (protocol) {
            case 100014:
                a = server.account.session(form);
                if (a == null || !a.username.equals(form.get("username"))) {
                    return PlatformServer.error(1009, "账号未登录.");
                }
                if (!a.password.equals(form.get("oldpassword"))) {
                    return PlatformServer.error(1003, "原始密码错误.");
                }
                a.password = form.get("newpassword");
                return PlatformServer.ok();
            case 100015:
                String type = form.get("type");
                a = "2".equals(type) ? forgotten(form) : server.account.session(form);
                if (a == null) {
                    return "2".equals(type) ? PlatformServer.error(1005, "账号未绑定手机.") : PlatformServer.error(1009, "账号未登录.");
                }
                if (phone == null || !phone.matches("\\d{11}")) {
                    return PlatformServer.error(1010, "手机号码格式不正确.");
                }
                if ("0".equals(type) && !phone.equals(a.phone)) {
                    return PlatformServer.error(1011, "解绑手机时与绑定的手机号码不符.");
                }
                if ("1".equals(type) && (a.phone != null || server.account.named(phone) != null)) {
                    return PlatformServer.error(1010, "该手机已绑定账号.");
                }
                String code = String.valueOf(10000 + (int) (Math.random() * 90000)); // the screens take 5 digits
                codes.put(a.username + "|" + type + "|" + phone, code);
                sms.add(new Sms(phone, code));
                return PlatformServer.ok().put("validatecode", code);
            case 100016:
                a = server.account.session(form);
                if (a == null) {
                    return PlatformServer.error(1009, "账号未登录.");
                }
                if (!used(a, form.get("type"), form)) {
                    return PlatformServer.error(1004, "动态验证码错误.");
                }
                a.phone = "1".equals(form.get("type")) ? phone : null;
                return PlatformServer.ok();
            case 100018:
            case 100019:
                a = forgotten(form);
                if (a == null) {
                    return PlatformServer.error(1005, "账号未绑定手机.");
                }
                String key = a.username + "|2|" + phone;
                if (form.get("validatecode") == null || !form.get("validatecode").equals(codes.get(key))) {
                    return PlatformServer.error(1004, "动态验证码错误.");
                }
                if (protocol == 100019) {
                    String pwd = form.get("newpassword");
                    if (pwd == null || pwd.length() < 6) {
                        return PlatformServer.error(1007, "密码不能少于6位.");
                    }
                    a.password = pwd;
                    codes.remove(key);
                }
                return PlatformServer.ok();
            default:
                return null;
        }
    }

    /** The account of a forgotten password: the one named with that bound phone, or the phone's own. */
    private AccountProtocols.Account forgotten(Map<String, String> form) {
        String name = form.get("username");
        AccountProtocols.Account a = server.account.named(name == null || name.length() == 0 ? form.get("phone") : name);
        return a != null && a.phone != null && a.phone.equals(form.get("phone")) ? a : null;
    }

    /** Whether the form's code is the one sent to its phone for this account and kind; a used code is spent. */
    private boolean used(AccountProtocols.Account a, String type, Map<String, String> form) {
        String key = a.username + "|" + type + "|" + form.get("phone");
        String code = codes.get(key);
        if (code == null || !code.equals(form.get("validatecode"))) {
            return false;
        }
        codes.remove(key);
        return true;
    }
}
