/*
 * Fetches images over HTTP with blocking calls, so callers must run it off the Android main
 * thread. One downloadImgByUrl streams a URL's bytes into a fixed file on external storage and
 * reports the outcome to a Handler as message 1 or -1. The other decodes a Bitmap scaled toward an
 * ImageView's size by reading one marked stream twice: first for bounds only, then for pixels.
 * getQueue lazily builds and starts a single shared Volley queue that caches under the app cache
 * directory's "volley" folder.
 */
package com.example.administrator.mldj.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *图片下载
 */
public class DownloadImgUtils {
    /**
     * Stays null until the first getQueue call, which creates and starts it under the class lock.
     */
    private static RequestQueue mQueue;
    private static ImageRequest request;

    /**
     * 根据图片的url路径下载图片并保存到外部存储的 mldj_qr.jpg，
     * 成功时发送消息 1，失败时发送消息 -1
     *
     * @param qrurl
     * @param handler
     */

    public static void downloadImgByUrl(String qrurl, final Handler handler) {
        InputStream inStream = null;
        FileOutputStream os = null;
        try {
            URL url = new URL(qrurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase gets a 5000 ms limit.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // Only an exact 200 is treated as success; any other status, such as 304, sends -1
            // without creating the file.
            if (conn.getResponseCode() == 200) {
                inStream = conn.getInputStream();
                // The same file name is used on every call, so each successful download overwrites
                // the previous image.
                File mFile = new File(Environment.getExternalStorageDirectory(), "mldj_qr.jpg");
                os = new FileOutputStream(mFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte image is written
                // as 1024, 1024 and 452 bytes.
                while ((len = inStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                Log.e("ImgUtils", "downloadImgByUrl:图片下载成功 ");
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(-1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
            Log.e("ImgUtils", "downloadImgByUrl:图片下载失败 " + e.getMessage());
        } finally {
            // A close failure here also sends -1, so a handler can receive -1 after already
            // receiving 1.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(-1);
                Log.e("ImgUtils", "downloadImgByUrl:图片下载失败 " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static RequestQueue getQueue(Context context) {
        // The lock makes threads that race on the first call share one queue; the context is only
        // used when the queue is first built.
        synchronized (DownloadImgUtils.class) {
            if (mQueue == null) {
                // Volley.newRequestQueue's way for SDK 9+, without its class that needs Apache HttpClient.
                mQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                        new BasicNetwork(new HurlStack()));
                // Starting launches Volley's dispatcher threads; requests added to a queue that
                // was never started would never be sent.
                mQueue.start();
            }
            return mQueue;
        }

    }


    /**
     * Returns null on any exception; no status code is checked, so an error body simply fails to
     * decode.
     */
    public static Bitmap downloadImgByUrl(String urlPath, ImageView imageview) {
        FileOutputStream fos = null;
        Bitmap bitmap = null;
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            bis = new BufferedInputStream(conn.getInputStream());
            // Marking with Integer.MAX_VALUE lets reset rewind after the bounds pass, at the cost
            // of buffering every byte that pass reads.
            bis.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bis, null, options);
            ImageSizeUtils.ImageSize preferImageViewSize = ImageSizeUtils
                    .getImageViewSize(imageview);
            // BitmapFactory keeps one pixel in every inSampleSize per side, so a value of 4
            // decodes a 1000×800 image as 250×200.
            options.inSampleSize = ImageSizeUtils
                    .caculateInSampleSize(options, preferImageViewSize.width,
                            preferImageViewSize.height);

            options.inJustDecodeBounds = false;
            // If the mark was lost, reset throws an IOException, which ends in the catch block and
            // returns null.
            bis.reset();
            bitmap = BitmapFactory.decodeStream(bis, null, options);
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
        return bitmap;
    }

}
