/*
 * Shows the orders fetched with order_type "待收货" in a pull-to-refresh list and lets the user
 * confirm receipt of one. The first onCreateView inflates the layout, wires both refresh layouts
 * and sends the list request tagged -42, and later calls reuse that view. Replies and row events
 * all run through mHandler. Row code 28 opens the confirm dialog, whose confirm button asks for a
 * save token answered as code 0. That branch sends confirm_order tagged -41, and the -41 branch
 * drops the order from the list. The order_id field carries the chosen order across these
 * asynchronous steps.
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

public class OderFragmentharvest extends Fragment implements PullToRefreshLayout.OnRefreshListener {


    private OrderAdapter adapter;
    private PullableListView lv_order;
    /**
     * lv_noorder wraps the order list and mRefresh2 is the empty-state layout; after each list
     * reply only one of the two is visible.
     */
    private PullToRefreshLayout lv_noorder;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * built once keeps working on the same list object.
     */
    private List<Order> productlist;
    private PullToRefreshLayout mRefresh2;
    private View view;
    private LinearLayout oder_nodata;
    private Context context;
    private static final String TAG = "OderFragmentharvest";

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflation, wiring and the first load happen once per fragment
        // instance; a recreated fragment view gets the same cached view back.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning,null);
            initViews();
            xutils();
        }
        // The cached view can still be attached to the container from an earlier call; a View may
        // have only one parent, so adding it again without detaching would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initViews() {
        context = getActivity();
        lv_noorder = (PullToRefreshLayout) view.findViewById(R.id.mRefresh);
        lv_order = (PullableListView) view.findViewById(R.id.lv_order_listview);
        lv_noorder.setOnRefreshListener(this);
        productlist = new ArrayList<>();
        mRefresh2 = (PullToRefreshLayout) view.findViewById(R.id.mRefresh2);
        mRefresh2.setOnRefreshListener(this);
        // The empty-state layout starts hidden until the first reply decides which layout to show.
        mRefresh2.setVisibility(View.GONE);
    }

    private void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The order_list request is built from these entries plus the order_type filter; -42 is
        // the code the handler matches to recognise the reply.
        Futil.AddHashMap(map, "mldj_api","goods","order_list");
        map.put("order_type","待收货");
        Futil.xutils(Command.TextUrl, map, mHandler, -42);
    }
    /**
     * Row index and order id of the order being confirmed. They are set when the dialog opens; the
     * id is read again when the token arrives and when the reply comes back.
     */
    int position=0;
    String order_id;
    /**
     * Dispatches on msg.what: -42 and -41 are the codes given to Futil.xutils here, 28 is the row
     * action sent by the adapter, and 0 is the save-token reply requested from the dialog.
     */
    MyHandler mHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -42) {
                // Both refresh headers are finished on every list reply, whichever one started the
                // pull, so neither is left spinning.
                lv_noorder.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefresh2.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // A state of "0" shows the empty layout and any other value shows the list;
                    // for example, state "1" with an empty return_data array switches back to the
                    // empty layout below.
                    if (obj.getString("state").equals("0")) {
                        mRefresh2.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                    } else {
                        mRefresh2.setVisibility(View.GONE);
                        lv_noorder.setVisibility(View.VISIBLE);
                    }
                    Log.e(TAG, "handleMessage: 待收货"+obj.toString() );
                    if (obj.getString("state").equals("1")) {
                        if(!productlist.isEmpty()){
                            productlist.clear();
                        }
                        JSONArray array = obj.getJSONArray("return_data");
                        if (array.length() == 0) {
                            mRefresh2.setVisibility(View.VISIBLE);
                            lv_noorder.setVisibility(View.GONE);
                        } else {
                            mRefresh2.setVisibility(View.GONE);
                            lv_noorder.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            // Each element is read back as a JSON string and mapped onto Order by
                            // Gson, which matches fields by name against the reply's keys.
                            Order order = gson.fromJson(array.getString(i), Order.class);
                            productlist.add(order);
                        }
                        // The adapter is created once over productlist and given mHandler, the
                        // route by which row actions arrive; setAdapter still runs on every load
                        // so the list redraws with the refilled data.
                        if (adapter == null) {
                            adapter = new OrderAdapter(productlist, getActivity(),mHandler);
                        }

                        lv_order.setAdapter(adapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==28){
                // arg1 is the tapped row index and indexes productlist directly, so it must match
                // the list as currently held.
                position=msg.arg1;
                order_id=productlist.get(position).getGorder_id();
                Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
                initselectvillage(context,Adialogexit,"确认收货",position);
            }else if (msg.what == -41){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // On success every entry with the saved order id is removed, scanning
                    // backwards so that removals don't shift indexes still to be visited; ids
                    // [a,b,a] with order_id a lose index 2, then index 0, leaving [b].
                    if (obj.getString("state").equals("1")) {
                        for (int i = productlist.size() - 1; i >= 0; i--) {
                            if (productlist.get(i).getGorder_id().equals(order_id)) productlist.remove(i);
                        }
                        adapter.notifyDataSetChanged();
                        Futil.showMessage(context,"确认收货成功");
                    } else {
                        Futil.showMessage(context,"网络出现异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 0) {
                // The token and the order_id saved by the 28 branch form the confirm_order
                // request, whose reply returns as -41.
                String save_token = Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                HashMap<String, String> map = new HashMap<>();
                Futil.AddHashMap(map, "mldj_api","goods","confirm_order");
                map.put("save_token", save_token);
                map.put("order_id",order_id);
                Futil.xutils(Command.TextUrl, map, mHandler, -41);
            }
        }
    };

    /**
     * Builds and shows a confirmation dialog titled with msg; cancel only dismisses it, while
     * confirm requests a save token through mHandler, so the flow continues in the handler's 0
     * branch.
     */
    public   void initselectvillage(final Context context, final Dialog Adialogexit , String msg, int id) {
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        // An ARGB colour with alpha 0x99, giving a partly transparent grey behind the dialog
        // content.
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        TextView tv_exit=(TextView) view.findViewById(R.id.tv_exit);
        final TextView tv_queding=(TextView) view.findViewById(R.id.tv_njoinvillage);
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
                HashMap<String,String> map=new HashMap<String, String>();
                // The dialog is dismissed right after the token request is issued, so it never
                // waits for the asynchronous reply.
                Futil.getSaveTokenMap(map,mHandler);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText(msg);
        // context is cast to Activity here, so passing any other Context throws
        // ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay();
        // Both window dimensions are set to wrap content and written back before show, so the
        // dialog sizes to its layout.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Both refresh layouts share this listener, so a pull on either reloads the whole list, and
     * the -42 branch finishes both.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        xutils();
    }

    /**
     * There is no paging; a load-more gesture is finished at once as successful without any
     * request.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
