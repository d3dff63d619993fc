/*
 * One row per customer-service name in the messages tab.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.mldj.R;

import java.util.List;

/**
 * Adapter over plain strings; the row text is the string itself.
 */
public class MessageAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;

    public MessageAdapter(List<String> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_message_name)).setText(mList.get(position));
        return convertView;
    }
}
