/*
 * Pull handling sits in dispatchTouchEvent. A downward drag past the touch slop while the list is
 * at the top turns into pulling, which grows the header by half the finger's travel. On release
 * the header either snaps back or stays open while refreshing. The pulling and refreshing fields
 * are the state, and a new pull cannot start until onRefreshComplete clears refreshing.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 ListView：第 0 行是下拉头部（代码中添加），到顶部后下拉松开即调用 onRefresh，
 * 直到 onRefreshComplete 才收起。
 */
public class MyListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private TextView header;
    private int threshold, slop;
    private float lastY, downY, pull;
    private boolean pulling, refreshing;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 60dp in pixels, which is 120px at density 2; the pull must reach this height to trigger
        // a refresh.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        FrameLayout box = new FrameLayout(context);
        box.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        // The header starts at height 0, so it stays hidden until pulled; the box around it wraps
        // its height.
        box.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so it takes position 0.
        addHeaderView(box, null, false);
        setHeaderDividersEnabled(false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        // Ignored unless a refresh is running, so calls outside a refresh change nothing.
        if (!refreshing) return;
        refreshing = false;
        header.setText("下拉刷新");
        pull = 0;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int h) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = h;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulling starts only once the finger is more than slop below where it went down
                // and the list is at the top. A cancel is then sent to the list so that it drops
                // its own scroll or press handling.
                if (!pulling && !refreshing && ev.getY() - downY > slop && PullableListView.atTop(this)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // Adds half the finger travel, floored at 0: moving down 100px adds 50px, and
                    // moving up shrinks the header.
                    pull = Math.max(0, pull + dy / 2);
                    setHeaderHeight((int) pull);
                    header.setText(pull >= threshold ? "释放立即刷新" : "下拉刷新");
                    // Consumed so the list does not scroll while the header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // At density 2 the threshold is 120px. A pull of 130 holds the header at 120
                    // and calls onRefresh, while a pull of 90 collapses the header to 0.
                    refreshing = pull >= threshold;
                    pull = refreshing ? threshold : 0;
                    header.setText(refreshing ? "正在刷新..." : "下拉刷新");
                    setHeaderHeight((int) pull);
                    if (refreshing && mListener != null) mListener.onRefresh();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
