/*
 * Shows the signed-in seller's coupons under two tabs, unexpired and expired, with a sliding
 * indicator bar beneath them. Startup, pull-to-refresh and tab clicks all call couponXutils, which
 * passes the seller_id parameters, the handler and the code -30 to Futil.xutils. The handler reads
 * "return_data" and keeps only the coupons whose is_expires flag matches the current tab. Each
 * fetch brings the whole list and the filtering happens here, so changing tabs always fetches
 * again. The shared tag field decides the filter, so it must be set before couponXutils is called.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.CouponAdapter;
import com.example.administrator.mldj.customview.MyListView;
import com.example.administrator.mldj.unity.CouponMessage;
import com.google.gson.Gson;

import iutils.Command;
import iutils.Futil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @action 优惠券列表
 */
public class WoCouponActivity extends BaseActivity implements MyListView.OnRefreshListener{

    /**
     * Pull-to-refresh list; this activity is registered as its refresh listener in onCreate.
     */
    @BindView(R.id.coupon_listview)
    MyListView couponListview;
    /**
     * Indicator bar that is slid horizontally by offset to mark the selected tab.
     */
    @BindView(R.id.scroller)
    View scroller;

    /**
     * Built on the first handled response and reused; it holds couponList, which is cleared and
     * refilled in place on later responses.
     */
    private CouponAdapter adapter;
    private Gson gson;
    private List<CouponMessage> couponList;
    /**
     * Request parameters, reused and cleared at the start of every couponXutils call.
     */
    private HashMap<String,String> map;
    private Animation animation;
    /**
     * Half the screen width in pixels, set once by initOfffset before any tab click.
     */
    private int offset; // 移动条图片的偏移量
    private static final String TAG = "WoCouponActivity";

    /**
     * Selected tab: 0 keeps coupons flagged "N", 1 keeps those flagged "Y"; any other value would
     * keep none.
     */
    private int tag = 0; // 0表示未过期
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // "return_data" is read before what is checked, so a response without that array
            // throws JSONException; the list is then emptied and the refresh ended.
            JSONObject obj = (JSONObject)msg.obj;
            try {
                JSONArray arr = obj.getJSONArray("return_data");
                Log.e(TAG, "handleMessage: coupondata="+obj.toString() );
                if(msg.what==-30){
                    // Clearing first stops repeated refreshes or tab switches from appending
                    // duplicates.
                    if(!couponList.isEmpty()){
                        couponList.clear();
                    }
                    for (int i=0;i<arr.length();i++){
                        String coupon = arr.getString(i);
                        CouponMessage coupons = gson.fromJson(coupon,CouponMessage.class);
                        // Example: three coupons flagged N, Y, N give two rows on tab 0 and one
                        // row on tab 1.
                        if(tag==0){
                            //未过期
                            if(coupons.getIs_expires().equals("N")){
                                couponList.add(coupons);
                            }
                        }else if(tag==1){
                            //过期的券
                            if(coupons.getIs_expires().equals("Y")){
                                couponList.add(coupons);
                            }
                        }
                    }
                    if(adapter==null){
                        adapter = new CouponAdapter(couponList, WoCouponActivity.this);
                    }
                    // The adapter is attached again on every response, so the list shows the
                    // refilled couponList.
                    couponListview.setAdapter(adapter);
                    // Ends the pull-to-refresh state; a failed reply ends it in the catch below.
                    couponListview.onRefreshComplete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                couponList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                couponListview.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.wo_coupon_activity);
        MeiLinApplication.getApplication().addActivity(this);

        ButterKnife.bind(this);

        initOfffset();//设置移动条偏移量

        couponListview.setonRefreshListener(this);

        // map, gson and couponList must exist before couponXutils and the handler run, so they are
        // created before the first fetch below.
        map = new HashMap<>();
        gson = new Gson();
        couponList = new ArrayList<>();


        //默认显示未过期的优惠券
        couponXutils();

    }
    @OnClick({R.id.tv_nodata,R.id.tv_outdata})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_nodata:
                //切换到未过期优惠券界面
                if(tag!=0){
                    tag = 0;
                    // Moves the bar from offset back to 0, the left half; setFillAfter keeps it
                    // there after the 300 ms run.
                    animation = new TranslateAnimation(offset, 0, 0, 0);
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    scroller.startAnimation(animation);
                    couponXutils();
                }
                break;
            case R.id.tv_outdata:
                //切换到已过期优惠券
                if(tag!=1){
                    tag = 1;
                    // Moves the bar from 0 to offset, the right half; on a 1080 px wide screen
                    // that is 540 px.
                    animation = new TranslateAnimation(0,offset,0,0);
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    scroller.startAnimation(animation);
                    couponXutils();
                }
                break;
        }
    }

    /**
     * @action 初始化偏移量
     */
    private void initOfffset(){
        DisplayMetrics m = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(m);
        // Integer division rounds down, so a 1081 px width also gives 540.
        offset = (m.widthPixels)/2;
    }

    private void couponXutils(){
        if(!map.isEmpty()){
            map.clear();
        }
        // Reads the stored seller_id, which is sent as the only user-specific parameter.
        String sellerId =(String) Futil.getLoginValue(WoCouponActivity.this, "seller_id", 2);
        map.put("seller_id", sellerId);
        Futil.AddHashMap(map, "mldj_api", "user", "coupon_list");
        // The reply is expected at handler with what -30, the only code it acts on.
        Futil.xutils(Command.TextUrl,map,handler,-30);
    }


    /**
     * Back button; it only closes the activity.
     */
    @OnClick(R.id.couponBack)
    public void onClick(){
        finish();
    }

    @Override
    public void onRefresh() {
        // Refetches for the current tab; tag is left unchanged.
        couponXutils();
    }
}
