/*
 * Drives an expandable list of HandleOrder entries, one group per order. The header shows number,
 * order number and delivery time, with an arrow background that follows the expanded state. The
 * single child panel shows address, consignee, contact, total price and a nested ListView of
 * products, and it carries three tap targets. The handle_cancel button, the handle_send button and
 * the pull-up area each call the optional MyOnClickListener with the group position and the type
 * code CANCEL, SEND or PULLUP. Tapping the phone passes the contact to MUtils.CallPhone. On each
 * child bind, the product rows are rebuilt into a fresh inner MyAdapter.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.unity.HandleOrder;
import com.example.administrator.mldj.unity.OrderList;

import iutils.MUtils;

import java.util.ArrayList;
import java.util.List;

public class HandleOrderExpandedAdapter extends BaseExpandableListAdapter {

    private static final String TAG ="NewOrderExpandedAdapter" ;
    private List<HandleOrder> mList;
    private Context mContext;
    /**
     * Optional; while it is null, cancel, send and pull-up taps do nothing.
     */
    private MyOnClickListener myOnClickListener;
    private ListView list;

    /**
     * Keeps the caller's list reference; it must be non-null since getGroupCount calls size() on
     * it.
     */
    public HandleOrderExpandedAdapter(Context context, List<HandleOrder> mList) {
        this.mList = mList;
        mContext = context;
    }

    /**
     * Replaced on each getChildView call, so it holds only the product rows built last.
     */
    private List<OrderList> pro_list=null;

    /**
     * Type codes passed as the second argument of click, telling the listener which of the three
     * tap targets fired.
     */
    public static final int CANCEL=0;
    public static final int SEND=1;
    public static final int PULLUP=2;


    /**
     * One callback for all three actions; the type argument is CANCEL, SEND or PULLUP and group is
     * the order's position.
     */
    public interface MyOnClickListener {
        void click(int group, int type);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order has one child, its detail panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the order itself, the same object getGroup returns.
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
        // Ids are group positions, so an id names whichever order sits at that index.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView pull;
        ParentViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.handler_order_header, null);
            viewHolder = new ParentViewHolder();
            viewHolder.mNo = (TextView) convertView.findViewById(R.id.handler_number);
            viewHolder.order_no = (TextView) convertView.findViewById(R.id.handler_order_no);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.handler_order_time);
            // The arrow view is not kept in the holder; it is looked up here and again on the
            // recycled path.
            pull = (TextView) convertView.findViewById(R.id.handle_pull);
            convertView.setTag(viewHolder);
        } else {
            pull = (TextView) convertView.findViewById(R.id.handle_pull);
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Both branches set a background because a recycled header may carry the other state.
        if (isExpanded) {
            pull.setBackgroundResource(R.drawable.mldj_1x58);
        } else {
            pull.setBackgroundResource(R.drawable.mldj_1x14);
        }
        viewHolder.mNo.setText(mList.get(groupPosition).getNO());
        viewHolder.order_no.setText(mList.get(groupPosition).getOrder_no());
        viewHolder.order_time.setText(mList.get(groupPosition).getDelivery_time());


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final LinearLayout pull_up;
        final Button wuxiao;
        final Button jiedan;

        ChilderViewHolder childerViewHolder;
        // The two buttons and the pull-up area are found by id on both paths; only the handle_send
        // button is also stored in the holder.
        if (convertView == null) {
            childerViewHolder = new ChilderViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.handle_order_foot, null);
            wuxiao = (Button) convertView.findViewById(R.id.handle_cancel);
            jiedan = (Button) convertView.findViewById(R.id.handle_send);
            pull_up = (LinearLayout) convertView.findViewById(R.id.pull_up);

            childerViewHolder.jiedan=jiedan;
            childerViewHolder.address = (TextView) convertView.findViewById(R.id.handle_address);
            childerViewHolder.name = (TextView) convertView.findViewById(R.id.handle_name);
            childerViewHolder.listView = (ListView) convertView.findViewById(R.id.handle_order_list);
            // Passing null removes the dividers between product rows.
            childerViewHolder.listView.setDivider(null);
            childerViewHolder.total = (TextView) convertView.findViewById(R.id.handle_totalmoney);
            childerViewHolder.phone = (TextView) convertView.findViewById(R.id.handle_phone);
            convertView.setTag(childerViewHolder);
        } else {
            wuxiao = (Button) convertView.findViewById(R.id.handle_cancel);
            jiedan = (Button) convertView.findViewById(R.id.handle_send);
            pull_up = (LinearLayout) convertView.findViewById(R.id.pull_up);
            childerViewHolder = (ChilderViewHolder) convertView.getTag();
        }
        // This listener and the next three are set again on every bind, so a recycled panel
        // reports the group it now shows.
        childerViewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MUtils.CallPhone(mList.get(groupPosition).getAddress_info().getContact(),mContext);
            }
        });
        // The handle_cancel button reports CANCEL, e.g. a tap in the panel of the first order
        // calls click(0, CANCEL), which is click(0, 0).
        wuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.click(groupPosition,CANCEL);
                }

            }
        });
        // The handle_send button reports SEND, which is 1.
        jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.click(groupPosition,SEND);
                }
            }
        });
        // The pull-up area reports PULLUP, which is 2; what happens next is up to the listener.
        pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.click(groupPosition,PULLUP);
                }
            }
        });

        childerViewHolder.address.setText(mList.get(groupPosition).getAddress_info().getDetailed());
        childerViewHolder.phone.setText(mList.get(groupPosition).getAddress_info().getContact());
        childerViewHolder.total.setText(mList.get(groupPosition).getTotal_price());
        // A colon is appended, e.g. consignee "X" shows as "X:".
        childerViewHolder.name.setText(mList.get(groupPosition).getAddress_info().getConsignee() + ":");

        // The product count sets the nested row count; zero leaves the nested list empty.
        int n = mList.get(groupPosition).getProduct_info().getProduct_list().size();
        pro_list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String name = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_name();
            String num = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_num();
            // The suffix is added here, e.g. price "12" becomes "12元", and the nested adapter
            // shows it unchanged.
            String price = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_price() + "元";
            // Arguments go in the order number, name, price.
            OrderList order_list = new OrderList(num,name, price);
            pro_list.add(order_list);
            Log.e(TAG, "order_list" + groupPosition + ":" + order_list.toString());
        }
        // A fresh nested adapter on every bind keeps the product rows in step with the order in
        // this panel.
        childerViewHolder.listView.setAdapter(new MyAdapter(pro_list,mContext));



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

    /**
     * Cached views of one detail panel, kept as the panel's tag.
     */
    class ChilderViewHolder {
        private TextView address;
        private TextView name;
        private ListView listView;
        private TextView phone;
        private TextView total;
        private TextView userType;
        private Button wuxiao;
        private Button jiedan;
        private LinearLayout pull_up;

    }

    /**
     * Cached text views of one product row in the nested list.
     */
    class ViewHolder {
        private TextView  pro_name;
        private TextView pro_num;
        private TextView pro_price;
    }
    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    /**
     * Adapter for one order's product rows. It inflates with the outer mContext; the context
     * argument is not stored.
     */
    class MyAdapter extends BaseAdapter {
        private List<OrderList> list=null;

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
            if(convertView==null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.foodmenu, null);
                holder.pro_name = (TextView)convertView.findViewById(R.id.pro_name);
                holder.pro_num = (TextView)convertView.findViewById(R.id.pro_num);
                holder.pro_price = (TextView)convertView.findViewById(R.id.pro_price);

                convertView.setTag(holder);
            }else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.pro_name.setText(list.get(position).getGoods_name());
            holder.pro_num.setText(list.get(position).getGoods_num());
            // Shows the price string built in getChildView, already ending in "元".
            holder.pro_price.setText(list.get(position).getGoods_price());

            return convertView;
        }
    }
}
