/*
 * Adapter for the year or month drop-down lists. Each row is a centred, black-on-white TextView
 * built in code rather than from a layout file.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 年份 / 月份弹出列表的适配器，每行一个 TextView
 */
public class TimeAdapter extends BaseAdapter {

    private List<String> list;
    private Context context;

    public TimeAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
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
        // convertView is cast directly because this adapter only ever returns TextViews, so a
        // recycled row is always one.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 10dp of vertical padding converted to pixels, giving 20px at density 2.0.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.BLACK);
        }
        // Styling is set only when the row is created; the text is set on every bind.
        tv.setText(list.get(position));
        return tv;
    }
}
