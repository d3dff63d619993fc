/*
 * Scan screen: takes camera frames every half second, decodes a QR/bar code from them and returns
 * the text under "result"; without a frame it keeps waiting.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import standin.CameraStandIn;

public class MipcaActivityCapture extends BaseActivity {
    private TextView tvState;

    /**
     * Message 1 drives a polling loop on the main thread. Each run tries one frame and, unless a
     * code is decoded, posts itself again 500 ms later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A null frame skips decoding and just reschedules, so the screen keeps waiting
                // without changing the state text.
                int[] frame = CameraStandIn.takeFrame();
                if (frame != null) {
                    int width = CameraStandIn.frameWidth;
                    try {
                        // Frame height is derived from the pixel count: a 307200-pixel frame of
                        // width 640 gives 480 rows.
                        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(width, frame.length / width, frame))));
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result.getText());
                        // The decoded text is returned under "result" with RESULT_OK to the caller
                        // of startActivityForResult.
                        setResult(RESULT_OK, new Intent().putExtras(bundle));
                        finish();
                        // Returning here skips the reschedule, so no further messages are posted
                        // after a success.
                        return;
                    } catch (NotFoundException e) {
                        // Only NotFoundException is caught; the text prompts the user and polling
                        // continues.
                        tvState.setText("未识别到二维码，请对准后重试");
                    }
                }
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_capture);
        tvState = (TextView) findViewById(R.id.tv_capture_state);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the loop once; onPause removes pending messages so the loop stops
        // while the screen is hidden.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }
}
