/*
 * Backs an ExpandableListView of completed orders. Each OkOrder is a group whose header shows its
 * index, order number, delivery time and an expand-state icon. Its single child lists the
 * consignee, address, phone, total and products in a nested ListView. The header icon is chosen
 * from the isExpanded flag passed to getGroupView. The child's pull-up bar reports its group
 * position through MyOnPullListener so the owner can collapse that group. This adapter has no
 * action button and shows no product images.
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

/**
 * 类描述：已完成订单的可展开订单
 */
public class OkOrderExpandedAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "HasOkOrderFragment";
    private List<OkOrder> mList;
    private List<OrderList> pro_list = null;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * This may be null; the pull-up handler checks before calling it.
     */
    private MyOnPullListener myOnPullListener;


    public OkOrderExpandedAdapter(Context context, List<OkOrder> list) {
        this.mList = list;
        this.mContext = context;

    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each completed order has exactly one child: its detail panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the same OkOrder as its group.
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and getChildId returns the same value.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder viewHolder;
        TextView tv;
        if (view == null) {
            // The inflater is fetched and cached only when a new header has to be created.
            inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.hasok_order_header, null);
            viewHolder = new ParentViewHolder();
            viewHolder.mNo = (TextView) view.findViewById(R.id.ok_number);//显示第几条
            viewHolder.order_no = (TextView) view.findViewById(R.id.ok_no);//显示订单号
            viewHolder.order_time = (TextView) view.findViewById(R.id.ok_time);//显示时间
            viewHolder.pull = (TextView) view.findViewById(R.id.ok_pull_down);
            // tv and viewHolder.pull refer to the same view. tv is used below for the icon.
            tv = (TextView) view.findViewById(R.id.ok_pull_down);
            view.setTag(viewHolder);

        } else {
            tv = (TextView) view.findViewById(R.id.ok_pull_down);
            viewHolder = (ParentViewHolder) view.getTag();
        }
        viewHolder.mNo.setText(mList.get(groupPosition).getNO());
        viewHolder.order_no.setText(mList.get(groupPosition).getOrder_no());
        viewHolder.order_time.setText(mList.get(groupPosition).getDelivery_time());
        // The icon is set on every bind, so a recycled header never keeps another group's expand
        // state.
        if (isExpanded) {
            tv.setBackgroundResource(R.drawable.mldj_1x58);
        } else {
            tv.setBackgroundResource(R.drawable.mldj_1x14);
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChilderViewHolder childerViewHolder;
        LinearLayout pull;
        if (view == null) {
            childerViewHolder = new ChilderViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ok_order_foot, null);
            childerViewHolder.address = (TextView) view.findViewById(R.id.ok_order_address);
            childerViewHolder.name = (TextView) view.findViewById(R.id.ok_order_name);
            childerViewHolder.listView = (ListView) view.findViewById(R.id.ok_order_list);
            // Removes separators between product rows.
            childerViewHolder.listView.setDivider(null);
            childerViewHolder.pull_up = (LinearLayout) view.findViewById(R.id.pull_up);
            // The same view as childerViewHolder.pull_up. The local is looked up again on reuse
            // and wired below.
            pull = (LinearLayout) view.findViewById(R.id.pull_up);
            childerViewHolder.total = (TextView) view.findViewById(R.id.ok_order_totalmoney);
            childerViewHolder.phone = (TextView) view.findViewById(R.id.ok_order_phones);


            view.setTag(childerViewHolder);
        } else {
            pull = (LinearLayout) view.findViewById(R.id.pull_up);
            childerViewHolder = (ChilderViewHolder) view.getTag();
        }
        //点击拨打电话
        childerViewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MUtils.CallPhone(mList.get(groupPosition).getAddress_info().getContact(), mContext);
            }
        });
        childerViewHolder.address.setText(mList.get(groupPosition).getAddress_info().getDetailed());
        childerViewHolder.phone.setText(mList.get(groupPosition).getAddress_info().getContact());
        // The total is shown exactly as stored, with no currency sign or text around it.
        childerViewHolder.total.setText(mList.get(groupPosition).getTotal_price());
        // A colon is appended to the consignee, so a consignee "X" shows as "X:".
        childerViewHolder.name.setText(mList.get(groupPosition).getAddress_info().getConsignee() + ":");
        // Rows use OrderList's three-argument constructor with quantity, name and price in that
        // order. The price gets "元" appended, so "12" becomes "12元".
        int n = mList.get(groupPosition).getProduct_info().getProduct_list().size();
        pro_list = new ArrayList<OrderList>();
        for (int i = 0; i < n; i++) {
            String name = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_name();
            String num = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_num();
            String price = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_price() + "元";

            OrderList order_list = new OrderList(num, name, price);
            pro_list.add(order_list);
            Log.e(TAG, "order_list" + groupPosition + ":" + order_list.toString());
        }

        // A new adapter on each bind makes a recycled panel show this order's products.
        childerViewHolder.listView.setAdapter(new MyAdapter(pro_list, mContext));


        //点击收缩
        pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnPullListener != null) {
                    myOnPullListener.pull(groupPosition);
                }


            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child panels can be selected, so the list delivers child clicks.
        return true;
    }


    class ParentViewHolder {
        private TextView mNo;//订单 位置
        private TextView order_no;//订单 号
        private TextView order_time;//订单时间
        private TextView pull;//展开状态图标

    }

    class ChilderViewHolder {
        private TextView address; //收货地址
        private TextView name; //收货人
        private TextView userType;
        private TextView phone;//联系方式
        private TextView total; //总金额
        private ListView listView;
        private LinearLayout pull_up;
    }//展开内容的holder

    // 设置展开内容listview的adapter
    class MyAdapter extends BaseAdapter {
        private List<OrderList> list;

        public MyAdapter(List<OrderList> list, Context context) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder;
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

    class ViewHolder {
        private TextView pro_name;
        private TextView pro_num;
        private TextView pro_price;
    }


    /**
     * Receives the group position whose pull-up bar was tapped.
     */
    public interface MyOnPullListener {
        void pull(int groupPosition);
    }

    public void setMyOnPullListener(MyOnPullListener myOnPullListener) {
        this.myOnPullListener = myOnPullListener;
    }

}
