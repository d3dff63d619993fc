/*
 * Binds ProductSort items to rows showing name, sold count, stock, purchase price and a thumbnail
 * loaded through LwImageLoader. Tapping a row's product container posts what 51 with the row
 * position in arg1 to the given Handler. The handler resolves the position against the same list,
 * and the adapter does nothing else on click.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.ProductSort;

import java.util.List;

public class ProductRightUpAdapter extends BaseAdapter {

    private List<ProductSort> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private LwImageLoader imageLoader;
    private Handler handler;
    public ProductRightUpAdapter(List<ProductSort> mList,Context mContext,Handler handler){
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
            // Assigned only when a row is inflated; the loadImage call below depends on at least
            // one inflation having happened first.
            imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);
            view = inflater.inflate(R.layout.products_shangjia_detail, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.hasSend = (TextView) view.findViewById(R.id.tv_send);
            holder.save = (TextView) view.findViewById(R.id.tv_saving);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.product = (LinearLayout) view.findViewById(R.id.product);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener goes on the product container rather than the row view and is reset each
        // bind so a recycled row reports its new position.
        holder.product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 51;
                msg.arg1 = i;
                handler.sendMessage(msg);
            }
        });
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
        private LinearLayout product;
    }
}
