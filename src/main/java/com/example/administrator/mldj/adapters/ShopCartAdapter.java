/*
 * Shows shopping-cart rows with a quantity stepper and a selection toggle, and mirrors every
 * change into the local SQLite table sql_shoppingcar, keyed by each item's goods id in the _id
 * column. getView binds the row and installs click listeners. These call sql for quantity changes
 * and sqlselect for selection changes, and each of those opens its own database connection, writes
 * the row and closes it again. Afterwards both notify the owning Handler: what 99 after a quantity
 * change or deletion, and 88 after a selection change.
 */
package com.example.administrator.mldj.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ShopCartBean;

import iutils.Futil;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    private static final String TAG = "ShopCartAdapter";
    Context context;
    /**
     * Reassigned on each sql or sqlselect call and inside the delete dialog, so it refers to the
     * most recently opened connection.
     */
    private SQLiteDatabase db;
    private MySqlHelper helper;
    private List<ShopCartBean> productlist;
    private Handler handler;
    public class ViewHolder {
        ImageView imageview1;
        TextView tv_productname;
        TextView tv_standard;
        TextView tv_productprice;
        TextView tv_percheshcount;
        ImageView img_reduce;
        ImageView img_add;
        ImageView img_select;
        LinearLayout lly_select;
    }

    public ShopCartAdapter(List<ShopCartBean> productslists, Context context, Handler handler) {
        this.productlist = productslists;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return productlist == null ? 0 : productlist.size();
    }

    @Override
    public Object getItem(int position) {
        return productlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.shopcartitem, null);
            holder = new ViewHolder();
            holder.imageview1 = (ImageView) convertView
                    .findViewById(R.id.imageView1);
            holder.tv_productname = (TextView) convertView
                    .findViewById(R.id.tv_productName);
            holder.tv_standard = (TextView) convertView
                    .findViewById(R.id.tv_standard);
            holder.tv_productprice = (TextView) convertView
                    .findViewById(R.id.tv_productprice);
            holder.tv_percheshcount = (TextView) convertView
                    .findViewById(R.id.tv_percheshcount);
            holder.img_reduce = (ImageView) convertView
                    .findViewById(R.id.img_reduce);
            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind, so a recycled view acts on the row it currently
        // shows. The displayed count, not the bean, is the value read and stepped: at 1 a tap on
        // reduce keeps 1, which still reaches sql and offers deletion.
        holder.img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int n = Integer.parseInt(holder.tv_percheshcount.getText()
                        .toString());
                if (n > 1) {
                    n = n - 1;
                }
                holder.tv_percheshcount.setText(n + "");
                sql(index, n + "");
            }
        });
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int n = Integer.parseInt(holder.tv_percheshcount.getText()
                        .toString());
                // Capped at 99, so a tap at 99 rewrites 99 without growing. From 5 the count
                // becomes 6, which is shown and stored.
                if (n < 99) {
                    n = n + 1;
                }
                holder.tv_percheshcount.setText(n + "");
                sql(index, n + "");
            }
        });
        Log.e(TAG, "getView: img"+productlist.get(position).getImg() );
        LwImageLoader
                .getInstance().loadImage(productlist.get(position).getImg(), holder.imageview1,true);
        holder.tv_productname.setText(productlist.get(position).getName());
        holder.tv_standard.setText(productlist.get(position).getStandard());
        holder.tv_productprice.setText("￥"+productlist.get(position).getPurchaseprice());
        // The bean's count becomes the text that the stepper listeners later parse back into an
        // int.
        holder.tv_percheshcount.setText("" + productlist.get(position).getCounts());

        // Looked up on every bind rather than when the holder is built, because the holder setup
        // above does not fill this field.
        holder.lly_select = (LinearLayout) convertView.findViewById(R.id.lly_select);
        holder.lly_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flips both the drawable and the bean, then stores the new state as the text
                // "true" or "false" in the isSelecteds column.
                if(productlist.get(position).getSelected()){
                    holder.img_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gwa_1x36));
                    productlist.get(position).setSelected(false);
                    sqlselect(index, "false");
                }else{
                    holder.img_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gwa_1x53));
                    productlist.get(position).setSelected(true);
                    sqlselect(index, "true");
                }
            }
        });

        // Recycled views still carry the previous row's drawable, so both branches set it
        // explicitly.
        if (productlist.get(position).getSelected()) {
            holder.img_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gwa_1x53));
        }else{
            holder.img_select.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gwa_1x36));
        }

        return convertView;
    }

    /**
     * An empty change deletes the row; otherwise the count is stored, and a count of 1 or 0 also
     * offers deletion. For example, reduce tapped at 2 gives "1", which is written and then opens
     * the confirmation dialog.
     */
    public void sql(int index, String change) {
        helper = new MySqlHelper();
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from sql_shoppingcar where _id=?", new String[]{productlist.get(index).getGood_id()});
        if (!change.equals("")) {
            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("counts", Integer.parseInt(change));
                db.update("sql_shoppingcar", values, "_id=?",
                        new String[]{productlist.get(index).getGood_id()});
                // The dialog is asynchronous, so this method closes its connection and sends 99
                // before the user answers. The callback therefore opens a fresh connection and
                // sends a second 99 after deleting. Cancelling leaves the already stored count in
                // place.
                if (change.equals("1") || change.equals("0")) {
                    Futil.showDialog(context, "是否删除该商品", "确定", "取消",  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                helper = new MySqlHelper();
                                db = helper.getWritableDatabase();
                                db.delete("sql_shoppingcar", "_id=?",
                                        new String[]{productlist.get(index).getGood_id()});
                                Message msg = new Message();
                                msg.what = 99;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                }
            }
        } else {
            if (cursor.moveToNext()) {
                db.delete("sql_shoppingcar", "_id=?",
                        new String[]{productlist.get(index).getGood_id()});
            }
        }
        Message msg = new Message();
        msg.what = 99;
        handler.sendMessage(msg);
        cursor.close();
        db.close();
    }

    /**
     * Works like the non-empty path of sql but writes isSelecteds and never deletes; the 88
     * message goes out whether or not a matching row was found.
     */
    public void sqlselect(int index, String change) {
        helper = new MySqlHelper();
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from sql_shoppingcar where _id=?", new String[]{productlist.get(index).getGood_id()});
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("isSelecteds", change);
            db.update("sql_shoppingcar", values, "_id=?",
                    new String[]{productlist.get(index).getGood_id()});
        }
        handler.sendEmptyMessage(88);
        cursor.close();
        db.close();
    }
}
