/*
 * Keeps downloaded bitmaps as JPEG files in a cache folder on external storage, one file per URL,
 * named by toCacheFileName. loadBitmap decodes a file and refreshes its modified time on each hit.
 * trimCache runs when an instance is built and removes the least recently used files first once
 * the cache passes 10 MB or free space falls below 10 MB. saveBitmap writes nothing when free
 * space is under 10 MB or the file already exists.
 */
package com.cw.platform.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ByteCodec;
import com.cw.platform.util.LogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache {
    private final static String CACHE_SUFFIX = ".cache";
    /**
     * Serves both as the 1 MB unit in the trim limit and as the bytes-per-megabyte divisor in
     * getFreeSpaceMb.
     */
    private final static int MAX_CACHE_BYTES = 1024 * 1024;// 1m
    private final static int CLEANUP_FREE_SPACE_MB = 10;
    private final static int MIN_FREE_SPACE_MB = 10;
    private final static String CACHE_DIR_PATH = "/data/imgCache/";
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which fits in int before widening to long.
     */
    private final static long CACHE_EXPIRY_MS = 1000 * 60 * 60 * 24 * 7; // 7天
	private static final String TAG = ImageCache.class
			.getSimpleName();

    public ImageCache() {
        trimCache(getCacheDirectory());
    }

    public Bitmap loadBitmap(String urlString) {
        String filepath = getCacheDirectory() + toCacheFileName(urlString);
        File file = new File(filepath);

        if (file.exists()) {
            LogHelper.debug(TAG,"从文件里拿图片=" + urlString);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            // RGB_565 uses two bytes per pixel instead of four, halving the memory of decoded
            // images that have no alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeFile(filepath, opts);
            if (bmp != null) {
                // Refreshing the modified time keeps frequently used files at the end of
                // trimCache's oldest-first order.
                touchFile(filepath);
                return bmp;
            } else {
                // An undecodable file is deleted, because otherwise saveBitmap, which never
                // overwrites, could not replace it.
                file.delete();
            }
        }
        return null;
    }

    public void saveBitmap(Bitmap bm, String url) {
        if (bm == null) {
            LogHelper.warn(TAG," trying to save null bitmap");
            return;
        }

        // check sdcard free space
        if (MIN_FREE_SPACE_MB > getFreeSpaceMb()) {
            LogHelper.warn(TAG,"Low free space on sd, do not cache");
            return;
        }

        String filename = toCacheFileName(url);
        String filepath = getCacheDirectory() + filename;
        File file = new File(filepath);
        // An existing file is kept unchanged, so each URL is written once until trimCache or
        // loadBitmap deletes the file.
        if (!file.exists()) {
            try {
                file.createNewFile();
                OutputStream outStream = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                LogHelper.info(TAG,"Image saved to sd success");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogHelper.warn(TAG,"FileNotFoundException");
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.warn(TAG,"IOException");
            }
        }
    }

    private int getFreeSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
		// Available bytes are divided by 1,048,576 and truncated. For example, 5,000 blocks of
		// 4,096 bytes are 20,480,000 bytes, giving 19 MB.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MAX_CACHE_BYTES;
        return (int) sdFreeMB;
    }

    private boolean touchFile(String fileName) {
        File file = new File(fileName);
        long newModifiedTime = System.currentTimeMillis();
        return file.setLastModified(newModifiedTime);
    }

    // 按修改时间升序，旧文件在前
    class ModifiedTimeComparator implements Comparator<File> {
        public int compare(File lhs, File rhs) {
            return (lhs.lastModified() > rhs.lastModified() ? 1 : (lhs
                    .lastModified() == rhs.lastModified() ? 0 : -1));
        }
    }

    private synchronized void trimCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null || files.length < 1)
            return;

        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            // Only files whose names contain .cache count toward the size.
            if (files[i].getName().contains(CACHE_SUFFIX)) {
                dirSize += files[i].length();
            }
        }

        // 缓存超过10m或剩余空间不足时清理
        if (dirSize > 10 * MAX_CACHE_BYTES
                || CLEANUP_FREE_SPACE_MB > getFreeSpaceMb()) {
            // Deletes about 40 percent of the listed files plus one, never more than the array
            // holds: 10 files give 5 and 1 file gives (int) 1.4 = 1. After the oldest-first sort,
            // only .cache files among those first entries are removed, so other files there lower
            // the number actually deleted.
            int removeFactor = (int) (0.4 * files.length + 1);
            Arrays.sort(files, new ModifiedTimeComparator());
            LogHelper.info(TAG, "Clear some expiredcache files ");

            for (int i = 0; i < removeFactor; i++) {
                if (files[i].getName().contains(CACHE_SUFFIX)) {
                    files[i].delete();
                }
            }
        }
    }

    public void deleteIfExpired(String dirPath, String filename) {
        // A missing file reports a modified time of 0, which counts as expired, and delete then
        // simply returns false.
        File file = new File(dirPath, filename);
        long modifiedTime = file.lastModified();
        long currentTime = System.currentTimeMillis();
        if ((currentTime - modifiedTime) > CACHE_EXPIRY_MS) {
            LogHelper.info(TAG,"Clear some expiredcache files ");
            file.delete();
        }
    }

    public static String toCacheFileName(String urlString) {
        // 将Url编码后再转化为文件名
        String s = String.valueOf(ByteCodec.encode(urlString.getBytes()));
        return s + CACHE_SUFFIX;
    }

    private String getCacheDirectory() {
        String path = "";
        // When storage is not mounted the path stays empty, and callers then build the path from
        // the bare file name.
        if (isSdCardMounted()) {
            path = AppConfig.SDK_ROOT_DIR + CACHE_DIR_PATH ;
            // A leading /mnt is stripped. The path always includes the cache folder, so it is
            // longer than four characters and substring cannot fail.
            if (((path).substring(0, 4)).equals("/mnt"))
            path = (path).replace("/mnt", "");
            File fulldir = new File(path);
            if (!fulldir.exists()) {
                fulldir.mkdirs();
            }
        }

        return path;
    }

    public static boolean isSdCardMounted() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogHelper.warn(TAG, "没有加载的SD卡");
            return false;
        } else {
            return true;
        }
    }

}
