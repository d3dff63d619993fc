/*
 * Expandable list usable as PullToRefreshLayout content. It reuses PullableListView's static atTop
 * and atBottom checks on its flat positions, so both list types decide in the same way when a pull
 * may start.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * PullToRefreshLayout 中的 ExpandableListView，规则同 PullableListView。
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable {

    public PullableExpandableListView(Context context) {
        super(context);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        return PullableListView.atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableListView.atBottom(this);
    }
}
