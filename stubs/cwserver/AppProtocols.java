// Stand-in for the platform server's recommended apps and downloads protocols (100009, 100010).
package cwserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Recommended apps and downloads; answers none of its protocols yet.
 */
public class AppProtocols implements PlatformServer.Protocols {
    private final PlatformServer server;

    AppProtocols(PlatformServer server) {
        this.server = server;
    }

    void reset() {
    }

    public JSONObject answer(int protocol, Map<String, String> form) throws Exception {
        return null;
    }
}
