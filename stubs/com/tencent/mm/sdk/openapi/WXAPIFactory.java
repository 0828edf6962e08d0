// Stand-in for the old WeChat SDK: requests go to the installed WeChat app by an Intent; WeChat
// answers by starting the app's wxapi.WXEntryActivity with the EXTRA_* extras below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String EXTRA_APP_ID = "wx.appId";
	public static final String EXTRA_TRANSACTION = "wx.transaction";
	public static final String EXTRA_SCENE = "wx.scene";
	public static final String EXTRA_TEXT = "wx.text";
	public static final String EXTRA_ERR_CODE = "wx.errCode";
	public static final String EXTRA_ERR_STR = "wx.errStr";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The checkSignature argument is ignored here. In the WeChat SDK, true makes the API check
		// the installed WeChat app's signature before it talks to it.
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Any request other than SendMessageToWX.Req is refused here. The WeChat SDK also
			// sends other kinds of request, such as SendAuth.Req for signing in.
			if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
					.putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_TRANSACTION, req.transaction)
					.putExtra(EXTRA_SCENE, send.scene).putExtra(EXTRA_TEXT, send.message.description);
			if (send.message.mediaObject instanceof WXTextObject) {
				intent.putExtra(EXTRA_TEXT, ((WXTextObject) send.message.mediaObject).text);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only answers reach the handler in this stub. The WeChat SDK also passes requests
			// coming from WeChat to the handler's onReq.
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
