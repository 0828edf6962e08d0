package com.tencent.tmgp.com.cilugame.h3.android.ewan;

/** The demo's settings reader: the SDK's channel.ManifestInfo. */
public class ManifestInfo extends cn.mibetia.supersdk.channel.ManifestInfo {
}
