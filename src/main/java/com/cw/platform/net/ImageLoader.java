/*
 * Loads bitmaps by URL through a process-wide singleton holding two maps: a hard cache of strong
 * references and a soft cache of SoftReference wrappers. loadImage returns a cached bitmap at once
 * when it has one. Otherwise it queues a download on a five-thread pool, stores the result in one
 * of the maps, and posts it to the ImageCallback through a Handler on the calling thread,
 * returning null in the meantime. Both maps are guarded by the shared lock object, which
 * clearCache also takes.
 */
package com.cw.platform.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cw.platform.callback.ImageCallback;
import com.cw.platform.util.LogHelper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载类
 *
 */
public class ImageLoader {

    protected static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * A distinct String object created once at class load and used only as a monitor; loadImage,
     * its download worker and clearCache all synchronize on it before touching the two maps.
     */
    private static final Object lock = createLock();
    private static ImageLoader instance;
    /**
     * The garbage collector may reclaim the bitmaps held here, after which get() on the reference
     * yields null and loadImage downloads the image again.
     */
    private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>(); // 图片缓存器
    /**
     * Holds strong references, so bitmaps stay until clearCache; the map grows with every distinct
     * URL loaded with cache set.
     */
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>(); // 图片缓存器
    /**
     * Downloads beyond five at a time wait in the pool's unbounded queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);// 固定五个线程来执行任务

    public synchronized static Object createLock() {
        return UUID.randomUUID().toString();
    }

    /**
     * Synchronized so two threads calling this for the first time cannot both create an instance.
     */
    public synchronized static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();// 对象实例化
        }
        return instance;
    }

    private ImageLoader() {

    }

    /**
     * 载入图片
     *
     * @param imageView 显示的ImageView控件
     * @param photoUrl 图片的网络文件路径
     * @param id 头像附属的ID
     * @param cache 是否是硬缓存
     * @param imagecallback 数据回调函数
     */
    public Bitmap loadImage(final ImageView imageView, final String photoUrl, final long id, final boolean cache
            , final ImageCallback imagecallback) {
        // The whole lookup runs under the lock, so a worker finishing a download for the same URL
        // waits until this call returns before storing its bitmap.
        synchronized (lock) {
            Bitmap avatarBmp = null;

            // 先从硬缓存中查询
            if (cache) {
                LogHelper.debug(TAG, "从硬缓存里拿图片=" + photoUrl);
                avatarBmp = this.cache.get(photoUrl);
                if (avatarBmp != null) {
                    LogHelper.debug(TAG, "从硬缓存里拿到图片=" + photoUrl);
                    return avatarBmp;
                }
            }

            // 再从软缓存中查询
            if (softCache.get(photoUrl) != null) {
                LogHelper.debug(TAG, "从缓存里拿图片=" + photoUrl);
                avatarBmp = softCache.get(photoUrl).get();
            }

            // 若缓存中没有，则下载并缓存
            if (avatarBmp == null) {
                try {
                    // new Handler() binds to the calling thread's Looper, so onImageLoaded runs on
                    // that thread. On a thread without a Looper the constructor throws, and the
                    // catch below turns that into a null return with no download.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            imagecallback.onImageLoaded((Bitmap) msg.obj, imageView, id);
                        }
                    };
                    // Pool workers write to the plain HashMaps while holding the lock, so access
                    // from several threads stays consistent.
                    executor.execute(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bitmap = downloadBitmap(photoUrl);
                            // A failed download yields null, so nothing is cached or posted and
                            // the callback is never invoked for that request.
                            if (bitmap != null) {
                                LogHelper.debug(TAG, "从网络里拿图片=" + photoUrl);
                                synchronized (lock) {
                                    // The flag captured at call time chooses the map: true stores
                                    // a strong reference, false a soft one.
                                    if (cache) {
                                        LogHelper.debug(TAG, "从硬缓存里设置图片=" + photoUrl);
                                        ImageLoader.this.cache.put(photoUrl, bitmap);
                                    } else {
                                        softCache.put(photoUrl, new SoftReference<Bitmap>(bitmap));// 添加到映射表缓存
                                    }
                                }
                                Message message = handler.obtainMessage(0, bitmap);
                                handler.sendMessage(message);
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

    /**
     * 下载图片函数
     *
     * @param url 图片网络路径
     */
    public Bitmap downloadBitmap(String url) {
        // Returns null on any exception or when BitmapFactory cannot decode the bytes; when called
        // from loadImage it runs on a pool thread.
        Bitmap bitmap = null;
        try {
            LogHelper.info(TAG, "请求图片地址=" + url);
            URL myurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false); // 不使用缓存
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            LogHelper.info(TAG, "请求图片地址出错=" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * 获取软件引用的图片集
     */
    public HashMap<String, SoftReference<Bitmap>> getSoftCache() {
        // Returns the live map itself, so changes made through it affect later loadImage lookups.
        return softCache;
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Takes the same lock as loadImage, so it cannot interleave with a lookup or with a
        // worker's store; downloads already queued still store their results afterwards.
        synchronized (lock) {
            softCache.clear();
            cache.clear();
        }
    }

}
