/*
 * Shows ProductSort items with name, sold count, stock, purchase price and a thumbnail loaded
 * through LwImageLoader, each row with a visible delete button. Clicks are only forwarded: a row
 * tap posts what 119 and a delete tap posts what 110 to the given Handler. Both carry the row
 * position in arg1, so the handler must look the item up in the same list.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.ProductSort;

import java.util.List;

public class ProductRightDownAdapter extends BaseAdapter {

    private List<ProductSort> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private static final String TAG = "ProductSellingUpAdapter";
    private Handler handler;
    private LwImageLoader imageLoader;
    public ProductRightDownAdapter(List<ProductSort> mList, Context mContext, Handler handler) {
        this.mList = mList;
        this.mContext = mContext;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        }
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // imageLoader is only assigned when a row is inflated; the loadImage call below relies
            // on that having happened before any recycled view arrives.
            imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);
            view = inflater.inflate(R.layout.products_ware_housedetail, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.hasSend = (TextView) view.findViewById(R.id.tv_send);
            holder.save = (TextView) view.findViewById(R.id.tv_saving);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.img_delete = (ImageButton) view.findViewById(R.id.img_delete);
            // Made visible once at inflation and never hidden, so every row keeps the button.
            holder.img_delete.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every call, so a recycled row reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 119;
                msg.arg1 = i;
                handler.sendMessage(msg);
            }
        });
        if (holder.img_delete != null) {
            // Replaced on each bind, like the row listener, so arg1 is the position the recycled
            // row now shows.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = handler.obtainMessage();
                    msg.what = 110;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
            });
        }
        holder.name.setText(mList.get(i).getGoods_name());
        holder.hasSend.setText(mList.get(i).getSold_nums());
        holder.save.setText(mList.get(i).getGoods_stock());
        holder.price.setText(mList.get(i).getPurchase_price());
        imageLoader.loadImage(mList.get(i).getGoods_thumb(),holder.img,true);
        return view;
    }

    class ViewHolder {
        private TextView name, save, hasSend, price;
        private ImageView img;
        private ImageButton img_delete;
    }
}
