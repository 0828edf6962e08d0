/*
 * A QuickSDK splash screen that starts AppActivity when the splash stops, then finishes itself so
 * it leaves the back stack.
 */
package com.prirebex.summer.quick;

import android.content.Intent;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        return -1;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, AppActivity.class);
        startActivity(intent);
        SplashActivity.this.finish();
    }
}
