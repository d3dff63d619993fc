/*
 * Lists the orders of type "已取消" and deletes a chosen one after the user confirms. onCreateView
 * builds the view once and starts the first order_list request; the -44 branch parses the reply
 * into productlist, which the one OrderAdapter shows. Deleting takes three handler messages in
 * order: 30 stores the row index and order id and shows the confirm dialog, 0 carries the save
 * token and triggers del_order, and -45 removes the matching row when the state is "1". Context
 * for dialogs and toasts comes from getActivity() each time, as there is no stored context field.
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
 * 已取消订单
 */
public class OderFragmentconcel extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Cached root view, kept so that a recreated view reuses the same list and data.
     */
    private View view;
    final static private String TAG = "OderFragmentconcel";
    /**
     * Layout holding the order list; shown for any reply state except "0".
     */
    private PullToRefreshLayout lv_noorder;
    private PullToRefreshLayout mRefresh2;//下拉刷新（没有信息）
    private PullableListView lv_order;
    private OrderAdapter adapter;
    /**
     * Shared with the adapter, so it must be changed in place, never reassigned.
     */
    private List<Order> productlist;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires and requests; later calls return the existing view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning, null);
            initViews();
            xutils();
        }
        // The cached root may still be attached to the container it was last added to, and a View
        // can have only one parent, so it is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Both refresh layouts call back into this fragment. The empty-state layout starts hidden
     * until a reply with state "0" arrives.
     */
    private void initViews() {
        lv_noorder = (PullToRefreshLayout) view.findViewById(R.id.mRefresh);
        lv_order = (PullableListView) view.findViewById(R.id.lv_order_listview);
        lv_noorder.setOnRefreshListener(this);
        productlist = new ArrayList<>();
        mRefresh2 = (PullToRefreshLayout) view.findViewById(R.id.mRefresh2);
        mRefresh2.setOnRefreshListener(this);
        mRefresh2.setVisibility(View.GONE);
    }

    /**
     * Requests order_list for order_type "已取消"; -44 is the what code that the handler's list
     * branch matches.
     */
    private void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Futil.AddHashMap(map, "mldj_api", "goods", "order_list");
        map.put("order_type", "已取消");
        Futil.xutils(Command.TextUrl, map, mHandler, -44);
    }

    MyHandler mHandler = new MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -44) {
                // Both layouts are finished on every list reply, so whichever one was pulled stops
                // its indicator.
                lv_noorder.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefresh2.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage:已取消： " + obj.toString());
                try {
                    // State "0" shows the empty layout. Every other state shows the list layout,
                    // but only "1" below changes its contents.
                    if (obj.getString("state").equals("0")) {
                        mRefresh2.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                    } else {
                        mRefresh2.setVisibility(View.GONE);
                        lv_noorder.setVisibility(View.VISIBLE);
                    }
                    // For state "1", old rows are cleared and each element of return_data becomes
                    // one Order; an empty return_data leaves an empty list with the list layout
                    // showing.
                    if (obj.getString("state").equals("1")) {
                        if (!productlist.isEmpty()) {
                            productlist.clear();
                        }
                        JSONArray array = obj.getJSONArray("return_data");

                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            Order order = gson.fromJson(array.getString(i), Order.class);
                            productlist.add(order);
                        }
                        // The adapter is created only on the first successful reply and then
                        // reused, since it wraps the same productlist.
                        if (adapter == null)
                            adapter = new OrderAdapter(productlist, getActivity(), mHandler);
                        lv_order.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 30) {
                // The order id is saved for the two requests that follow, since a refresh in
                // between can shift the row.
                position = msg.arg1;
                // arg1 is read as a row index into productlist and must be in range when this
                // runs.
                order_id = productlist.get(position).getGorder_id();
                Dialog Adialogexit = new Dialog(getActivity(), R.style.selectdialog);
                initselectvillage(getActivity(), Adialogexit, "确认删除", position);
            } else if (msg.what == -45) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // Going backwards keeps indexes valid while removing: with ids [x, y, x]
                        // and order_id x, the list ends as [y]. Every row whose id matches is
                        // dropped.
                        for (int i = productlist.size() - 1; i >= 0; i--) {
                            if (productlist.get(i).getGorder_id().equals(order_id)) productlist.remove(i);
                        }
                        // The adapter reads productlist directly, so this call is enough to redraw
                        // the list without the removed rows.
                        adapter.notifyDataSetChanged();
                        Futil.showMessage(getActivity(), "删除订单成功");
                    } else {
                        Futil.showMessage(getActivity(), "网络出现异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 0) {
                // After the token arrives, the delete request names the saved order.
                String save_token = Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                // Builds del_order with the token and the stored order_id; the reply returns as
                // -45.
                HashMap<String, String> map = new HashMap<String, String>();
                Futil.AddHashMap(map, "mldj_api", "goods", "del_order");
                map.put("save_token", save_token);
                map.put("order_id", order_id);
                Futil.xutils(Command.TextUrl, map, mHandler, -45);
            }
        }
    };
    /**
     * Row and order id chosen for deletion; the id is read again by the token and reply branches.
     */
    int position = 0;
    String order_id;

    //    确认删除对话框
    public void initselectvillage(Context context, final Dialog Adialogexit, String msg, int id) {
        Adialogexit.setCanceledOnTouchOutside(true);// 设置点击Dialog外部区域关闭Dialog
        Adialogexit.setCancelable(true);// 设置可按返回键关闭Dialog
        // The shared dialog layout gets its confirm text set to "确认" and the msg argument placed
        // in tv_villagename.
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
                // The confirm button only asks for a save token and closes the dialog; the
                // handler's 0 branch then sends the delete.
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

        // The window is sized to wrap its content, and the attributes are written back before show
        // so that this size applies.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pulling either layout reloads the full list.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more finishes at once as a success; no more data is requested.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

}
