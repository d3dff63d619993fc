/*
 * Two helpers that start the system gallery picker or the camera for a result. The caller's
 * onActivityResult receives the pick or the photo under the given requestCode.
 */
package com.example.administrator.mldj.camerautils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraUtils {
    /** 相册选图，结果在 data.getData() */
    public static void startAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** 拍照，缩略图在 data 的 "data" 中 */
    public static void startCamera(Activity activity, int requestCode) {
        // No output URI is given.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
