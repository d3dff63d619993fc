/*
 * Shows ProductSort items with a checkbox per row and keeps the tick state in a static map from
 * row position to Boolean. The constructor replaces that map and fills it with false for each
 * current row; getCount adds entries for rows appended later, and getView reads and writes it
 * through the checkbox listener. Because the map is static, every instance and every caller of
 * getIsSelected sees the same state, and building a new adapter resets it. Taps on two areas of a
 * row are posted to the supplied Handler with what codes 51 and 52 and the position in arg1.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.ProductSort;

import java.util.HashMap;
import java.util.List;

public class ProductSellingUpAdapter extends BaseAdapter {
    private static final String TAG = "ProductSellingUpAdapter";
    /**
     * Keyed by row position, not by item, so removing or reordering items in mList leaves the
     * ticks on the old positions.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private List<ProductSort> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private LwImageLoader imageLoader;
    private Handler handler;

    public ProductSellingUpAdapter(List<ProductSort> mList, Context context, Handler handler) {
        this.mList = mList;
        this.mContext = context;
        this.handler = handler;
        // A new map per adapter, so ticks stored by an earlier instance are discarded.
        isSelected = new HashMap<Integer, Boolean>();
        init();
    }

    /**
     * Puts false for positions 0 to size-1; an empty list leaves the map empty.
     */
    private void init() {
        for (int i = 0; i < mList.size(); i++) {
            Log.e(TAG, "init: " + i + false + mList.size());
            getIsSelected().put(i, false);
        }
    }

    /**
     * The fill in getCount starts at the map's size, so it assumes keys 0 to size-1 are already
     * present; with 3 entries and 5 items it adds keys 3 and 4 as false.
     */
    @Override
    public int getCount() {
        // Rows added to the list after construction get an unticked entry here.
        for (int i = getIsSelected().size(); i < mList.size(); i++) getIsSelected().put(i, false);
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The inflater is fetched on the first getView call and kept for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            holder = new ViewHolder();
            // Set only when a row is inflated; loadImage at the end of getView relies on an
            // earlier inflation having set it.
            imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);

            convertView = inflater.inflate(R.layout.products_selling_detail, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
            holder.ll_change_product = (LinearLayout) convertView.findViewById(R.id.ll_change_product);
            holder.rl_item_xiajia = (RelativeLayout) convertView.findViewById(R.id.rl_item_xiajia);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.hasSend = (TextView) convertView.findViewById(R.id.tv_send);
            holder.save = (TextView) convertView.findViewById(R.id.tv_saving);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e(TAG, "getView: " + position + String.valueOf(isSelected.get(position)));
        // The listener is replaced before setChecked runs, so when a recycled box changes state
        // the new listener records it for this position rather than the row's previous position.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    getIsSelected().put(position, true);
                } else {
                    getIsSelected().put(position, false);
                }
            }
        });
        // get returns null for a position that is not in the map, and unboxing null throws, so the
        // map must hold every position below getCount.
        holder.mCheckBox.setChecked(getIsSelected().get(position));

        /**区分点击事件*/
        holder.rl_item_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                msg.what = 52;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        holder.ll_change_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                msg.what = 51;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        holder.name.setText(mList.get(position).getGoods_name());
        holder.hasSend.setText(mList.get(position).getSold_nums());
        holder.save.setText(mList.get(position).getGoods_stock());
        holder.price.setText(mList.get(position).getPurchase_price());
        // The thumbnail goes to the LwImageLoader instance fetched when a row was inflated.
        imageLoader.loadImage(mList.get(position).getGoods_thumb(), holder.img, true);
        return convertView;
    }

    /**
     * Returns the live static map, so a caller that changes it changes what getView shows on the
     * next bind.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared selection map for all instances; getCount fills it for every position.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ProductSellingUpAdapter.isSelected = isSelected;
    }

    /**
     * Holds one row's child views so a reused row skips findViewById.
     */
    public class ViewHolder {
        public TextView name;
        public TextView price;
        public TextView hasSend;
        public TextView save;
        public ImageView img;
        public LinearLayout ll_change_product;
        public RelativeLayout rl_item_xiajia;
        public CheckBox mCheckBox;
    }
}
