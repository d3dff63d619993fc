/*
 * Binds a list of Order objects to rows of R.layout.orderitem. Each row shows the post time, the
 * total price with a ¥ prefix, the pay status and a strip of product thumbnails. The pay status
 * string decides which of the two buttons, tv_action and tv_exit_delOrder, appear and what their
 * clicks do. Paying starts PayActivity directly. Other actions go to the supplied Handler as a
 * Message whose what is a code and whose arg1 is the row position. Tapping the thumbnail strip
 * opens OrderdetailActivity.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.example.administrator.mldj.activitys.OrderdetailActivity;
import com.example.administrator.mldj.activitys.PayActivity;
import com.example.administrator.mldj.activitys.ShopOrdersDetail;
import com.example.administrator.mldj.customview.LoadNetImageView;
import com.example.administrator.mldj.unity.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<Order> ordertlist;
    Context context;
    /**
     * Receives the action messages (what 24, 28, 29, 30) from row clicks; arg1 is only a position,
     * so the handler must read the order from this same list.
     */
    Handler handler;
    /**
     * Side length of every square thumbnail, shared by all rows; 170 is both the starting value
     * and the fallback while the strip has no measured height.
     */
    private int height;
    public OrderAdapter(List<Order> ordertlist, Context context,Handler handler) {
        this.ordertlist = ordertlist;
        this.context = context;
        this.handler=handler;
        height=170;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return ordertlist == null ? 0 : ordertlist.size();
    }

    @Override
    public Object getItem(int i) {
        return ordertlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // ViewHolder kept in the tag, so every value and listener below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderitem, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
            viewHolder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
            viewHolder.tv_exit_delOrder = (TextView) convertView.findViewById(R.id.tv_exit_delOrder);
            viewHolder.img_group = (LinearLayout) convertView.findViewById(R.id.img_group);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_times.setText(ordertlist.get(position).getPost_time());
        viewHolder.tv_pay.setText("￥" + ordertlist.get(position).getTotal_price());
        viewHolder.tv_state.setText(ordertlist.get(position).getPay_status());
        // A new listener on each bind captures the position this recycled row now shows, and the
        // status is checked at click time: "待付款" opens payment, "待发货" posts what 24, "已发货" posts
        // what 28, and "交易完成" or "已取消" do nothing.
        viewHolder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ordertlist.get(position).getPay_status().equals("待付款")) {
                    // Passes the order id and the ¥-prefixed price text to PayActivity, then
                    // finishes the context cast to ShopOrdersDetail, so the adapter must be built
                    // with that activity as its context.
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("orderid", ordertlist.get(position).getGorder_id());
                    intent.putExtra("oder_money", "￥" + ordertlist.get(position).getTotal_price());
                    context.startActivity(intent);
                    ((ShopOrdersDetail) context).finish();
                }else if (ordertlist.get(position).getPay_status().equals("待发货")){
                    Message message=new Message();
                    message.what=24;
                    message.arg1=position;
                    handler.sendMessage(message);
                }else if (ordertlist.get(position).getPay_status().equals("已发货")){
                    Message message=new Message();
                    message.what=28;
                    message.arg1=position;
                    handler.sendMessage(message);
                }else if (ordertlist.get(position).getPay_status().equals("交易完成")){
//                  去评价暂无
                }else if (ordertlist.get(position).getPay_status().equals("已取消")){
                }
            }
        });
        viewHolder.tv_exit_delOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "待付款" leads to a cancel message (29); shipping states do nothing here.
                if (ordertlist.get(position).getPay_status().equals("待付款")) {
                    Message message = new Message();
                    message.what = 29;
                    message.arg1 = position;
                    handler.sendMessage(message);

                } else if (ordertlist.get(position).getPay_status().equals("待发货") || ordertlist.get(position).getPay_status().equals("已发货")) {
                } else {
                    // Both "交易完成" and "已取消" post what 30 with the position; any other status sends
                    // nothing.
                    if (ordertlist.get(position).getPay_status().equals("交易完成")) {
                        Message message = new Message();
                        message.what = 30;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    } else if (ordertlist.get(position).getPay_status().equals("已取消")) {
                        Message message = new Message();
                        message.what = 30;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    }
                }
            }
        });
        // Opens OrderdetailActivity with the gorder id under "id", whatever the status.
        viewHolder.img_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, OrderdetailActivity.class);
                intent.putExtra("id",ordertlist.get(position).getGorder_id());
                System.out.println("ordertlist.get(position).getId()=="+ordertlist.get(position).getGorder_id());
                context.startActivity(intent);

            }
        });

        // Set on every bind because a recycled row keeps the previous order's buttons; INVISIBLE
        // keeps the delete slot's space while GONE drops tv_action from the layout. A status
        // matching none of these five leaves the recycled settings as they were.
        if (ordertlist.get(position).getPay_status().equals("待付款")) {
            viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
            viewHolder.tv_exit_delOrder.setText("取消订单");
            viewHolder.tv_action.setVisibility(View.VISIBLE);
            viewHolder.tv_action.setText("去付款");

        } else if (ordertlist.get(position).getPay_status().equals("待发货")) {
            viewHolder.tv_exit_delOrder.setVisibility(View.INVISIBLE);
            viewHolder.tv_action.setVisibility(View.GONE);

        } else if (ordertlist.get(position).getPay_status().equals("已发货")) {
            viewHolder.tv_exit_delOrder.setVisibility(View.INVISIBLE);
            viewHolder.tv_action.setVisibility(View.VISIBLE);
            viewHolder.tv_action.setText("确认收货");

        } else if (ordertlist.get(position).getPay_status().equals("交易完成")) {
            viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
            viewHolder.tv_exit_delOrder.setText("删除订单");
            viewHolder.tv_action.setVisibility(View.VISIBLE);
            viewHolder.tv_action.setText("去评价");
        } else if (ordertlist.get(position).getPay_status().equals("已取消")) {
            viewHolder.tv_exit_delOrder.setVisibility(View.VISIBLE);
            viewHolder.tv_exit_delOrder.setText("删除订单");
            viewHolder.tv_action.setVisibility(View.GONE);

        }
        //将LinearLayout中所有的imageview移除
        viewHolder.img_group.removeAllViews();
        // The strip is emptied first because a recycled row still holds the previous order's
        // images; then one LoadNetImageView is added per product.
        if (ordertlist.get(position).getProduct_info().getProduct_list().size()>0) {
            for (int i = 0; i < ordertlist.get(position).getProduct_info().getProduct_list().size(); i++) {
                LoadNetImageView imageView = new LoadNetImageView(context);
                imageView.setId(i);
                imageView.setPadding(30, 5, 0, 5);

                // Height is re-read while still 170 or 0; getHeight returns 0 before layout, so
                // early rows fall back to 170. Once a strip reports, say, 200, height stays 200
                // for all later rows because the test is then false.
                if (height==170|height==0){
                       height = viewHolder.img_group.getHeight();
                        System.out.println("height11=="+height);
                    }
                    if (height==0){
                        height = 170;
                    }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
                imageView.setLayoutParams(params);
                // An empty image URL shows the bundled placeholder instead of a network load.
                if (ordertlist.get(position).getProduct_info().getProduct_list().get(i).getGoods_images().equals("")) {
                    imageView.setImageResource(R.drawable.zwt_1x);
                } else {
                    imageView.setImageUrl(context, ordertlist.get(position).getProduct_info().getProduct_list().get(i).getGoods_images());
                }


                viewHolder.img_group.addView(imageView);
            }
        }else {
            // With no products a single placeholder, sized the same way, keeps the strip from
            // being empty.
            LoadNetImageView imageView = new LoadNetImageView(context);
            imageView.setId(0);
            imageView.setPadding(30, 5, 0, 5);

            if (height==170|height==0){
                height = viewHolder.img_group.getHeight();
            }
            if (height==0){
                height = 170;
            }
            System.out.println("height222=="+height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.zwt_1x);

            viewHolder.img_group.addView(imageView);
        }
        return convertView;
    }


    public class ViewHolder {
        TextView tv_times;//下单时间
        TextView tv_state;//下单状态
        TextView tv_pay;//实付款
        TextView tv_action;//去付款
        ImageView imageView1, imageView2, imageView3, imageView4, imageView5;//商品图片
        LinearLayout img_group;
        TextView tv_exit_delOrder;//取消订单/已完成删除订单

    }
}
