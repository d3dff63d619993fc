/*
 * Single-choice list of account or ID types; the checked row is kept in a static map keyed by
 * row position, read by the caller on confirm.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.mldj.R;

import java.util.HashMap;
import java.util.List;

public class BankAdapter extends BaseAdapter {
    /**
     * Static, so every BankAdapter shares one map, and creating a new adapter wipes the selection
     * of the previous one.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private List<String> mList;
    private Context mContext;

    public BankAdapter(List<String> mList, Context context) {
        this.mList = mList;
        this.mContext = context;
        // Every position starts unchecked. The list must not grow afterwards, because get on an
        // unknown position returns null and unboxing that null throws.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, false);
        }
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are inflated once and reused, so the listeners and the checked state are reset on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_type_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(mList.get(position));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_type);
        checkBox.setChecked(isSelected.get(position));
        // Clicking either the row or the box rewrites every entry so that only this position is
        // true, then redraws all rows. Clicking a row that is already checked keeps it checked.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) {
                    isSelected.put(i, i == position);
                }
                notifyDataSetChanged();
            }
        };
        checkBox.setOnClickListener(select);
        convertView.setOnClickListener(select);
        return convertView;
    }

    /**
     * Callers find the choice by scanning for the true entry; all false means nothing was chosen.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
}
