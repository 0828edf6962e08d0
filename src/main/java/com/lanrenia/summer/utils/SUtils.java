/*
 * Wraps two SDK lookups: the push client ID for a context, and the channel type, with 1005
 * returned whenever the SDK reports channel type 0.
 */
package com.lanrenia.summer.utils;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.quicksdk.Extend;

public class SUtils {
    /**
     * get  cid
     */
    public static String getGetuiCId(Context context) {
        String cid = "";
        cid = PushManager.getInstance().getClientid(context);
        return cid;
    }

    public static int getChannelId() {
        int ret = 1005;
        int channelId = Extend.getInstance().getChannelType();

        if(channelId != 0) {
            ret = channelId;
        }
        return ret;
    }
}
