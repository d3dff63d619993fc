/*
 * Shows the shop's business licence image from the shop info (save token -24, then
 * user/get_mch_info -23).
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.ShopMessage;
import com.google.gson.Gson;

import iutils.Command;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_ZhiZhao_Activity extends BaseActivity {
    private ImageView img;
    /**
     * Request parameters, reused and cleared between the two requests.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Handles the two request steps by message code: -24 carries the token reply and -23 carries
     * the shop-info reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -24:
                    // Cleared so that parameters from the token request are not sent with the
                    // shop-info request.
                    map.clear();
                    map.put("save_token", Futil.getSplitStringToSaveToken((JSONObject) msg.obj));
                    map.put("seller_id", (String) Futil.getLoginValue(Shop_ZhiZhao_Activity.this, "seller_id", 2));
                    Futil.AddHashMap(map, "mldj_api", "user", "get_mch_info");
                    // The reply is expected back on this handler as -23.
                    Futil.xutils(Command.TextUrl, map, handler, -23);
                    break;
                case -23:
                    try {
                        // Only return_data is parsed into ShopMessage; a missing key throws
                        // JSONException, which is just printed.
                        JSONObject data = ((JSONObject) msg.obj).getJSONObject("return_data");
                        ShopMessage shop = new Gson().fromJson(data.toString(), ShopMessage.class);
                        // The image loads only when both cred_images and its business_licences are
                        // present; otherwise the user gets a toast instead.
                        if (shop.getCred_images() != null && shop.getCred_images().getBusiness_licences() != null) {
                            LwImageLoader.getInstance().loadImage(shop.getCred_images().getBusiness_licences(), img, true);
                        } else {
                            ToastUtil.shortToast(Shop_ZhiZhao_Activity.this, "暂无营业执照");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_zhizhao);
        img = (ImageView) findViewById(R.id.img_zhizhao);
        findViewById(R.id.zhizhao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the chain, with the token step reporting back as -24. The handler must exist
        // before this call, which field initialisation ensures.
        Futil.getSaveTokenMap1(map, handler, -24);
    }
}
