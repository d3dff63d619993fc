/*
 * Lists withdrawal records for one chosen year and month. onCreate binds the views, fills the year
 * and month lists, builds a popup for each and sends the first request for the default year and
 * month. Picking a popup row or pulling to refresh updates year or month and calls xutils().
 * xutils() rebuilds the shared map and sends it with code -37. handler closes the refresh header
 * and loading dialog. For a -37 reply with state "1" it lists the records and shows or clears the
 * empty-list background; for any other state it shows return_data as a toast.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 *
 * 提现记录
 */

public class Activity_TiXianRecord extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{

    private static final String TAG = "Activity_TiXianRecord";
    @BindView(R.id.listview)
    PullableListView listview;
    @BindView(R.id.refresh)
    PullToRefreshLayout refresh;
    private HashMap<String, String> map;
    private List<String> y_list;//年份
    private List<String> m_list;//月份
    private TimeAdapter yAdapter,mAdapter;//年份和月份adapter
    private ListView time_listView;
    private PopupWindow popWindow,popWindow1;
    private Dialog dialog;
    /**
     * Request parameters, used as defaults until the user picks from a popup.
     */
    private String year="2016";
    private String month="11";
    @BindView(R.id.ll_img_year)
    LinearLayout llImgYear;
    @BindView(R.id.ll_img_month)
    LinearLayout llImgMonth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.tixian_activity_layout);
        MeiLinApplication.getApplication().addActivity(this);
        // Binding must come before setOnRefreshListener below, which uses the bound refresh view.
        ButterKnife.bind(this);
        y_list = new ArrayList<>();
        m_list = new ArrayList<>();
        dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        map = new HashMap<>();
        refresh.setOnRefreshListener(this);
        // Must run before the two popups, since their adapters wrap y_list and m_list.
        initData();//初始化日期
        initPopWindow1();//初始化选择年份的弹出框
        initPopWindow2();//月的
        // The first load uses the default year "2016" and month "11".
        xutils();//提现记录请求
    }

    @OnClick({R.id.back, R.id.ll_img_year, R.id.ll_img_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_img_year://选择年份
                // Opens under the tapped row, shifted 20 px left.
                popWindow.showAsDropDown(view,-20,0);
                break;
            case R.id.ll_img_month://月份
                popWindow1.showAsDropDown(view,-20,0);
                break;
        }
    }

    /*
   * 选择年份
   * */
    private void initPopWindow1() {
        /*选择年份布局*/
        View view=LayoutInflater.from(this).inflate(R.layout.time_selector, null);
        // initPopWindow2 reassigns this field, so afterwards it holds the month list.
        time_listView=(ListView)view.findViewById(R.id.time_listView);
        if (yAdapter==null){
            yAdapter=new TimeAdapter(y_list,this);
        }
        time_listView.setAdapter(yAdapter);//设置适配器
        time_listView.setOnItemClickListener(new YclickListener());//设置监听器
        popWindow=new PopupWindow(view,100,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, the background lets a touch outside close the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
    }
    class YclickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Row i maps straight to y_list: row 0 sets year to "2016" and the label to 2016年,
            // then the records reload.
            year=y_list.get(i);
            tvYear.setText(y_list.get(i)+"年");
            popWindow.dismiss();
            xutils();
        }
    }
    /**
     * 选择月份
     */
    private void initPopWindow2() {
        View view=LayoutInflater.from(this).inflate(R.layout.time_selector, null);
        time_listView=(ListView)view.findViewById(R.id.time_listView);
        if (mAdapter==null){
            mAdapter=new TimeAdapter(m_list,this);
        }
        time_listView.setAdapter(mAdapter);
        time_listView.setOnItemClickListener(new MclickListener());
        popWindow1=new PopupWindow(view,100,ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow1.setBackgroundDrawable(new BitmapDrawable());
        popWindow1.setOutsideTouchable(true);
        popWindow1.setFocusable(true);
        popWindow1.setTouchable(true);

    }
    class MclickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Row 3 sets month to "4" and the label to 4月. Months carry no leading zero.
            month=m_list.get(i);
            tvMonth.setText(m_list.get(i)+"月");
            popWindow1.dismiss();
            xutils();
        }
    }
    private void initData(){
        //初始化年份
        for (int i=2016;i<=2020;i++){
            y_list.add(""+i);
        }
        //月份
        for (int m=1;m<=12;m++){
            m_list.add(""+m);
        }


    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reloads the currently chosen year and month.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
    private void xutils() {
        dialog.show();
        // Clearing the reused map keeps fields of an earlier request out of this one.
        if (!map.isEmpty()){
            map.clear();
        }
        map.put("acc[year]",year);
        map.put("acc[month]",month);
        Futil.AddHashMap(map,"mldj_api","account","cash_list");
        // -37 is the msg.what case that handler checks for.
        Futil.xutils(Command.TextUrl,map,handler,-37);
    }
    private Handler handler=new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object= (JSONObject) msg.obj;
            Log.e(TAG, "handleMessage: "+object.toString());
            try {
                // Runs before state is read, so the header and dialog close even when parsing
                // throws a JSONException.
                refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                dialog.dismiss();
                if (object.getString("state").equals("1")){
                    switch (msg.what){
                        case -37://提现记录
                            JSONArray array=object.getJSONArray("return_data");
                            // An empty array shows the order_no placeholder behind the list. Any
                            // record clears it.
                            if (array.length()==0){
                                ToastUtil.shortToast(Activity_TiXianRecord.this,"提现记录为空");
                                listview.setBackgroundResource(R.drawable.order_no);
                            }else {
                                listview.setBackground(null);
                            }
                            List<String> rows=new ArrayList<>();
                            for (int i=0;i<array.length();i++){
                                JSONObject o=array.getJSONObject(i);
                                rows.add(o.getString("add_time")+"  "+o.getString("bank_name")+"  ￥"+o.getString("cash_fee")+"  "+o.getString("state"));
                            }
                            listview.setAdapter(new ArrayAdapter<>(Activity_TiXianRecord.this,android.R.layout.simple_list_item_1,rows));
                            break;
                    }

                }else {
                    // On a state other than "1", return_data is shown as the message text.
                    ToastUtil.shortToast(Activity_TiXianRecord.this,object.getString("return_data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
