/*
 * Lists ProductMall items with a per-row quantity counter whose value is stored in the SQLite
 * table sql_shoppingcar, so counts survive rebinding and scrolling. getView asks getCounts for the
 * stored quantity by goods id and shows either the plus button (count zero) or the counter; the
 * plus, add and sub buttons change the shown number, write it through sql, start a fly-to-cart
 * animation and post message 99 to the Handler. sql and getCounts share the database handle in the
 * static field Product_ShopingMall_Activity.db, and setAnim reads the static cart icon
 * Product_ShopingMall_Activity.img_gwc, so that activity must have set the icon before any button
 * is tapped. The constructor fills a static isSelected map with false for each row.
 */
package com.example.administrator.mldj.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.ProductDetailDialog;
import com.example.administrator.mldj.activitys.Product_ShopingMall_Activity;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ProductMall;

import java.util.HashMap;
import java.util.List;

public class ProductShopingMallAdapter extends BaseAdapter {
    private static final String TAG = "ProductSellingUpAdapter";
    /**
     * Static and shared with every instance; each constructor replaces it with a new map holding
     * false per row.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private List<ProductMall> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private Handler handler;
    private LwImageLoader imageLoader;
    /**
     * Replaced by a new overlay on every setAnim call.
     */
    private ViewGroup anim_mask_layout;
    /**
     * Replaced with a new ImageView on each button tap before it is animated.
     */
    private ImageView ball;
    /**
     * Created anew by every sql call and reused by getCounts when already set.
     */
    private MySqlHelper helper;

    public ProductShopingMallAdapter(List<ProductMall> mList, Context context, Handler handler) {
        this.mList = mList;
        this.mContext = context;
        this.handler = handler;
        isSelected = new HashMap<Integer, Boolean>();
        init();
    }

