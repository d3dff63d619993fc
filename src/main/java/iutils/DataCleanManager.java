/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively; a null or missing directory counts as zero bytes and is skipped.
 */
package iutils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {
    /** 缓存大小，如 "1.23M" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Locale.US keeps a decimal point; 1572864 bytes prints as "1.50M".
        return String.format(Locale.US, "%.2fM", size / 1048576.0);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory it cannot list, which is then counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
                // Each child is deleted after its contents, because a non-empty directory cannot
                // be deleted; the cache roots themselves remain.
                child.delete();
            }
        }
    }
}
