/*
 * Shows the orders of type "已完成" in a pull-to-refresh list and lets the user delete one after
 * confirming. onCreateView inflates and wires the layout once, then calls xutils; the handler's
 * -39 branch reads the order_list reply and refills productlist, which the single OrderAdapter
 * displays. A delete runs as a chain of steps on mHandler: message 30 saves the row's order id and
 * opens initselectvillage, the confirm button asks for a save token, branch 0 sends del_order with
 * that token, and branch -40 removes the row. The fields position and order_id carry the chosen
 * order through this chain, so 30 must run before 0 or -40.
 */
package com.example.administrator.mldj.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.OrderAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;
import com.example.administrator.mldj.unity.Order;
import com.google.gson.Gson;

import iutils.Command;
import iutils.Futil;
import iutils.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单片段
 */
public class OderFragmentcomplete extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * The inflated root is cached across onCreateView calls, so the list, adapter and loaded
     * orders survive when the fragment's view is recreated.
     */
    private View view;
    final static private String TAG = "OderFragmentcomplete";
    private Context context;
    /**
     * Pull-to-refresh container around the order list; it is visible whenever the last reply's
     * state is not "0" and hidden when it is.
     */
    private PullToRefreshLayout lv_noorder;
    private PullToRefreshLayout mRefresh2;//下拉刷新（没有信息）
    private PullableListView lv_order;
    private String order_state;
    private OrderAdapter adapter;
    /**
     * Backing list handed to the adapter; reloads clear and refill this same instance instead of
     * replacing it.
     */
    private List<Order> productlist;

    private LinearLayout oder_nodata;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, wiring and the first request happen only on the first call; later calls reuse
        // the cached view as it is.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning, null);
            initViews();
            xutils();
        }
        // A View can have only one parent, so the cached root is detached from the container it
        // was last added to; adding it again while it is still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Both refresh layouts report to this fragment, so pulling either the list or the empty view
     * calls onRefresh. mRefresh2 stays hidden until a reply with state "0" shows it.
     */
    private void initViews() {
        context = getActivity();
        lv_noorder = (PullToRefreshLayout) view.findViewById(R.id.mRefresh);
        lv_order = (PullableListView) view.findViewById(R.id.lv_order_listview);
        lv_noorder.setOnRefreshListener(this);
        productlist = new ArrayList<>();
        mRefresh2 = (PullToRefreshLayout) view.findViewById(R.id.mRefresh2);
        mRefresh2.setOnRefreshListener(this);
        mRefresh2.setVisibility(View.GONE);
    }

    /**
     * Builds the order_list request for order_type "已完成"; the -39 passed along is the what code
     * that the handler's list branch matches.
     */
    private void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Futil.AddHashMap(map, "mldj_api", "goods", "order_list");
        map.put("order_type", "已完成");
        Futil.xutils(Command.TextUrl, map, mHandler, -39);
    }

    MyHandler mHandler = new MyHandler(getActivity()) {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -39) {
                // Both layouts are finished whichever one was pulled, so neither keeps its refresh
                // indicator running.
                lv_noorder.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefresh2.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage：已完成： " + obj.toString());
                try {
                    // State "0" swaps in the empty view. Any other state, including one that is
                    // neither "0" nor "1", shows the list layout again while productlist keeps its
                    // old contents.
                    if (obj.getString("state").equals("0")) {
                        mRefresh2.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                    } else {
                        mRefresh2.setVisibility(View.GONE);
                        lv_noorder.setVisibility(View.VISIBLE);
                    }
                    // Only state "1" replaces the data: the list is emptied and Gson parses each
                    // element of return_data into an Order, so a reply with three elements leaves
                    // exactly three rows.
                    if (obj.getString("state").equals("1")) {
                        if (!productlist.isEmpty()) {
                            productlist.clear();
                        }
                        JSONArray array = obj.getJSONArray("return_data");
                        Log.e(TAG, "handleMessage:已完成： " + array.toString());
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            Order order = gson.fromJson(array.getString(i), Order.class);
                            productlist.add(order);
                        }
                        // The adapter is built only once, around productlist; later reloads change
                        // that same list and bind the adapter to the view again.
                        if (adapter == null)
                            adapter = new OrderAdapter(productlist, getActivity(), mHandler);
                        lv_order.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 30) {
                // The tapped order's id is kept because the delete takes two more round trips
                // (token, then delete) before its reply is handled, and a reload may move its row.
                position = msg.arg1;
                // msg.arg1 is used as an index into productlist, so it must lie between 0 and size
                // minus 1 when the message is handled.
                order_id = productlist.get(position).getGorder_id();
                Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
                initselectvillage(context, Adialogexit, "确认删除", position);
            } else if (msg.what == -40) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // Removes the deleted order's row by its id, wherever a reload in between
                        // has put it.
                        for (int i = productlist.size() - 1; i >= 0; i--) {
                            // The loop runs from the end so that remove(i) only shifts rows
                            // already checked. With ids [a, b, a] and order_id a, i=2 removes one
                            // a and leaves [a, b], i=1 keeps b, and i=0 removes the other, leaving
                            // [b].
                            if (productlist.get(i).getGorder_id().equals(order_id)) productlist.remove(i);
                        }
                        // notifyDataSetChanged is enough here because the adapter holds
                        // productlist itself. Any state other than "1" leaves the list as it was.
                        adapter.notifyDataSetChanged();
                        Futil.showMessage(context, "删除订单成功");
                    } else {
                        Futil.showMessage(context, "网络出现异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 0) {
                // Token reply for a confirmed delete; it names the order saved when the dialog
                // opened.
                String save_token = Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                // Sends del_order with the token from this reply and the order id saved by branch
                // 30; its reply is tagged -40.
                HashMap<String, String> map = new HashMap<String, String>();
                Futil.AddHashMap(map, "mldj_api", "goods", "del_order");
                map.put("save_token", save_token);
                map.put("order_id", order_id);
                Futil.xutils(Command.TextUrl, map, mHandler, -40);
            }
        }
    };
    /**
     * Index and order id of the row being deleted, set by the 30 branch; the id is read by 0 and -40.
     */
    int position = 0;
    String order_id;

    //    确认删除对话框
    public void initselectvillage(Context context, final Dialog Adialogexit, String msg, int id) {
        Adialogexit.setCanceledOnTouchOutside(true);// 设置点击Dialog外部区域关闭Dialog
        Adialogexit.setCancelable(true);// 设置可按返回键关闭Dialog
        // Uses a shared dialog layout: the confirm label is overwritten with "确认" and the msg
        // argument is shown in tv_villagename.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong,
                null);
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_queding.setText("确认");
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming only asks for a save token and closes the dialog at once; the delete
                // itself is sent later, from the handler's 0 branch.
                HashMap<String, String> map = new HashMap<String, String>();
                Futil.getSaveTokenMap(map, mHandler);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view
                .findViewById(R.id.tv_villagename);
        tv_villagename.setText(msg);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay();

        // The window attributes are read, set to wrap the content and written back before show, so
        // the dialog window takes the size of its layout.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull on either layout reloads the whole list from the server.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: load-more is reported as finished at once, without any request.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }


}
