/*
 * Binds a list of SearchProduct records to list rows and reports taps back through a Handler.
 * getView inflates a row or reuses one, caches its child views in a ViewHolder tag, fills the
 * texts from the record at that position and loads the thumbnail through LwImageLoader. The flag
 * given to the constructor sets how the state button looks, the same way for every row. Taps on
 * the row body and on the state button are posted to the handler with different what codes and the
 * row position in arg1, and the handler's owner decides what they mean.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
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
import com.example.administrator.mldj.unity.SearchProduct;

import java.util.List;

public class ProductSearchAdapter extends BaseAdapter {
    private static final String TAG = "ProductSearchAdapter";
    /**
     * Kept by reference from the constructor and read on every getCount and getView call, so
     * changes to the caller's list show after the list view refreshes.
     */
    private List<SearchProduct> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Compared against S, O and D in getView; any other value leaves the state view as the layout
     * defines it.
     */
    private String flag;
    private LwImageLoader imageLoader;

    public ProductSearchAdapter(List<SearchProduct> mList, Context mContext, Handler handler, String flag) {
        this.mList = mList;
        this.mContext = mContext;
        this.flag = flag;
        this.handler = handler;
        Log.e(TAG, "ProductSearchAdapter: flag==" + flag);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The inflater is fetched on the first getView call and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            holder = new ViewHolder();
            // Reached only when a new row is inflated; loadImage below relies on an earlier
            // inflation having set this field.
            imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);

            convertView = inflater.inflate(R.layout.product_search_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.hasSend = (TextView) convertView.findViewById(R.id.tv_send);
            holder.state = (TextView) convertView.findViewById(R.id.tv_pro_state);
            holder.save = (TextView) convertView.findViewById(R.id.tv_saving);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.product = (LinearLayout) convertView.findViewById(R.id.product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 点击每个item发送消息将点击位置传回去
         */
        holder.product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                msg.what = 65670;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // flag is dereferenced here, so it must not be null.
        if (flag.equals("S")) {
            holder.state.setText("下架");
        } else if (flag.equals("O")) {
            holder.state.setText("上架");
        } else if (flag.equals("D")) {
            holder.state.setVisibility(View.GONE);
        }
        /**
         * 点击上架/下架触发的事件（发送消息回去）
         */
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 65536;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        // Each text is written as returned by its getter, with no formatting.
        holder.name.setText(mList.get(position).getGoods_name());
        holder.hasSend.setText(mList.get(position).getSold_nums());
        holder.save.setText(mList.get(position).getGoods_stock());
        holder.price.setText(mList.get(position).getPurchase_price());
       //加载商品图片
        imageLoader.loadImage(mList.get(position).getGoods_thumb(), holder.img, true);
        return convertView;
    }

    /**
     * Holds one row's child views so a reused row skips findViewById.
     */
    class ViewHolder {
        private TextView name;
        private TextView price;
        private TextView hasSend;
        private TextView save;
        private ImageView img;
        private LinearLayout product;
        private TextView state;
    }
}
