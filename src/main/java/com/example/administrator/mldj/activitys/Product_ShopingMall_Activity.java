/*
 * Shows a seller's goods as a category tree on the left and a product list on the right, and keeps
 * a cart-count badge up to date. onCreate sends two requests through Futil.xutils: one for the
 * category tree (reply code -8) and one for the products of parent id "1" (reply code -9). The
 * shared handler reads each reply's "return_data" array with Gson into mList or par_list and
 * attaches the adapters. Tapping a tree node reaches ItemMenuClickListener, which loads
 * first-level (-9) or second-level (-10) products into the same par_list. The badge is the sum of
 * the counts column in the local sql_shoppingcar table, recomputed on resume, on a
 * "shop_cart_updatemessage" broadcast and on handler message 99.
 */
package com.example.administrator.mldj.activitys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.ProductLeftAdapter;
import com.example.administrator.mldj.adapters.ProductShopingMallAdapter;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableExpandableListView;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.net.SharePUtils;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ProductList;
import com.example.administrator.mldj.unity.ProductMall;
import com.example.administrator.mldj.unity.ShopCartBean;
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

public class Product_ShopingMall_Activity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {
    private static final String TAG = "Product_Selling_Activit";
    private LinearLayout mBack;
    private LinearLayout search;
    private PullableExpandableListView mExpanderList;
    private PullToRefreshLayout mRefresh;
    /**
     * Request parameters shared by all three request methods; each clears it before filling it, so
     * it holds only the latest request's values.
     */
    private HashMap<String, String> map;
    private ProgressDialog progressDialog;
    private SharePUtils sharePUtils;
    private ProductLeftAdapter adapter;
    /**
     * Category tree rows for the left adapter; each -8 reply refills it in place, so the adapter
     * keeps pointing at the same list.
     */
    private List<ProductList> mList;
    private Gson gson;
    private ProductList product;
    private ProductShopingMallAdapter proAdapter;
    private ListView pro_right_listview;
    /**
     * Product rows for the right list; both -9 and -10 replies clear and refill this one list, so
     * the adapter built once shows whichever selection answered last.
     */
    private List<ProductMall> par_list;
    private ProductMall productSort;
    public static ImageView img_gwc;
    /**
     * Static because the static getproductcount uses it; every call to that method replaces it
     * with a fresh readable database.
     */
    public static SQLiteDatabase db;
    private static MySqlHelper helper;
    private ShopCartUpdateMessage shopCartUpdateMessage;
    private TextView tv_nums;
    private int position;
    /**
     * Name of the last tapped category, set by ItemMenuClickListener; starts at a fixed default.
     */
    private String sortName="休闲零食";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
       if(map==null){
           map=new HashMap<>();
       }
        setContentView(R.layout.product_shopingmall_activity);
        MeiLinApplication.getApplication().addActivity(this);
        mRefresh = (PullToRefreshLayout) findViewById(R.id.pro_refresh);
        pro_right_listview = (ListView) findViewById(R.id.pro_right_listview);
        mBack= (LinearLayout) findViewById(R.id.ll_back);
        search= (LinearLayout) findViewById(R.id.ll_search);
        img_gwc= (ImageView) findViewById(R.id.img_gwc);
        tv_nums= (TextView) findViewById(R.id.tv_nums);
        // Must come after the findViewById calls, otherwise setOnClickListener would run on null
        // views.
        initListener();
        sharePUtils = SharePUtils.getInstance(this);
        // Created before the request methods run, because they call show() on it.
        progressDialog = DialogUtils.showProgressDialog(this);
        mExpanderList= (PullableExpandableListView)findViewById(R.id.pro_left_list);
        mRefresh.setOnRefreshListener(this);
        if(mList==null){
            mList=new ArrayList<>();
        }
        if(par_list==null){
            par_list=new ArrayList<>();
        }
        // Registered here and unregistered in onDestroy, so each create is matched by exactly one
        // unregister.
        registBroadCast();
        xUtils();
        // The right-hand list opens on parent category "1" before the user taps anything.
        xUtilsParent("1");
    }
    private void registBroadCast() {
        shopCartUpdateMessage= new ShopCartUpdateMessage();
        IntentFilter filter=new IntentFilter("shop_cart_updatemessage");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(shopCartUpdateMessage,filter);
    }
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shopCartUpdateMessage);
    }
    protected void onResume() {
        super.onResume();
        // Recounted on every resume so the badge reflects changes made on other screens, such as
        // the cart.
        tv_nums.setText(""+getproductcount());
    }
    private void initListener() {
        mBack.setOnClickListener(this);
        search.setOnClickListener(this);
        img_gwc.setOnClickListener(this);
    }

    /**
     * 回调
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The cart case has no break of its own and falls through to the shared break, so every
        // case still leaves the switch.
        switch (v.getId()) {
            case R.id.ll_back:{
                finish();
                break;
            }
            case R.id.ll_search:{
                Log.e(TAG, "onClick: 搜索");
                Intent intent=new Intent(Product_ShopingMall_Activity.this,SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.img_gwc:{
                Log.e(TAG, "onClick: 购物车");
                Futil.goIntent(this,ShopCart.class);
            }

            break;
        }
    }
    /**
     * Asks for the category tree only when the network is available; when it is not, nothing
     * happens and no toast is shown, unlike the two product requests.
     */
    private void xUtils() {

        if(NetUtil.isAvailable(this)) {
            progressDialog.show();
            if(!map.isEmpty()){
                map.clear();
            }

            String seller_id= (String) Futil.getLoginValue(this,"seller_id",2);
            map.put("seller_id", seller_id);
            Futil.AddHashMap(map,"mldj_api","goods","goods_data_list");
            Futil.xutils(Command.TextUrl, map, handler, -8);
            Log.e(TAG, map.toString());
        }
    }
    /**
     * 请求一级分类数据
     */
    private void xUtilsParent(String parent_id ) {
        // The map is cleared before the network check, so with no network it is simply left empty.
        if(!map.isEmpty()){
            map.clear();
        }
        if(NetUtil.isAvailable(this)) {
            progressDialog.show();
            String seller_id= (String) Futil.getLoginValue(this,"seller_id",2);
            map.put("seller_id", seller_id);
            map.put("parent_id", parent_id);
            // The only difference from xUtilsChild is this sort_id of "0" instead of a child id,
            // and the reply code -9 instead of -10.
            map.put("sort_id", "0");
            Futil.AddHashMap(map,"mldj_api","goods","goods_data_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -9);
            Log.e(TAG, "一级分类map" + map.toString());
        }else{
            ToastUtil.shortToast(Product_ShopingMall_Activity.this,"网络出错");
        }
    }
    private void xUtilsChild(String parent_id, String child_id) {
        if(!map.isEmpty()){
            map.clear();
        }
        if(NetUtil.isAvailable(this)) {
            progressDialog.show();
            String seller_id= (String) Futil.getLoginValue(this,"seller_id",2);
            map.put("seller_id", seller_id);
            map.put("parent_id", parent_id);
            map.put("sort_id", child_id);
            Futil.AddHashMap(map,"mldj_api","goods","goods_data_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -10);
            Log.e(TAG, "二级分类map" + map.toString());
        }else{
            ToastUtil.shortToast(Product_ShopingMall_Activity.this,"网络出错");
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh reloads only the category tree; the right-hand product list keeps its
        // current rows.
        xUtils();
    }
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // There is no paging, so load-more ends at once and the footer does not stay in its
        // loading state.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Created on the main thread, so replies are handled there. It dispatches on msg.what: -8 is
     * the tree, -9 and -10 are products, and 99 is the cart count. It is also passed to
     * ProductShopingMallAdapter.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the refresh indicator for every message, including 99.
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (msg.what == -8) {
                //网络请求服务成功
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                if(!mList.isEmpty()){
                    mList.clear();
                }
                JSONObject obj = (JSONObject) msg.obj;
                JSONArray array;
                try {
                    array = obj.getJSONArray("return_data");
                    Log.e(TAG,"网络索引"+array.toString());
                    //在这里解析获取到的json数据
                    for (int i = 0; i < array.length(); i++) {
                        if(gson==null){
                            gson = new Gson();
                        }
                        // Each array element is read back as a JSON string and mapped by Gson onto
                        // ProductList fields.
                        product = gson.fromJson(array.getString(i), ProductList.class);
                        mList.add(product);
                    }
                } catch (JSONException e) {
                    // If an element fails to parse, the loop stops there, and the rows parsed so
                    // far are still shown and the dialog dismissed.
                    e.printStackTrace();
                }
                // The adapter is built only on the first -8 reply; later replies reuse it over the
                // refilled mList, and setAdapter binds it again.
                if (adapter == null) {
                    adapter = new ProductLeftAdapter(mList,Product_ShopingMall_Activity.this);
                    adapter.setOnProductItemListener(new ItemMenuClickListener());
                }
                mExpanderList.setAdapter(adapter);
                progressDialog.dismiss();
            } else if (msg.what == -9) {
                //一级分类 网络请求成功
                JSONObject object = (JSONObject) msg.obj;
                JSONArray array;
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                if(!par_list.isEmpty()){
                    par_list.clear();
                }
                try {
                    array = object.getJSONArray("return_data");
                    Log.e(TAG,"网络一级分类"+array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        if(gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i), ProductMall.class);
                        par_list.add(productSort);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Built only once. Because par_list is refilled in place, later -9 and -10
                // replies reuse this adapter with the new rows; a failed reply leaves it empty.
                if (proAdapter == null) {
                    Log.e(TAG, "handleMessage: 我是Par_list"+par_list.size());
                    proAdapter = new ProductShopingMallAdapter(par_list, Product_ShopingMall_Activity.this, handler);
                }
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            } else if (msg.what == -10) {
                //二级分类 网络请求成功
                if(!par_list.isEmpty()){
                    par_list.clear();
                }
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                JSONObject obj = (JSONObject) msg.obj;
                JSONArray array;
                try {
                    array = obj.getJSONArray("return_data");
                    Log.e(TAG,"网络二级分类"+array.toString());
                    for (int i = 0; i < array.length(); i++) {
                        if(gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i), ProductMall.class);
                        par_list.add(productSort);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (proAdapter == null) {
                    proAdapter = new ProductShopingMallAdapter(par_list,
                            Product_ShopingMall_Activity.this, handler);
                }
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            } else if (msg.what == 99) {
                int count = getproductcount();
                Log.e(TAG, "handleMessage: 数据库数量：" + count);
                tv_nums.setText("" + count);
            }
        }
    };
    /**
     * 查询数据库
     */
    public static int getproductcount() {
        int count=0;
        List<ShopCartBean> list=new ArrayList<>();
        helper = new MySqlHelper();
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from sql_shoppingcar", null);
        // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShopCartBean item=new ShopCartBean();
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String img = cursor.getString(cursor.getColumnIndex("img"));
            String limitdata = cursor.getString(cursor.getColumnIndex("expiration_date"));
            String marketprice = cursor.getString(cursor.getColumnIndex("market_price"));
            String purchaseprice = cursor.getString(cursor.getColumnIndex("purchase_price"));
            String standard = cursor.getString(cursor.getColumnIndex("standard"));
            int number = cursor.getInt(cursor.getColumnIndex("counts"));
            count+=number;
            String  isselect= cursor.getString(cursor.getColumnIndex("isSelecteds"));
            Log.d("TAG", "number" + number);
            item.setGood_id(id);
            item.setImg(img);
            item.setName(name);
            item.setMarketprice(marketprice);
            item.setPurchaseprice(purchaseprice);
            item.setStandard(standard);
            item.setCounts(number);
            item.setLimitdata(limitdata);
            // Boolean.valueOf(String) is true only for "true" in any letter case; any other stored
            // text, or null, gives false.
            item.setSelected(Boolean.valueOf(isselect));
            Log.e(TAG, "getproductcount: isSelected"+Boolean.valueOf(isselect));
             list.add(item);
            cursor.moveToNext();

        }
        cursor.close();
        db.close();
     return count;
    }

    /**
     * An inner, non-static class so it can reach proAdapter and tv_nums. It checks the action again
     * before acting on it.
     */
    public class  ShopCartUpdateMessage extends BroadcastReceiver{

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("shop_cart_updatemessage")){
                if (proAdapter != null) {
                    proAdapter.notifyDataSetChanged();
                }
                // 提取数据库总数
                int count = getproductcount();
                tv_nums.setText(""+count);
            }
        }
    }
    /**
     * 二级列表的回调
     */
    class ItemMenuClickListener implements ProductLeftAdapter.OnProductItemListener {

        @Override
        public void click(String sort_name, String parent_id, String child_id,int flag) {
            // Flag 0 is a first-level tap and loads that parent's products; flag 1 is a
            // second-level tap and sends both ids; any other flag is ignored. sortName is updated
            // only after the request has been sent.
            switch (flag) {
                case 0:
                    Log.e(TAG, "click:一级分类 parent_id" + parent_id);
                    xUtilsParent(parent_id);
                    sortName=sort_name;
                    break;
                case 1:
                    Log.e(TAG, "click:二级分类 "+parent_id+"_"+child_id);
                    xUtilsChild(parent_id, child_id);
                    sortName=sort_name;
                    break;
            }
        }

    }
}
