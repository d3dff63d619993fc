/*
 * Shows off-shelf goods in two lists. The left one is an expandable category index (mList, filled
 * from goods_list with not_sale N), and the right one is a goods list (par_list, filled from
 * goods_bysort with not_sale Y for a first- or second-level category). Each request carries
 * user_id and session_key and replies to the single handler with a negative code. When the network
 * is unavailable, the loaders instead send a positive code that rebuilds the list from JSON cached
 * in the downProduct store. Category clicks arrive through ItemMenuClickListener, while delete and
 * detail clicks arrive from the right adapter as messages 110 and 119 with the row in arg1.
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
import com.example.administrator.mldj.adapters.ProductRightDownAdapter;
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
 * Registers itself as the refresh listener, so a pull-down reloads the index, and the handler ends
 * the refresh on the next message it receives.
 */
public class DownFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener{
    private static final String TAG = "DownFragment";
    /**
     * Category index rows for the left ExpandableListView. The list is cleared and refilled in
     * place, so the single ProductLeftAdapter built over it sees each new load.
     */
    private List<ProductList> mList;
    /**
     * Goods rows for the right ListView, shared by reference with proAdapter. Row positions in
     * messages 110 and 119 index into this list, so it must not be refilled between a click and
     * its handling.
     */
    private List<ProductSort> par_list;
    private PullToRefreshLayout mRefresh;
    private ListView pro_right_listview;
    private ExpandableListView mExpanderList;
    private ProductLeftAdapter adapter;
    private ProductRightDownAdapter proAdapter;
    private Gson gson;
    private ProductList product;
    private ProductSort productSort;
    private SharePUtils sharePUtils;
    private ProgressDialog progressDialog;
    /**
     * Name of the last category clicked, passed to the detail screen; it stays null until a
     * category is chosen.
     */
    private String sort_Name;
    /**
     * Row of the goods being deleted. It is set by message 110 and read again at -15 and -14, so a
     * second delete click before -14 arrives replaces it.
     */
    private int deleatePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters of the layout's root are ignored.
        View view = inflater.inflate(R.layout.product_xiajia,null);
        mRefresh = (PullToRefreshLayout)view.findViewById(R.id.pro_refresh);
        pro_right_listview = (ListView)view.findViewById(R.id.pro_right_listview);
        mExpanderList = (ExpandableListView)view.findViewById(R.id.pro_left_list);
        // One progress dialog is shared by all requests. Each online loader shows it and the
        // matching reply dismisses it, so with the two loads started below, the first of -13 and
        // -11 to arrive closes it.
        progressDialog = DialogUtils.showProgressDialog(getActivity());
        sharePUtils = SharePUtils.getInstance(getActivity());
        /**
         * 设置psullablelayout刷新监听
         */
        mRefresh.setOnRefreshListener(this);
        // The lists outlive view recreation while the fragment instance lives, so they are created
        // only when still null.
        if (mList==null){
            mList = new ArrayList<>();
        }
        // Both loads start together and reply independently; parent id "1" is requested before any
        // category has been clicked.
        if (par_list==null){
            par_list = new ArrayList<>();
        }
        //获得商品列表
        xUtils();
        //获得一级分类
        xUtilsParent("1");

