/*
 * Chooses the server id for the session. It returns "0" unless the init info's server flag is set.
 * In that case it uses the current server from the SessionCache channels, or the channels' default
 * id when there is no current server, and saves the result encrypted under appserver_id.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.model.ResponseChannels;
import com.cw.platform.util.PreferenceHelper;

public class ServerIdResolver {
    private static ServerIdResolver instance;
    private ServerIdResolver() {
    }

    public synchronized static ServerIdResolver getInstance() {
        if (instance == null) {
            instance = new ServerIdResolver();
        }
        return instance;
    }

    public String resolveServerId(Context context) {
        String serverId = "0";

        if (SessionCache.getInitInfo(context).isServerFlag()) {
            ResponseChannels channels = SessionCache.getChannels();
            if (channels != null && channels.getCurServer() != null) {
                serverId = channels.getCurServer().getId();
            } else {
                // getChannels creates an empty object when none is stored, so this call never
                // returns null.
                serverId = SessionCache.getChannels().getDefaultServerId();
            }
            PreferenceHelper.getInstance(context).putEncryptedString("appserver_id", String.valueOf(serverId));
        }

        return serverId;
    }
}
