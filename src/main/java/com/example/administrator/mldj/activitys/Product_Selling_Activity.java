/*
 * Shows the on-sale goods as a category tree on the left and the goods of the chosen category on
 * the right, and takes goods off sale one at a time or all together. Every network call goes out
 * through Futil.xutils with the shared handler and a message code. The reply comes back as that
 * code, and handleMessage parses the JSON and refills mList or par_list in place. When there is no
 * network, the request methods post a local code instead (5, 6 or 7), and the handler rebuilds the
 * same lists from SharePUtils caches. Taking goods off sale is a two-step chain: first a
 * save_token request, then a goods_set call whose reply arrives as -17.
 */
package com.example.administrator.mldj.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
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
 * des:在售商品界面
 */

public class Product_Selling_Activity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Log tag; it is cut short, presumably to fit the tag length limit Android logging enforces.
     */
    private static final String TAG = "Product_Selling_Activit";
    private PullToRefreshLayout mRefresh;
    private LinearLayout mBack;
    private ExpandableListView mExpanderList;
    private LinearLayout search;
    /**
     * Left tree adapter, built once over mList; later loads refill mList rather than replace it,
     * so this adapter keeps seeing current data.
     */
    private ProductLeftAdapter adapter;
    /**
     * Top-level category index rows for the left ExpandableListView, parsed from the "return_data"
     * array of the index response.
     */
    private List<ProductList> mList;
    private Gson gson;
    /**
     * Scratch holder reused for each parsed index row before it is added to mList.
     */
    private ProductList product;
    private ListView pro_right_listview;
    /**
     * Goods shown on the right list; proAdapter holds this exact instance, so every load clears
     * and refills it instead of assigning a new list.
     */
    private List<ProductSort> par_list;
    private ProductSort productSort;
    /**
     * Created on the first category load and then reused; it is also given the handler, so rows
     * can send codes such as 51 and 52 back to this screen.
     */
    private ProductSellingUpAdapter proAdapter;
    /**
     * Title of the last tapped category, overwritten by ItemMenuClickListener; this value is only
     * the starting default.
     */
    private String sortName = "休闲零食";
    private CheckBox rb_select;
    private SharePUtils sharePUtils;
    private RelativeLayout selectedAll;
    /**
     * Row index saved by message 52 and read later by 53 and -17, so it must not change between
     * the token request and the off-sale reply.
     */
    private int position;
    /**
     * Ids sent by the last goods_set call; the -17 branch drops these rows.
     */
    private String soldIds;
    private ProgressDialog progressDialog;
    /**
     * Request parameters shared by every call; each request method clears it and refills it, so
     * keys from a previous request such as sort_id or goods_id are not sent again.
     */
    private HashMap<String, String> map;

    /**
     * Single dispatcher for network replies and local cache requests; the what code chooses the
     * branch, and each branch clears its target list before refilling it.
     */
    Handler handler = new Handler() {


        // Every message first ends the pull-to-refresh animation and closes the dialog, whatever
        // its code. The codes form one else-if chain up to 52, and 53 starts a separate if; no
        // earlier branch matches 53, so it still runs only for that code.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            progressDialog.dismiss();
            if (msg.what==-8){ //下架首页索引
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Empties the list in place before adding the new rows, because adapter keeps a
                // reference to this list.
                if (!mList.isEmpty()) {
                    mList.clear();
                }

                JSONObject jsonObject= (JSONObject) msg.obj;

                // Saves the raw index reply through updateIndexData before parsing, so the cache
                // is written even if parsing below fails partway.
                updateIndexData(jsonObject.toString());

                try {
                    JSONArray index = jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "网络索引"+index.toString());
                    for (int i = 0; i < index.length(); i++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        // Each array element is read back as a JSON string and mapped by Gson onto
                        // ProductList; gson is created lazily the first time any branch needs it.
                        product = gson.fromJson(index.getString(i), ProductList.class);
                        mList.add(product);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter and its click listener are created only once; after that, setAdapter
                // just reattaches the same adapter over the refilled mList.
                if (adapter == null) {
                    adapter = new ProductLeftAdapter(mList, Product_Selling_Activity.this);
                    adapter.setOnProductItemListener(new ItemMenuClickListener());
                }

                mExpanderList.setAdapter(adapter);
                progressDialog.dismiss();

            }else if (msg.what==5){//没网络获取索引

                if (!mList.isEmpty()) {
                    mList.clear();
                }
                // Offline path: reads the cached index JSON saved under "upProduct"/"upIndex" and
                // parses it the same way as a network reply.
                String index= (String) sharePUtils.getSharePDate("upProduct","upIndex",2);

                try {

                    JSONObject jsonObject=new JSONObject(index);
                    JSONArray upIndex=jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "本地索引长度"+upIndex.length());

                    for (int i = 0; i < upIndex.length(); i++) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        product = gson.fromJson(upIndex.getString(i), ProductList.class);
                        mList.add(product);

                    }

                    if (adapter == null) {
                        adapter = new ProductLeftAdapter(mList, Product_Selling_Activity.this);

                        adapter.setOnProductItemListener(new ItemMenuClickListener());

                    }
                    mExpanderList.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }else if(msg.what==-9){//网络一级分类

                // Reply to xUtilsParent: the "return_data" array holds the goods of one top-level
                // category, which replace the right list.
                JSONObject jsonObject= (JSONObject) msg.obj;
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                if (!par_list.isEmpty()) {
                    par_list.clear();
                }

                try {
                    JSONArray proArray = jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "网络一级分类"+proArray.toString());
                    for (int i = 0; i < proArray.length(); i++) {

                        if(gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(proArray.getString(i), ProductSort.class);
                        par_list.add(productSort);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reattached after the try, so a failed reply shows the cleared list too.
                if(proAdapter==null){
                    Log.e(TAG, "handleMessage: 我是Par_list"+par_list.size() );

                    proAdapter = new ProductSellingUpAdapter(par_list, Product_Selling_Activity.this, handler);
                }

                pro_right_listview.setAdapter(proAdapter);

                progressDialog.dismiss();


            }else if(msg.what==6){//缓存一级分类

                // Offline top-level load: arg1 carries the numeric parent id that xUtilsParent
                // parsed from its string argument.
                int parentId=msg.arg1;

                // The goods for a parent are taken from the cached index, not from a separate
                // cache: each index item keeps its goods under "product_shopingmall_activity".
                String products= (String) sharePUtils.getSharePDate("upProduct","upIndex",2);

                if(!par_list.isEmpty()){
                    par_list.clear();
                }

                try {
                    JSONObject jsonObject=new JSONObject(products);
                    JSONArray proArray=jsonObject.getJSONArray("return_data");



                    for (int i = 0; i < proArray.length(); i++) {
                        JSONObject item= (JSONObject) proArray.get(i);
                        Log.e(TAG, "sort_id=="+item.getString("sort_id")+"parent_id"+parentId);
                        // Ids are compared as strings, so parentId 1 matches an item whose sort_id
                        // is "1"; every matching item adds its goods to par_list.
                        if (item.getString("sort_id").equals(String.valueOf(parentId))) {
                            JSONArray shopingmall_activity=item.getJSONArray("product_shopingmall_activity");


                            for (int j = 0; j < shopingmall_activity.length(); j++) {
                                Log.e(TAG, "缓存一级分类"+shopingmall_activity.toString());
                                productSort = gson.fromJson(shopingmall_activity.getString(j), ProductSort.class);
                                par_list.add(productSort);

                            }

                            if(proAdapter==null){
                                proAdapter = new ProductSellingUpAdapter(par_list, Product_Selling_Activity.this, handler);
                            }

                            pro_right_listview.setAdapter(proAdapter);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==-10){//网络二级分类

                // Reply to xUtilsChild: a second-level category's goods replace the right list,
                // and the whole reply is also cached for offline use.
                if (!par_list.isEmpty()) {
                    par_list.clear();
                }
                mRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);

                JSONObject jsonObject= (JSONObject) msg.obj;
                try {
                    JSONArray childs = jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "网络二级分类"+childs.toString());
                    for (int i = 0; i < childs.length(); i++) {
                        if(gson==null){
                            gson = new Gson();
                        }
                        productSort = gson.fromJson(childs.getString(i), ProductSort.class);

                        String parent_id = productSort.getSort_parent_id();
                        String child_id = productSort.getSort_id();

                        // The cache name comes from the first element only, joined as
                        // parent_child; for example sort_parent_id "1" and sort_id "5" give "1_5".
                        // xUtilsChild builds that same name offline, so message 7 can find it.
                        if(i==0){
                            Log.e(TAG, "加入缓存的子条目信息长度="+childs.length()+"名字="+parent_id+"_"+child_id );
                            updateTwoProductData(jsonObject.toString(),parent_id+"_"+child_id);
                        }


                        par_list.add(productSort);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is reattached after the loop and the try, so an empty category or a
                // failed reply clears the list too.
                if(proAdapter==null){
                    proAdapter = new ProductSellingUpAdapter(par_list, Product_Selling_Activity.this, handler);
                }
                pro_right_listview.setAdapter(proAdapter);



            }else if(msg.what==7){ //本地二级分类


                if(par_list.isEmpty()){
                    par_list.clear();
                }
                // msg.obj holds the parent_child cache name built by xUtilsChild, for example
                // "1_5".
                String spName= (String) msg.obj;

                // Reads the reply stored under that name by updateTwoProductData when the same
                // category last loaded online.
                String products= (String) sharePUtils.getSharePDate(spName,"products",2);
                Log.e(TAG, "缓存的商品==="+products.toString()+"名字=="+spName);
                if (!par_list.isEmpty()) {
                    par_list.clear();
                }

                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(products);
                    JSONArray childs=jsonObject.getJSONArray("return_data");
                    Log.e(TAG, "获取缓存的子条目信息长度="+childs.length()+"名字="+spName );
                    for (int i = 0; i < childs.length(); i++) {
                        if(gson==null){
                            gson = new Gson();
                        }

                        productSort = gson.fromJson(childs.getString(i), ProductSort.class);

                        par_list.add(productSort);

                        if(proAdapter==null){
                            proAdapter = new ProductSellingUpAdapter(par_list, Product_Selling_Activity.this, handler);
                        }
                        pro_right_listview.setAdapter(proAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==51){
                // arg1 is the tapped row's index in par_list; its goods_id is passed to
                // ProductChangedActivity under the "good_id" extra.
                int buttonPosition=msg.arg1;
                Intent intent=new Intent(Product_Selling_Activity.this,ProductChangedActivity.class);
                intent.putExtra("good_id",par_list.get(buttonPosition).getGoods_id());
                startActivity(intent);
            }else if(msg.what==52){
                // Step one of taking a single item off sale: remember the row, then ask for a
                // save_token, whose reply comes back as 53.
                if(!map.isEmpty()){
                    map.clear();
                }
                position = msg.arg1;
                if(NetUtil.isAvailable(Product_Selling_Activity.this)){
                    Futil.AddSaveTokenMap(map);
                    Futil.xutils(Command.TextUrl, map, handler, 53);
                }else {
                    ToastUtil.shortToast(Product_Selling_Activity.this, "网络出错");
                }
            }

            // Step two of the single off-sale chain: pull the token out of the reply text, then
            // call goods_set for the goods at the saved position.
            if(msg.what==53){
                if(!map.isEmpty()){
                    map.clear();
                }

                JSONObject jsonObject= (JSONObject) msg.obj;
                try {
                    String result=jsonObject.getString("return_data");
                    Log.e(TAG, "handleMessage: save_token"+ result);
                    String[] str=result.split(":");
                    // The token is cut out of the text rather than parsed as JSON: split on ':',
                    // drop the first character and the last two. For example,
                    // {"save_token":"abc"}} splits to "abc"}}, and substring(1, length-2) gives
                    // abc.
                    String save_token= str[1].substring(1,str[1].length()-2);
                    Log.e(TAG, "handleMessage: save_token=="+save_token );

                    ProductSort product=par_list.get(position);
                    String goodId=product.getGoods_id();
                    soldOutXutils(goodId,save_token);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-17){
                JSONObject jsonObject= (JSONObject) msg.obj;
                try {

                    // A state of "1" means the off-sale call succeeded; only then are rows removed
                    // from par_list and the list redrawn.
                    String state=jsonObject.getString("state");
                    if (state.equals("1")) {
                        // Drops the rows whose ids were sent, from the end so indexes stay valid,
                        // and clears the ticks, which were kept by row index.
                        for (int i = par_list.size() - 1; i >= 0; i--) {
                            if (("," + soldIds + ",").contains("," + par_list.get(i).getGoods_id() + ",")) {
                                par_list.remove(i);
                            }
                        }
                        ProductSellingUpAdapter.setIsSelected(new HashMap<Integer, Boolean>());
                        proAdapter.notifyDataSetChanged();
                        ToastUtil.shortToast(Product_Selling_Activity.this, "下架成功");
                    }else {
                        ToastUtil.shortToast(Product_Selling_Activity.this, "下架失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==3){
                JSONObject jsonObject= (JSONObject) msg.obj;
                // Reply to the select-all off-sale click: Futil extracts the save_token, then
                // every ticked goods id on the right list is sent in one goods_set call.
                String save_token= Futil.getSplitStringToSaveToken(jsonObject);

                // Ids are joined with a leading comma that is then dropped; for example goods 12
                // and 15 give ",12,15" and then "12,15". Nothing ticked sends an empty id list.
                String ids="";
                for(int i=0;i < par_list.size();i++){
                    if (ProductSellingUpAdapter.getIsSelected().get(i))
                        ids= ids+","+ par_list.get(i).getGoods_id();
                }
                ids=ids.replaceFirst(",", "");
                Log.e(TAG, "下架商品ids"+ids);
                soldOutXutils(ids,save_token);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: map, the lists, sharePUtils and progressDialog must all exist before
        // xUtils and xUtilsParent run, because those calls and the handler messages they trigger
        // use all of them.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();//隐藏标题
        if(map==null){
            map=new HashMap<>();
        }
        setContentView(R.layout.product_selling_activity);
        // Registers this screen with the application-wide activity list that MeiLinApplication
        // keeps.
        MeiLinApplication.getApplication().addActivity(this);
        mRefresh =  (PullToRefreshLayout) findViewById(R.id.pro_refresh);
        pro_right_listview =(ListView) findViewById(R.id.pro_right_listview);
        mBack = (LinearLayout) findViewById(R.id.ll_back);
        search = (LinearLayout) findViewById(R.id.ll_search);
        rb_select= (CheckBox) findViewById(R.id.rb_sell_sellect_all);
        selectedAll= (RelativeLayout) findViewById(R.id.rl_sell_select_all);
        initListener();
        sharePUtils=SharePUtils.getInstance(Product_Selling_Activity.this);
        // One dialog is created here, shown before each online request, and dismissed by the
        // handler on any reply.
        progressDialog= DialogUtils.showProgressDialog(this);

        mExpanderList = (ExpandableListView) findViewById(R.id.pro_left_list);
        mRefresh.setOnRefreshListener(this);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (par_list == null) {
            par_list = new ArrayList<>();
        }

        // The screen starts with two loads: the category index for the left tree, and the goods of
        // parent category "1" for the right list.
        xUtils();
        xUtilsParent("1");


    }

    private void  initListener(){
        mBack.setOnClickListener(this);
        search.setOnClickListener(this);
        rb_select.setOnCheckedChangeListener(this);
        selectedAll.setOnClickListener(this);
    }

    /**
     * Pull-down reloads only the left index; the right list keeps its current category.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        xUtils();

    }

    /**
     * There is no paging, so load-more ends at once.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search:
                Log.e(TAG, "onClick: 搜索");
                Intent intent=new Intent(this,SearchActivity.class);
                startActivity(intent);
                break;
            // Select-all off-sale requests a save_token first; the handler's code 3 branch then
            // takes every id on the right list off sale.
            case R.id.rl_sell_select_all:
                Log.e(TAG, "onClick: 整体下架");

                if(!map.isEmpty()){
                    map.clear();
                }
                Futil.getSaveTokenMap1(map,handler,3);
                break;
        }
    }

    /**
     * Marks each row index from 0 to par_list.size()-1 as selected or unselected in the adapter's
     * static map, then redraws once proAdapter exists, which is once any category has loaded.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < par_list.size(); i++) {
                ProductSellingUpAdapter.getIsSelected().put(i, true);
            }
            if (proAdapter != null) proAdapter.notifyDataSetChanged();
            Log.e(TAG, "onCheckedChanged: 选中");
        } else {
            for (int i = 0; i < par_list.size(); i++) {
                ProductSellingUpAdapter.getIsSelected().put(i, false);
            }
            if (proAdapter != null) proAdapter.notifyDataSetChanged();
            Log.e(TAG, "onCheckedChanged: 没选中");
        }
    }

    /**
     * 请求商品索引，没网络时读取缓存
     */

    private void xUtils(){

        // Online: posts goods_list with not_sale=N and login credentials, and the reply is
        // expected back as -8. Offline: posts 5 so the handler rebuilds the tree from the cache.
        if (NetUtil.isAvailable(this)) {
            progressDialog.show();

            if(!map.isEmpty()){
                map.clear();
            }
            // user_id and session_key are read from the stored login values on every request, not
            // kept on the screen.
            String userId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", userId);
            map.put("session_key",session_key);
            map.put("not_sale","N");
            // Futil.AddHashMap adds the API, module and action names to the parameters; goods_list
            // selects the index action.
            Futil.AddHashMap(map,"mldj_api","goods","goods_list");
            Futil.xutils(Command.TextUrl, map, handler, -8);
            Log.e(TAG, map.keySet().toString());
        }else {
            handler.sendEmptyMessage(5);

        }


    }
    /*下架商品需要传递save_token*/
   private  void soldOutXutils(String goodid, String saveToken){

       // Sends goods_set with the save_token and one id or a comma-joined id list; the reply
       // arrives as -17. Offline, it only shows a toast and does not post a cached message.
       if(NetUtil.isAvailable(this)){
           progressDialog.show();

           if(!map.isEmpty()){
               map.clear();
           }
           String userId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
           String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
           map.put("user_id", userId);
           map.put("session_key",session_key);
           map.put("not_sale","N");
           map.put("save_token",saveToken);
           map.put("goods_id",goodid);
           soldIds=goodid;
           Futil.AddHashMap(map,"mldj_api","goods","goods_set");
           Futil.xutils(Command.TextUrl, map, handler, -17);
           Log.e(TAG, map.keySet().toString());
       }else {
           ToastUtil.shortToast(this, "网络出错");
       }
    }

    /**
     * Loads the goods of a top-level category, expected back as -9 online. Offline, it posts 6
     * with the id parsed to an int, so parId must be a decimal number, or Integer.parseInt throws.
     */
    private void xUtilsParent(String parId){

        if(!map.isEmpty()){
            map.clear();
        }

        if(NetUtil.isAvailable(this)){
            progressDialog.show();
            String userId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", userId);
            map.put("session_key",session_key);
            map.put("not_sale","N");
            map.put("parent_id",parId);
            Futil.AddHashMap(map,"mldj_api","goods","goods_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -9);
            Log.e(TAG, "一级分类map"+map.keySet().toString());
        }else {

            Message message=handler.obtainMessage();
            message.what=6;
            message.arg1=Integer.parseInt(parId);
            handler.sendMessage(message);



        }


    }

    /**
     * Loads the goods of one second-level category, expected back as -10 online. Offline, it posts
     * 7 with the name parId_childId, which matches the name the -10 branch caches under.
     */
    private void xUtilsChild(String parId,String childId){

        if(!map.isEmpty()){
            map.clear();
        }

        if(NetUtil.isAvailable(this)){
            progressDialog.show();
            String userId = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "user_id", 2);
            String session_key = (String) Futil.getLoginValue(MeiLinApplication.getApplication(), "session_key", 2);
            map.put("user_id", userId);
            map.put("session_key",session_key);
            map.put("not_sale","N");
            map.put("parent_id",parId);
            map.put("sort_id",childId);
            Futil.AddHashMap(map,"mldj_api","goods","goods_bysort");
            Futil.xutils(Command.TextUrl, map, handler, -10);
            Log.e(TAG, "二级分类map"+map.keySet().toString());
        }else {
            Message message=handler.obtainMessage();
            message.what=7;
            String cacheName=parId+"_"+childId;
            message.obj=cacheName;
            Log.e(TAG, "xUtilsChild:二级分类请求缓存"+parId+"_"+childId );
            handler.sendMessage(message);
        }
    }

    /**
     * Receives taps from the left tree: type 0 means a top-level row, loaded by parent id only;
     * type 1 means a child row, loaded by parent and child id. Other type values are ignored.
     */
    class ItemMenuClickListener implements ProductLeftAdapter.OnProductItemListener{

        @Override
        public void click(String title,String parId,String childId,int type) {

            // Ticks are kept by row index, so a new category starts with none.
            ProductSellingUpAdapter.setIsSelected(new HashMap<Integer, Boolean>());
            switch (type){
                case 0:
                    Log.e(TAG, "click:一级分类 parent_id"+parId );
                    xUtilsParent(parId);
                    sortName=title;
                    break;

                case 1:
                    Log.e(TAG, "click:二级分类 "+parId+"_"+childId);
                    xUtilsChild(parId,childId);
                    sortName=title;
                    break;
            }

        }
    }

    /**
     * Stores one second-level reply in the SharePUtils store named sp_name, under the "products"
     * key, overwriting what message 7 will later read for that category.
     */
    private void updateTwoProductData(String str_JsonArray,String sp_name) {
        Boolean isContains = sharePUtils.isContains(sp_name);
        if (!isContains) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");

            sharePUtils.writeSharePData(sp_name, "products", str_JsonArray,2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            // When sp_name already exists, the store named "itemProduct" is cleared before the
            // write, not sp_name itself.
            sharePUtils.clearData("itemProduct");//清除数据

            sharePUtils.writeSharePData(sp_name, "products", str_JsonArray,2);
        }


        // Reads the value straight back only to log it.
        String upProduct = (String) sharePUtils.getSharePDate(sp_name, "products",2);
        Log.e(TAG, "updateData:商品 " + upProduct);
    }

    /**
     * Caches the latest index reply in the "upProduct" store under "upIndex", clearing that
     * store first when it already exists; the offline branches 5 and 6 read it there.
     */
    private void updateIndexData(String str_JsonArray) {
        Boolean isContains = sharePUtils.isContains("upProduct");
        if (!isContains) {
            Log.e(TAG, "updateData: 没有数据，第一次存储");

            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray,2);
        } else {
            Log.e(TAG, "updateData: 有数据，清除后存储");
            sharePUtils.clearData("upProduct");//清除数据

            sharePUtils.writeSharePData("upProduct", "upIndex", str_JsonArray,2);
        }

    }

}
