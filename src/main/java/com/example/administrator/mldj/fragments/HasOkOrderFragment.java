/*
 * Shows the seller's completed orders in a pull-to-refresh expandable list. The list comes either
 * from a server reply or from the last reply saved on the device. onCreateView and onRefresh both
 * go through xutil, which sends the order_list request for the stored seller_id, or posts message
 * 275 when there is no network. The server reply comes back to the handler as message -7. The
 * handler is the only code that fills mList; it also saves the reply through updateData, builds
 * the adapter once, and ends the refresh and the progress dialog.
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
import com.example.administrator.mldj.adapters.OkOrderExpandedAdapter;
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

/**
 * @describe 已完成订单
 */

public class HasOkOrderFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "HasOkOrderFragment";
    private PullToRefreshLayout mRefresh;   //刷新布局
    private PullableExpandableListView mListView; //Expand形式
    private Gson gson;
    private SharePUtils sharePUtils;
    /**
     * Created with the field and never reassigned, so it is never null; the adapter is built
     * around this same list object.
     */
    private List<OkOrder> mList = new ArrayList<>();
    private OkOrderExpandedAdapter adapter;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_expandlistview, null);
        mRefresh = (PullToRefreshLayout) view.findViewById(R.id.refresh);
        mListView = (PullableExpandableListView) view.findViewById(R.id.expand_listview);
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        sharePUtils = SharePUtils.getInstance(getActivity());
        mListView.setGroupIndicator(null); // 去掉默认带的箭头
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnRefreshListener(this);
        //判断是否加载完成数据
        if (mList != null && adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            if (NetUtil.isAvailable(getActivity())) {
                progressDialog.show();
                xutil();
            } else {
                progressDialog.show();
                // Offline start: message 275 makes the handler rebuild the list from the saved
                // reply and dismiss the dialog shown just before.
                handler.sendEmptyMessage(275);
            }
        }
        return view;
    }

    /**
     * Message -7 carries the server reply and 275 asks for the saved copy. For any message, the
     * refresh animation and the dialog are ended first, so they stop even when parsing fails.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            progressDialog.dismiss();
            if (msg.what == -7) {
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                // The -7 message must carry a JSONObject in obj. If "return_data" is missing,
                // getJSONArray throws JSONException and the catch leaves mList as it was.
                JSONObject object = (JSONObject) msg.obj;
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    // Only a reply with "return_data" replaces the list and the offline copy; a
                    // failed reply keeps both.
                    if (!mList.isEmpty()) {
                        mList.clear();
                    }
                    // The whole reply object is saved, not just the array, which is why the 275
                    // branch reads "return_data" out of it again.
                    updateData(object.toString());
                    Log.e(TAG, "已完成订单数据: " + array.toString());
                    if (gson == null) {
                        gson = new Gson();
                    }
                    // Each element is turned back into JSON text and parsed by Gson into one
                    // OkOrder, in server order; an array of three orders gives three groups.
                    for (int i = 0; i < array.length(); i++) {
                        OkOrder okOrder = gson.fromJson(array.getString(i), OkOrder.class);
                        mList.add(okOrder);
                    }

                    // Built once around mList; later loads refill that same list, and the
                    // notifyDataSetChanged call at the end redraws it.
                    if (adapter == null) {
                        adapter = new OkOrderExpandedAdapter(getContext(), mList);
                        //添加下拉监听
                        adapter.setMyOnPullListener(new OkOrderExpandedAdapter.MyOnPullListener() {
                            @Override
                            public void pull(int go_position) {
                                mListView.collapseGroup(go_position);
                            }
                        });
                    }
                    mListView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 275) {
                String cache = (String) sharePUtils.getSharePDate("handledOrder", "handledOrder", 2);
                Log.e(TAG, "加载的缓存数据" + cache);
                // Cleared before parsing, so if the saved text is missing or unreadable, the catch
                // below leaves an empty list on screen.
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
                        OkOrder okOrder = gson.fromJson(jsonArray.getString(i), OkOrder.class);
                        mList.add(okOrder);
                    }
                    if (adapter == null) {
                        adapter = new OkOrderExpandedAdapter(getContext(), mList);
                        //添加下拉监听
                        adapter.setMyOnPullListener(new OkOrderExpandedAdapter.MyOnPullListener() {
                            @Override
                            public void pull(int go_position) {
                                mListView.collapseGroup(go_position);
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

    /**
     * Runs one load cycle, shared by first display and pull-to-refresh; offline, it falls back to
     * the saved copy through message 275.
     */
    private void xutil() {
        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String seller_id = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "seller_id", 2);
            // An empty seller_id sends no request, so the dialog shown just above and the refresh
            // end here.
            if (!"".equals(seller_id)) {
                map.put("seller_id", seller_id);
                map.put("order_type", "已完成");
                // The map is passed to AddHashMap with these three strings, then sent to
                // Command.TextUrl with the handler and -7 as the reply target.
                Futil.AddHashMap(map, "mldj_api", "shop", "order_list");
                Futil.xutils(Command.TextUrl, map, handler, -7);
            } else {
                ToastUtil.shortToast(getContext(), "seller_id为空");
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                progressDialog.dismiss();
            }
        } else {
            Log.e(TAG, "xutil: 网络不可用");
            // The message is queued, so the show() below still runs first and the handler's
            // dismiss comes after it.
            handler.sendEmptyMessage(275);
            progressDialog.show();
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xutil();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // No paging: load-more is ended at once with SUCCEED and nothing is fetched.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * 更新缓存中的数据
     */
    private void updateData(String str_JsonArray) {
        // Both branches leave the key holding only the newest reply text; when one already exists,
        // it is cleared first and then written again.
        Boolean isContains = sharePUtils.isContains("handledOrder");
        if (!isContains) {
            Log.e(TAG, "updateData: 第一次加载数据缓存");
            sharePUtils.writeSharePData("handledOrder", "handledOrder", str_JsonArray, 2);
        } else {
            Log.e(TAG, "updateData: 更新缓存数据");
            sharePUtils.clearData("handledOrder");
            sharePUtils.writeSharePData("handledOrder", "handledOrder", str_JsonArray, 2);
        }

    }
}
