/*
 * The WeChat entry activity passes each incoming intent to CCShareSDK.handleIntent with itself as
 * the handler, so the WeChat API calls back onReq or onResp. onResp hands the share result to
 * CCShareSDK after a delay and closes this activity.
 */
package com.prirebex.summer.ewan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prirebex.summer.sharelibrary.CCShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            CCShareSDK.getInstance().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(final BaseResp resp) {
        // The result is delivered 400 ms later by a Handler on this thread's Looper, and the post
        // still runs after the finish call below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CCShareSDK.getInstance().onWeixinReponse(resp);
            }
        },400);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent.
        setIntent(intent);
        CCShareSDK.getInstance().handleIntent(intent, this);
    }
}
