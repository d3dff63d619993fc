/*
 * Shows the seller's in-progress orders in a pull-to-refresh expandable list. The orders come from
 * the order_list API or, when offline, are rebuilt from a SharedPreferences cache. onCreateView
 * and onRefresh both go through xutil. xutil either posts a request whose reply reaches the
 * handler as code -6, or sends code 274 straight to the handler. For both paths the handler ends
 * the refresh spinner and the progress dialog, refills mList and binds the adapter, so mList,
 * adapter and the handleOrder cache entry are shared state. onCreateView must set sharePUtils and
 * progressDialog before any message is handled, because the handler uses both.
 */
package com.example.administrator.mldj.fragments;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.HandleOrderExpandedAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableExpandableListView;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.net.SharePUtils;
import com.example.administrator.mldj.unity.HandleOrder;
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

public class HandleOrderFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private static final String TAG = "HandleOrderFragment";
    private PullToRefreshLayout mRefresh;
    private PullableExpandableListView mListView;
    /**
     * Handed to the adapter by reference; the handler clears and refills it in place, so
     * notifyDataSetChanged sees new orders without a new adapter being built.
     */
    private List<HandleOrder> mList = new ArrayList<>();
    private HandleOrderExpandedAdapter adapter;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private ImageButton dialog_cancel;
    private Button dialog_confirm;
    private EditText dialog_content;
    private Gson gson;
    private SharePUtils sharePUtils;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * each message is handled there after the code that sent it has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, so the spinner and the dialog stop even when the reply
            // lacks return_data or the code is neither -6 nor 274.
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            progressDialog.dismiss();
            // -6: order list from the server, 274: load the cached order list
            if (msg.what == -6) {
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject object = (JSONObject) msg.obj;
                try {

                    JSONArray array = object.getJSONArray("return_data");
                    // Only a reply that carries the order array replaces the shown orders (rather
                    // than appending to them) and the cached copy, from which an offline start
                    // rebuilds the same list through code 274; a failed reply keeps both.
                    if (!mList.isEmpty()) mList.clear();
                    updateData(object.toString());
                    if (gson == null) gson = new Gson();
                    // For a reply holding three orders this adds three HandleOrder objects and
                    // calls setAdapter three times. An empty array skips setAdapter, so the
                    // emptied list reaches the screen only through the notifyDataSetChanged at the
                    // end.
                    for (int i = 0; i < array.length(); i++) {
                        HandleOrder order = gson.fromJson(array.getString(i), HandleOrder.class);
                        mList.add(order);
                        // Built once and reused on every later refresh, always holding the same
                        // mList.
                        if (adapter == null) {
                            adapter = new HandleOrderExpandedAdapter(getContext(), mList);
                            adapter.setMyOnClickListener(new MyListener());
                        }
                        mListView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 274) {
                String orderData = (String) sharePUtils.getSharePDate("handleOrder", "handleOrder", 2);
                // Cleared before parsing, so a cache entry that cannot be parsed leaves an empty
                // list rather than the earlier orders.
                if (!mList.isEmpty()) mList.clear();
                if (gson == null) gson = new Gson();
                try {
                    JSONArray array = new JSONObject(orderData).getJSONArray("return_data");
                    Log.e(TAG, "加载的缓存数据" + array.length() + "8888" + array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        HandleOrder order = gson.fromJson(array.getString(i), HandleOrder.class);
                        Log.e(TAG, "handleMessage: " + mList.toString());
                        mList.add(order);


                    }
                    if (adapter == null) {
                        adapter = new HandleOrderExpandedAdapter(getContext(), mList);
                        adapter.setMyOnClickListener(new MyListener());
                    }

                    mListView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Covers both codes, pushing the in-place changes to mList to the adapter's views.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.order_expandlistview, null);
        mRefresh = (PullToRefreshLayout) parent.findViewById(R.id.refresh);
        mListView = (PullableExpandableListView) parent.findViewById(R.id.expand_listview);
        sharePUtils = SharePUtils.getInstance(getActivity());
        // Assigned before any request or cache message can be handled, because the handler
        // dismisses this dialog on every message.
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        mListView.setGroupIndicator(null);
        mRefresh.setOnRefreshListener(this);
        // mList is always non-null, so this only tests whether an adapter survives from an earlier
        // view of this fragment instance. In that case the list is shown again without a new
        // request.
        if (mList != null && adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            if (NetUtil.isAvailable(getActivity())) {
                DialogUtils.showProgressDialog(getActivity());

                xutil();

            } else {
                // On an offline first load the cached reply is used. The message is handled after
                // onCreateView returns, by which time sharePUtils is set.
                handler.sendEmptyMessage(274);
            }

        }


        return parent;

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xutil();
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging: a pull-up ends at once and loads nothing.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Requests the "处理中" order list for the logged-in seller; the reply arrives on the handler as
     * code -6. An empty seller_id shows a toast, sends no request and ends the dialog and the
     * refresh at once. Without a network connection it falls back to the cache through code 274.
     */
    private void xutil() {
        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String sellerId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "seller_id", 2);
            if (!"".equals(sellerId)) {
                map.put("seller_id", sellerId);
                map.put("order_type", "处理中");
                Futil.AddHashMap(map, "mldj_api", "shop", "order_list");
                Futil.xutils(Command.TextUrl, map, handler, -6);
            } else {
                ToastUtil.shortToast(getContext(), "seller_id为空");
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                progressDialog.dismiss();
            }
        } else {
            Log.e(TAG, "xutil: 网络不可用");
            progressDialog.show();
            handler.sendEmptyMessage(274);
        }
    }


    /**
     * Receives row button presses from the adapter. Flag 0 opens the cancel dialog, 1 shows a
     * toast, and 2 collapses the group at position; any other flag does nothing.
     */
    class MyListener implements HandleOrderExpandedAdapter.MyOnClickListener {
        @Override
        public void click(int position, int flag) {
            switch (flag) {
                case 0:
                    // The Dialog object is created once, but its content view and listeners are
                    // set again on each click, so the dialog_ fields always point at the current
                    // layout.
                    if (dialog == null)
                        dialog = new Dialog(getActivity(), R.style.MyDialog_Style);
                    dialog.setContentView(R.layout.cancel_dialog);
                    dialog_cancel = (ImageButton) dialog.findViewById(R.id.dia_cancel);
                    dialog_confirm = (Button) dialog.findViewById(R.id.dia_sure);
                    dialog_content = (EditText) dialog.findViewById(R.id.dia_content);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Prefixing "" turns the EditText's Editable into a String. The text
                            // is only shown in a toast before the dialog closes.
                            String content = "" + dialog_content.getText();

                            ToastUtil.shortToast(getContext(), "取消提交成功" + content);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    ToastUtil.shortToast(getContext(), "取消啦");
                    break;
                case 1:
                    ToastUtil.shortToast(getContext(), "开始配送啊");
                    break;
                case 2:
                    if (mListView != null)
                        mListView.collapseGroup(position);
                    break;

            }

        }
    }

    /**
     * Stores the whole reply JSON under file and key handleOrder, clearing any existing entry
     * first. It returns the value read back from the same place, which is the string that code 274
     * later parses.
     */
    private String updateData(String str_JsonArray) {

        Boolean isContains = sharePUtils.isContains("handleOrder");
        if (!isContains) {
            sharePUtils.writeSharePData("handleOrder", "handleOrder", str_JsonArray, 2);
        } else {
            sharePUtils.clearData("handleOrder");
            sharePUtils.writeSharePData("handleOrder", "handleOrder", str_JsonArray, 2);
        }
        return (String) sharePUtils.getSharePDate("handleOrder", "handleOrder", 2);
    }

}
