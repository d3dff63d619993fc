/*
 * Shows a merchant's on-sale goods in two panes: a category index in the left ExpandableListView
 * and the goods of the chosen category in the right ListView. Each load goes through Futil.xutils,
 * and the reply comes back to the shared Handler under a message code; when no network is
 * available, the same handler is sent a cached-data code instead. The handler fills mList for the
 * left pane and par_list for the right pane, and it writes network replies to SharePUtils so that
 * the offline paths can replay them. Clicks in the left pane come in through ItemMenuClickListener
 * and start parent or child category loads. Clicks in the right pane come back as messages 51 and
 * 52, and message 52 starts a two-request off-sale chain.
 */
package com.example.administrator.mldj.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.ProductChangedActivity;
import com.example.administrator.mldj.adapters.ProductLeftAdapter;
import com.example.administrator.mldj.adapters.ProductSellingUpAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.net.SharePUtils;
import com.example.administrator.mldj.unity.ProductList;
import com.example.administrator.mldj.unity.ProductSort;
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
 * Acts as the refresh listener for the pull layout, and its handler is the single place where
 * every reply and every row action is handled.
 */
public class UpFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout mRefresh;
    private ExpandableListView mExpanderList;
    /**
     * Backs the left adapter, which is built once, so the list is cleared and refilled in place
     * instead of being replaced.
     */
    private List<ProductList> mList;
    private ProductLeftAdapter adapter;
    private ProductList product;
    private ProductSort productSort;
    private static final String TAG="UpFragment";
    private Gson gson;
    private ProgressDialog progressDialog;
    private SharePUtils sharePUtils;
    private ListView pro_right_listview;
    /**
     * Backs the right list, and messages 51, 53 and -17 read it by index, so every index they use
     * must refer to the current contents.
     */
    private List<ProductSort> par_list;
    private ProductSellingUpAdapter proAdapter;
    /**
     * Category name sent to the details screen, changed by each left-pane click and starting as
     * the default category.
     */
    private String sortName="休闲零食";
    /**
     * Row picked for taking off sale, stored because the 53 and -17 replies carry no index of
     * their own.
     */
    private int position;
    /**
     * Network replies arrive with negative what codes (-8 index, -9 parent sort, -10 child sort,
     * -17 off sale), offline fallbacks reuse the cache with 5, 6 and 7, 51 opens the details screen
     * for a row of the right list and 52 takes it off sale.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including the row-click codes, so any pending
            // pull-to-refresh is always ended.
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (msg.what == -8) {
                if (!mList.isEmpty())
                    mList.clear();

                // The raw reply is cached before parsing, so the offline path 5 can rebuild this
                // same list even if parsing below fails partway.
                JSONObject object = (JSONObject) msg.obj;
                updateIndexData(object.toString());
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    Log.e(TAG, "网络索引" + array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        // Gson is created lazily on first use and then reused by every branch.
                        if (gson == null)
                            gson = new Gson();

                        product = gson.fromJson(array.getString(i), ProductList.class);

                        mList.add(product);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter and its listener are set up only on the first index load, and later
                // loads reuse them with the refilled mList.
                if (adapter == null) {
                    adapter = new ProductLeftAdapter(mList, getContext());
                    adapter.setOnProductItemListener(new ItemMenuClickListener());
                }


                mExpanderList.setAdapter(adapter);
                progressDialog.dismiss();
            } else if (msg.what == 5) {
                if (!mList.isEmpty())
                    mList.clear();

                // Reads the same reply that updateIndexData stored under "upProduct"/"upIndex", so
                // offline results match the last successful online load.
                String index = (String) sharePUtils.getSharePDate("upProduct", "upIndex", 2);

                try {
                    JSONObject object = new JSONObject(index);
                    JSONArray array = object.getJSONArray("return_data");
                    Log.e(TAG, "本地索引长度" + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null)
                            gson = new Gson();

                        product = gson.fromJson(array.getString(i), ProductList.class);

                        mList.add(product);
                    }

                    if (adapter == null) {
                        adapter = new ProductLeftAdapter(mList, getContext());
                        adapter.setOnProductItemListener(new ItemMenuClickListener());
                    }


                    mExpanderList.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (msg.what == -9) {
                JSONObject object = (JSONObject) msg.obj;

                // The list is cleared so the parent category's goods replace what the right pane
                // showed before, rather than being added to it.
                if (!par_list.isEmpty())
                    par_list.clear();

                try {
                    JSONArray array = object.getJSONArray("return_data");
                    Log.e(TAG, "网络一级分类" + array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null)
                            gson = new Gson();

                        productSort = gson.fromJson(array.getString(i), ProductSort.class);
                        par_list.add(productSort);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter each time fills its selection map for every row now in par_list.
                proAdapter = new ProductSellingUpAdapter(par_list, getContext(), handler);
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            } else if (msg.what == 6) {
                // arg1 carries the parent id that xUtilsParent parsed to an int for this offline
                // fallback.
                int parent_id = msg.arg1;

                String products = (String) sharePUtils.getSharePDate("upProduct", "upIndex", 2);

                if (!par_list.isEmpty())
                    par_list.clear();

                try {
                    JSONObject object = new JSONObject(products);
                    JSONArray array = object.getJSONArray("return_data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        Log.e(TAG, "sort_id==" + obj.getString("sort_id") + "parent_id" + parent_id);

                        // Each cached index entry embeds its own goods, so going offline with
                        // parent_id 1 finds the entry whose sort_id is "1" and lists its
                        // product_shopingmall_activity array.
                        if (obj.getString("sort_id").equals(String.valueOf(parent_id))) {

                            JSONArray array1 = obj.getJSONArray("product_shopingmall_activity");

                            for (int j = 0; j < array1.length(); j++) {
                                Log.e(TAG, "缓存一级分类" + array1.toString());

                                productSort = gson.fromJson(array1.getString(j), ProductSort.class);
                                par_list.add(productSort);
                            }
                            proAdapter = new ProductSellingUpAdapter(par_list, getContext(), handler);

                            pro_right_listview.setAdapter(proAdapter);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == -10) {
                // This branch does not clear par_list, because xUtilsChild cleared it before
                // sending the request.
                JSONObject object = (JSONObject) msg.obj;
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    Log.e(TAG, "网络二级分类" + array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null)
                            gson = new Gson();

                        productSort = gson.fromJson(array.getString(i), ProductSort.class);

                        String parent_id = productSort.getSort_parent_id();
                        String sort_id = productSort.getSort_id();
                        // Only the first row sets the cache name: if its parent is "3" and its
                        // sort is "12", the whole reply is stored under "3_12", the same name that
                        // xUtilsChild builds for offline path 7.
                        if (i == 0) {
                            Log.e(TAG, "加入缓存的子条目信息长度=" + array.length()+"名字="+parent_id+"_"+sort_id);
                            updateTwoProductData(object.toString(), parent_id + "_" + sort_id);
                        }
                        par_list.add(productSort);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                proAdapter = new ProductSellingUpAdapter(par_list, getContext(), handler);
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            } else if (msg.what == 7) {
                if (par_list.isEmpty())
                    par_list.clear();

                // The cache name comes from xUtilsChild as parent_id + "_" + child_id.
                String name = (String) msg.obj;
                String products = (String) sharePUtils.getSharePDate(name, "products", 2);
                Log.e(TAG, "缓存的商品===" + products.toString()+"名字=="+name);

                if (!par_list.isEmpty())
                    par_list.clear();

                try {
                    JSONObject obj = new JSONObject(products);
                    JSONArray array=obj.getJSONArray("return_data");
                    Log.e(TAG, "获取缓存的子条目信息长度=" + array.length()+"名字="+name );

                    for (int i = 0; i < array.length(); i++) {

                        if (gson == null)
                            gson = new Gson();

                        productSort = gson.fromJson(array.getString(i), ProductSort.class);
                        par_list.add(productSort);

                        proAdapter = new ProductSellingUpAdapter(par_list, getContext(), handler);

                        pro_right_listview.setAdapter(proAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            if (msg.what == 51) {
                // arg1 is the row index inside par_list that the right adapter reports.
                int position = msg.arg1;
                Intent intent=new Intent(getContext(),ProductChangedActivity.class);
                Bundle bundle=new Bundle();
                ProductSort productSort1=par_list.get(position);
                Log.e(TAG, "handleMessage: 商品详情发送方："+productSort1.toString() );
                bundle.putString("good_id",productSort1.getGoods_id());
                // The details screen gets the goods id of the clicked row along with the category
                // name chosen last.
                bundle.putString("sortName",sortName);

                intent.putExtras(bundle);
                startActivity(intent);
            } else if (msg.what == 52) {
                // Taking a row off sale: a save_token first (53), then goods_set (-17).
                position = msg.arg1;
                HashMap<String, String> map = new HashMap<>();
                // Only a save_token request is built here, and its reply comes back as 53.
                Futil.AddSaveTokenMap(map);
                Futil.xutils(Command.TextUrl, map, handler, 53);
            } else if (msg.what == 53) {
                HashMap<String, String> map = new HashMap<>();
                map.put("not_sale", "N");
                // The token is taken from the 53 reply and sent with the goods_set call, which
                // asks for not_sale N on the stored row.
                map.put("save_token", Futil.getSplitStringToSaveToken((JSONObject) msg.obj));
                map.put("goods_id", par_list.get(position).getGoods_id());
                Futil.AddHashMap(map, "mldj_api", "goods", "goods_set");
                Futil.xutils(Command.TextUrl, map, handler, -17);
            } else if (msg.what == -17) {
                // A state of "1" counts as success: the row is removed from par_list, and the
                // adapter, which holds that same list, is then refreshed.
                if (((JSONObject) msg.obj).optString("state").equals("1")) {
                    par_list.remove(position);
                    proAdapter.notifyDataSetChanged();
                    ToastUtil.shortToast(getContext(), "下架成功");
                } else {
                    ToastUtil.shortToast(getContext(), "下架失败");
                }
            }


        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and helpers are bound before the loads start, because the handler uses mRefresh,
        // progressDialog and both lists.
        View view = inflater.inflate(R.layout.product_shangjia, null);
        mRefresh = (PullToRefreshLayout) view.findViewById(R.id.pro_refresh);
        pro_right_listview = (ListView) view.findViewById(R.id.pro_right_listview);

        sharePUtils = SharePUtils.getInstance(getActivity());
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        mExpanderList = (ExpandableListView) view.findViewById(R.id.pro_left_list);


        mRefresh.setOnRefreshListener(this);

        // The lists are created only when null, so they keep existing while this fragment instance
        // lives, even if its view is made again.
        if (mList == null)
            mList = new ArrayList<>();

        if (par_list == null)
            par_list = new ArrayList<>();

        // Both loads start together, and their replies arrive independently as -8/-9, or as 5/6
        // when offline, with parent "1" shown first in the right pane.
        xUtils();
        xUtilsParent("1");
        return view;
    }

    @Override
    public void onClick(View v) {
        // No view registers this listener, so the switch has no cases.
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh reloads only the left index, and the right pane keeps its current goods.
        xUtils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging is done: load-more ends at once with success.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Requests the goods_list index with the stored login user_id and session_key and not_sale N,
     * and the reply comes back as -8; without network it sends 5 so the cached index is used.
     */
    private void xUtils() {
        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String user_id = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", user_id);
            map.put("session_key", session_key);
            map.put("not_sale", "N");
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_list");

            Futil.xutils(Command.TextUrl, map, handler, -8);
            Log.e(TAG, map.keySet().toString());
        } else
            handler.sendEmptyMessage(5);

    }

    /**
     * Requests goods of one parent category through goods_bysort, with the reply coming back as
     * -9; offline it sends 6 with the id in arg1.
     */
    private void xUtilsParent(String parent_id) {
        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String user_id = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", user_id);
            map.put("session_key", session_key);
            map.put("not_sale", "N");
            map.put("parent_id", parent_id);
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -9);
            Log.e(TAG, "一级分类map" + map.keySet().toString());
        } else {
            Message message = handler.obtainMessage();
            message.what = 6;
            // parseInt throws NumberFormatException if parent_id is not numeric, so only numeric
            // ids can reach the offline path.
            message.arg1 = Integer.parseInt(parent_id);
            handler.sendMessage(message);
        }
    }

    private void xUtilsChild(String parent_id, String child_id) {
        // The list is cleared first so that both -10 and offline path 7 fill an empty right list.
        if (!par_list.isEmpty())
            par_list.clear();

        if (NetUtil.isAvailable(getActivity())) {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            String user_id = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", user_id);
            map.put("session_key", session_key);
            map.put("not_sale", "N");
            map.put("parent_id", parent_id);
            map.put("sort_id", child_id);
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_bysort");
            // The same goods_bysort call as the parent load, narrowed by sort_id, with the reply
            // coming back as -10.
            Futil.xutils(Command.TextUrl, map, handler, -10);
            Log.e(TAG, "二级分类map" + map.keySet().toString());
        } else {
            Message message = handler.obtainMessage();
            message.what = 7;
            // The name must match what the -10 branch stores through updateTwoProductData: for
            // example, parent "3" and child "12" give "3_12".
            String name=parent_id+"_"+child_id;
            message.obj=name;

            Log.e(TAG, "xUtilsChild:二级分类请求缓存"+parent_id+"_"+child_id );
            handler.sendMessage(message);
        }
    }

    /**
     * Caches a child-category reply under its own store name with the key "products", which
     * offline path 7 reads back; either branch ends with the same write.
     */
    private void updateTwoProductData(String str_JsonArray, String sp_name) {
        Boolean isNull = sharePUtils.isContains(sp_name);
        if (isNull) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData(sp_name, "products", str_JsonArray, 2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("itemProduct");
            sharePUtils.writeSharePData(sp_name, "products", str_JsonArray, 2);
        }
        // The value is read back only to log it.
        String upProduct = (String) sharePUtils.getSharePDate(sp_name, "products", 2);
        Log.e(TAG, "updateData:商品 " + upProduct);

    }

    /**
     * Caches the whole index reply under "upProduct"/"upIndex", the place that offline paths 5 and
     * 6 read.
     */
    private void updateIndexData(String str_JsonArray) {
        Boolean isNull = sharePUtils.isContains("upProduct");
        if (isNull) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray, 2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("upProduct");
            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray, 2);
        }

    }


    /**
     * Passes left-pane clicks to the matching load, then records the clicked category name for the
     * details screen.
     */
    class ItemMenuClickListener implements ProductLeftAdapter.OnProductItemListener {

        @Override
        public void click(String sort_name,String parent_id, String child_id, int flag) {
            // Flag 0 is a parent category and 1 is a child category; any other flag does nothing.
            switch (flag){
                case 0:
                    Log.e(TAG, "click:一级分类 parent_id"+parent_id);
                    xUtilsParent(parent_id);
                    sortName = sort_name;
                    break;
                case 1:
                    Log.e(TAG, "click:二级分类 " + parent_id + "_" + child_id);
                    xUtilsChild(parent_id, child_id);
                    sortName = sort_name;
                    break;
            }
        }


    }

}
