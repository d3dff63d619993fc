/*
 * Shows one month's bills, split into cash-on-delivery bills and online-payment bills. Two popup
 * lists set now_year and now_month. Two tab labels switch tag and slide a cursor image. Each of
 * these, and pull-to-refresh, ends in xutils(), which rebuilds the shared map from now_year,
 * now_month and tag and sends it through Futil.xutils. The reply reaches handler as a JSONObject.
 * Every reply closes the loading dialog and refresh header; a state of "1" lists the bills and
 * sets or clears an empty-list background. initData must run before the popups are built, because
 * their adapters wrap y_list and m_list.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.TimeAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;
import com.google.gson.Gson;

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
 * 账单管理界面（账单显示+年月选择）
 */

public class AccountsManagerActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = "AccountsManagerActivity";
    private LinearLayout back,month,year;
    private TextView pay_after,pay_online,tv_year,tv_month;
    private PullableListView mListView;
    private PullToRefreshLayout mRefresh;
    private List<String> y_list;//年份
    private List<String> m_list;//月份
    private TimeAdapter yAdapter,mAdapter;//年份和月份adapter
    private ListView time_listView;
    private PopupWindow popWindow,popWindow1;
    private HashMap<String, String> map;
    private ImageView img_move;
    private TranslateAnimation animation;
    private Dialog dialog;
    private Gson gson;
    /**
     * Year and month sent by xutils() until the user picks from a popup. Each pick replaces them
     * with the chosen list entry.
     */
    private String now_year="2016";
    private String now_month="11";
    /**
     * A value of 1 selects the cash-on-delivery filter and the cursor's resting spot, and 0
     * selects online payment. xutils() turns it into acc[pay_method], and onClick uses it to avoid
     * replaying the slide when that tab is already selected.
     */
    private int tag=1;//判断标记货到付款还是在线支付
    /**
     * Distance in pixels the cursor slides between the two tabs, set in initData.
     */
    private int offset;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_accounts_detail);
        MeiLinApplication.getApplication().addActivity(this);
        gson = new Gson();
        // Created once and reused: xutils() shows it before every request, and handler dismisses
        // it on every reply.
        dialog = DialogUtils.createLoadingDialog(this,"加载中...");

        // initView must finish first so the views, lists and popups exist before the first
        // request, which loads bills for the default year, month and cash-on-delivery tag.
        initView();
        xutils();
    }

    private void initView() {
        y_list=new ArrayList<>();
         m_list=new ArrayList<>();
         map=new HashMap<>();
        // Fills y_list and m_list before the popups below wrap them in adapters.
        initData();
        tv_year=(TextView)findViewById(R.id.tv_year);
        tv_month=(TextView)findViewById(R.id.tv_month);
        back=(LinearLayout)findViewById(R.id.acc_back);
        year=(LinearLayout)findViewById(R.id.year);
        month=(LinearLayout)findViewById(R.id.month);
        pay_after=(TextView)findViewById(R.id.pay_after);
        pay_online=(TextView)findViewById(R.id.pay_onLines);
        mListView=(PullableListView)findViewById(R.id.acc_listview);
        mRefresh=(PullToRefreshLayout)findViewById(R.id.acc_refresh);
        img_move=(ImageView)findViewById(R.id.img_move);//移动的游标
        initListener();
        initPopWindow1();
        initPopWindow2();

    }
    /*
    * 选择年份
    * */
    private void initPopWindow1() {
        /*选择年份布局*/
        View view= LayoutInflater.from(this).inflate(R.layout.time_selector, null);
        // initPopWindow2 reassigns time_listView, so after initView the field refers to the month
        // list. Each popup still keeps its own list through its content view.
        time_listView=(ListView)view.findViewById(R.id.time_listView);
        if (yAdapter==null){
            yAdapter=new TimeAdapter(y_list,this);
        }
        time_listView.setAdapter(yAdapter);//设置适配器
        time_listView.setOnItemClickListener(new YclickListener());//设置监听器
        // Fixed width of 100 px, with the height fitted to the list.
        popWindow=new PopupWindow(view,100,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with setOutsideTouchable so that a touch outside
        // closes the popup. Focusable lets it take the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);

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
    private void initData(){
        //初始化年份
        for (int i=2016;i<=2020;i++){
            y_list.add(""+i);
        }
        //月份
        for (int m=1;m<=12;m++){
            m_list.add(""+m);
        }
        //求出游标的偏移量
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW=dm.widthPixels;
        // Half the screen width halved again: on a 1080 px wide screen, offset is 270.
        offset=screenW/2/2;
        Log.e(TAG, "偏移量：offset="+offset);
    }
    private void initListener() {
        back.setOnClickListener(this);
        year.setOnClickListener(this);
        month.setOnClickListener(this);
        pay_after.setOnClickListener(this);
        pay_online.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(AccountsManagerActivity.this,Activity_ZhangDanDetail.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.acc_back:
                Log.e(TAG, "onClick: 返回");
                finish();
                break;
            case R.id.year:
                Log.e(TAG, "onClick: YEAR");
                // Opens the year list under the tapped row, shifted 20 px right.
                popWindow.showAsDropDown(view,20,0);
                break;
            case R.id.month:
                Log.e(TAG, "onClick: month");
                popWindow1.showAsDropDown(view,20,0);
                break;
            case R.id.pay_onLines:
                // Animates only when leaving the cash-on-delivery tab. Tapping the tab that is
                // already selected just reloads.
                if (tag==1){
                    Log.e(TAG, "onClick: from0to"+-offset);
                    // Slides the cursor from its resting place to offset pixels left, for example
                    // from 0 to -270 on a 1080 px screen.
                    animation=new TranslateAnimation(0,-offset,0,0);
                    animation.setFillAfter(true);//设置停在最后的位置
                    animation.setDuration(300);

                    img_move.startAnimation(animation);
                   tag=0;
                }
                // Reloads even when tag did not change, so tapping the current tab also acts as a
                // manual refresh.
                xutils();
                break;
            case R.id.pay_after:
                if (tag==0){
                    Log.e(TAG, "onClick: from"+3*offset+"to"+4*offset);
                     // Mirror of the online case: starts at -offset, where setFillAfter left the
                     // cursor, and returns it to 0.
                     animation=new TranslateAnimation(-offset,0,0,0);
                    animation.setFillAfter(true);//设置停在最后的位置
                    animation.setDuration(300);
                   img_move.startAnimation(animation);
                    tag=1;
                }

                xutils();




                break;
            default:
                break;
        }
    }
    /*
     * 网络请求
     * */
    private void xutils() {
        dialog.show();
        // map is reused across requests, and clearing it keeps keys from an earlier request out of
        // this one.
        if (!map.isEmpty()){
            map.clear();
        }
        map.put("acc[year]",now_year);
        map.put("acc[month]",now_month);
        if (tag==0){
            map.put("acc[pay_method]","在线支付");
        }else if (tag==1){
            map.put("acc[pay_method]","货到付款");
        }
        Futil.AddHashMap(map,"mldj_api","account","account_list");
        // The request is sent with code -35, and its reply is read in handler, not here.
        Futil.xutils(Command.TextUrl,map,handler,-35);
    }
    private Handler handler=new Handler(){
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expects msg.obj to be the parsed reply object.
            JSONObject object= (JSONObject) msg.obj;
            try {
                dialog.dismiss();
                // Closes the pull-to-refresh header whether or not a pull started the request.
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                if (object.getString("state").equals("1")){
                    JSONArray array=object.getJSONArray("return_data");
                    // An empty return_data array shows the order_no drawable behind the list. Any
                    // bills clear it again.
                    if (array.length()==0){
                        ToastUtil.shortToast(AccountsManagerActivity.this,"账单为空");
                        mListView.setBackgroundResource(R.drawable.order_no);
                    }else {
                        mListView.setBackground(null);
                    }
                    Log.e(TAG, "handleMessage:"+object.getString("return_data"));

                    List<String> rows=new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        JSONObject o=array.getJSONObject(i);
                        rows.add(o.getString("add_time")+"  "+o.getString("order_no")+"  ￥"+o.getString("money"));
                    }
                    mListView.setAdapter(new ArrayAdapter<>(AccountsManagerActivity.this,android.R.layout.simple_list_item_1,rows));
                }else {
                    // On any other state, return_data is read as a message and shown to the user.
                    ToastUtil.shortToast(AccountsManagerActivity.this,object.getString("return_data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull reloads the same year, month and tag.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /*
    * 年份选取监听器
    * */
    class YclickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Row i indexes y_list directly, so the third row sets now_year to "2018" and the
            // label to 2018年, then reloads.
            now_year=y_list.get(i);
            tv_year.setText(y_list.get(i)+"年");
            popWindow.dismiss();
            xutils();
        }
    }
    class MclickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The fourth row sets now_month to "4" and the label to 4月, then reloads.
            now_month=m_list.get(i);
            tv_month.setText(m_list.get(i)+"月");
            popWindow1.dismiss();
            xutils();
        }
    }

}
