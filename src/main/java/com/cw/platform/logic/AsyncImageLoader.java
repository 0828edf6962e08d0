/*
 * Loads bitmaps for image views without blocking the caller. An in-memory map is checked first. On
 * a miss, a pool of five threads tries the disk cache and then the network. Any bitmap found is
 * stored in memory, and network results are also saved to disk, before a Handler passes the bitmap
 * to the ImageCallback. Callers and worker threads both write the memory map, so it is wrapped in
 * a synchronized map.
 */
package com.cw.platform.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cw.platform.callback.ImageCallback;
import com.cw.platform.net.ImageLoader;
import com.cw.platform.util.LogHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
	protected static final String TAG = ImageLoader.class.getSimpleName();

	/**
	 * Shared by every instance. loadImage holds it only while it checks the map and queues work,
	 * not while an image loads.
	 */
	private final static Object loadLock = createLock();

	private Map<String, Bitmap> bitmapCache;
	private ExecutorService threadPool;
	private ImageCache diskCache;

	public AsyncImageLoader() {
		bitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		threadPool = Executors.newFixedThreadPool(5);
		diskCache = new ImageCache();
	}

	public synchronized static Object createLock() {
		Object lock = UUID.randomUUID().toString();
		return lock;
	}

	/**
	 * Reads the memory map only and returns null on a miss; it never starts a load.
	 */
	public Bitmap getBitmap(String photoUrl) {
		Bitmap avatarBmp = null;
		if (bitmapCache.get(photoUrl) != null) {
			avatarBmp = bitmapCache.get(photoUrl);
		}
		return avatarBmp;
	}

	/**
	 * Returns the memory-cached bitmap at once, or null after queueing a load. The callback then
	 * fires later with the bitmap, and does not fire at all if both disk and network give null.
	 */
	public Bitmap loadImage(final ImageView imageView, final String photoUrl,
			final long id, final ImageCallback imageCallback) {
		synchronized (loadLock) {

			Bitmap avatarBmp = null;
			if (bitmapCache.get(photoUrl) != null) {
				avatarBmp = bitmapCache.get(photoUrl);
			}

			if (avatarBmp == null) {
				try {
					// The no-argument Handler binds to the calling thread's Looper, so loadImage
					// must run on a thread that has one, such as the main thread; onImageLoaded
					// then runs there.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							imageCallback.onImageLoaded((Bitmap) msg.obj,
									imageView, id);
						}
					};

					threadPool.execute(new Runnable() {
						public void run() {
							Bitmap tempBmp = diskCache.loadBitmap(photoUrl);
							if (tempBmp != null) {
								LogHelper.info(TAG, "查找到本地图片");
								bitmapCache.put(photoUrl, tempBmp);
								Message message = handler.obtainMessage(0,
										tempBmp);
								handler.sendMessage(message);
							} else {
								tempBmp = ImageLoader.getInstance().downloadBitmap(photoUrl);
								if (tempBmp != null) {
									LogHelper.info(TAG, "查找到网络图片");
									bitmapCache.put(photoUrl, tempBmp);
									// Only network results are written to disk, since disk hits
									// are already stored there.
									diskCache.saveBitmap(tempBmp,
											photoUrl);
									Message message = handler.obtainMessage(0,
											tempBmp);
									handler.sendMessage(message);
								}
							}
						}
					});
				} catch (Exception e) {
					return null;
				}
			}
			return avatarBmp;
		}
	}

}
