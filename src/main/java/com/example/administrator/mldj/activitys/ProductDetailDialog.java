/*
 * Shows one product's details in a window sized to a fraction of the screen, lets the user change
 * how many to buy, and copies each change into the local shopping-cart table. onCreate reads the
 * intent extras into fields, binds and fills the views, and builds the broadcast intent. The add
 * and reduce handlers change the count text, then call sql, which rewrites this product's row and
 * sends that broadcast. Adding also flies a small copy of the product image toward the cart icon
 * of Product_ShopingMall_Activity. Between clicks, the current quantity is kept only in the text
 * of tv_percheshcount.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.sql.MySqlHelper;

import iutils.Futil;

public class ProductDetailDialog extends Activity implements View.OnClickListener {


    private String android_url;
    private String imageurl;
    private static final String TAG = "ProductDetailDialog";
    private String pro_name;
    private String pro_standard;
    private String pro_purprice;
    private String pro_marketprice;
    private String pro_img;
    private String pro_id;
    private String pro_counts;
    private TextView tv_productname;
    private TextView tv_market_price;
    private TextView tv_productguige;
    private TextView tv_kucun;
    private TextView tv_price;
    private TextView tv_percheshcount;
    private String pro_limitdata;
    private TextView tv_baozhiqi;
    private String Title;
    private String Content;
    private String info = "";
    private LinearLayout img_reduce;
    private LinearLayout img_add;
    private ImageView img_exit;
    private Activity context;
    private MySqlHelper helper;
    private SQLiteDatabase db;
    private ImageView imageview;
    /**
     * Side in pixels of the square product image (0.65 of the display width). The fly animation
     * also uses it to start from the image's centre.
     */
    private int with;
    private Display display;
    private ViewGroup anim_mask_layout;
    private ImageView ball;
    /**
     * Broadcast with action "shop_cart_updatemessage", sent after every cart write; it is built at
     * the end of onCreate, before any click can reach sql.
     */
    private Intent intent;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail);
        WindowManager m = getWindowManager();
        Window dialogWindow = getWindow();
        display = m.getDefaultDisplay();        //获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();    //获取对话框当前的参数值
        // The int casts truncate: a 1080x1920 display gives a 799x1228 window.
        p.width = (int) (display.getWidth() * 0.74);                   //宽度设置为屏幕0.74
        p.height = (int) (display.getHeight() * 0.64);                 //高度设置为屏幕高度的0.64
        dialogWindow.setAttributes(p);
        // The order matters: showdata reads the fields set by initdata and the views bound by
        // initview, and the image sizing below needs imageview to be bound already.
        initdata();
        initview();
        showdata();
        // 设置Imageview宽高
        ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
        // On a 1080 px wide display this gives a 702x702 image.
        with = (int) (display.getWidth() * 0.65);
        //获取imageView的宽
        layoutparams.height = with;
        layoutparams.width = with;
        imageview.setLayoutParams(layoutparams);
        // 导入图片
        LwImageLoader.getInstance().loadImage(pro_img, imageview, true);
        intent = new Intent();
        intent.setAction("shop_cart_updatemessage");
    }

    private void showdata() {
        tv_productname.setText(pro_name);
        tv_price.setText("购买价：￥" + pro_purprice);
        tv_market_price.setText("市场价：￥" + pro_marketprice);

        tv_productguige.setText(pro_standard);
        tv_baozhiqi.setText(pro_limitdata);
        // The add and reduce buttons later parse this text with Integer.parseInt, so the "counts"
        // extra must be a decimal integer or they throw NumberFormatException.
        tv_percheshcount.setText(pro_counts);

    }

    /**
     * 初始化数据
     */
    private void initdata() {
        Intent intent = getIntent();
        pro_name = intent.getStringExtra("name");
        pro_id = intent.getStringExtra("id");
        pro_img = intent.getStringExtra("img");
        pro_marketprice = intent.getStringExtra("marketprice");
        pro_purprice = intent.getStringExtra("purchaseprice");
        pro_limitdata = intent.getStringExtra("expiration_date");
        pro_standard = intent.getStringExtra("standard");
        pro_counts = intent.getStringExtra("counts");
        // Defaults to 0 when the extra is absent.
        index = intent.getIntExtra("index", 0);
    }

    private void initview() {
        context = this;
        tv_productname = (TextView) findViewById(R.id.tv_productname);
        tv_market_price = (TextView) findViewById(R.id.tv_market_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_productguige = (TextView) findViewById(R.id.tv_guige);
        tv_baozhiqi = (TextView) findViewById(R.id.tv_baozhiqi);

        tv_percheshcount = (TextView) findViewById(R.id.tv_percheshcount);
        img_exit = (ImageView) findViewById(R.id.img_exit);
        imageview = (ImageView) findViewById(R.id.imageView1);
        img_reduce = (LinearLayout) findViewById(R.id.img_reduce);
        img_add = (LinearLayout) findViewById(R.id.img_add);

        img_exit.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_reduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_exit:
                finish();
                break;
            case R.id.img_reduce:
                Reduce();
                break;
            case R.id.img_add:
                add_prouct();
                break;
        }
    }

    //减少商品
    private void Reduce() {
        // The count never goes below 0, but sql is still called at 0. For example, going from 1 to
        // 0 calls sql("0"), which deletes the product's cart row.
        int n = Integer.parseInt(tv_percheshcount.getText().toString());
        if (n > 0) {
            n--;
        }
        tv_percheshcount.setText(n + "");
        sql(n + "");
    }

    //添加商品
    private void add_prouct() {
        int n;
        // The count is capped at 99. Going from 98 to 99 is stored; at 99 a further click only
        // shows the "库存不足" message, with no write and no animation.
        if (tv_percheshcount.getText().toString().equals("0")) {
            n = 0;
        } else {
            n = Integer.parseInt(tv_percheshcount.getText().toString());
        }
        if (n < 99) {
            if (n < 99)
                n++;
            tv_percheshcount.setText(n + "");
            sql(n + "");
            // The image's top-left corner in window coordinates, used as the origin of the fly
            // animation.
            int[] start_location = new int[2];// 一个整型数组，用来存储图片在屏幕的X、Y坐标
            imageview.getLocationInWindow(start_location);// 获取商品图片在窗口中的X、Y坐标（这也是动画开始的坐标）
            ball = new ImageView(context);// ball是动画的图片
            LwImageLoader.getInstance().loadImage(pro_img, ball, true);
            setAnim(ball, start_location);// 开始执行动画
        } else {
            Futil.showMessage(context, "库存不足");
        }
    }

    /**
     * Replaces this product's cart row keyed by pro_id by deleting it and then inserting it again.
     * A count of "0" or an empty string only deletes. A non-numeric non-empty value throws from
     * parseInt. Every call opens a new helper and a writable database, and sends the update
     * broadcast before closing the database.
     */
    public void sql(String s) {
        helper = new MySqlHelper();
        db = helper.getWritableDatabase();

        Cursor c = db.rawQuery("select * from sql_shoppingcar where _id=?", new String[]{pro_id});

        if (!s.equals("")) {
            if (c.moveToNext()) {
                db.delete("sql_shoppingcar", "_id=?", new String[]{pro_id});
            }
            ContentValues value = new ContentValues();
            value.put("_id", pro_id);
            value.put("name", pro_name);
            value.put("img", pro_img);
            value.put("market_price", pro_marketprice);
            value.put("purchase_price", pro_purprice);
            value.put("expiration_date", pro_limitdata);
            value.put("standard", pro_standard);
            value.put("isSelecteds", "true");
            value.put("counts", Integer.parseInt(s));
            Log.d("TAG", s);
            // For "0" the row was already deleted above and nothing is inserted, so the product
            // leaves the cart.
            if (!s.equals("0")) {
                long rowId = db.insert("sql_shoppingcar", null, value);
                Log.e("ProductDetailDialog", "sql: insert" + rowId);
            }
        } else {
            if (c.moveToNext()) {
                db.delete("sql_shoppingcar", "_id=?", new String[]{pro_id});
            }
        }
        // Sent in every branch, so listeners refresh even when nothing was inserted.
        sendBroadcast(intent);
        c.close();
        db.close();
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Every call adds another full-screen transparent layer on top of the window's decor view,
        // so the ball can be drawn anywhere in the window.
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();

        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view through left and top margins. The ball is already attached at this point, so
     * setting its layout params afterwards still moves it.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * 执行动画
     */

    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层

        // The centre of the product image. For example, an image at (140, 300) with with = 702
        // gives (491, 651).
        int[] sl = {start_location[0] + with / 2, start_location[1] + with / 2};
        View view = addViewToAnimLayout(anim_mask_layout, v, sl);
        int[] endLocation = new int[2];

        // Only the Y of the cart icon is used. The X target is taken from the middle of the screen
        // instead.
        Product_ShopingMall_Activity.img_gwc.getLocationInWindow(endLocation);// img_gwc是那个购物车
        //计算位移
        int endX = (int) (display.getWidth() * 0.5) - sl[0] - 40;// 动画位移的X坐标
        int endY = endLocation[1] - sl[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0,0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // Shrinks the ball from 0.3 to 0.1 of its size on both axes, pivoting on its top-left
        // corner. Its 1 ms duration is replaced by the set's 300 ms below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // With false, each child keeps its own interpolator. X moves linearly while Y accelerates,
        // so the ball drops along a curve.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);

        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始时，将小球设置为可见
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时，将小球隐藏
                v.setVisibility(View.GONE);
            }
        });
    }

}
