/*
 * Lists the orders of type "待付款" and lets the user cancel one after a confirm dialog. onCreateView
 * inflates the layout once and sends the first order_list request; the -43 branch rebuilds
 * productlist from the reply, and the one OrderAdapter shows it. Cancelling chains three handler
 * messages: the row message stores the order id and opens Futil.showDialog, a positive click
 * requests a save token, and the token reply sends cancel_order, whose reply drops the row. The
 * order_id field is shared by these steps and must be set before the token reply arrives.
 */
package com.example.administrator.mldj.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * 待付款
 */
public class OderFragmentdelivery extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Cached root; it survives view recreation so the loaded orders are kept.
     */
    private View view;
    final static private String TAG = "OderFragmentdelivery";
    private PullToRefreshLayout lv_noorder;
    private PullToRefreshLayout mRefresh2;//下拉刷新（没有信息）
    private PullableListView lv_order;
    private OrderAdapter adapter;
    private List<Order> productlist;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires the views and starts the request.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning, null);
            initViews();
            xutils();
        }
        // A View can have only one parent, so the cached root is detached from its previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Both refresh layouts call this fragment's onRefresh; the empty-state one stays hidden until
     * a reply with state "0".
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
     * Requests order_list for order_type "待付款"; -43 is the what code that the list branch matches.
     */
    private void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Futil.AddHashMap(map, "mldj_api", "goods", "order_list");
        map.put("order_type", "待付款");
        Futil.xutils(Command.TextUrl, map, mHandler, -43);
    }

    /**
     * Row index and order id chosen for cancelling; the id, not the index, is used later to find
     * the row, because a reload can reorder productlist.
     */
    int position;
    String order_id;
    /**
     * Handles the list reply and the cancel flow: 29 cancel tapped (arg1 row), 0 token, -47 result.
     */
    MyHandler mHandler = new MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -43) {
                // Both layouts are finished on each list reply, whichever one was pulled.
                lv_noorder.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefresh2.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage:待付款： " + obj.toString());
                try {
                    // "0" shows the empty layout; any other state shows the list layout, and only
                    // "1" replaces the rows.
                    if (obj.getString("state").equals("0")) {
                        mRefresh2.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                    } else {
                        mRefresh2.setVisibility(View.GONE);
                        lv_noorder.setVisibility(View.VISIBLE);
                    }
                    // Rows are cleared and rebuilt from return_data, one Order per element, so two
                    // elements give two rows.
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
                        // The adapter is created once around productlist and reused after that.
                        if (adapter == null)
                            adapter = new OrderAdapter(productlist, getActivity(), mHandler);
                        lv_order.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 29) {
                position = msg.arg1;
                // arg1 must be a valid index into productlist when this message is handled.
                order_id = productlist.get(position).getGorder_id();
                Futil.showDialog(getActivity(), "确认取消", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a positive-button click requests a token; any other button leaves
                        // the order untouched.
                        if (which == DialogInterface.BUTTON_POSITIVE) Futil.getSaveTokenMap(new HashMap<String, String>(), mHandler);
                    }
                });
            } else if (msg.what == 0) {
                // Sends cancel_order with the token from this reply and the saved order_id; its
                // reply is tagged -47.
                HashMap<String, String> map = new HashMap<>();
                Futil.AddHashMap(map, "mldj_api", "goods", "cancel_order");
                map.put("save_token", Futil.getSplitStringToSaveToken((JSONObject) msg.obj));
                map.put("order_id", order_id);
                Futil.xutils(Command.TextUrl, map, mHandler, -47);
            } else if (msg.what == -47) {
                try {
                    if (((JSONObject) msg.obj).getString("state").equals("1")) {
                        // Removing from the end keeps the remaining indexes valid: ids [p, q, p]
                        // with order_id p end as [q].
                        for (int i = productlist.size() - 1; i >= 0; i--) {
                            if (productlist.get(i).getGorder_id().equals(order_id)) productlist.remove(i);
                        }
                        // The adapter holds productlist, so notifying it is enough to redraw the
                        // list after the removal.
                        adapter.notifyDataSetChanged();
                        Futil.showMessage(getActivity(), "取消订单成功");
                    } else {
                        Futil.showMessage(getActivity(), "网络出现异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull on either layout reloads the full list.
        xutils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more is reported as finished at once; this list has no paging.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

}
