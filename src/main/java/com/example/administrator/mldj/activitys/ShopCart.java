/*
 * Runs a shopping cart screen backed by the SQLite table "sql_shoppingcar". sql() rebuilds
 * productlist from every row, totals the selected rows, and adds a delivery fee when the total is
 * below a threshold kept in shared preferences. It then switches between the empty view and the
 * list, giving a fresh adapter this screen's handler. Selection changes go through sqlselect(),
 * which writes the row and posts message 88, so every change ends in another full sql() reload.
 * Checkout compares the displayed total against the threshold and either opens
 * ConfirmOrderActivity or shows a prompt dialog.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.ShopCartAdapter;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ShopCartBean;

import iutils.Futil;
import iutils.SharedPreUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ShopCart extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShopCart";
    private LinearLayout noproduct;
    private LinearLayout lly_left;

    private Button btn_mine_toWander;
    private Button btn_mine_login;
    private MySqlHelper helper;
    private SQLiteDatabase db;
    private ShopCartAdapter adapter;
    private ArrayList<ShopCartBean> productlist;
    private ImageView checkBoxall;
    /**
     * Reflects whether every row was selected at the last reload. The select-all tap reads it to
     * decide whether to clear or set all rows, then flips it.
     */
    private boolean isallselect = true;
    private Button btn_toWander;
    private RelativeLayout rrl_bottle;
    private Button btn_jiesuan;
    private TextView send_fee;
    private ListView lv_shopcart;
    private RelativeLayout rrl_clear;
    private TextView tv_totalprice;
    /**
     * Count of selected rows from the last reload that found rows; checkout uses 0 here to ask the
     * user to pick something.
     */
    private int totalproduct;
    private Context context;
    /**
     * Set once the cart has been emptied through the clear dialog; back then opens the shop screen
     * before finishing.
     */
    private Boolean isClearShopCart = false;
    /**
     * True when the last sql() added the delivery fee into the displayed total; checkout reads it
     * to allow a logged-in user straight through.
     */
    private Boolean hasFee = false;
    /**
     * Total quantity across all rows, selected or not; it is recomputed only when the table has
     * rows.
     */
    private int sumcount;
    private RelativeLayout rl_gwc_back;

    /**
     * Codes 88 and 99 both trigger the same full reload from the database; 88 comes from
     * sqlselect(), and the adapter is also given this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 88) {
                sql();
            } else if (msg.what == 99) {
                sql();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        MeiLinApplication.getApplication().addActivity(ShopCart.this);
        setContentView(R.layout.shop_cart_activity);
        //初始化
        initview();
        //查询数据库
        sql();
        setlistener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initview() {
        context = this;
        lv_shopcart = (ListView) findViewById(R.id.lv_shopcart);
        btn_mine_toWander = (Button) findViewById(R.id.btn_againbuy);
        btn_jiesuan = (Button) findViewById(R.id.btn_jiesuan);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        checkBoxall = (ImageView) findViewById(R.id.checkBoxall);
        tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
        send_fee = (TextView) findViewById(R.id.send_fee);
        rrl_clear = (RelativeLayout) findViewById(R.id.rrl_clear);
        noproduct = (LinearLayout) findViewById(R.id.noproduct);
        rrl_bottle = (RelativeLayout) findViewById(R.id.rrl_bottle);
        rl_gwc_back = (RelativeLayout) findViewById(R.id.rl_gwc_back);
        btn_toWander = (Button) findViewById(R.id.btn_toWander);
        rl_gwc_back.setOnClickListener(this);
        //进来先隐藏
        rrl_bottle.setVisibility(View.GONE);
        lv_shopcart.setVisibility(View.GONE);
        noproduct.setVisibility(View.VISIBLE);
    }

    private void setlistener() {
        btn_mine_toWander.setOnClickListener(this);
        btn_jiesuan.setOnClickListener(this);
        rrl_clear.setOnClickListener(this);
        btn_toWander.setOnClickListener(this);
        //判断全选
        lly_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick:全选== " + isallselect);
                // Each sqlselect() call posts its own reload message, so N rows queue N reloads.
                // They run after this listener returns and replace the adapter that
                // notifyDataSetChanged() refreshes below.
                if (isallselect) {
                    for (int i = 0; i < productlist.size(); i++) {
                        productlist.get(i).setSelected(false);
                        sqlselect(i, "false");
                    }
                    checkBoxall.setBackgroundDrawable(getResources().getDrawable(R.drawable.gwa_1x62));
                    isallselect = false;
                } else {
                    for (int i = 0; i < productlist.size(); i++) {
                        productlist.get(i).setSelected(true);
                        sqlselect(i, "true");
                    }
                    checkBoxall.setBackgroundDrawable(getResources().getDrawable(R.drawable.gwa_1x63));

                    isallselect = true;
                }
                adapter.notifyDataSetChanged();//更新
            }
        });

    }

    /**
     * Rebuilds all cart state from the table. That covers the list, the selected count and total,
     * the fee line, view visibility, the adapter and sumcount. Because of this, every change to
     * the table is followed by a call here.
     */
    private void sql() {
        productlist = new ArrayList<>();
        helper = new MySqlHelper();
        db = helper.getReadableDatabase();
        String table = "sql_shoppingcar";
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        // The first row is built here and the rest in the while loop. Only the loop copies
        // expiration_date into limitdata.
        if (cursor.moveToNext()) {
            ShopCartBean shopCartBean = new ShopCartBean();
            shopCartBean.setGood_id(cursor.getString(cursor.getColumnIndex("_id")));
            shopCartBean.setImg(cursor.getString(cursor.getColumnIndex("img")));
            shopCartBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            shopCartBean.setPurchaseprice(cursor.getString(cursor.getColumnIndex("purchase_price")));
            shopCartBean.setStandard(cursor.getString(cursor.getColumnIndex("standard")));
            // The selection flag is stored as text, and sqlselect() writes "true" or "false".
            // Boolean.valueOf gives true only for "true" in any case, so null or any other text
            // reads as unselected.
            shopCartBean.setSelected(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSelecteds"))));
            Log.e(TAG, "sql: selected=" + Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSelecteds"))));
            shopCartBean.setCounts(cursor.getInt(cursor.getColumnIndex("counts")));
            productlist.add(shopCartBean);
            while (cursor.moveToNext()) {
                ShopCartBean shopCartBean1 = new ShopCartBean();
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String img = cursor.getString(cursor.getColumnIndex("img"));
                String limitdata = cursor.getString(cursor.getColumnIndex("expiration_date"));
                String price = cursor.getString(cursor.getColumnIndex("purchase_price"));
                String standard = cursor.getString(cursor.getColumnIndex("standard"));
                int number = cursor.getInt(cursor.getColumnIndex("counts"));
                String isselect = cursor.getString(cursor.getColumnIndex("isSelecteds"));
                Log.e(TAG, "sql: selected=" + Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSelecteds"))));

                //设置数据进去
                shopCartBean1.setGood_id(id);
                shopCartBean1.setImg(img);
                shopCartBean1.setName(name);
                shopCartBean1.setPurchaseprice(price);
                shopCartBean1.setStandard(standard);
                shopCartBean1.setCounts(number);
                shopCartBean1.setLimitdata(limitdata);
                shopCartBean1.setSelected(Boolean.valueOf(isselect));
                productlist.add(shopCartBean1);
            }
            //先统计所选的商品总数,控制全选按钮
            float all_price = 0;
            totalproduct = 0;
            for (int i = 0; i < productlist.size(); i++) {
                if (productlist.get(i).getSelected()) {
                    totalproduct++;
                    float price = Float.parseFloat(productlist.get(i).getPurchaseprice());
                    float counts = Float.parseFloat(productlist.get(i).getCounts()+"");
                    float countprice = counts * price;
                    all_price += countprice;
                }
            }
            Log.e(TAG, "sql: totalproduct===" + totalproduct);
            // Example: 2 of 3 rows selected fails this test, so isallselect becomes false and the
            // other drawable is shown.
            if (totalproduct == productlist.size())//所选的product数量==总共的产品数量 即打勾为全选
            {
                checkBoxall.setBackgroundDrawable(getResources().getDrawable(R.drawable.gwa_1x62));
                isallselect = true;
            } else {
                checkBoxall.setBackgroundDrawable(getResources().getDrawable(R.drawable.gwa_1x63));
                isallselect = false;
            }
            // The "0.00" pattern always keeps two decimals, so 25.0 is shown as "25.00"; the dot is
            // fixed, whatever the device locale, because the total is parsed back below.
            DecimalFormat dcf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            tv_totalprice.setText(dcf.format(all_price));
        } else {
            tv_totalprice.setText("0.00");

        }
        // The free-delivery threshold comes from shared preferences, defaulting to "0.00", and the
        // goods total is parsed back from the TextView. With the default threshold every total
        // counts as free.
        String send_start = SharedPreUtils.getString("send_start", "0.00", context);
        double total = Double.parseDouble(String.valueOf(tv_totalprice.getText()));
        double threshold = Double.parseDouble(send_start);
        if (total >= threshold) {
            send_fee.setText("免费配送");//去掉或者显示运费
            hasFee = false;
        } else {
            String send_fee1 = SharedPreUtils.getString("send_fee", "0", context);//作为运费
            send_fee.setText("含配送费￥" + send_fee1);
            hasFee = true;
            //未达到免运费金额，总价加上运费
            Double results = Double.parseDouble(tv_totalprice.getText().toString()) + Double.parseDouble(send_fee1);
            DecimalFormat dcf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            tv_totalprice.setText(dcf.format(results));
        }
        // The clear control is hidden only in the empty branch; the non-empty branch leaves its
        // visibility as it was.
        if (productlist.size() == 0)//没有商品
        {
            rrl_bottle.setVisibility(View.GONE);
            lv_shopcart.setVisibility(View.GONE);
            noproduct.setVisibility(View.VISIBLE);
            rrl_clear.setVisibility(View.INVISIBLE);
        } else//有商品
        {
            sumcount=0;
            lv_shopcart.setVisibility(View.VISIBLE);
            rrl_bottle.setVisibility(View.VISIBLE);
            noproduct.setVisibility(View.GONE);
            //管理listview
            adapter = new ShopCartAdapter(productlist, this, handler);
            lv_shopcart.setAdapter(adapter);
            for (int i = 0; i < productlist.size(); i++) {
                sumcount += Integer.valueOf(productlist.get(i).getCounts()).intValue();
            }
        }
        db.close();
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gwc_back://返回
                // After a clear, back opens the shop screen instead of simply returning.
                if (isClearShopCart) {
                    startActivity(new Intent(this, Product_ShopingMall_Activity.class));
                }
                finish();
                break;
            case R.id.rrl_clear://清空
                // Only the positive button acts: it deletes every row, marks the cart as cleared,
                // and reloads, which switches to the empty view.
                Futil.showDialog(context, "是否清空购物车", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface
                                                dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            isClearShopCart = true;
                            helper = new MySqlHelper();
                            db = helper.getReadableDatabase();
                            db.delete("sql_shoppingcar", null, null);
                            db.close();
                            sql();
                        }
                    }
                });
                break;
            case R.id.btn_againbuy:
                finish();//关闭这个页面
                break;
            // Works out how much is still missing for free delivery. our_sum takes the fee setting
            // off the displayed total, and result = threshold − our_sum. Example: threshold 30,
            // fee 5, shown 30.00 (25 of goods plus fee) gives our_sum 25 and result "5.00", which
            // leads to a dialog. Goods of 40 with no fee give "-5.00", which passes only through
            // the !hasFee && logged-in test.
            case R.id.btn_jiesuan: {
                //跳转到确认订单的界面
                Dialog Adialogexit = new Dialog(context, R.style.selectdialog);
                String send_fee = SharedPreUtils.getString("send_fee", "0.00", context);
                String send_start = SharedPreUtils.getString("send_start", "0.00", context);
                double total = Double.parseDouble(String.valueOf(tv_totalprice.getText()));
                double threshold = Double.parseDouble(send_start);
                double fee = Double.parseDouble(send_fee);
                double our_sum = total - fee;
                double result = threshold - our_sum;
                DecimalFormat dcf = new DecimalFormat("0.00");
                String format = dcf.format(result);
                Log.e("商品总价：配送费：", total + ":*****" + fee + "免运费" + threshold);
                Log.e("TAG", "result换需要购买的价钱:" + format);
                if (format.equals("0.00") || (!hasFee && Futil.isLogin())) {
                    Intent intenttojiesuan = new Intent(this, ConfirmOrderActivity.class);
                    // The fee extra is always "0.00" on this path, whatever the fee setting.
                    intenttojiesuan.putExtra("send_fee", "0.00");
                    startActivity(intenttojiesuan);
                } else {
                    // When checkout cannot go straight through, an empty selection gets a message
                    // first. Otherwise a logged-in user gets the continue-or-add-more dialog and
                    // everyone else gets the login prompt.
                    if (totalproduct == 0) {
                        Futil.showMessage(context, "请选择您需要的商品 ");
                    } else if (Futil.isLogin()) {
                        initselectvillage(context, Adialogexit, "是否继续支付!");
                    } else {
                        initselectvillage(context, Adialogexit, "去登录");
                    }

                }
            }
            break;
            case R.id.btn_toWander://去商店页面
                startActivity(new Intent(this, Product_ShopingMall_Activity.class));
                finish();
                break;
        }
    }

    //更新数据库中商品的选中状态
    public void sqlselect(int i, String change) {
        helper = new MySqlHelper();
        db = helper.getWritableDatabase();
        String sql = "select * from sql_shoppingcar where _id=?";//判断数据库中是否存在该条记录
        Cursor cursor = db.rawQuery(sql, new String[]{productlist.get(i).getGood_id()});
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("isSelecteds", change);
            int update = db.update("sql_shoppingcar", values, "_id=?", new String[]{productlist.get(i).getGood_id()});
            Log.e(TAG, "sqlselect: 跟新结果" + update);
        }
        handler.sendEmptyMessage(88);
        cursor.close();
        db.close();
    }

    /**
     * Fills and shows the shared dialog layout in one of two modes chosen by msg. "去登录" asks the
     * user to log in; any other text shows the amount still missing for free delivery, computed as
     * in checkout.
     */
    public void initselectvillage(Context context, Dialog Adialogexit, String msg) {
        //点击外部或返回键可关闭对话框
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_tongyong, null);
        // The colour literal's alpha byte 0x99 makes the dialog background partly transparent.
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        // The window attributes are read here, changed to wrap content below, and written back
        // before show().
        WindowManager.LayoutParams lp = Adialogexit.getWindow().getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        if (msg.equals("去登录")) {
            tv_exit.setText("不，谢谢");
            tv_queding.setText("去登录");
            tv_villagename.setText("亲，需要登录才能购买哦！");
        } else {
            tv_queding.setText("去结算");
            tv_exit.setText("去凑单");
            String send_start = SharedPreUtils.getString("send_start", "0.00", context);//满多少元免运费
            String send_fee = SharedPreUtils.getString("send_fee", "0.00", context);//作为运费
            double threshold = Double.parseDouble(send_start);
            double total = Double.parseDouble(String.valueOf(tv_totalprice.getText()));
            double fee = Double.parseDouble(send_fee);
            double our_sum = total - fee;
            double result = threshold - our_sum;
            Log.e("商品总价：配送费：", total + ":*****" + fee + "免运费" + threshold);

            DecimalFormat dcf = new DecimalFormat("0.00");
            String format = dcf.format(result);

            // Example: threshold "30" and shortfall 5 give "满30免运费，您还差5.00".
            tv_villagename.setText("满" + send_start + "免运费，您还差" + format);
        }
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                if (msg.equals("去登录")) {
                }

            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
                // The login mode opens LoginActivity; the "是否继续支付!" mode checks out with the fee.
                if (!msg.equals("是否继续支付!")) {
                    if (msg.equals("去登录")) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("send_fee", SharedPreUtils.getString("send_fee", "0.00", context));
                    startActivity(intent);
                }
            }
        });
        ((Activity) context).getWindowManager().getDefaultDisplay();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(lp);
        Adialogexit.show();
    }
}
