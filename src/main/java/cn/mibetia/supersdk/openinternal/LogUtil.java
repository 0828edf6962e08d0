package cn.mibetia.supersdk.openinternal;

import cn.mibetia.supersdk.channel.login.DebugLog;

/** The SDK's log: the channel package's DebugLog under the name the SDK uses. */
public class LogUtil extends DebugLog {
}
