/*
 * Shows saved delivery addresses as list rows, each with consignee, contact number and one address
 * line joined from province, city, area and detail. Rows do not delete or edit anything
 * themselves. A delete tap posts the row position to the Handler given at construction. An edit
 * tap opens AddAdressActivity for a result, passing the row's fields in a Bundle. The adapter
 * keeps the caller's List reference, not a copy, so changes to that list appear on the next
 * redraw.
 */
package com.example.administrator.mldj.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.AddAdressActivity;
import com.example.administrator.mldj.unity.Address;

import java.util.List;

public class AdressAdapter extends BaseAdapter {

    /**
     * Same List object the caller passed in; getCount reports 0 rows when it is null, so getView
     * is only asked for indexes below its size.
     */
    private List<Address> adresslist;
    Context context;
    /**
     * Receives the delete message built in each row's delete listener; it must be non-null before
     * any delete area is tapped.
     */
    private Handler handler;
    private final int DELETE=1;

    private static final String TAG = "AdressAdapter";

    public AdressAdapter(List<Address> adresslist, Context context,Handler handler) {

        this.adresslist = adresslist;
        this.context = context;
        this.handler=handler;

    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of failing on size().
        return adresslist == null ? 0 : adresslist.size();
    }

    @Override
    public Object getItem(int position) {
        return adresslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click handlers pass on the position, not this id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        // Inflates a row only when none is recycled and caches its child views in the tag, so a
        // reused row skips the findViewById lookups.
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflated without a parent, so the inflater does not apply the root's XML layout
            // parameters here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adressmangeritem, null);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_phonenumber = (TextView) convertView.findViewById(R.id.tv_phonenumber);
            viewholder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
            viewholder.lly_delete = (LinearLayout) convertView.findViewById(R.id.lly_delete);
            viewholder.lly_edit = (LinearLayout) convertView.findViewById(R.id.lly_edit);
            viewholder.rrl_detail = (RelativeLayout) convertView.findViewById(R.id.rrl_detail);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.tv_name.setText(adresslist.get(position).getConsignee());
        viewholder.tv_phonenumber.setText(adresslist.get(position).getContact());
        // Parts are joined with no separator, e.g. province "A", city "B", area "C", detail "D"
        // gives "ABCD".
        viewholder.tv_adress.setText(adresslist.get(position).getProvince() + adresslist.get(position).getCity() +
                adresslist.get(position).getArea() + adresslist.get(position).getDetailed());

        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it first showed.
        viewholder.lly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // The receiving Handler must match what -993; obj is the boxed row index, e.g.
                // tapping the third row sends Integer 2.
                msg.what=-993;
                msg.obj=position;
                handler.sendMessage(msg);
                Log.e(TAG, "onClick: 删除了" );
            }
        });

        viewholder.lly_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens the edit screen with this row's fields, for result so the list reloads.
                // "privince" is the key as written, so the receiver must read that exact spelling.
                Intent intent = new Intent(context, AddAdressActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("id",adresslist.get(position).getAddress_id() );
                bundle.putString("name",adresslist.get(position).getConsignee() );
                bundle.putString("phone",adresslist.get(position).getContact() );
                bundle.putString("privince",adresslist.get(position).getProvince() );
                bundle.putString("city",adresslist.get(position).getCity() );
                bundle.putString("area",adresslist.get(position).getArea() );
                bundle.putString("addr",adresslist.get(position).getDetailed() );
                // Tells the receiving screen this launch edits an existing address rather than
                // adding one.
                bundle.putString("cate","edit");
                // All fields travel under the single extra key "adress". The context is cast to
                // Activity next, so the adapter must be built with an Activity.
                intent.putExtra("adress", bundle);
                ((Activity) context).startActivityForResult(intent, 620);

            }
        });



        return convertView;
    }

    /**
     * Child views of one row, kept as that row view's tag; getView assigns only the name, phone,
     * address, delete, edit and detail views.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_phonenumber;
        TextView tv_adress;
        RelativeLayout rrl_setdefault;
        RelativeLayout rrl_detail;
        ImageButton but_delete;
        LinearLayout lly_delete;
        LinearLayout lly_edit;

        ImageView imgbtn_setdefault;

    }

}
