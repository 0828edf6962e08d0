/*
 * Receives a loaded bitmap together with the ImageView it belongs to and an id.
 */
package com.cw.platform.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载完成回调
 */
public interface ImageCallback {
	void onImageLoaded(Bitmap bitmap, ImageView imageView, long id);
}
