/*
 * Defines what a wheel-style picker needs from its data source: a view per index, an empty filler
 * view, the item count, and observer registration for data changes.
 */
package com.example.administrator.mldj.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView总适配器
 */
public interface WheelViewAdapter {

	View getItem (int index, View convertView, ViewGroup parent);

	View getEmptyItem (View convertView, ViewGroup parent);

	void registerDataSetObserver (DataSetObserver observer);

	void unregisterDataSetObserver (DataSetObserver observer);

	int getItemsCount ( );
}
