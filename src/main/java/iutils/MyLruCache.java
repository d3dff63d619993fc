/*
 * Process-wide bitmap cache keyed by URL, created lazily under the class lock.
 */
package iutils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（url - Bitmap）
 */
public class MyLruCache {
    private static MyLruCache instance;
    /**
     * The budget is an eighth of the maximum heap in bytes, because sizeOf counts bitmap bytes.
     * With 256 MB that is 32 MB before the least recently used entries are evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized MyLruCache getInstance() {
        if (instance == null) {
            instance = new MyLruCache();
        }
        return instance;
    }

    public Bitmap getBitmapToCache(String url) {
        return cache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
