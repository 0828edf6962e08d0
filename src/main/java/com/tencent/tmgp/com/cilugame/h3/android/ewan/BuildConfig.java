package com.tencent.tmgp.com.cilugame.h3.android.ewan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
