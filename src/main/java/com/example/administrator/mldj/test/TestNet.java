/*
 * Test activity that, on creation, fills a parameter map with a phone number plus three fixed
 * strings and passes it with a Handler to Futil.xutils for Command.TextUrl. It then logs the MD5
 * digest of a fixed string from Encrypt. The Handler reacts only to message code 1000, where it
 * casts the payload to a JSONObject.
 */
package com.example.administrator.mldj.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.example.administrator.mldj.R;

import iutils.Command;
import iutils.Encrypt;
import iutils.Futil;

import java.util.HashMap;

import org.json.JSONObject;

public class TestNet extends Activity {
    /**
     * Built during field initialisation on the thread creating the activity, so handleMessage runs
     * on that thread's Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1000:
                    JSONObject json = (JSONObject) msg.obj;
                    break;
            }
        }
    };
    private static final String TAG = "TestNet";
    private static final String PATH = "http://img4.duitang.com/uploads/item/201508/11/20150811220329_XyZAv.png";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.imageView);
        HashMap<String, String> map = new HashMap<>();

        map.put("mobile_phone", "13800000000");
        Futil.AddHashMap(map, "mldj_api", "sendsms", "getpwd_vercode");
        Futil.xutils(Command.TextUrl, map, handler, -3);

        Log.e("*****************", Encrypt.encodemd5("88998600") + "***"
                + "**********************");
    }
}
