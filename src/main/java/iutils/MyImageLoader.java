/*
 * Loads images from URLs into ImageViews, with a memory cache checked first. showImageView sets a
 * cache hit directly. On a miss it starts an AsyncTask that downloads and decodes off the main
 * thread, caches the bitmap, and writes a JPEG copy under Command.IMAGE_DIR. The task then shows
 * the bitmap, or a failure drawable, on the main thread. The loader is a lazily created singleton.
 */
package iutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.administrator.mldj.MeiLinApplication;
import com.ovov.lfdj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyImageLoader {
    protected static MyImageLoader mImageLoad = null;

    public static MyImageLoader getImageLoader() {
        // Locks on the application object so concurrent first calls create only one instance.
        synchronized (MeiLinApplication.getApplication()) {
            if (mImageLoad == null) {
                mImageLoad = new MyImageLoader();
            }
            return mImageLoad;
        }
    }

    private MyImageLoader() {

    }

    public void showImageView(ImageView imageView, String mUrl, Context context) {
        Bitmap bitmap = MyLruCache.getInstance().getBitmapToCache(mUrl);
        if (bitmap == null) {
            // Each miss starts its own task, so two requests for one uncached URL both download
            // it.
            new ImageLoaderAsyncTask(imageView, mUrl, context).execute(mUrl);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private class ImageLoaderAsyncTask extends AsyncTask<String, Dialog, Bitmap> {
        private ImageView imageView;
        private String mUrl;

        ImageLoaderAsyncTask(ImageView imageView, String mUrl, Context context) {
            this.imageView = imageView;
            this.mUrl = mUrl;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            final String url = strings[0];
            final Bitmap bitmap = getBitmapForUrl(url);
            if (bitmap != null) {
                // Cached before the disk write, so a failed write still leaves the bitmap in
                // memory and returned.
                MyLruCache.getInstance().addBitmapToCache(url, bitmap);
                try {
                    Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
                    int mQuality = 100;
                    // Name is the text after the last slash, e.g. a/b/photo.jpg gives photo.jpg.
                    String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                    // IMAGE_DIR is joined directly, so it must end with a separator; different
                    // URLs with the same last segment share, and overwrite, one file.
                    File myCaptureFile = new File(Command.IMAGE_DIR + name);
                    myCaptureFile.createNewFile();
                    OutputStream mOutputStream = new FileOutputStream(myCaptureFile);
                    // Re-encoded as JPEG at quality 100 whatever the source format, so any
                    // transparency is lost.
                    bitmap.compress(mCompressFormat, mQuality, mOutputStream);
                    mOutputStream.flush();
                    if (mOutputStream != null) {
                        mOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.load_failed);
            }
        }
    }

    //通过URL获得图片Bitmap
    public Bitmap getBitmapForUrl(String mUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Returns as soon as a bitmap decodes, with finally still closing the stream;
            // disconnect runs only when decoding yields null. Any IOException, including a
            // malformed URL, ends in null.
            if (conn.getInputStream() != null) {
                inputStream = new BufferedInputStream(conn.getInputStream());
                bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    return bitmap;
                } else {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
