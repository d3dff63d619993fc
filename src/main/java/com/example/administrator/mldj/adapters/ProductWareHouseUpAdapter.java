/*
 * Binds a list of ProductSort rows to item views showing name, sold count, stock, purchase price
 * and a thumbnail. Each row also has a checkbox and two clickable areas. Tick state lives in a
 * static map from list position to Boolean, so every instance shares it and each constructor call
 * resets it; other code reads or replaces it through the static accessors. Clicks are not handled
 * here but forwarded to the supplied Handler as messages carrying the row position in arg1, with
 * what set to 52 or 51 depending on the area tapped.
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

public class ProductWareHouseUpAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductSort> mList;
	/**
	 * Keyed by position 0..n-1 with no gaps; getCount depends on this, because it fills in missing
	 * keys starting from the map's current size.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private LayoutInflater inflater;
	private Handler handler;
	private static final String TAG = "ProductSellingUpAdapter";
	private LwImageLoader imageLoader;

	/**
	 * The map is created anew here, so building a second adapter discards the ticks held for the
	 * first.
	 */
	public ProductWareHouseUpAdapter(List<ProductSort> list, Context context,Handler handler){
		this.mList = list;
		this.mContext = context;
		this.handler = handler;
		isSelected = new HashMap<Integer, Boolean>();
		init();
	}

	//初始化 isSelected 的数据
	private void init(){
		Log.e(TAG, "init: mList长度=="+mList.size());
		// Keys are list positions 0..size-1, all false.
		for(int i=0; i<mList.size();i++){
			Log.e(TAG, "init: isSelected "+i+"==false");
			getIsSelected().put(i, false);
		}
	}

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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(inflater==null){
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(view==null){
			holder = new ViewHolder();
			// The loader is fetched only when a fresh row is inflated and is kept in a field;
			// recycled rows reuse whatever loader an earlier call stored.
			imageLoader = LwImageLoader.getInstance(5, LwImageLoader.Type.FIFO);
			view = inflater.inflate(R.layout.products_ware_housedetail,null);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			holder.ll_change_product = (LinearLayout) view.findViewById(R.id.ll_change_product);
			holder.rl_item_xiajia = (RelativeLayout) view.findViewById(R.id.rl_item_xiajia);
			holder.price = (TextView) view.findViewById(R.id.tv_price);
			holder.hasSend = (TextView) view.findViewById(R.id.tv_send);
			holder.save = (TextView) view.findViewById(R.id.tv_saving);
			holder.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		//如果用户点击了checkBox
		Log.e(TAG, "getView: "+i+isSelected.get(i));
		// The listener is replaced before setChecked below so that, on a recycled row, the state
		// change is recorded for position i. With the order reversed, the old listener would copy
		// this row's tick into the previous row's entry.
		holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b == true) {
					getIsSelected().put(i, true);
				} else {
					getIsSelected().put(i,false);
				}
			}
		});
		// Unboxes the stored Boolean; getCount has given every position an entry.
		holder.mCheckBox.setChecked(getIsSelected().get(i));
		holder.rl_item_xiajia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the row position travels with the message, so the receiving handler has to
				// map it back to a row itself.
				Message msg = handler.obtainMessage();
				msg.what = 52;
				msg.arg1 = i;
				handler.sendMessage(msg);
			}
		});
		holder.ll_change_product.setOnClickListener(new View.OnClickListener() {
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
		imageLoader.loadImage(mList.get(i).getGoods_thumb(), holder.img,true);
		return view;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

    /**
     * This replaces the map for all instances at once. A replacement should use contiguous
     * position keys from 0, since getCount only backfills from its size upward.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
    	ProductWareHouseUpAdapter.isSelected = isSelected;
    }

	public class ViewHolder{
		public CheckBox mCheckBox;
		public LinearLayout ll_change_product;
		public RelativeLayout rl_item_xiajia;
		public TextView price,hasSend,save,name;
		public ImageView img;
	}

}
