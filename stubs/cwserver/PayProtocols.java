// Stand-in for the platform server's pay protocols and the pay gateways (orders, pay results, records, vouchers).
package cwserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 100011 creates an order for a logged-in account (amounts in fen; vouchers named in cids may pay
 * part or all of it), 100012 takes the client's pay result, 100017 lists the account's orders and
 * 110026 removes some from the list. 320003 is the voucher balance, 320004 the usable and used
 * vouchers, 320005 the usable ones, 320006 pays an order with vouchers. The gateways the orders point
 * at answer on {@link #gateway}: the web pay page (its pay link leads to the order's callback or to
 * the fail page), the card gateways (an integer code, or YeePay-style key=value lines). Billing: a
 * charge goes through only after a test's own {@link #payNext()}; otherwise it is refused (unpaid).
 */
public class PayProtocols implements PlatformServer.Protocols {

    /** An order of an account. */
    public static class Order {
        public String ordernum;
        public String username;
        public int payType;
        /** Amounts in fen. */
        public int payBill;
        public int gameBill;
        public String customInfo;
        public String cardNo;
        /** 0 unpaid, 1 paid, 2 failed. */
        public int status;
        public String time;
        public boolean listed = true;
    }

    /** A voucher of an account (yuan). */
    public static class Voucher {
        public String cid;
        public String title;
        public int bill;
        public int balance;
        public String deadline = "2099-12-31";
        /** 0 usable, 1 used. */
        public int useflag;
    }

    private final PlatformServer server;
    public final Map<String, Order> orders = Collections.synchronizedMap(new TreeMap<String, Order>());
    /** Username -> vouchers, that a test hands out with {@link #giveVoucher}. */
    public final Map<String, List<Voucher>> vouchers = Collections.synchronizedMap(new TreeMap<String, List<Voucher>>());
    /** Pay results received (100012): ordernum + "|" + result, in order. */
    public final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private int seq;
    private int charges;

    PayProtocols(PlatformServer server) {
        this.server = server;
    }

    synchronized void reset() {
        orders.clear();
        vouchers.clear();
        results.clear();
        seq = 0;
        charges = 0;
    }

    /** Lets the billing take the next charge (a web page's pay link or a card). */
    public synchronized void payNext() {
        charges++;
    }

    synchronized boolean charge() {
        if (charges == 0) {
            return false;
        }
        charges--;
        return true;
    }

    public synchronized Voucher giveVoucher(String username, String title, int yuan) {
        Voucher v = new Voucher();
        v.cid = String.valueOf(900 + (++seq));
        v.title = title;
        v.bill = yuan;
        v.balance = yuan;
        List<Voucher> list = vouchers.get(username);
        if (list == null) {
            list = new ArrayList<Voucher>();
            vouchers.put(username, list);
        }
        list.add(v);
        return v;
    }

