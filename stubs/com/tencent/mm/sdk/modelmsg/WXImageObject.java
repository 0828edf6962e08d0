// Stand-in for the old WeChat SDK.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public final Bitmap bitmap;

	/**
	 * This stub keeps the bitmap as given. The WeChat SDK's constructor compresses it into the
	 * object's imageData bytes instead.
	 */
	public WXImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