        return view;
    }
    /**
     * Every reply and adapter event arrives here. The codes are -13/8 for the index
     * (online/cached), -11/9 for first-level goods, -12/16 for second-level goods, -15/-14 for the
     * two delete steps, 110 for a delete click and 119 for a detail click.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message, not only refresh replies, so any message ends a pending
            // pull-down refresh.
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (msg.what==-13){
                if (!mList.isEmpty()){
                    mList.clear();
                }
                // msg.obj is the parsed JSON reply. If return_data is missing or a row fails to
                // parse, the error is only printed; the adapter is still bound with the rows added
                // so far, and the dialog still closes.
                JSONObject obj= (JSONObject) msg.obj;
                try {
                    JSONArray array = obj.getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        // A single Gson is created lazily on first use and reused by every branch.
                        if (gson==null){
                            gson = new Gson();
                        }
                        /**
                         * 转化为产品类对象
                         */
                        product = gson.fromJson(array.getString(i),ProductList.class);
                        mList.add(product);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                /**
                 * 设置适配器，
                 */
                if (adapter==null){
                    // The adapter is built once over mList and its click listener attached once;
                    // later loads only rebind the same adapter.
                    adapter = new ProductLeftAdapter(mList,getContext());
                    adapter.setOnProductItemListener(new ItemMenuClickListener());
                }
                /**
                 * 绑定适配器
                 */
                mExpanderList.setAdapter(adapter);
                /**
                 * 弹框取消
                 */
                progressDialog.dismiss();
            }else  if (msg.what==8){
                if (!mList.isEmpty()){
                    mList.clear();
                }
                // Offline path that rebuilds the index from JSON cached under key downIndex; a
                // parse failure skips binding. Nothing is dismissed here because the offline path
                // of xUtils never shows the dialog.
                String index = (String) sharePUtils.getSharePDate("downProduct","downIndex", 2);
                /**
                 * 加载索引
                 */
                try {
                    JSONArray array = new JSONObject(index).getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        if (gson==null){
                            gson = new Gson();
                        }
                        /**
                         * 转化为产品类对象
                         */
                        product = gson.fromJson(array.getString(i),ProductList.class);
                        mList.add(product);
                    }
                /**
                 * 设置适配器，
                 */
                    if (adapter==null){
                        adapter = new ProductLeftAdapter(mList,getContext());
                        adapter.setOnProductItemListener(new ItemMenuClickListener());
                    }
                    /**
                     * 绑定适配器
                     */
                    mExpanderList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // This is a separate if rather than an else-if, so this chain is also checked for
            // every message. The codes are distinct, so at most one branch of each chain runs.
            if (msg.what==-11){
                if (!par_list.isEmpty()){
                    par_list.clear();
                }
                JSONObject object = (JSONObject) msg.obj;
                // The raw reply is cached first under product_shopingmall_activity, for the
                // offline branch 9 to replay.
                updateOneProductData(object.toString());
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        Log.e(TAG, "一级分类"+array.get(i).toString() );
                        if (gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i),ProductSort.class);
                        par_list.add(productSort);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after the loop, so an empty category shows an empty list and closes the dialog.
                if (proAdapter==null){
                    proAdapter = new ProductRightDownAdapter(par_list,getContext(),handler);
                }
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            }else  if (msg.what==9){
                if (!par_list.isEmpty()){
                    par_list.clear();
                }
               // Replays the first-level reply cached by updateOneProductData.
               String products = (String) sharePUtils.getSharePDate("downProduct","product_shopingmall_activity",2);
                try {
                    JSONArray array = new JSONObject(products).getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        Log.e(TAG, "一级分类"+array.get(i).toString() );
                        if (gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i),ProductSort.class);
                        par_list.add(productSort);
                        // Binding sits inside the loop here, so nothing is rebound when the cached
                        // array is empty. The dialog is not touched on this path.
                        if (proAdapter==null){
                            proAdapter = new ProductRightDownAdapter(par_list,getContext(),handler);
                        }
                        pro_right_listview.setAdapter(proAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (msg.what==-12){
                if (!par_list.isEmpty()){
                    par_list.clear();
                }
                JSONObject object = (JSONObject) msg.obj;
                // Cached under key products for the offline branch 16.
                updateTwoProductData(object.toString());
                try {
                    JSONArray array = object.getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        if (gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i),ProductSort.class);
                        par_list.add(productSort);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (proAdapter==null){
                    proAdapter = new ProductRightDownAdapter(par_list,getContext(),handler);
                }
                pro_right_listview.setAdapter(proAdapter);
                progressDialog.dismiss();
            }else  if (msg.what==16){
                if (!par_list.isEmpty()){
                    par_list.clear();
                }
              // Replays the second-level reply cached by updateTwoProductData.
              String   pro_each_list= (String) sharePUtils.getSharePDate("downProduct","products", 2);
                try {
                    JSONArray array = new JSONObject(pro_each_list).getJSONArray("return_data");
                    for (int i=0;i<array.length();i++){
                        if (gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(array.getString(i),ProductSort.class);
                        par_list.add(productSort);
                        if (proAdapter==null){
                            proAdapter = new ProductRightDownAdapter(par_list,getContext(),handler);
                        }
                        pro_right_listview.setAdapter(proAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            // -15 is the save_token reply; the delete itself goes with it and answers as -14.
            if (msg.what==-15){
                HashMap<String,String> map = new HashMap<String,String>();
                // deleatePosition still names the row from message 110 and the goods id is read
                // again from par_list, so the list must not have been reloaded in between.
                map.put("goods_id",par_list.get(deleatePosition).getGoods_id());
                map.put("save_token",Futil.getSplitStringToSaveToken((JSONObject) msg.obj));
                Futil.AddHashMap(map, "mldj_api","goods", "del_goods");
                Futil.xutils(Command.TextUrl,map,handler,-14);
            }
            // Reply to del_goods; the dialog shown by xUtilsDelete closes whatever the state is.
            if (msg.what==-14){
                progressDialog.dismiss();
                JSONObject obj= (JSONObject) msg.obj;
                try {
                    // When state is "1", the row is removed locally and the adapter refreshed
                    // without reloading from the server. When it is "0", only a toast is shown,
                    // and any other state shows nothing.
                    String state  = obj.getString("state");
                    if ("0".equals(state)){
                        ToastUtil.shortToast(getContext(),"删除失败");
                    }else  if ("1".equals(state)){
                        ToastUtil.shortToast(getContext(),"删除成功");
                        // Example: deleting row 2 of five leaves four rows, and former rows 3 and
                        // 4 become 2 and 3, so positions held by older messages no longer match.
                        par_list.remove(deleatePosition);
                        proAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            /**
             * 请求删除点击事件
             */
            if (msg.what==110){
                 // arg1 is the row index the right adapter put in the message; it is stored before
                 // the delete request starts, because -15 and -14 read it back.
                 deleatePosition =msg.arg1;
                xUtilsDelete(par_list.get(deleatePosition).getGoods_id());
            }

            /**
             * 下架商品管理详情点击事件
             */
            if (msg.what==119){
                // The detail screen gets the goods id and the current category name; sort_Name is
                // null if a row is opened before any category click.
                int position = msg.arg1;
                Intent intent = new Intent(getContext(), ProductChangedActivity.class);
                Bundle bundle = new Bundle();
                ProductSort productSort = par_list.get(position);
                Log.e(TAG, "handleMessage: 商品详情发送方："+productSort.toString() );
                /**
                 * 传参
                 */
                bundle.putString("good_id",productSort.getGoods_id());
                bundle.putString("sortName",sort_Name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * 请求删除
     * @param good_id
     */
    private void xUtilsDelete(String good_id) {
        /**
         * 判断网络
         */
        if (NetUtil.isAvailable(getActivity())){
            /**
             * 显示弹框
             */
            progressDialog.show();
            /**
             * 添加公共请求数据
             */
            HashMap<String,String> map = new HashMap<String,String>();
            // Credentials are read fresh on each call, the same way as in the other loaders. When
            // the network is unavailable, nothing is sent but deleatePosition stays set.
            String user_id= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"user_id", 2);
            String session_key= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"session_key",2);
            map.put("user_id",user_id);
            map.put("session_key",session_key);
            /**
             * 商品id
             */
            map.put("goods_id",good_id);

            // Asks for the save_token the delete request needs (-15).
            Futil.AddSaveTokenMap(map);
            Futil.xutils(Command.TextUrl, map, handler, -15);
            Log.e(TAG, "删除商品提交服务器"+map.keySet().toString() );
        }else  ToastUtil.shortToast(getActivity(),"网络出错");
    }

    /**
     * Loads the left category index with not_sale N and replies as -13, or sends message 8 to
     * replay the cache when offline. Each online call shows the dialog, so a pull-down refresh
     * shows it too.
     */
    private void xUtils() {
        if (NetUtil.isAvailable(getActivity())){
            if (mList.isEmpty()){
                mList.clear();
            }
            /**
             * 显示弹框
             */
            progressDialog.show();
            HashMap<String,String> map = new HashMap<String,String>();
            String user_id= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"user_id",2);
            String session_key= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"session_key",2);
            map.put("user_id",user_id);
            map.put("session_key",session_key);
            /**
             * 商品是否下架
             * N 否，即是否下架
             */
            map.put("not_sale","N");
            /**
             * 添加请求参数
             */
            Futil.AddHashMap(map, "mldj_api","goods", "goods_list");
            Futil.xutils(Command.TextUrl,map,handler,-13);
            Log.e(TAG, map.keySet().toString() );
        }else {
            /**
             * 加载本地缓存的商品索引
             */
            handler.sendEmptyMessage(8);
        }

    }

    /**
     * The right list is cleared before the network check, so the offline path also starts empty
     * before branch 9 refills it. Online, the request asks for not_sale Y and replies as -11.
     */
    private void xUtilsParent(String parent_id) {
        if (!par_list.isEmpty()){
            par_list.clear();
        }
        if (NetUtil.isAvailable(getActivity())){
            /**
             * 显示弹框
             */
            progressDialog.show();
            HashMap<String,String> map = new HashMap<String,String>();
            String user_id= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"user_id",2);
            String session_key= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"session_key",2);
            map.put("user_id",user_id);
            map.put("session_key",session_key);
            /**
             * 商品是否下架
             * Y 是，即已下架
             */
            map.put("not_sale","Y");
            /**
             * 商品父分类id
             */
            map.put("parent_id",parent_id);
            /**
             * 添加请求参数
             */
            Futil.AddHashMap(map, "mldj_api","goods", "goods_bysort");
            Futil.xutils(Command.TextUrl,map,handler,-11);
            Log.e(TAG, "一级分类map"+map.keySet().toString() );
        }else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Loads goods under a second-level category, replying as -12. Unlike the other loaders it
     * shows the dialog only on the offline path, and branch 16 dismisses it.
     */
    private void xUtilsChild(String parent_id, String Child_id) {
        if (NetUtil.isAvailable(getActivity())){
            HashMap<String,String> map = new HashMap<String,String>();
            String user_id= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"user_id",2);
            String session_key= (String) Futil.getLoginValue(MeiLinApplication.getApplication(),"session_key",2);
            map.put("user_id",user_id);
            map.put("session_key",session_key);
            /**
             * 商品是否下架
             * Y 是，即已下架
             */
            map.put("not_sale","Y");
            /**
             * 商品父分类id
             */
            map.put("parent_id",parent_id);
            /**
             * 商品子分类id
             */
            map.put("sort_id",Child_id);
            /**
             * 添加请求参数
             */
            Futil.AddHashMap(map, "mldj_api","goods", "goods_bysort");
            // Same goods_bysort call as the first-level load, narrowed by sort_id. It replies as
            // -12, so its result is cached under a different key than the first-level one.
            Futil.xutils(Command.TextUrl,map,handler,-12);
            Log.e(TAG, "二级分类map"+map.keySet().toString() );
        }else {
            progressDialog.show();
            handler.sendEmptyMessage(16);
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh reloads only the left index; the handler ends the refresh.
        xUtils();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more is not supported; the pull-up is finished at once with SUCCEED.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
    /**
     * 判断文件是否存在，如果不存在就第一次存储，如果存在就先清除，然后再存储
     *
     * @param str_JsonArray
     */
    private String updateOneProductData(String str_JsonArray)
    {
        // Stores the reply JSON string under product_shopingmall_activity in the downProduct
        // store, clearing the store first when isContains returns false. It then reads the value
        // back, logs it and returns it; the caller ignores the return value.
        Boolean isNull = sharePUtils.isContains("downProduct");
        if (isNull) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("downProduct", "product_shopingmall_activity", str_JsonArray, 2);
        }else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("downProduct");
            sharePUtils.writeSharePData("downProduct", "product_shopingmall_activity", str_JsonArray, 2);
        }
        String upProduct = (String) sharePUtils.getSharePDate("downProduct", "product_shopingmall_activity", 2);
        Log.e(TAG, "updateData:商品 "+upProduct);
        return upProduct;
    }

    private String updateTwoProductData(String str_JsonArray)
    {
        // Same pattern as updateOneProductData, but under key products, which branch 16 reads
        // back.
        Boolean isNull = sharePUtils.isContains("downProduct");
        if (isNull) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("downProduct","products", str_JsonArray, 2);
        }else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("downProduct");
            sharePUtils.writeSharePData("downProduct", "products", str_JsonArray, 2);
        }
        String downProduct = (String) sharePUtils.getSharePDate("downProduct", "products", 2);
        Log.e(TAG, "updateData:商品 "+downProduct);
        return downProduct;
    }

    private void updateIndexData(String str_JsonArray)
    {
        // Same pattern for the index under downIndex, the key branch 8 reads, but with the check
        // reversed: the store is cleared first when isContains returns true.
        Boolean isContains = sharePUtils.isContains("downProduct");
        if (!isContains) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");
            sharePUtils.writeSharePData("downProduct", "downIndex", str_JsonArray, 2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("downProduct");
            sharePUtils.writeSharePData("downProduct", "downIndex", str_JsonArray, 2);
        }
        String downIndex = (String) sharePUtils.getSharePDate("downProduct", "downIndex", 2);
        Log.e(TAG, "updateData:商品索引列表 "+downIndex);
    }


    /**
     * 下架商品自定义监听
     * 查看用户一级分类和二级分类商品列表的监听
     */
    class ItemMenuClickListener implements ProductLeftAdapter.OnProductItemListener{

        @Override
        public void click(String sort_name,String parent_id, String child_id, int flag) {
            // Flag 0 loads a first-level category and flag 1 a second-level one. Any other flag is
            // ignored and sort_Name keeps its old value.
            switch (flag){
                case 0:
                    /**
                     * 查看用户的一级分类的商品列表
                     */
                    Log.e(TAG, "click:一级分类 " );
                    xUtilsParent(parent_id);
                    // Recorded for message 119, which passes it to the detail screen.
                    sort_Name = sort_name;
                    break;
                case 1:
                    /**
                     * 查看用户的二级分类的商品列表
                     */
                    Log.e(TAG, "click:一级分类 " );
                    xUtilsChild(parent_id,child_id);
                    sort_Name = sort_name;
                    break;
            }
        }
    }
}
