/*
 * Shows products filtered by a category tree on the left and an audit-state tab at the top, and
 * sends selected products' ids with a save token to the goods_set request. Category taps (through
 * ItemMenuClickListener), tab taps and pull-to-refresh all end in xUtilsChild, which reads par_id,
 * son_id and audio_state. Every reply comes back to the one Handler and is routed by msg.what. The
 * shared map is cleared and refilled before each request. Sending products takes two round trips:
 * first a save token (code 53 or 54), then soldInXutils, whose reply (-17) updates the list.
 */
package com.example.administrator.mldj.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.ProductLeftAdapter;
import com.example.administrator.mldj.adapters.ProductSellingUpAdapter;
import com.example.administrator.mldj.adapters.ProductWareHouseUpAdapter;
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

/*
 * 下架商品的状态
 * */
public class WareHouse_Activity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Tab labels bound by ButterKnife; a red label marks the active tab, and resetColor turns them
     * all gray.
     */
    @BindView(R.id.tv_hasChected)
    TextView tvHasChected;
    @BindView(R.id.tv_checking)
    TextView tvChecking;
    @BindView(R.id.tv_no_checke)
    TextView tvNoChecke;
    private CheckBox rb_select;
    private RelativeLayout selectedAll;
    private ExpandableListView mExpanderList;
    /**
     * Left category list parsed from return_data; the left adapter holds this same list, so it is
     * cleared and refilled rather than replaced.
     */
    private List<ProductList> mList;
    private ListView pro_right_listview;
    private PullToRefreshLayout mRefresh;
    private ProductLeftAdapter adapter;
    private Gson gson;
    private LinearLayout mBack, search, hasChected, hasChecting, noChected;

    private ProductList product;
    private ProductWareHouseUpAdapter proAdapter;
    private SharePUtils sharePUtils;
    private String sortName = "休闲零食";
    private ProgressDialog progressDialog;
    /**
     * One parameter map shared by every request; each request clears it before adding its own
     * keys.
     */
    private HashMap<String, String> map;
    /**
     * Right-hand product rows; indexes here line up with the integer keys of
     * ProductWareHouseUpAdapter's selection map.
     */
    private List<ProductSort> par_list;
    private ProductSort productSort;

    private static final String TAG = "WareHouse_Activity";
    /**
     * Current tab (1, 2 or 3 as listed below), compared in onClick so tapping the active tab again
     * sends no request.
     */
    private int flag = 1;
    // 1:已审
    // 2:审核中
    // 3:未通过
    private String audio_state = "Y";

    /**
     * Order matters: ButterKnife.bind must run before tvHasChected is used, the views must be
     * found before initListener, and map, progressDialog, mList and par_list must exist before the
     * first requests because both the request methods and the handler use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_house);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        if (map == null) {
            map = new HashMap<>();
        }
        mRefresh = (PullToRefreshLayout) findViewById(R.id.pro_refresh);
        pro_right_listview = (ListView) findViewById(R.id.pro_right_listview);
        // The first tab starts highlighted to match the initial flag of 1 and audio_state of "Y".
        tvHasChected.setTextColor(Color.RED);
        hasChected = (LinearLayout) findViewById(R.id.has_chected);
        hasChecting = (LinearLayout) findViewById(R.id.has_checting);
        noChected = (LinearLayout) findViewById(R.id.no_chected);

        mBack = (LinearLayout) findViewById(R.id.ll_back);
        search = (LinearLayout) findViewById(R.id.ll_search);

        rb_select = (CheckBox) findViewById(R.id.rb_sell_sellect_all);
        selectedAll = (RelativeLayout) findViewById(R.id.rl_sell_select_all);
        initListener();

        sharePUtils = SharePUtils.getInstance(this);


        progressDialog = DialogUtils.showProgressDialog(this);
        mExpanderList = (ExpandableListView) findViewById(R.id.pro_left_list);
        mRefresh.setOnRefreshListener(this);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (par_list == null) {
            par_list = new ArrayList<>();
        }
        // Loads the category list and the products for the default par_id "1" and son_id "0"; each
        // reply is handled in its own handler branch.
        xUtils();
        xUtilsChild(par_id, son_id);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        search.setOnClickListener(this);
        rb_select.setOnCheckedChangeListener(this);
        selectedAll.setOnClickListener(this);
        hasChected.setOnClickListener(this);
        hasChecting.setOnClickListener(this);
        noChected.setOnClickListener(this);
    }

    /**
     * Reloads the right list for the current category and tab; the handler ends the refresh
     * animation when the reply arrives.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xUtilsChild(par_id, son_id);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging is done, so load-more is closed at once.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Writes true or false for every index from 0 to par_list.size() - 1 into the adapter's static
     * selection map, then redraws once proAdapter exists, which is only after the first product
     * reply has been handled.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < par_list.size(); i++) {
                ProductWareHouseUpAdapter.getIsSelected().put(i, true);
            }
            if (proAdapter != null) proAdapter.notifyDataSetChanged();
            Log.e(TAG, "onCheckedChanged: 选中");
        } else {
            for (int i = 0; i < par_list.size(); i++) {
                ProductWareHouseUpAdapter.getIsSelected().put(i, false);
            }
            if (proAdapter != null) proAdapter.notifyDataSetChanged();
            Log.e(TAG, "onCheckedChanged: 没选中");
        }
    }

    @Override
    public void onClick(View view) {
        // A tab case grays all tabs first, so it marks only its own label red; other clicks keep
        // the current tab's highlight.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search:
                startActivity(new Intent(this, SearchActivity.class));
                Log.e(TAG, "onClick: 搜索");
                break;
            // Tab cases reload only when switching tabs. For example, with flag 1, tapping the
            // second tab sees flag != 2, sets audio_state to "P", requests, then stores flag 2;
            // tapping it again sends nothing.
            case R.id.has_chected://已审
                resetColor();
                tvHasChected.setTextColor(Color.RED);
                audio_state = "Y";
                if (flag != 1) {
                    if (par_id != null) {
                        Log.e(TAG, "onClick: 请求数据 审查中");
                        xUtilsChild(par_id, son_id);
                    } else {
                        xUtilsChild("1", "0");
                    }
                }
                flag = 1;
                break;
            case R.id.has_checting://审查中
                resetColor();
                tvChecking.setTextColor(Color.RED);
                audio_state = "P";
                if (flag != 2) {

                    if (par_id != null) {
                        Log.e(TAG, "onClick: 请求数据 审查中");
                        xUtilsChild(par_id, son_id);
                    } else {
                        xUtilsChild("1", "0");
                    }
                }
                flag = 2;
                break;
            case R.id.no_chected://未通过
                resetColor();
                tvNoChecke.setTextColor(Color.parseColor("#ff0000"));
                audio_state = "N";
                if (flag != 3 && par_id != null) {
                    if (par_id != null) {
                        Log.e(TAG, "onClick: 请求数据 审查中");
                        xUtilsChild(par_id, son_id);
                    } else {
                        xUtilsChild("1", "0");
                    }
                }
                flag = 3;
                break;
            // Bulk action: asks for a save token under code 54; the reply branch then collects the
            // selected rows.
            case R.id.rl_sell_select_all:
                Log.e(TAG, "onClick: 整体下架");
                if (!map.isEmpty()) {
                    map.clear();
                }
                if (NetUtil.isAvailable(this)) {
                    Futil.AddSaveTokenMap(map);
                    Futil.xutils(Command.TextUrl, map, handler, 54);
                } else {
                    ToastUtil.shortToast(this, "网络出错");
                }
                break;
        }
    }

    private void resetColor() {
        tvHasChected.setTextColor(Color.GRAY);
        tvChecking.setTextColor(Color.GRAY);
        tvNoChecke.setTextColor(Color.GRAY);
    }

    //左侧类别数据加载
    private void xUtils() {
        if (NetUtil.isAvailable(this)) {
            progressDialog.show();
            if (!map.isEmpty()) {
                map.clear();
            }
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_data_list");
            Futil.xutils(Command.TextUrl, map, handler, -18);
            Log.e(TAG, map.toString());
        } else {
            ToastUtil.shortToast(this, "网络出错");
        }
    }

    /**
     * Sends goods_set with the given goods id(s) and save token, tagged -17. Called only after a
     * token reply has been parsed.
     */
    private void soldInXutils(String goods_id, String save_token) {
        if (NetUtil.isAvailable(this)) {
            progressDialog.show();
            if (!map.isEmpty()) {
                map.clear();
            }
            map.put("not_sale", "N");
            map.put("save_token", save_token);
            map.put("goods_id", goods_id);
            soldIds = goods_id;
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_set");
            Futil.xutils(Command.TextUrl, map, handler, -17);
            Log.e(TAG, map.toString());
        } else {
            ToastUtil.shortToast(this, "网络出错");
        }

    }


    /**
     * 更新类别索引
     *
     * @param str_JsonArray
     */
    private void updateIndexData(String str_JsonArray) {
        Boolean isContains = sharePUtils.isContains("upProduct");
        if (!isContains) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray, 2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("upProduct");
            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray, 2);
        }
    }

    /**
     * Every message first dismisses the progress dialog and ends the refresh animation, whatever
     * its code, so no branch needs to do it itself.
     */
    Handler handler = new Handler() {
        // setBackground in the -20 branch needs API 16.
        @RequiresApi(api = 16)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            // Category reply: rebuilds mList from return_data with Gson. The adapter is created
            // once over mList and then re-attached. A JSONException partway through leaves mList
            // holding only the items parsed so far.
            if (msg.what == -18) {
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
//                清空左边列表
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                JSONObject object = (JSONObject) msg.obj;
                JSONArray array = null;
                try {
                    array = object.getJSONArray("return_data");
                    Log.e(TAG, "网络索引" + array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        product = gson.fromJson(array.getString(i), ProductList.class);
                        mList.add(product);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
//                更新左边列表
                if (adapter == null) {
                    adapter = new ProductLeftAdapter(mList, WareHouse_Activity.this);
                    adapter.setOnProductItemListener(new ItemMenuClickListener());
                }
                mExpanderList.setAdapter(adapter);
            } else if (msg.what == 5) {
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                String upIndex = (String) sharePUtils.getSharePDate("upProduct", "upIndex", 2);
                JSONObject object = null;
                try {
                    object = new JSONObject(upIndex);
                    JSONArray array = object.getJSONArray("return_data");
                    Log.e(TAG, "本地索引长度" + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        product = gson.fromJson(array.getString(i), ProductList.class);
                        mList.add(product);
                    }
                    if (adapter == null) {
                        adapter = new ProductLeftAdapter(mList, WareHouse_Activity.this);
                        adapter.setOnProductItemListener(new ItemMenuClickListener());
                    }
                    mExpanderList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Product reply: an empty return_data shows the product_no picture as the list
            // background, and any rows clear it. The adapter is built once over par_list and given
            // this handler.
            if (msg.what == -20) {
                if (!par_list.isEmpty()) {
                    par_list.clear();
                }
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject object = (JSONObject) msg.obj;
                JSONArray array = null;
                try {
                    array = object.getJSONArray("return_data");
                    Log.e(TAG, "网络二级分类" + array.toString());
                    if (array.length() == 0) {
                        pro_right_listview.setBackgroundResource(R.drawable.product_no);
                    } else {
                        pro_right_listview.setBackground(null);
                    }
                    if (array.length() > 0) {
                        Log.e(TAG, "handleMessage: " + array.get(0).toString());
                    }
                    for (int i = 0; i < array.length(); i++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i), ProductSort.class);
                        par_list.add(productSort);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reattached after the try, so a failed reply shows the cleared list too.
                if (proAdapter == null) {
                    proAdapter = new ProductWareHouseUpAdapter(par_list, WareHouse_Activity.this, handler);
                }
                pro_right_listview.setAdapter(proAdapter);
            } else if (msg.what == 7) {
                if (par_list.isEmpty()) {
                    par_list.clear();
                }
                String cacheName = (String) msg.obj;
                String product_bysort = (String) sharePUtils.getSharePDate(cacheName, "products", 2);
                Log.e(TAG, "缓存的商品===" + product_bysort.toString() + "名字==" + cacheName);
                if (!par_list.isEmpty()) {
                    par_list.clear();
                }
                try {
                    JSONObject par_jsonObject = new JSONObject(product_bysort);
                    JSONArray par_jsonArray = par_jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "获取缓存的子条目信息长度=" + par_jsonArray.length() + "名字=" + cacheName);
                    for (int j = 0; j < par_jsonArray.length(); j++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(par_jsonArray.getString(j), ProductSort.class);
                        par_list.add(productSort);
//                        更新
                        if (proAdapter == null) {
                            proAdapter = new ProductWareHouseUpAdapter(par_list, WareHouse_Activity.this, handler);
                        }
                        pro_right_listview.setAdapter(proAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Opens the edit screen for the row whose index is in arg1, passing its goods id as
            // "good_id".
            if (msg.what == 51) {
                int position = msg.arg1;
                Intent intent = new Intent(WareHouse_Activity.this, ProductChangedActivity.class);
                intent.putExtra("good_id", par_list.get(position).getGoods_id());
                startActivity(intent);
            }
            //            立即上架点击
            if (msg.what == 52) {
                if (!map.isEmpty()) {
                    map.clear();
                }
                position = msg.arg1;
                if (NetUtil.isAvailable(WareHouse_Activity.this)) {
                    Futil.AddSaveTokenMap(map);
                    Futil.xutils(Command.TextUrl, map, handler, 53);
                } else {
                    ToastUtil.shortToast(WareHouse_Activity.this, "网络出错");
                }

            }
            // 下架的save_token
            if (msg.what == 53) {
                String result = null;
                if (!map.isEmpty()) {
                    map.clear();
                }
                JSONObject object = (JSONObject) msg.obj;
                try {
                    result = object.getString("return_data");
                    Log.e(TAG, "handleMessage: save_token" + result);
                    String[] split = result.split(":");
                    String saveToken = split[1].substring(1, split[1].length() - 2);
                    Log.e(TAG, "handleMessage: save_token==" + saveToken);
                    ProductSort productSort = par_list.get(position);
                    String goods_id = productSort.getGoods_id();
                    soldInXutils(goods_id, saveToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 整体下架的save_token 下架商品
            if (msg.what == 54) {
                String result = null;
                if (!map.isEmpty()) {
                    map.clear();
                }
                JSONObject object = (JSONObject) msg.obj;
                String goods_id = "";
                for (int i = 0; i < par_list.size(); i++) {
                    if (ProductWareHouseUpAdapter.getIsSelected().get(i)) {
                        goods_id += "," + par_list.get(i).getGoods_id();
                    } else {
                        Log.e(TAG, "没选中了: " + i);
                    }
                }
                goods_id = goods_id.replaceFirst(",", "");
                Log.e(TAG, "handleMessage: goods_id:" + goods_id);

                try {
                    result = object.getString("return_data");
                    Log.e(TAG, "handleMessage: save_token" + result);
                    String[] split = result.split(":");
                    String saveToken = split[1].substring(1, split[1].length() - 2);
                    Log.e(TAG, "handleMessage: save_token==" + saveToken);
                    soldInXutils(goods_id, saveToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On state "1", removes rows from par_list, redraws and shows a success toast; any
            // other state shows a failure toast.
            if (msg.what == -17) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        // Drops the rows whose ids were sent, from the end so indexes stay valid,
                        // and clears the ticks, which were kept by row index.
                        for (int i = par_list.size() - 1; i >= 0; i--) {
                            if (("," + soldIds + ",").contains("," + par_list.get(i).getGoods_id() + ",")) {
                                par_list.remove(i);
                            }
                        }
                        ProductWareHouseUpAdapter.setIsSelected(new HashMap<Integer, Boolean>());
                        proAdapter.notifyDataSetChanged();
                        ToastUtil.shortToast(WareHouse_Activity.this, "下架成功");
                    } else {
                        ToastUtil.shortToast(WareHouse_Activity.this, "下架失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Current category; "1"/"0" are used until the user taps a category, and son_id "0" is also
     * what a top-level tap sets.
     */
    private String par_id = "1";
    private String son_id = "0";
    /**
     * Row index from the last code-52 message, read by the 53 and -17 branches.
     */
    private int position;
    /**
     * Ids sent by the last goods_set call; the -17 branch drops these rows.
     */
    private String soldIds;

    /**
     * Requests the products for a category and the current tab through the goods_bysort route,
     * tagged -20. The map is cleared even when the network check fails.
     */
    private void xUtilsChild(String parent_id, String child_id) {
        if (!map.isEmpty()) {
            map.clear();
        }
        // Ticks are kept by row index, so a reloaded list starts with none.
        ProductWareHouseUpAdapter.setIsSelected(new HashMap<Integer, Boolean>());
        if (NetUtil.isAvailable(WareHouse_Activity.this)) {
            progressDialog.show();

            map.put("not_sale", "N");
            map.put("parent_id", parent_id);
            map.put("sort_id", child_id);
            map.put("audit_state", audio_state);
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -20);
            Log.e(TAG, "二级分类map" + map.toString());
        } else {
            ToastUtil.shortToast(WareHouse_Activity.this, "网络出错");
        }
    }

    /**
     * Receives category taps from the left adapter and turns them into product reloads.
     */
    class ItemMenuClickListener implements ProductLeftAdapter.OnProductItemListener {

        /**
         * 获取左边菜单子项数据
         *
         * @param sort_name 类别名字
         * @param parent_id 类别id
         * @param child_id  子id
         */
        @Override
        public void click(String sort_name, String parent_id, String child_id, final int flag) {
            // This flag parameter hides the activity's tab flag field. Case 0 is a top-level tap
            // and resets son_id to "0"; case 1 stores both ids.
            switch (flag) {
                case 0:
                    /*
                    一级分类
                    * */
                    Log.e(TAG, "click:一级分类 parent_id" + parent_id);
                    par_id = parent_id;
                    son_id = "0";
                    xUtilsChild(par_id, son_id);
                    sortName = sort_name;
                    break;
                case 1:
                    /*
                    二级分类
                    * */

                    par_id = parent_id;
                    son_id = child_id;
                    Log.e(TAG, "click:二级分类 " + parent_id + "_" + child_id);
                    xUtilsChild(par_id, son_id);
                    sortName = sort_name;
                    break;
            }

        }

    }
}
