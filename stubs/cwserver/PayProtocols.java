// Stand-in for the platform server's pay protocols (orders, pay results, records, balance, vouchers).
package cwserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Orders, pay results, records, balance and vouchers; answers none of its protocols yet. Charges nothing.
 */
public class PayProtocols implements PlatformServer.Protocols {
    private final PlatformServer server;

    PayProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        return null;
    }
}