    static String typeName(int type) {
        int[] types = {1, 2, 3, 7, 8, 32};
        String[] names = {"支付宝", "财付通", "移动充值卡", "骏网一卡通", "银联卡", "微信支付"};
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return names[i];
            }
        }
        return String.valueOf(type);
    }

    String gateway() {
        return server.base + "/gateway";
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        if (protocol != 100011 && protocol != 100012 && protocol != 100017 && protocol != 110026
                && (protocol < 320003 || protocol > 320006)) {
            return null;
        }
        AccountProtocols.Account a = server.account.session(form);
        if (a == null) {
            return PlatformServer.error(1009, "账号未登录.");
        }
        switch (protocol) {
            case 100011:
                return order(a, form);
            case 100012:
                Order paid = orders.get(form.get("ordernum"));
                if (paid == null || !paid.username.equals(a.username)) {
                    return PlatformServer.error(1010, "订单不存在.");
                }
                results.add(paid.ordernum + "|" + form.get("result"));
                return PlatformServer.ok();
            case 100017:
                JSONArray list = new JSONArray();
                synchronized (orders) {
                    for (Order o : orders.values()) {
                        if (o.username.equals(a.username) && o.listed) {
                            list.put(new JSONObject().put("ordernum", o.ordernum).put("dt", o.time)
                                    .put("bill", String.valueOf(o.payBill / 100))
                                    .put("orderstatus", o.status == 1 ? "已支付" : o.status == 2 ? "支付失败" : "未支付")
                                    .put("paytype", typeName(o.payType)));
                        }
                    }
                }
                return PlatformServer.ok().put("record", list);
            case 110026:
                for (String num : form.get("ordernum").split(",")) {
                    Order o = orders.get(num);
                    if (o != null && o.username.equals(a.username)) {
                        o.listed = false;
                    }
                }
                return PlatformServer.ok();
            case 320006:
                return useVouchers(a, form);
            default:
                return vouchers(a, protocol);
        }
    }

    private synchronized JSONObject order(AccountProtocols.Account a, Map<String, String> form) throws Exception {
        Order o = new Order();
        o.payType = Integer.parseInt(form.get("paytype"));
        o.payBill = Integer.parseInt(form.get("paybill"));
        o.gameBill = Integer.parseInt(form.get("gamebill"));
        if (o.payBill <= 0 && covered(a, form.get("cids")) * 100 < o.gameBill) {
            return PlatformServer.error(1011, "充值金额有误.");
        }
        o.ordernum = "CW" + (100000 + (++seq));
        o.username = a.username;
        o.customInfo = form.get("custominfo");
        o.cardNo = form.get("cardno");
        o.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        orders.put(o.ordernum, o);
        String amount = String.valueOf(o.payBill / 100);
        JSONObject reply = PlatformServer.ok().put("ordernum", o.ordernum).put("method", "get")
                .put("callback", gateway() + "/done?ordernum=" + o.ordernum);
        if (o.payType == 7 || o.payType == 25) {
            // junnet cards: YeePay-style gateway, GBK key=value reply
            return reply.put("action", 2).put("url", gateway() + "/cardgbk")
                    .put("parameter", "p2_Order=" + o.ordernum + "&p3_Amt=" + amount + "&pa7_cardNo=" + form.get("cardno")
                            + "&pa8_cardPwd=" + form.get("cardpwd"));
        }
        if ((o.payType >= 3 && o.payType <= 5) || o.payType == 23 || o.payType == 24) {
            return reply.put("action", 1).put("url", gateway() + "/card")
                    .put("parameter", "ordernum=" + o.ordernum + "&amount=" + amount + "&cardno=" + form.get("cardno")
                            + "&cardpwd=" + form.get("cardpwd"));
        }
        return reply.put("url", gateway() + "/page").put("parameter", "ordernum=" + o.ordernum + "&amount=" + amount)
                .put("signkey", "m" + a.userId + ",key-" + o.ordernum + ",merchant01");
    }

    /** Sum of the usable vouchers of the account named in cids. */
    private int covered(AccountProtocols.Account a, String cids) {
        int sum = 0;
        for (Voucher v : picked(a, cids)) {
            sum += v.balance;
        }
        return sum;
    }

    private List<Voucher> picked(AccountProtocols.Account a, String cids) {
        List<Voucher> found = new ArrayList<Voucher>();
        List<Voucher> own = vouchers.get(a.username);
        if (own != null && cids != null) {
            for (String cid : cids.split(",")) {
                for (Voucher v : own) {
                    if (v.cid.equals(cid) && v.useflag == 0) {
                        found.add(v);
                    }
                }
            }
        }
        return found;
    }

    private int balance(AccountProtocols.Account a) {
        int sum = 0;
        List<Voucher> own = vouchers.get(a.username);
        if (own != null) {
            for (Voucher v : own) {
                sum += v.useflag == 0 ? v.balance : 0;
            }
        }
        return sum;
    }

    private synchronized JSONObject useVouchers(AccountProtocols.Account a, Map<String, String> form) throws Exception {
        Order o = orders.get(form.get("ordernum"));
        if (o == null || !o.username.equals(a.username)) {
            return PlatformServer.error(1010, "订单不存在.");
        }
        List<Voucher> used = picked(a, form.get("cids"));
        int due = o.gameBill / 100;
        if (covered(a, form.get("cids")) < due) {
            return PlatformServer.error(1013, "代金券余额不足.");
        }
        for (Voucher v : used) {
            int take = Math.min(v.balance, due);
            v.balance -= take;
            due -= take;
            v.useflag = v.balance == 0 ? 1 : 0;
        }
        o.status = 1;
        String left = String.valueOf(balance(a));
        return PlatformServer.ok().put("balance", left).put("vb", left);
    }

    private JSONObject vouchers(AccountProtocols.Account a, int protocol) throws Exception {
        if (protocol == 320003) {
            String b = String.valueOf(balance(a));
            return PlatformServer.ok().put("balance", b).put("vb", b);
        }
        JSONArray usable = new JSONArray();
        JSONArray used = new JSONArray();
        List<Voucher> own = vouchers.get(a.username);
        if (own != null) {
            for (Voucher v : own) {
                (v.useflag == 0 ? usable : used).put(new JSONObject().put("cid", v.cid).put("title", v.title)
                        .put("bill", String.valueOf(v.bill)).put("balance", String.valueOf(v.balance))
                        .put("dt", v.deadline).put("useflag", v.useflag));
            }
        }
        JSONObject reply = PlatformServer.ok().put("clist", usable);
        return protocol == 320004 ? reply.put("record", used) : reply;
    }

    /** The gateways' answers: path after /weplay/gateway, query or body as a form. */
    String gatewayPage(String path, Map<String, String> form) throws Exception {
        Order o = orders.get(form.containsKey("ordernum") ? form.get("ordernum") : form.get("p2_Order"));
        if (o == null) {
            return path.startsWith("/card") ? "0" : "<html><body>订单不存在</body></html>";
        }
        if (path.equals("/page")) {
            return "<html><body><p>订单 " + o.ordernum + " 金额 " + form.get("amount") + " 元</p>"
                    + "<a href=\"" + gateway() + "/pay?ordernum=" + o.ordernum + "\">支付</a></body></html>";
        }
        if (path.equals("/pay")) {
            o.status = charge() ? 1 : 2;
            return o.status == 1 ? gateway() + "/done?ordernum=" + o.ordernum : gateway() + "/fail?ordernum=" + o.ordernum;
        }
        if (path.equals("/done") || path.equals("/fail")) {
            return "<html><body>" + (o.status == 1 ? "支付成功" : "支付失败") + "</body></html>";
        }
        boolean card = form.containsKey("cardno") ? form.get("cardno").length() > 0 : form.get("pa7_cardNo").length() > 0;
        o.status = card && charge() ? 1 : 2;
        if (path.equals("/card")) {
            return card ? (o.status == 1 ? "200" : "1") : "104";
        }
        String code = o.status == 1 ? "1" : "-1";
        return "r0_Cmd=ChargeCardDirect\nr1_Code=" + code + "\nr6_Order=" + o.ordernum + "\nrq_ReturnMsg=" + code
                + "\nhmac=" + PlatformServer.md5("ChargeCardDirect" + code + o.ordernum);
    }
}
