/*
 * Drives an expandable list of OkOrder entries. Each order is one group whose header shows its
 * number, order number and delivery time, with an arrow that follows the expanded state. Each
 * group has one child panel. The panel shows address, consignee, contact and total price, plus a
 * nested ListView of the order's products. On every child bind, the product rows are rebuilt as
 * OrderList objects and handed to a fresh inner MyAdapter. Tapping the phone passes the contact to
 * MUtils.CallPhone, and tapping the pull-up area reports the group position to an optional
 * MyOnPullListener.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.unity.OkOrder;
import com.example.administrator.mldj.unity.OrderList;

import iutils.MUtils;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderExpandedAdapter extends BaseExpandableListAdapter {

    private static final String TAG ="CancelOrderAdapter" ;
    /**
     * Filled in getGroupView whenever a new header has to be inflated.
     */
    private LayoutInflater inflater;
    private List<OkOrder> mList;
    private Context mContext;
    /**
     * Optional; while it is null, taps on the pull-up area do nothing.
     */
    private MyOnPullListener myOnPullListener;


    /**
     * Keeps the caller's list reference; it must be non-null because getGroupCount calls size() on
     * it directly.
     */
    public CancelOrderExpandedAdapter(Context context, List<OkOrder> mList) {
        this.mList = mList;
        mContext = context;
    }

    /**
     * Replaced by a new list on each getChildView call, so it holds only the rows built last; each
     * nested MyAdapter keeps its own reference to its rows.
     */
    private List<OrderList> pro_list = null;


    /**
     * Called with the group index when a child's pull-up area is tapped.
     */
    public interface MyOnPullListener {

        void pull(int group);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one child: its detail panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the order object itself, the same one getGroup returns.
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group positions, so an id names whichever order currently sits at that index.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView pull;
        ParentViewHolder viewHolder;
        if (convertView == null) {
            // Gets the inflater from the system service only on this path, so the field stays null
            // until the first header is inflated.
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cancel_order_header, null);
            viewHolder = new ParentViewHolder();
            viewHolder.mNo = (TextView) convertView.findViewById(R.id.ok_number);
            viewHolder.order_no = (TextView) convertView.findViewById(R.id.ok_no);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.ok_time);
            viewHolder.pull = (TextView) convertView.findViewById(R.id.ok_pull_down);
            pull = (TextView) convertView.findViewById(R.id.ok_pull_down);
            convertView.setTag(viewHolder);
        } else {
            // The arrow view is found again here rather than read from the holder, on both the new
            // and the recycled path.
            pull = (TextView) convertView.findViewById(R.id.ok_pull_down);
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        viewHolder.mNo.setText(mList.get(groupPosition).getNO());
        viewHolder.order_no.setText(mList.get(groupPosition).getOrder_no());
        viewHolder.order_time.setText(mList.get(groupPosition).getDelivery_time());
        // Both branches set a background because a recycled header may still show the other state.
        if (isExpanded) {
            pull.setBackgroundResource(R.drawable.mldj_1x58);
        } else {
            pull.setBackgroundResource(R.drawable.mldj_1x14);
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LinearLayout pull_up;
        ChilderViewHolder childerViewHolder;
        if (convertView == null) {
            childerViewHolder = new ChilderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cancel_order_foot, null);
            childerViewHolder.address = (TextView) convertView.findViewById(R.id.ok_order_address);
            childerViewHolder.name = (TextView) convertView.findViewById(R.id.ok_order_name);
            childerViewHolder.listView = (ListView) convertView.findViewById(R.id.ok_order_list);
            // Passing null removes the dividers between product rows.
            childerViewHolder.listView.setDivider(null);
            childerViewHolder.pull_up = (LinearLayout) convertView.findViewById(R.id.pull_up);
            pull_up = (LinearLayout) convertView.findViewById(R.id.pull_up);
            childerViewHolder.total = (TextView) convertView.findViewById(R.id.ok_order_totalmoney);
            childerViewHolder.phone = (TextView) convertView.findViewById(R.id.ok_order_phones);
            convertView.setTag(childerViewHolder);
        } else {
            pull_up = (LinearLayout) convertView.findViewById(R.id.pull_up);
            childerViewHolder = (ChilderViewHolder) convertView.getTag();
        }
        // Re-set on each bind so the captured groupPosition matches the order now shown in this
        // recycled panel.
        childerViewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MUtils.CallPhone(mList.get(groupPosition).getAddress_info().getContact(),mContext);
            }
        });
        childerViewHolder.address.setText(mList.get(groupPosition).getAddress_info().getDetailed());
        childerViewHolder.phone.setText(mList.get(groupPosition).getAddress_info().getContact());
        childerViewHolder.total.setText(mList.get(groupPosition).getTotal_price());
        // A colon is appended, e.g. consignee "X" shows as "X:".
        childerViewHolder.name.setText(mList.get(groupPosition).getAddress_info().getConsignee() + ":");


        // The number of products decides the nested row count; zero gives an empty nested list.
        int n = mList.get(groupPosition).getProduct_info().getProduct_list().size();
        pro_list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String name = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_name();
            String num = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_num();
            // The suffix is added here, e.g. price "12" becomes "12元"; MyAdapter shows the string
            // unchanged.
            String price = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_price() + "元";
            // Arguments go in the order number, name, price.
            OrderList order_list = new OrderList(num, name, price);
            pro_list.add(order_list);
            Log.e(TAG, "order_list" + groupPosition + ":" + order_list.toString());
        }
        // A new nested adapter is created on every bind, so product rows always match the order in
        // this panel.
        childerViewHolder.listView.setAdapter(new MyAdapter(pro_list, mContext));
        pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when no listener has been set.
                if (myOnPullListener != null) {
                    myOnPullListener.pull(groupPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentViewHolder {
        private TextView mNo;
        private TextView order_no;
        private TextView order_time;
        private TextView pull;
    }

    class ChilderViewHolder {
        private TextView address;
        private TextView name;
        private ListView listView;
        private TextView phone;
        private TextView total;
        private TextView userType;
        private LinearLayout pull_up;
    }


    /**
     * Cached text views of one product row inside the nested list.
     */
    class ViewHolder {
        private TextView pro_name;
        private TextView pro_num;
        private TextView pro_price;
    }

    public void setMyOnPullListener(MyOnPullListener myOnPullListener) {
        this.myOnPullListener = myOnPullListener;
    }

    /**
     * Adapter for the product rows of one order. It inflates with the outer mContext; the context
     * argument is not stored.
     */
    class MyAdapter extends BaseAdapter {
        private List<OrderList> list = null;

        public MyAdapter(List<OrderList> list, Context context) {
            this.list = list;

        }


        @Override
        public int getCount() {
            // The list is always the one getChildView just built, never null here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.foodmenu, null);
                holder.pro_name = (TextView) convertView.findViewById(R.id.pro_name);
                holder.pro_num = (TextView) convertView.findViewById(R.id.pro_num);
                holder.pro_price = (TextView) convertView.findViewById(R.id.pro_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pro_name.setText(list.get(position).getGoods_name());
            holder.pro_num.setText(list.get(position).getGoods_num());
            holder.pro_price.setText(list.get(position).getGoods_price());

            return convertView;
        }
    }
}
