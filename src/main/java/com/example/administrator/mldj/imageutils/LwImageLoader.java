/*
 * Process-wide loader that shows a cached bitmap at once, or else queues a download on a small
 * pool of daemon threads and posts the result to the main thread. The wanted map holds each
 * ImageView's latest url, so a slow download cannot overwrite a view that has since asked for
 * another image. Queued tasks share one list, and each pool job takes a task from its end (LIFO,
 * newest first) or its front (FIFO) only when it starts.
 */
package com.example.administrator.mldj.imageutils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import iutils.MyLruCache;

/**
 * 图片加载：内存缓存 + 后台下载（DownloadImgUtils），主线程设置图片
 */
public class LwImageLoader {
    public enum Type {FIFO, LIFO}

    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static LwImageLoader instance;
    private final ExecutorService threadPool;
    private final Type type;
    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** 每个 ImageView 最后一次要显示的 url，防止列表复用时显示错图 */
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private LwImageLoader(int threadCount, Type type) {
        // Daemon threads, so pending downloads do not keep the process alive.
        this.threadPool = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "LwImageLoader");
            t.setDaemon(true);
            return t;
        });
        this.type = type;
    }

    public static LwImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    public static synchronized LwImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new LwImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView, boolean fromNet) {
        if (imageView == null) {
            return;
        }
        // Recorded before the url check, so a view given a null or empty url also discards any
        // pending result for its earlier url.
        wanted.put(imageView, url);
        if (url == null || url.isEmpty()) {
            return;
        }
        Bitmap bitmap = MyLruCache.getInstance().getBitmapToCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (fromNet) {
            addTask(() -> {
                final Bitmap bm = DownloadImgUtils.downloadImgByUrl(url, imageView);
                if (bm != null) {
                    MyLruCache.getInstance().addBitmapToCache(url, bm);
                    uiHandler.post(() -> {
                        // Runs on the main thread and sets the image only if this view still wants
                        // this url.
                        if (url.equals(wanted.get(imageView))) {
                            imageView.setImageBitmap(bm);
                        }
                    });
                }
            });
        }
    }

    /**
     * Each call adds one task and submits one job, so jobs and tasks stay one-to-one. A job does
     * not run the task it was submitted with but whichever one type picks when the job starts.
     */
    private void addTask(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        threadPool.execute(() -> {
            Runnable next;
            synchronized (tasks) {
                next = type == Type.LIFO ? tasks.removeLast() : tasks.removeFirst();
            }
            next.run();
        });
    }
}
