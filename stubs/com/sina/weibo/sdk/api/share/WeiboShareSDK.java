// Stand-in for the Weibo share SDK (old API): requests go to the installed Weibo app by an Intent, and its
// answer comes back to the calling activity as an Intent with the EXTRA_* extras below.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String EXTRA_APP_KEY = "weibo.appKey";
	public static final String EXTRA_TRANSACTION = "weibo.transaction";
	public static final String EXTRA_TEXT = "weibo.text";
	public static final String EXTRA_URL = "weibo.url";
	public static final String EXTRA_THUMB = "weibo.thumb";
	public static final String EXTRA_ERR_CODE = "weibo.errCode";
	public static final String EXTRA_ERR_MSG = "weibo.errMsg";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new Api(context, appKey);
	}

	private static class Api implements IWeiboShareAPI {
		private final Context context;
		private final String appKey;

		Api(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		private PackageInfo weibo() {
			try {
				return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		/**
		 * This stub only checks that Weibo is installed. The Weibo SDK also announces the app key
		 * to the Weibo app here.
		 */
		@Override
		public boolean registerApp() {
			return isWeiboAppInstalled();
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return weibo() != null;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return getWeiboAppSupportAPI() > 0;
		}

		/** The installed Weibo app's version code, 0 when it is missing. */
		@Override
		public int getWeiboAppSupportAPI() {
			// The Weibo SDK returns the API level that the Weibo app itself declares, not the
			// package's version code.
			PackageInfo info = weibo();
			return info == null ? 0 : info.versionCode;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			if (!isWeiboAppInstalled()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
					.putExtra(EXTRA_APP_KEY, appKey).putExtra(EXTRA_TRANSACTION, request.transaction)
					.putExtra(EXTRA_TEXT, request.text());
			if (request instanceof SendMultiMessageToWeiboRequest
					&& ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject instanceof WebpageObject) {
				WebpageObject page = (WebpageObject) ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject;
				intent.putExtra(EXTRA_URL, page.actionUrl).putExtra(EXTRA_THUMB, page.thumb);
			}
			activity.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}
	}
}
