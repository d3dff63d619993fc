/*
 * Shows the refund records for one chosen year and month as plain text rows in a pull-to-refresh
 * list. onCreate fills the year and month choices, builds two popup pickers over them and sends
 * the first request. Picking a year or month, or pulling down, stores the choice in year or month
 * and calls xutils again. Each request is posted through Futil with code -36. The reply comes back
 * on the handler, which closes the loading dialog, ends the refresh and rebuilds the list adapter
 * from the returned array.
 */
package com.example.administrator.mldj.activitys;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.TimeAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款记录
 */
public class Activity_tuikuan extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.listview)
    PullableListView listview;

    /* 变量 */
    private String year = "2016";                                                    //设置默认年为2016
    /**
     * Sent as acc[month]; picker values are not zero-padded, so choosing January sends "1", not
     * "01".
     */
    private String month = "11";                                                   //设置默认月为11

    /**
     * Reassigned by both initPopWindow methods, so after onCreate it points at the month list;
     * each popup keeps its own list through its content view.
     */
    private ListView time_listView;
    private PopupWindow popWindow;
    private TimeAdapter yAdapter;
    private TimeAdapter mAdapter;
    private Dialog dialog;
    private PopupWindow popWindow1;
    /**
     * y_list holds year strings 2016 to 2020 and m_list month strings 1 to 12, filled by initData;
     * the TimeAdapters wrap these same list objects.
     */
    private List<String> y_list;
    private List<String> m_list;

    /**
     * Receives the replies to xutils on the main thread; msg.obj must be the parsed JSON reply.
     */
    private Handler handler = new Handler() {
        // setBackground needs API 16, hence the annotation on the whole handler method.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            try {
                // Dismissing the dialog and ending the refresh first means both stop on success,
                // on a server error state, and before any JSON parsing can throw.
                dialog.dismiss();
                refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Only state "1" counts as success; any other state shows return_data as the error
                // text.
                if (object.getString("state").equals("1")) {
                    switch (msg.what) {
                        case -36: {
                            /*** 退款记录列表数据 ****/
                            JSONArray array = object.getJSONArray("return_data");
                            // An empty array still falls through to set an empty adapter, so old
                            // rows disappear and the empty-state image shows behind the list.
                            if (array.length() == 0)
                            {
                                ToastUtil.shortToast(Activity_tuikuan.this,"退款记录为空");
                                listview.setBackgroundResource(R.drawable.order_no);
                            }else
                            {
                                listview.setBackground(null);
                            }
                            List<String> rows = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // Each row joins four fields with two spaces, e.g. add_time t,
                                // order_no n, refund_fee 9.90 and state s give "t  n  ￥9.90  s".
                                rows.add(o.getString("add_time") + "  " + o.getString("order_no") + "  ￥" + o.getString("refund_fee") + "  " + o.getString("state"));
                            }
                            // A new adapter replaces the list contents on every reply instead of
                            // appending, so refreshing never duplicates rows.
                            listview.setAdapter(new ArrayAdapter<>(Activity_tuikuan.this, android.R.layout.simple_list_item_1, rows));
                        }
                            break;
                    }
                }
                else
                {
                    ToastUtil.shortToast(Activity_tuikuan.this,object.getString("return_data"));
                }
            } catch (JSONException e) {
                // A missing key aborts the rest of the parse; the dialog and refresh were already
                // closed above.
                e.printStackTrace();
            }
        }
    };
    /* 变量 */
    private HashMap<String ,String> map;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;

    @BindView(R.id.refresh)
    PullToRefreshLayout refresh;
    @BindView(R.id.ll_img_year)
    LinearLayout llImgYear;
    @BindView(R.id.ll_img_month)
    LinearLayout llImgMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.tuikuai_apply_activity);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);
        // The lists must exist before initData fills them and before the popups wrap them in
        // adapters.
        y_list = new ArrayList<>();
        m_list = new ArrayList<>();
        map = new HashMap<>();
        // Created before xutils because xutils shows it and the handler dismisses it.
        dialog = DialogUtils.createLoadingDialog(Activity_tuikuan.this, "加载中...");
        initData();     //初始化数据
        refresh.setOnRefreshListener(this);
        initPopWindow1();
        initPopWindow2();
        // The first load uses the default year and month.
        xutils();
    }

    @OnClick({ R.id.back, R.id.ll_img_year, R.id.ll_img_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_img_year:
                // The negative x offset shifts the 100-pixel popup 20 pixels left of the anchor.
                popWindow.showAsDropDown(view, -20, 0);
                break;
            case R.id.ll_img_month:
                popWindow1.showAsDropDown(view, -20, 0);
                break;
        }
    }

    /**
     * 初始化年份视图
     */
    private void initPopWindow1() {
        View view = LayoutInflater.from(this).inflate(R.layout.time_selector,null);
        time_listView = (ListView) view.findViewById(R.id.time_listView);
        // The adapter is built over y_list itself, so the items initData added are already in it.
        if (yAdapter == null) {
            yAdapter = new TimeAdapter(y_list,this);
        }
        time_listView.setAdapter(yAdapter);
        time_listView.setOnItemClickListener(new YclickListener());
        // Fixed 100-pixel width; the height follows the list.
        popWindow = new PopupWindow(view,100, ActionBar.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets an outside touch dismiss the popup on older platform
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
    }

    /**
     * 初始化月份适配器
     */
    private void initPopWindow2() {
        View view = LayoutInflater.from(this).inflate(R.layout.time_selector,null);
        time_listView = (ListView) view.findViewById(R.id.time_listView);
        if (mAdapter == null) {
            mAdapter = new TimeAdapter(m_list,this);
        }
        time_listView.setAdapter(mAdapter);
        // Month clicks go to MclickListener, which updates month and reloads.
        time_listView.setOnItemClickListener(new MclickListener());
        popWindow1 = new PopupWindow(view,100, ActionBar.LayoutParams.WRAP_CONTENT);
        popWindow1.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        popWindow1.setOutsideTouchable(true);
        popWindow1.setFocusable(true);
        popWindow1.setTouchable(true);
    }

    /**
     * 网络请求
     */
    private void xutils() {
        dialog.show();
        // One map is reused for every request, so the previous year and month are removed before
        // the new ones go in.
        if (!map.isEmpty()) {
            map.clear();
        }
        map.put("acc[year]",year);
        map.put("acc[month]",month);
        Futil.AddHashMap(map,"mldj_api","account","refund_list");
        // -36 is the what code the handler switches on to treat the reply as the refund list.
        Futil.xutils(Command.TextUrl,map,handler, -36);
    }

    /**
     * ListView月份的Item点击事件
     */
    class MclickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Index i matches m_list because the adapter is built over that same list.
            month =m_list.get(i);
            tvMonth.setText(m_list.get(i) + "月");
            popWindow1.dismiss();
            xutils();
        }
    }

    /**
     * ListView年份的Item点击事件
     */
    class YclickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            year = y_list.get(i);
            // The label gets the 年 suffix while year keeps the bare number that is sent.
            tvYear.setText(y_list.get(i) + "年");
            popWindow.dismiss();
            xutils();
        }

    }

    /**
     * 初始化数据(年份月份)
     */
    private void initData() {
        // Five years, 2016 through 2020 inclusive.
        for (int i = 2016; i <= 2020; i++){
            y_list.add(i + "");   //转换成字符串
        }
        for (int m = 1; m <= 12; m++) {
            m_list.add(m + "");   //转换成字符串
        }
    }

    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down reloads the same year and month; the handler ends the refresh animation.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: load-more ends at once as succeeded without fetching anything.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
