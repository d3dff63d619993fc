/*
 * Searches the user's goods by keyword inside one of three tabs and lets each result be edited or
 * put on or taken off sale. Typing schedules a search 800 ms after the last change, and
 * searchXutils posts the keyword with the tab's type code; the reply comes back to handler as
 * message -50, which refills mList and builds a new adapter. The adapter is given the same
 * handler, so row buttons post back as 65670 (edit) or 65536 (fetch a save token), and the what 0
 * branch then sends the sale request whose reply, -51 or -52, removes the row. The fields map,
 * mList and position are shared by all these steps, so every request clears map first, and
 * position must still name the pressed row when the reply arrives.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.ProductSearchAdapter;
import com.example.administrator.mldj.customview.MyListView;
import com.example.administrator.mldj.net.NetUtil;
import com.example.administrator.mldj.unity.SearchProduct;
import com.google.gson.Gson;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements MyListView.OnRefreshListener {
    private final static String TAG = "SearchActivity";

    /**
     * Set in initOfffset to one third of the screen width, so the indicator bar sits at 0, offset
     * or 2 * offset for tabs 0, 1 and 2; on a 1080 px wide screen offset is 360 and the third
     * tab's bar sits at 720.
     */
    private int offset = 0; //动画条移动的偏移量
    private TranslateAnimation animation; //动画对象

    //==============
    private ProductSearchAdapter adapter; //商品搜索页面的adapter
    /**
     * The same LinkedList instance is handed to every adapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<SearchProduct> mList; //解析回来数据的src集合
    /**
     * One map is reused for every request; each sender clears it before putting its own
     * parameters.
     */
    private HashMap<String, String> map; //网络请求的参数集合

    private Dialog progressDialog; //自定义的等待框
    private Gson gson; //用以解析的gson

    /**
     * Index into mList of the row whose button was pressed, taken from msg.arg1 and read again
     * when the later token and sale replies arrive, so a new press before those replies replaces
     * it.
     */
    private int position; //item项按钮的位置

    /**
     * Selected tab index 0, 1 or 2, kept in step with type (S, O, D) by onClick.
     */
    private int tag = 0; //动画停留的标签

    /**
     * Sent as the "type" search parameter and passed to each new adapter; it also decides in the
     * what 0 branch whether a row is taken off or put on sale.
     */
    private String type = "S"; //搜索查询的条件，默认S为在售
    private String search_content = "";//用以存放搜索框的内容

    @BindView(R.id.tv_selling)
    TextView tvSelling;
    @BindView(R.id.tv_warehouse)
    TextView tvWarehouse;
    @BindView(R.id.tv_shopmall)
    TextView tvShopmall;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.lv_search)
    MyListView lvSearch;
    @BindView(R.id.scroll)
    View scroll;

    /**
     * Every network reply and every adapter row event lands here and is told apart by msg.what;
     * msg.obj is cast to JSONObject for every message, including the row events that do not read
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            // Stops the pull-to-refresh animation and closes the dialog on any message, so
            // whichever reply arrives ends the refresh.
            lvSearch.onRefreshComplete(); //关闭刷新动画
            progressDialog.dismiss();

            //当从服务器获取数据之后，解析数据
            if (msg.what == -50) {
                // Old results are dropped before parsing, so a failed or empty search still leaves
                // mList empty, and the shown list is told so.
                if (!mList.isEmpty()) {
                    mList.clear(); //先清空集合中的数据
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                Log.e(TAG, "handleMessage: " + object.toString());

                try {
                    // Results are shown only when state is "1" and return_data has at least one
                    // entry; any other reply just shows a toast.
                    if ((object.getString("state").equals("1"))&&(object.getJSONArray("return_data").length()!=0)) {
                        JSONArray array = object.getJSONArray("return_data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into one SearchProduct.
                            SearchProduct product = gson.fromJson(array.get(i).toString(), SearchProduct.class);
                            mList.add(product);
                        }
                        // A fresh adapter is built for each search and given handler and the
                        // current type, so its row buttons post their events back to this handler.
                        adapter = new ProductSearchAdapter(mList, SearchActivity.this, handler, type);
                        lvSearch.setAdapter(adapter);

                    } else {
                        ToastUtil.shortToast(SearchActivity.this, "\u641c\u7d22\u4e0d\u5230\u8be5\u5546\u54c1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 65670) {
                //跳转到商品修改页面
                Log.e(TAG, "handleMessage: 修改商品");
                // arg1 carries the row index; it picks the goods id sent to the edit screen as the
                // "good_id" extra.
                position = msg.arg1;
                Intent intent = new Intent();
                intent.putExtra("good_id", mList.get(position).getGoods_id());
                intent.setComponent(new ComponentName(SearchActivity.this, ProductChangedActivity.class));
                startActivity(intent);
            } else if (msg.what == 65536) {
                //上架/下架前先获取save_token
                position = msg.arg1;
                // Asks for a save token with the row index already stored; the reply is handled by
                // the what 0 branch below.
                Futil.getSaveTokenMap(map, handler);
            } else if (msg.what == 0) {
                //soldin 上架操作
                //soldout 下架操作
                String save_token = Futil.getSplitStringToSaveToken(object);
                if (type == "S") {
                    //在售状态下的下架操作
                    soldOutXutils(mList.get(position).getGoods_id(), save_token);
                } else if (type == "O") {
                    //下架状态下的上架操作
                    soldInXutils(mList.get(position).getGoods_id(), save_token);
                }

            } else if (msg.what == -51) {
                //soldin点击 下架-->在售状态的网络请求
                try {
                    if (object.getString("state").equals("1")) {
                        // On success the row is removed because it no longer belongs in the
                        // current tab's list.
                        mList.remove(position);
                        adapter.notifyDataSetChanged();
                        ToastUtil.shortToast(SearchActivity.this, "上架成功");
                    } else {
                        ToastUtil.shortToast(SearchActivity.this, "上架失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -52) {
                //soldout点击
                try {
                    if (object.getString("state").equals("1")) {
                        mList.remove(position);
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                        ToastUtil.shortToast(SearchActivity.this, "下架成功");
                    } else {
                        ToastUtil.shortToast(SearchActivity.this, "下架失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };
    private Handler delayHandler = new Handler();
    /**
     * Debounced search task; it skips the request when the box is empty, which is also what
     * happens after a tab switch clears the box.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!search_content.equals("")) {
                searchXutils();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this); //将当前的activity加入到管理的集合中去
        getSupportActionBar().hide();
        setContentView(R.layout.activity_search_layout);
        ButterKnife.bind(this);

        // Pull-to-refresh on the list calls onRefresh below.
        lvSearch.setonRefreshListener(this); //设置刷新事件

        map = new HashMap<>(); //初始化网络请求集合
        gson = new Gson(); //用以解析商品的gson
        mList = new LinkedList<>(); //用以查询返回的结果集合
        //创建等待框
        progressDialog = DialogUtils.showProgressDialog(SearchActivity.this);

        // Must run before any tab click, since the bar animations read offset.
        initOfffset(); //初始化滑动条的偏移量

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入停止800ms后再根据输入框的内容进行查询
                if (delayRun != null) {
                    // Removing the pending task restarts the 800 ms wait, so typing "a" then "b"
                    // quickly sends only one search, for "ab".
                    delayHandler.removeCallbacks(delayRun);
                }
                search_content = s.toString();
                Log.e(TAG, "afterTextChanged: 搜索的内容:" + search_content);
                delayHandler.postDelayed(delayRun, 800);

            }
        });
    }

    //上架xutils
    private void soldInXutils(String goods_id, String save_token) {
        // Sends the reply as message -51 so the handler can tell it apart from the off-sale reply.
        if (NetUtil.isAvailable(SearchActivity.this)) {
            progressDialog.show();

            if (!map.isEmpty()) {
                map.clear();
            }

            map.put("not_sale", "N");
            map.put("save_token", save_token);
            map.put("goods_id", goods_id);
            // AddHashMap adds the api, module and action names to the parameters before the
            // request goes out.
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_set");
            Futil.xutils(Command.TextUrl, map, handler, -51);
            Log.e(TAG, map.toString());

        } else {
            ToastUtil.shortToast(SearchActivity.this, "网络出错");
        }
    }

    //下架的xutils
    private void soldOutXutils(String goods_ids, String save_token) {
        // Same parameters as soldInXutils; only the reply code -52 differs, which picks the
        // handler branch and its toast.
        if (NetUtil.isAvailable(SearchActivity.this)) {

            if (!map.isEmpty()) {
                map.clear();
            }

            map.put("not_sale", "N");
            map.put("save_token", save_token);
            map.put("goods_id", goods_ids);
            Futil.AddHashMap(map, "mldj_api", "goods", "goods_set");
            Futil.xutils(Command.TextUrl, map, handler, -52);
            Log.e(TAG, map.toString());

        } else {
            ToastUtil.shortToast(SearchActivity.this, "网络出错");
        }
    }

    @OnClick({R.id.wo_back, R.id.tv_selling, R.id.tv_warehouse, R.id.tv_shopmall})
    public void onClick(View view) {
        // A tab switch clears the list and the search box, slides the bar from the old tab's
        // position to the new one, then updates tag and type; setText("") fires the text watcher,
        // whose delayed task then skips the search because the box is empty.
        switch (view.getId()) {
            case R.id.wo_back:
                finish();
                break;
            case R.id.tv_selling:
                //当标签不为0的时候前移
                if (tag != 0) {
                    mList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    etContent.setText("");
                    //将动画项的线条移动到对应的textview下面设置动画
                    if (tag == 1) {
                        // Moves from the old tab's x (offset * tag) back to 0; leaving tag 2
                        // starts at 2 * offset.
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                    } else if (tag == 2) {
                        animation = new TranslateAnimation(offset * 2, 0, 0, 0);
                    }

                    animation.setDuration(300);
                    // setFillAfter keeps the bar drawn at its end position, since the animation
                    // does not move the view itself.
                    animation.setFillAfter(true);
                    scroll.startAnimation(animation);
                    tag = 0;
                    type = "S";
                }
                break;
            case R.id.tv_warehouse:
                //当标签不为1 的时候移动
                if (tag != 1) {

                    mList.clear();
                    etContent.setText("");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (tag == 0) {
                        animation = new TranslateAnimation(0, offset, 0, 0);
                    } else if (tag == 2) {
                        animation = new TranslateAnimation(offset * 2, offset, 0, 0);
                    }

                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    scroll.startAnimation(animation);
                    tag = 1;
                    type = "O";
                }

                break;
            case R.id.tv_shopmall:
                //当标签不为2 的时候移动
                if (tag != 2) {

                    mList.clear();
                    etContent.setText("");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (tag == 0) {
                        animation = new TranslateAnimation(0, offset * 2, 0, 0);
                    } else if (tag == 1) {
                        animation = new TranslateAnimation(offset, offset * 2, 0, 0);
                    }

                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    scroll.startAnimation(animation);
                    tag = 2;
                    type = "D";
                }
                break;

        }
    }

    //按当前type搜索的xutils
    private void searchXutils() {
        if (!map.isEmpty()) {
            map.clear();
        }

        // The search sends the current tab code and the box text; the reply comes back as message
        // -50.
        map.put("type", type);
        map.put("key_word", search_content);
        Futil.AddHashMap(map, "mldj_api", "goods", "search_goods");
        Log.e(TAG, "searchXutils: " + map.toString());
        Futil.xutils(Command.TextUrl, map, handler, -50);
    }

    //初始化动画条移动的offset
    private void initOfffset() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Integer division, so any leftover pixels of the width are dropped.
        offset = displayMetrics.widthPixels / 3;
    }

    @Override
    public void onRefresh() {
        if (!map.isEmpty()) {
            map.clear();
        }
        // A refresh repeats the search only when results are already shown; with an empty list it
        // just ends the refresh animation.
        if (!mList.isEmpty()) {
            searchXutils();
        } else {
            lvSearch.onRefreshComplete();
        }
    }
}
