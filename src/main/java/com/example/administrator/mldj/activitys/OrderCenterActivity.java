/*
 * Shows order statistics for today, yesterday or this month, chosen by three text tabs above a
 * sliding indicator. Each tab click moves scroll_view with a TranslateAnimation from the old tab's
 * x to the new one. When the period changes, orderXutils posts a request whose what code depends
 * on orderType. handler ends the pull-to-refresh, hides order_total when the server reports
 * state 0 and otherwise shows the period's order count and total amount in it. tag and
 * orderType must change together so that animations start from the right place.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;

import iutils.Command;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCenterActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "OrderCenterActivity";
    /**
     * Tab under the indicator: 1 today, 2 yesterday, 3 month; it picks the start position of the
     * next animation.
     */
    private int tag = 1;

    private RelativeLayout order_back;
    private TextView today, yesToday, month;
    private View scrollView;
    /**
     * Width of one tab, a third of the screen; tab n sits at offSet*(n-1).
     */
    private int offSet;
    private Animation animation;
    private int screenWidth;

    private PullToRefreshLayout mRefresh;
    private PullableListView mListView;
    /**
     * Period sent as sat_type; it is compared on each click, so tapping the current tab sends no
     * request.
     */
    private String orderType = "今天";
    private HashMap<String, String> map;
    private LinearLayout order_total;
    private TextView order_nums, order_price;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            // The refresh is ended before parsing, so the pull header closes even when the reply
            // has no orders.
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            Log.e(TAG, "handleMessage: 订单数据==" + object.toString());
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            try {
                // If return_data is absent, getString throws and the state check below is skipped
                // through the catch.
                object.getString("return_data");
                // State 0 means no orders: the totals row is hidden and a toast is shown.
                if (object.getString("state").equals("0")) {
                    order_total.setVisibility(View.GONE);
                    ToastUtil.shortToast(OrderCenterActivity.this, "暂无订单");
                    return;
                }
                order_total.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                // The period's order count and total amount fill the totals row.
                case -27:
                case -28:
                case -29:
                    try {
                        JSONObject data = object.getJSONObject("return_data");
                        order_nums.setText(data.getString("order_nums") + "单");
                        order_price.setText("￥" + data.getString("total_price"));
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
        getSupportActionBar().hide();
        setContentView(R.layout.activity_ordercenter);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        order_back = (RelativeLayout) findViewById(R.id.order_back);
        today = (TextView) findViewById(R.id.order_today);
        yesToday = (TextView) findViewById(R.id.order_yestoday);
        month = (TextView) findViewById(R.id.order_month);
        scrollView = findViewById(R.id.scroll_view);
        mRefresh = (PullToRefreshLayout) findViewById(R.id.order_refresh);
        mListView = (PullableListView) findViewById(R.id.order_listview);
        order_total = (LinearLayout) findViewById(R.id.order_total);
        order_nums = (TextView) findViewById(R.id.order_nums);
        order_price = (TextView) findViewById(R.id.order_price);
        initListener();
    }

    private void initListener() {
        order_back.setOnClickListener(this);
        today.setOnClickListener(this);
        yesToday.setOnClickListener(this);
        month.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_back:
                finish();
                break;

            case R.id.order_today:
                if (tag == 2) {
                    // Moves from the current tab's x to 0; with a 1080 px screen and tag 3, for
                    // example, it runs from 720 to 0. setFillAfter keeps the indicator at the end
                    // position, because the animation does not move the view itself.
                    animation = new TranslateAnimation(offSet, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                } else if (tag == 3) {
                    animation = new TranslateAnimation(offSet * 2, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                }
                // tag is set even when it was already 1, in which case no animation runs.
                tag = 1;
                if (!orderType.equals("今天")) {
                    orderType = "今天";
                    orderXutils();
                }
                break;

            case R.id.order_yestoday:
                if (tag == 1) {
                    animation = new TranslateAnimation(0, offSet, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                } else if (tag == 3) {
                    animation = new TranslateAnimation(offSet * 2, offSet, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                }
                tag = 2;
                if (!orderType.equals("昨天")) {
                    orderType = "昨天";
                    orderXutils();
                }
                break;

            case R.id.order_month:
                if (tag == 1) {
                    animation = new TranslateAnimation(0, offSet * 2, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                } else if (tag == 2) {
                    animation = new TranslateAnimation(offSet, offSet * 2, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    scrollView.startAnimation(animation);
                }
                tag = 3;

                if (!orderType.equals("本月")) {
                    orderType = "本月";
                    orderXutils();
                }
                break;
        }
    }

    private void initData() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // For example, a 1080 px wide screen gives offSet 360, so the tabs start at 0, 360 and
        // 720.
        offSet = screenWidth / 3;
        map = new HashMap<>();
        // The first load uses the initial orderType, today; map must exist before this call.
        orderXutils();
    }

    private void orderXutils() {
        if (!map.isEmpty()) map.clear();
        String seller_id = (String) Futil.getLoginValue(this, "seller_id", 2);
        map.put("sat_type", orderType);
        map.put("seller_id", seller_id);
        Futil.AddHashMap(map, "mldj_api", "shop", "order_sta");
        Log.e(TAG, "orderXutils: " + map.toString());
        // Each period has its own what code: -27 today, -28 yesterday, -29 month. Any other
        // orderType sends nothing.
        if (orderType.equals("今天")) {
            Futil.xutils(Command.TextUrl, map, handler, -27);
        } else if (orderType.equals("昨天")) {
            Futil.xutils(Command.TextUrl, map, handler, -28);
        } else if (orderType.equals("本月")) {
            Futil.xutils(Command.TextUrl, map, handler, -29);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Repeats the request for the current period, and handler ends the refresh.
        orderXutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Ends load-more at once, passing 3, without making any request.
        pullToRefreshLayout.loadmoreFinish(3);
    }
}
