/*
 * Turns an array into wheel rows. Each index becomes a centred black TextView showing
 * String.valueOf of the element, reusing a passed-in TextView when there is one. The count is the
 * array length, and observer registration has no effect.
 */
package com.example.administrator.mldj.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.mldj.adapters.WheelViewAdapter;

/**
 * 数组滚轮适配器：每项是显示 items[index] 的 TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null, which WheelView skips when drawing.
        if (index < 0 || index >= items.length) return null;
        return text(convertView, String.valueOf(items[index]));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return text(convertView, "");
    }

    private TextView text(View convertView, String s) {
        // A reused view may still carry another row's text and styling, so every property is set
        // again.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        tv.setText(s);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