    private void init() {
        for (int i = 0; i < mList.size(); i++) {
            Log.e(TAG, "init: " + i + false + mList.size());
            getIsSelected().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(final int postion) {
        return postion;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        final ViewHolder holder;
        // The inflater is fetched on the first getView call and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view == null) {
            holder = new ViewHolder();
            // Set only when a row is inflated; loadImage below relies on an earlier inflation
            // having set it.
            imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);

            view = inflater.inflate(R.layout.product_shopmall_detail, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.shopPrice = (TextView) view.findViewById(R.id.tv_shop_price);
            holder.jinPrice = (TextView) view.findViewById(R.id.tv_jinhuo_price);
            holder.ll_counts = (LinearLayout) view.findViewById(R.id.ll_counts);
            holder.ll_pro_detail = (LinearLayout) view.findViewById(R.id.product_details);
            holder.add = (TextView) view.findViewById(R.id.tv_item_add);
            holder.sub = (TextView) view.findViewById(R.id.tv_item_sub);
            holder.plus = (TextView) view.findViewById(R.id.tv_item_plus);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.nums = (TextView) view.findViewById(R.id.tv_item_nums);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(mList.get(index).getGoods_name());
        imageLoader.loadImage(mList.get(index).getGoods_thumb(), holder.img, true);
        holder.jinPrice.setText(mList.get(index).getPurchase_price());
        holder.shopPrice.setText(mList.get(index).getMarket_price());
        // Read from the database on every bind rather than from the row view, so a recycled row
        // shows the stored count of its new item; getCounts returns 0 when no cart row has that
        // id.
        int count = getCounts(mList.get(index).getGoods_data_id());
        holder.nums.setText(count+"");
        // A count of zero shows only the plus button; any other count hides it and shows the
        // counter.
        if (count == 0) {
            holder.ll_counts.setVisibility(View.GONE);
            holder.plus.setVisibility(View.VISIBLE);
        } else {
            holder.plus.setVisibility(View.GONE);
            holder.ll_counts.setVisibility(View.VISIBLE);
        }

        /**跳入商品详情界面*/
        holder.ll_pro_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(mContext, ProductDetailDialog.class));
                intent.putExtra("name", mList.get(index).getGoods_name());
                intent.putExtra("index", index);
                intent.putExtra("id", mList.get(index).getGoods_data_id());
                intent.putExtra("img", mList.get(index).getGoods_thumb());
                intent.putExtra("standard", mList.get(index).getStandard());
                intent.putExtra("expiration_date", mList.get(index).getExpiration_date());
                intent.putExtra("marketprice", mList.get(index).getMarket_price());
                intent.putExtra("purchaseprice", mList.get(index).getPurchase_price());
                intent.putExtra("counts", holder.nums.getText()+"");
                mContext.startActivity(intent);
            }
        });

        /**点击加加减减进行购物车赋值*/
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point is captured before the visibility change, and that is the
                // location passed to setAnim.
                int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                holder.img.getLocationInWindow(startLocation);// 获取商品图片在当前窗口内的坐标
                ball = new ImageView(mContext);// 动画用的小图
                ball.setBackgroundResource(R.drawable.mldj_logo);
                holder.plus.setVisibility(View.GONE);
                holder.ll_counts.setVisibility(View.VISIBLE);
                holder.nums.setText("1");
                // sql writes the value as given, so the row's stored count becomes 1 even if it
                // held another value before.
                sql(index,"1");
                int[] firstLocation = new int[2];
                holder.img.getLocationInWindow(firstLocation);
                ball = new ImageView(mContext);
                ball.setBackgroundResource(R.drawable.mldj_logo);
                setAnim(ball,startLocation);
                handler.sendEmptyMessage(99);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int n;
                // The shown text must be a whole number for parseInt; "0" yields the same value
                // either way.
                if (holder.nums.getText().toString().equals("0")) {
                    n = 0;
                } else {
                    n = Integer.parseInt(holder.nums.getText().toString());
                }
                Log.e(TAG, "onClick: n = " + n);
                // Caps the quantity at 99: with 98 shown the tap writes 99, and with 99 shown
                // nothing is written, animated or posted.
                if (n < 99) {
                    if (n < 99) {
                        n = n + 1;
                    }
                    if (n > 0) {
                        holder.nums.setText(n + "");
                    }
                    sql(index,n+"");
                    //动画
                    int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    holder.img.getLocationInWindow(startLocation);// 获取商品图片在当前窗口内的坐标
                    ball = new ImageView(mContext);// 动画用的小图
                    ball.setBackgroundResource(R.drawable.mldj_logo);
                    setAnim(ball,startLocation);
                    handler.sendEmptyMessage(99);
                }

            }
        });
        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below 0: with 1 shown the tap writes 0 and swaps back to the plus
                // button; with 0 shown the value stays 0 but is still written and animated.
                int n = Integer.parseInt(holder.nums.getText().toString());
                if (n > 0) {
                    n = n - 1;
                }
                if (n == 0) {
                    holder.ll_counts.setVisibility(View.GONE);
                    holder.plus.setVisibility(View.VISIBLE);
                }
                holder.nums.setText(n + "");
                // Writing "0" makes sql delete this item's cart row without inserting a new one.
                sql(index,n+"");
                //动画
                int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                holder.img.getLocationInWindow(startLocation);// 获取商品图片在当前窗口内的坐标
                ball = new ImageView(mContext);// 动画用的小图
                ball.setBackgroundResource(R.drawable.mldj_logo);
                setAnim(ball,startLocation);
                handler.sendEmptyMessage(99);
            }
        });

        return view;
    }

    /**
     * 数据库赋值
     * @param index  数据源集合的索引
     * @param s      要写入的数量，为空时删除该条目
     */
    public void sql(int index,String s){
        // A new helper and writable database are opened on each call and closed at the end,
        // replacing whatever handle the shared static field held.
        helper = new MySqlHelper();
        Product_ShopingMall_Activity.db = helper.getWritableDatabase();
        Log.e(TAG, "sql: 添加的条目 = " + mList.get(index).getGoods_data_id());
        // Looks up an existing cart row with this goods id before deciding whether to delete.
        Cursor cursor = Product_ShopingMall_Activity.db.rawQuery("select * from sql_shoppingcar where _id=?", new String[]{mList.get(index).getGoods_data_id()+""});
        // A non-empty value replaces the row: any existing one is deleted, then a new one is
        // inserted unless the value is "0". For example, "3" leaves one row with counts 3 and "0"
        // leaves none. The value must parse as an int, because parseInt runs before the zero
        // check.
        if (!s.equals("")) {
            //之前数据库中存在此条目
            if (cursor.moveToNext()) {
                Product_ShopingMall_Activity.db.delete("sql_shoppingcar", "_id=?", new String[]{mList.get(index).getGoods_data_id()});
            }
            ContentValues values = new ContentValues();
            values.put("_id", mList.get(index).getGoods_data_id());
            values.put("name", mList.get(index).getGoods_name());
            values.put("img", mList.get(index).getGoods_thumb());
            values.put("market_price", mList.get(index).getMarket_price());
            values.put("purchase_price", mList.get(index).getPurchase_price());
            values.put("expiration_date", mList.get(index).getExpiration_date());
            values.put("standard", mList.get(index).getStandard());
            // Every inserted row is marked as selected with the text true.
            values.put("isSelecteds", "true");
            values.put("counts",Integer.parseInt(s));
            Log.e(TAG, "sql: values==" + values.get("isSelecteds").toString());
            Log.d("TAG",s);
            if (!s.equals("0")){
                long state = Product_ShopingMall_Activity.db.insert("sql_shoppingcar", null, values);
                Log.e(TAG, "sql: insert"+state);
            }

        }else{
            // An empty value only deletes, and only when a row exists.
            if(cursor.moveToNext()){
                int state = Product_ShopingMall_Activity.db.delete("sql_shoppingcar", "_id=?", new String[]{mList.get(index).getGoods_data_id()});
                Log.e(TAG, "sql: delete:"+state);
            }

        }
        // Posted after every call, whether or not a row changed; the button handlers also post 99
        // after calling sql.
        handler.sendEmptyMessage(99);
        cursor.close();
        Product_ShopingMall_Activity.db.close();
    }

    private int getCounts(String id) {
        int counts = 0;
        // Reuses the helper from an earlier call or creates one on the first read; the database is
        // stored in the shared static field and is not closed here.
        if (helper != null) {
            Product_ShopingMall_Activity.db = helper.getReadableDatabase();
        } else {
            helper = new MySqlHelper();
            Product_ShopingMall_Activity.db = helper.getReadableDatabase();
        }
        Cursor cursor = Product_ShopingMall_Activity.db.rawQuery("select * from sql_shoppingcar where _id =?", new String[]{id});
        if (cursor.moveToNext()) {
            // Only the first matching row is read; sql keeps at most one row per id by deleting
            // before it inserts.
            counts = cursor.getInt(cursor.getColumnIndex("counts"));
            Log.e(TAG, "getCounts: counts = " + counts);
        }
        cursor.close();
        return counts;
    }

    public class ViewHolder {
        public TextView name;
        public TextView shopPrice;
        public TextView jinPrice;
        public ImageView img;
        public LinearLayout ll_counts;
        public LinearLayout ll_pro_detail;
        public TextView sub;
        public TextView add;
        public TextView plus;
        public TextView nums;
    }

    /**
     * Returns the live static map shared by every instance.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ProductShopingMallAdapter.isSelected = isSelected;
    }

    private ViewGroup createAnimLayout() {
        // mContext must be an Activity, because the overlay is added to its window's decor view;
        // each setAnim call adds another full-window transparent layer.
        ViewGroup rootView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 设置视图在动画布局中的位置
     * */
    private View addViewToAnimLayout(final ViewGroup contentLayout, final View view, int[] location) {
        // The view is placed by using the window coordinates as its left and top margins inside
        // the full-window overlay.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Flies view v from startLocation to the cart icon on a new overlay layer, shrinking it on the
     * way and hiding it at the end.
     */
    private void setAnim(final View v, int[] startLocation){
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小图添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        int[] is = new int[2];
        // The end point is the cart icon's window position, read from a static field of the
        // activity.
        Product_ShopingMall_Activity.img_gwc.getLocationInWindow(endLocation);// img_gwc是购物车图标
        is[0] = startLocation[0] + 80;
        is[1] = startLocation[1] + 40;

        // Offsets are relative to the start: an image at (100, 500) and a cart at (900, 1700) give
        // endX 800 and endY 1200.
        int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        // X moves at constant speed while Y accelerates, so the ball follows a curve that drops
        // faster as it nears the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation( 0,
                endX, 0, 0);//水平动画
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                // 垂直方向动画
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Scales from 0.3 to 0.1 of full size about the top-left corner, which is the default
        // pivot.
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.3F,0.1F,0.3F,0.1F);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        // The set's 300 ms duration is pushed down to all three child animations.
        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // The ball is made visible when the flight starts and hidden when it ends.
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }
}
