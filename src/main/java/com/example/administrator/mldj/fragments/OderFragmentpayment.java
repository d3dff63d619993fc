/*
 * Loads every order into a pull-to-refresh list and runs the cancel, confirm or delete action
 * picked on a row. The first onCreateView inflates the view once and sends the list request tagged
 * -46, which mHandler uses to fill the shared productlist. A row code 29, 28 or 30 saves the row's
 * order id and the code in action, then opens a confirm dialog. Confirming asks for a save token;
 * the 0 branch turns it into cancel_order, confirm_order or del_order by action, tagged -47. The
 * -47 branch then removes that order locally.
 */
package com.example.administrator.mldj.fragments;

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
import com.example.administrator.mldj.activitys.ShopOrdersDetail;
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
 * Lists all orders (order_type "全部") and lets the user cancel, confirm or delete one. The host activity must be a
 * ShopOrdersDetail, or the cast in initViews throws ClassCastException.
 */
public class OderFragmentpayment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Created once over productlist, which is refilled in place, so this adapter stays valid
     * across reloads.
     */
    private OrderAdapter adapter;
    private PullableListView lv_order;
    private PullToRefreshLayout lv_noorder;
    private List<Order> productlist;
    private PullToRefreshLayout mRefresh2;
    private View view;
    private LinearLayout oder_nodata;
    /**
     * Typed as ShopOrdersDetail; it is used as the Context for dialogs and messages, and cast to
     * Activity when a dialog is laid out.
     */
    private ShopOrdersDetail context;
    private static final String TAG = "OderFragmentpayment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, wiring and the first load happen once; later calls return the cached view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.oderviewpageritemoning,null);
            initViews();
            xutils();
        }
        // Detaching matters because a View can have only one parent, and adding one that is still
        // attached throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        //这里获取父控件 并通过removeView 方法
        //将当前view从父控件中删除
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initViews() {
        context= (ShopOrdersDetail) getActivity();
        lv_noorder = (PullToRefreshLayout) view.findViewById(R.id.mRefresh);
        lv_order = (PullableListView) view.findViewById(R.id.lv_order_listview);
        lv_noorder.setOnRefreshListener(this);
        mRefresh2 = (PullToRefreshLayout) view.findViewById(R.id.mRefresh2);
        mRefresh2.setOnRefreshListener(this);
        // The empty-state layout stays hidden until a reply decides which layout to show.
        mRefresh2.setVisibility(View.GONE);
        productlist = new ArrayList<>();

    }

    private void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Futil.AddHashMap(map, "mldj_api","goods","order_list");
        map.put("order_type","全部");
        Log.e(TAG, "xutils: 全部map"+map.toString() );
        // -46 is the code the handler matches for this list reply.
        Futil.xutils(Command.TextUrl, map, mHandler, -46);
    }
        /**
         * Row index, order id and row code (29 cancel, 28 confirm, 30 delete) of the order acted
         * on; set by that message, and the id and code are read by the token (0) and reply (-47)
         * branches.
         */
        int position=0;
        String order_id;
        int action;

    MyHandler mHandler = new MyHandler(getActivity()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -46) {
                // Both headers are finished whichever layout was pulled, so neither keeps
                // spinning.
                lv_noorder.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefresh2.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage:全部： " + obj.toString());
                try {
                    // State "0" shows the empty layout and anything else shows the list; unlike
                    // the 待收货 tab, an empty return_data under state "1" leaves the list layout
                    // showing with no rows.
                    if (obj.getString("state").equals("0")) {
                        mRefresh2.setVisibility(View.VISIBLE);
                        lv_noorder.setVisibility(View.GONE);
                    } else {
                        mRefresh2.setVisibility(View.GONE);
                        lv_noorder.setVisibility(View.VISIBLE);
                    }
                    if (obj.getString("state").equals("1")) {
                        if(!productlist.isEmpty()){
                            productlist.clear();
                        }
                        JSONArray array = obj.getJSONArray("return_data");

                        for (int i = 0; i < array.length(); i++) {
                            Gson gson = new Gson();
                            // Gson maps each element, read as a JSON string, onto Order by
                            // matching field names.
                            Order order = gson.fromJson(array.getString(i), Order.class);
                            productlist.add(order);
                        }
                        if (adapter == null) {
                            adapter = new OrderAdapter(productlist, getActivity(),mHandler);
                        }

                        // setAdapter runs on every successful load so the refilled list redraws
                        // even though the adapter object is reused.
                        lv_order.setAdapter(adapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==29||msg.what==28||msg.what==30){
                // action keeps the row code for the later token and reply branches; for example,
                // code 30 picks the title "确认删除".
                position=msg.arg1;
                order_id=productlist.get(position).getGorder_id();
                action=msg.what;
                Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
                initselectvillage(context,Adialogexit,action==29?"确认取消":action==28?"确认收货":"确认删除",position);
            }else if (msg.what == -47){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        // Entries with the saved id are removed from the end backwards so earlier
                        // indexes stay valid; ids [x,y,x] with order_id x remove index 2, then 0.
                        for (int i = productlist.size() - 1; i >= 0; i--) {
                            if (productlist.get(i).getGorder_id().equals(order_id)) productlist.remove(i);
                        }
                        adapter.notifyDataSetChanged();
                        // The success message follows the saved action: 29 gives the cancel text,
                        // 28 the receipt text and any other code the delete text.
                        Futil.showMessage(context,action==29?"取消订单成功":action==28?"确认收货成功":"删除订单成功");
                    } else {
                        Futil.showMessage(context,"网络出现异常！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == 0) {
                String save_token = Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                HashMap<String, String> map = new HashMap<>();
                // The action name is chosen by the code saved earlier: 29 maps to cancel_order, 28
                // to confirm_order and any other value, here 30, to del_order.
                Futil.AddHashMap(map, "mldj_api","goods",action==29?"cancel_order":action==28?"confirm_order":"del_order");
                map.put("save_token", save_token);
                map.put("order_id",order_id);
                Futil.xutils(Command.TextUrl, map, mHandler, -47);
            }

        }
    };

    /**
     * Builds and shows the shared confirm dialog titled with msg; cancel only closes it, while
     * confirm requests a save token on mHandler and closes it straight away.
     */
    public   void initselectvillage(final Context context, final Dialog Adialogexit , String msg, int id) {
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        // An ARGB value with alpha 0x99: a partly transparent grey behind the dialog.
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
                Futil.getSaveTokenMap(map,mHandler);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText(msg);
        // context must be an Activity, since this cast throws ClassCastException otherwise.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay();

        // Both window dimensions wrap the content, and they take effect when written back before
        // show.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Both refresh layouts use this listener, so pulling either reloads the full list.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        xutils();
    }

    /**
     * There is no paging; load-more finishes at once as successful without a request.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
