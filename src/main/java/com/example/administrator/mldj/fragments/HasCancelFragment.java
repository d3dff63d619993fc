/*
 * Shows the seller's cancelled orders in a pull-to-refresh expandable list. The orders are loaded
 * from the order_list API or, when offline, from a cached copy under cancelOrder. onCreateView and
 * onRefresh call xutil, which either sends the request whose reply reaches the handler as code -16
 * or sends code 276 directly. For both codes the handler stops the spinner and the dialog, refills
 * mList in place and binds one lazily built adapter. This class only reads the cancelOrder entry;
 * the -16 branch does not store the reply.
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
import com.example.administrator.mldj.adapters.CancelOrderExpandedAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableExpandableListView;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.net.SharePUtils;
import com.example.administrator.mldj.unity.OkOrder;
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

public class HasCancelFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "HasCancelFragment";
    private PullToRefreshLayout mRefresh;
    private PullableExpandableListView mListView;

    /**
     * Shared with the adapter by reference; both handler branches clear and refill it rather than
     * replacing it.
     */
    private List<OkOrder> mList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private CancelOrderExpandedAdapter adapter;
    private Gson gson;
    private SharePUtils sharePUtils;
    /**
     * Handles messages on the looper of the thread that constructs the fragment. Every code first
     * ends the refresh and dismisses the dialog, even a reply that fails to parse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            progressDialog.dismiss();
            // -16: order list from the server, 276: load the cached order list
            if (msg.what == -16) {
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    JSONArray array = obj.getJSONArray("return_data");
                    // Each reply with the order array replaces the shown orders; a failed reply
                    // keeps them.
                    if (!mList.isEmpty()) mList.clear();
                    Log.e(TAG, "已取消订单数据: " + array.toString());
                    if (gson == null) gson = new Gson();
                    // A reply with two cancelled orders yields two OkOrder entries. An empty array
                    // leaves mList empty, and the final notifyDataSetChanged then clears the shown
                    // rows.
                    for (int i = 0; i < array.length(); i++) {
                        OkOrder order = gson.fromJson(array.getString(i), OkOrder.class);
                        mList.add(order);

                    }
                    // The adapter and its pull callback, which collapses the group at the given
                    // position, are built only once. Later replies rebind the same adapter.
                    if (adapter == null) {
                        adapter = new CancelOrderExpandedAdapter(getContext(), mList);
                        adapter.setMyOnPullListener(new CancelOrderExpandedAdapter.MyOnPullListener() {
                            @Override
                            public void pull(int position) {
                                mListView.collapseGroup(position);
                            }
                        });
                    }
                    mListView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 276) {
                String cancelData = (String) sharePUtils.getSharePDate("cancelOrder", "cancelOrder", 2);
                Log.e(TAG, "加载的缓存数据" + cancelData);
                // Cleared before parsing, so a missing or malformed cache entry leaves the list
                // empty. The catch takes any Exception, not only a JSONException.
                if (!mList.isEmpty()) mList.clear();
                if (gson == null) gson = new Gson();
                try {
                    JSONArray orderArray = new JSONObject(cancelData).getJSONArray("return_data");
                    for (int i = 0; i < orderArray.length(); i++) {
                        OkOrder order = gson.fromJson(orderArray.getString(i), OkOrder.class);
                        mList.add(order);
                    }
                    if (adapter == null) {
                        adapter = new CancelOrderExpandedAdapter(getContext(), mList);
                        adapter.setMyOnPullListener(new CancelOrderExpandedAdapter.MyOnPullListener() {
                            @Override
                            public void pull(int position) {
                                mListView.collapseGroup(position);
                            }
                        });
                    }
                    mListView.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.order_expandlistview, null);
        mRefresh = (PullToRefreshLayout) parent.findViewById(R.id.refresh);
        mListView = (PullableExpandableListView) parent.findViewById(R.id.expand_listview);
        // Must be set before the first message is handled, since the handler dismisses it for
        // every code.
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        sharePUtils = SharePUtils.getInstance(getActivity());
        mListView.setGroupIndicator(null);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnRefreshListener(this);
        // mList is never null, so only a surviving adapter decides that the list is shown again
        // without fetching.
        if (mList != null && adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            if (NetUtil.isAvailable(getActivity())) {
                progressDialog.show();
                xutil();
            } else {
                // The 276 message is handled after onCreateView returns, so this dialog is shown
                // first and then dismissed by the handler.
                progressDialog.show();
                handler.sendEmptyMessage(276);
            }
        }

        return parent;
    }


    /**
     * Requests the list for the logged-in seller with order_type "已取消"; the reply arrives as code
     * -16. An empty seller_id shows a toast and ends the dialog and the refresh. Without a network
     * connection it falls back to the cache through code 276.
     */
    private void xutil() {
        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String sellerId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "seller_id", 2);
            if (!"".equals(sellerId)) {
                map.put("seller_id", sellerId);
                map.put("order_type", "已取消");
                Futil.AddHashMap(map, "mldj_api", "shop", "order_list");
                Futil.xutils(Command.TextUrl, map, handler, -16);
            } else {
                ToastUtil.shortToast(getContext(), "seller_id为空");
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                progressDialog.dismiss();
            }
        } else {
            // The cache message is queued before show() but is handled only after this method
            // returns, so the handler's dismiss still comes after the show.
            Log.e(TAG, "xutil: 网络不可用");
            handler.sendEmptyMessage(276);
            progressDialog.show();
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xutil();
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: load-more ends immediately and adds nothing.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
