/*
 * A WeChat callback activity whose behavior comes entirely from YSDK's WeChat entry base class.
 */
package com.prirebex.summer.ewan.tencent.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
    /**
     * 微信的登陆回调结果通过这个Activity收取
     */

}
