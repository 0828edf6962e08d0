/*
 * A QuickSDK application subclass that keeps a static reference to itself, set after the
 * superclass init; getInstance returns null before onCreate runs.
 */
package com.prirebex.summer.ewan.tencent;

import com.quicksdk.QuickSdkApplication;

public class SummerApplication extends QuickSdkApplication {
    private static SummerApplication instance;

    public static SummerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
