/*
 * Shows the seller's new orders in a pull-to-refresh expandable list, loaded from the server or,
 * when offline, from the last reply saved on the device. onCreateView and onRefresh both call
 * xUtil. xUtil sends the order_list request for the stored seller_id, with the reply routed to the
 * handler as message -5, or posts message 273 when there is no network. The handler fills mList,
 * saves the reply through updateData, builds the adapter once with OnMyClickListener attached, and
 * ends the refresh and the progress dialog. OnMyClickListener reacts to the action codes the
 * adapter reports for each order.
 */
package com.example.administrator.mldj.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.NewOrderExpandedAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableExpandableListView;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.net.SharePUtils;
import com.example.administrator.mldj.unity.NewOrder;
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
 * @describe 新订单Fragment——ExpandView类型
 */

public class NewOrderFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "NewOrderFragment";
    private PullToRefreshLayout mRefresh;   //刷新布局
    private PullableExpandableListView mListView; //Expand形式
    private Gson gson;
    private SharePUtils sharePUtils;
    /**
     * Never reassigned, so never null; the adapter is built around this same list object.
     */
    private List<NewOrder> mList = new ArrayList<>();
    private NewOrderExpandedAdapter adapter;
    private ProgressDialog progressDialog;
    private List<NewOrder> itemList = new ArrayList<>();
    private int itemCount = 5;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_expandlistview, null);
        mRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh);
        sharePUtils = SharePUtils.getInstance(getActivity());
        // gson is made before any load starts, so the -5 branch can use it without a null check.
        gson = new Gson();
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        mListView = (PullableExpandableListView) view.findViewById(R.id.expand_listview);
        mListView.setGroupIndicator(null); // 去掉默认带的箭头
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnRefreshListener(this);
        //判断是否加载完成数据
        if (mList != null && adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            if (NetUtil.isAvailable(getActivity())) {
                Log.e(TAG, "onCreateView: 网络可用");
                progressDialog.show();
                xUtil();
            } else {
                Log.e(TAG, "onCreateView: 网络不可用");
                progressDialog.show();
                // Offline start: 273 makes the handler rebuild the list from the saved reply and
                // then dismiss this dialog.
                handler.sendEmptyMessage(273);
            }
        }
        return view;
    }


    /**
     * Every message first ends the refresh and dismisses the dialog, so both stop even if the
     * parsing below fails.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            progressDialog.dismiss();
            if (msg.what == -5) {
                // Message -5 must carry a JSONObject; without "return_data", getJSONArray throws
                // and the catch leaves mList untouched.
                JSONObject object = (JSONObject) msg.obj;
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    // Only a reply that carries the order array replaces the list and the cache,
                    // so the 273 branch replays the last list the server sent; a failed reply
                    // keeps both.
                    if (!mList.isEmpty()) {
                        mList.clear();
                    }
                    // The full reply object is stored, so the 273 branch has to read "return_data"
                    // out of it again.
                    updateData(object.toString());
                    Log.e(TAG, "handleMessage: 网络请求的数据" + array.toString());
                    // Each array element is turned back into text and parsed into one NewOrder,
                    // keeping server order; five elements give five groups.
                    for (int i = 0; i < array.length(); i++) {
                        NewOrder newOrder = gson.fromJson(array.getString(i), NewOrder.class);
                        mList.add(newOrder);
                    }
                    // Built only once; later loads refill mList in place, and the
                    // notifyDataSetChanged at the end redraws it.
                    if (adapter == null) {
                        adapter = new NewOrderExpandedAdapter(getContext(), mList, 0);
                        //添加接单的监听
                        adapter.setOnNewItemClickListener(new OnMyClickListener());
                    }
                    mListView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 273) {
                String cache = (String) sharePUtils.getSharePDate("newOrder", "newOrder", 2);
                Log.e(TAG, "加载的缓存数据" + cache);
                // Cleared before parsing, so a missing or unreadable cache ends with an empty list
                // shown.
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                if (gson == null) {
                    gson = new Gson();
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(cache);
                    JSONArray jsonArray = jsonObject.getJSONArray("return_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewOrder item = gson.fromJson(jsonArray.getString(i), NewOrder.class);
                        mList.add(item);
                    }
                    if (adapter == null) {
                        adapter = new NewOrderExpandedAdapter(getContext(), mList, 0);
                        //添加接单的监听
                        adapter.setOnNewItemClickListener(new OnMyClickListener());
                    }
                    mListView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xUtil();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging: load-more is ended at once with SUCCEED and nothing is fetched.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Runs one load cycle, shared by first display and pull-to-refresh; offline, it falls back to
     * the saved copy through message 273.
     */
    private void xUtil() {
        if (NetUtil.isAvailable(getActivity())) {
            Log.e(TAG, "xUtil: 网络可用");
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String seller_id = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "seller_id", 2);
            // With an empty seller_id no request is sent, so the dialog and the refresh end here.
            if (!"".equals(seller_id)) {
                map.put("seller_id", seller_id);
                map.put("order_type", "新订单");
                Futil.AddHashMap(map, "mldj_api", "shop", "order_list");
                Log.e(TAG, "新订单map==" + map.toString());
                // The reply is delivered to the handler as message -5.
                Futil.xutils(Command.TextUrl, map, handler, -5);
            } else {
                ToastUtil.shortToast(getContext(), "seller_id为空");
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                progressDialog.dismiss();
            }
        } else {
            Log.e(TAG, "xUtil: 网络不可用");
            progressDialog.show();
            // The message is queued, so the dialog is shown now and dismissed only when the
            // handler runs.
            handler.sendEmptyMessage(273);
        }
    }

    /**
     * 更新缓存中的数据
     */
    private void updateData(String str_JsonArray) {
        // Both branches end with the key holding only the newest reply text; an existing value is
        // cleared first and then rewritten.
        Boolean isContains = sharePUtils.isContains("newOrder");
        if (!isContains) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("newOrder", "newOrder", str_JsonArray, 2);

        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("newOrder");
            sharePUtils.writeSharePData("newOrder", "newOrder", str_JsonArray, 2);
        }
        // Reads the stored value back only to log it.
        String _new_order = (String) sharePUtils.getSharePDate("newOrder", "newOrder", 2);
        Log.e(TAG, "updateData:新订单 " + _new_order);
    }

    // 定义内部类监听事件
    class OnMyClickListener implements NewOrderExpandedAdapter.OnNewItemClickListener {

        @Override
        public void click(int position, int action_code) {
            // Codes 0 and 2 only show a toast, code 1 collapses the group at position, and any
            // other code is ignored.
            switch (action_code) {
                case 0:
                    ToastUtil.shortToast(getContext(), "接单啦！");
                    break;
                case 1:
                    if (mListView != null) {
                        mListView.collapseGroup(position);// 缩小展开的ExpandList
                    }
                    break;
                case 2: //第三个按钮——接单
                    ToastUtil.shortToast(getContext(), "接单啦！");
                    break;
            }
        }
    }


}
