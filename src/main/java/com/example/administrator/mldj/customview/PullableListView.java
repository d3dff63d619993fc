/*
 * ListView that tells PullToRefreshLayout whether a pull may begin. It does this through two
 * static checks that PullableExpandableListView also calls.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshLayout 中的 ListView：空列表或已到顶部可下拉，空列表或已到底部可上拉。
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        return atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return atBottom(this);
    }

    /**
     * True when there is nothing laid out to scroll (no items or no row views), or when position 0
     * is the first visible row and its top has not moved above the top padding, so the list cannot
     * scroll further up.
     */
    static boolean atTop(AbsListView v) {
        return v.getCount() == 0 || v.getChildCount() == 0
                || v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
    }

    /**
     * Mirrors atTop: the last adapter item must be visible and its bottom must lie within the
     * bottom padding. For example, with height 800 and paddingBottom 0, a last row ending at 800
     * gives true and one ending at 801 gives false.
     */
    static boolean atBottom(AbsListView v) {
        int n = v.getChildCount();
        return v.getCount() == 0 || n == 0 || v.getLastVisiblePosition() == v.getCount() - 1
                && v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
    }
}
