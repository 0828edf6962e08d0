package cn.mibetia.supersdk.openinternal;

/** Kind of a channel; no channel written so far names one. */
public enum ChannelType {
}
