/*
 * Backs an ExpandableListView of new orders. Each NewOrder is a group whose header shows its
 * index, order number, delivery time and an action label. Its single child shows delivery details
 * plus a nested ListView of that order's products. The constructor's tag fixes the mode for the
 * whole list: 0 accept-and-ship, 1 cancel, 2 finished, 3 cancelled. Taps on the action label and
 * on the child's pull-up bar go back to the owner through OnNewItemClickListener, with the group
 * position and an action code. Phone taps dial through MUtils.CallPhone.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.unity.NewOrder;
import com.example.administrator.mldj.unity.OrderList;

import iutils.MUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新订单的可展开订单
 */
public class NewOrderExpandedAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "NewOrderExpandedAdapter";
    /**
     * Groups and children both index this list by group position.
     */
    private List<NewOrder> mList;
    /**
     * Rebuilt from scratch on every child bind and handed to a fresh MyAdapter.
     */
    private List<OrderList> pro_list = null;
    private Context mContext;
    /**
     * Read in both getGroupView and the action label's click handler. It never changes after
     * construction.
     */
    private int tag;
    private ListView list;
    private OnNewItemClickListener onNewItemClickListener;
    //tag决定订单的处理按钮 接单:tag=0  取消订单:tag=1  已完成:tag=2  已取消:tag=3
    public static final int RECEIVEORDER = 0;
    /**
     * These are action codes sent to the listener, not tag values. Tag 0 sends RECEIVEORDER (0),
     * tag 1 sends CANCELORDER (2), and the child's pull-up bar sends PULL_UP (1).
     */
    public static final int CANCELORDER = 2;
    public static final int PULL_UP = 1;

    public NewOrderExpandedAdapter(Context context, List<NewOrder> list, int tag) {
        this.mList = list;
        this.mContext = context;
        this.tag = tag;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order has exactly one child: its detail panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the same NewOrder as its group, because the panel shows fields of the whole
        // order.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final ParentViewHolder viewHolder;
        if (view == null) {
            // A header is inflated only when the list has no view to recycle. The holder stored in
            // the tag saves repeating findViewById on reuse.
            view = LayoutInflater.from(mContext).inflate(R.layout.new_order_head, null);
            viewHolder = new ParentViewHolder();
            viewHolder.mNo = (TextView) view.findViewById(R.id.order_number);//显示第几条
            viewHolder.order_no = (TextView) view.findViewById(R.id.tv_number);//显示订单号
            viewHolder.order_time = (TextView) view.findViewById(R.id.tv_time);//显示时间
            viewHolder.order_handle = (TextView) view.findViewById(R.id.order_handle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ParentViewHolder) view.getTag();
        }
        // getNO is shown as text, so it must be a String or a string resource id.
        viewHolder.mNo.setText(mList.get(groupPosition).getNO());
        viewHolder.order_no.setText(mList.get(groupPosition).getOrder_no());
        viewHolder.order_time.setText(mList.get(groupPosition).getDelivery_time());
        // Because tag is fixed for the adapter, styling set in these branches is the same on every
        // recycled header and never needs resetting.
        if (tag == 0) {
            viewHolder.order_handle.setText("接单发货");
        } else if (tag == 1) {
            viewHolder.order_handle.setText("取消订单");
        } else if (tag == 2) {
            // Tags 2 and 3 show a grey-on-white status label instead of a button.
            viewHolder.order_handle.setText("已完成");
            viewHolder.order_handle.setClickable(false);
            viewHolder.order_handle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.order_handle.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if(tag==3){

            viewHolder.order_handle.setClickable(false);
            viewHolder.order_handle.setText("已取消");
            viewHolder.order_handle.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.order_handle.setTextColor(mContext.getResources().getColor(R.color.gray));

        }

        // Replaced on every bind so the captured groupPosition matches the group now shown. For
        // tags 2 and 3 the handler does nothing.
        viewHolder.order_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag == 0) {
                    onNewItemClickListener.click(groupPosition, RECEIVEORDER);
                } else if (tag == 1) {
                   onNewItemClickListener.click(groupPosition, CANCELORDER);

                }

            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ChilderViewHolder childerViewHolder;

        // pull_up is not kept in the holder, so it is looked up again on both paths.
        LinearLayout pull_up;
        if (view == null) {
            childerViewHolder = new ChilderViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.new_order_foot, null);

            list = (ListView) view.findViewById(R.id.listView_products);
            // Removes separators between product rows.
            list.setDivider(null);

            childerViewHolder.address = (TextView) view.findViewById(R.id.address);
            pull_up = (LinearLayout) view.findViewById(R.id.pull_up);
            childerViewHolder.yonghu = (TextView) view.findViewById(R.id.tv_yonghu);
            childerViewHolder.receiveTime = (TextView) view.findViewById(R.id.tv_receiveTime);
            childerViewHolder.remark = (TextView) view.findViewById(R.id.tv_beizhu);
            childerViewHolder.paytype = (TextView) view.findViewById(R.id.pay_type);
            childerViewHolder.listView = (ListView) view.findViewById(R.id.listView_products);
            childerViewHolder.totalmoney = (TextView) view.findViewById(R.id.tv_totalmoney);
            childerViewHolder.phone = (TextView) view.findViewById(R.id.phones);
            childerViewHolder.distance = (TextView) view.findViewById(R.id.tv_distances);


            view.setTag(childerViewHolder);
        } else {
            pull_up = (LinearLayout) view.findViewById(R.id.pull_up);
            childerViewHolder = (ChilderViewHolder) view.getTag();
        }

        //点击拨打电话
        childerViewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MUtils.CallPhone(mList.get(groupPosition).getAddress_info().getContact(), mContext);

            }
        });

        // For example, a distance of "3.2" is shown as "距您3.2公里".
        childerViewHolder.distance.setText("距您" + mList.get(groupPosition).getDistance() + "公里");

        //装载数据
        childerViewHolder.receiveTime.setText(mList.get(groupPosition).getDelivery_time());
        childerViewHolder.yonghu.setText(mList.get(groupPosition).getFrom_type());
        childerViewHolder.paytype.setText(mList.get(groupPosition).getPay_method());
        childerViewHolder.address.setText(mList.get(groupPosition).getAddress_info().getDetailed());
        childerViewHolder.phone.setText(mList.get(groupPosition).getAddress_info().getContact());

        //共餐品件数数 合计： 含运费（）
        childerViewHolder.totalmoney.setText("共" + mList.get(groupPosition).getProduct_info().getTotal_nums() + "件商品               合计：￥" + mList.get(groupPosition).getTotal_price() + "   含运费￥(" + mList.get(groupPosition).getCourier_fee() + ")");

        childerViewHolder.remark.setText("备注：" + mList.get(groupPosition).getRemark());


        // Copies each product's image, name, id, quantity, price and seller id into OrderList
        // rows. The price gets "元" appended, so a price of "12" is later shown by MyAdapter as
        // "￥12元".
        int n = mList.get(groupPosition).getProduct_info().getProduct_list().size();
        pro_list = new ArrayList<OrderList>();
        for (int i = 0; i < n; i++) {
            String name = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_name();
            String num = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_num();
            String price = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_price() + "元";
            String img = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_images();
            String seller_id = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getSeller_id();

            String goods_id = mList.get(groupPosition).getProduct_info().getProduct_list().get(i).getGoods_id();

            OrderList order_list = new OrderList(img, name, goods_id, num, price, seller_id);
            pro_list.add(order_list);
            Log.e(TAG, "order_list" + groupPosition + ":" + order_list.toString());
        }

        // A new adapter on each bind makes a recycled child panel show this group's products, not
        // those of the group it last held.
        childerViewHolder.listView.setAdapter(new MyAdapter(pro_list, mContext));


        // Reports PULL_UP for this group so the owner can collapse it. Unlike the action label,
        // this path checks for a missing listener.
        pull_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewItemClickListener != null) {
                    onNewItemClickListener.click(groupPosition, PULL_UP);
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
        private TextView order_handle;//点击处理

    }

    class ChilderViewHolder {
        private TextView address; //下单地址
        private TextView yonghu; //用户下单
        private TextView receiveTime; //接受时间
        private TextView remark; //备注
        private TextView phone;//联系方式
        private TextView paytype; //支付方式
        private TextView totalmoney; //总金额
        private TextView distance; //距离
        private ListView listView;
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
                holder.pro_img = (ImageView) convertView.findViewById(R.id.pro_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pro_name.setText(list.get(position).getGoods_name());
            // Quantity is shown with an "x" prefix, so "2" becomes "x2".
            holder.pro_num.setText("x" + list.get(position).getGoods_num());
            holder.pro_price.setText("￥" + list.get(position).getGoods_price());


            // An image is requested only when the product has an image path.
            if (list.get(position).getGoods_images() != null) {
                LwImageLoader.getInstance().loadImage(list.get(position).getGoods_images(), holder.pro_img, true);
            }

            return convertView;
        }
    }

    class ViewHolder {
        private TextView pro_name;
        private TextView pro_num;
        private TextView pro_price;

        private ImageView pro_img;
    }

    //定义接口
    public interface OnNewItemClickListener {
        /**
         * action is one of RECEIVEORDER, CANCELORDER or PULL_UP.
         */
        void click(int groupPosition, int action);
    }

    public void setOnNewItemClickListener(OnNewItemClickListener onNewItemClickListener) {
        this.onNewItemClickListener = onNewItemClickListener;
    }
}
