/*
 * Hosts one inflated content view between a header and a footer label that it adds itself, and
 * shifts all three vertically by one shared offset. dispatchTouchEvent decides once per drag
 * whether to take over the gesture by asking the content's Pullable checks. While pulling, it
 * updates the offset and the labels and requests a layout, and onLayout places the header above,
 * the content at, and the footer below that offset. A release past the threshold starts refreshing
 * or loading, parks the header or footer in view, and calls the listener. The owner then calls
 * refreshFinish or loadmoreFinish to return the layout to rest.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局：XML 中唯一的子 View 为内容（须实现 Pullable），头部和尾部在代码中添加。
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Result codes meant for refreshFinish and loadmoreFinish.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Each callback fires once, on a release past the threshold; the matching state stays set
     * until refreshFinish or loadmoreFinish is called.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private View content;
    private TextView header, footer;
    /**
     * threshold is 60dp in pixels and is both the header/footer height and the pull distance
     * needed to trigger; slop is the system touch slop a drag must exceed before it counts as a
     * pull.
     */
    private int threshold, slop;
    /**
     * offset is the shift of every child in pixels, positive while the header shows and negative
     * while the footer shows; pullDir is frozen at the movement since down when pulling began, and
     * its sign fixes the direction for the rest of the gesture.
     */
    private float offset, lastY, downY, pullDir;
    /**
     * refreshing and loading block any new pull until finished; pulling marks that the current
     * gesture belongs to this layout rather than the content.
     */
    private boolean refreshing, loading, pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, a density of 2 gives 120 px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("下拉刷新");
        footer = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the header and footer are added so that index 0 is still the single
        // child declared in XML.
        content = getChildAt(0);
        // onMeasure also forces every child other than the content to exactly threshold in height.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void refreshFinish(int refreshResult) {
        // Ignores the call when no refresh is running, so a late or repeated finish cannot move
        // the layout.
        if (!refreshing) return;
        refreshing = false;
        header.setText("下拉刷新");
        settle();
    }

    public void loadmoreFinish(int refreshResult) {
        if (!loading) return;
        loading = false;
        footer.setText("上拉加载更多");
        settle();
    }

    private void settle() {
        // Resting position: threshold keeps the header fully visible during a refresh, -threshold
        // keeps the footer visible while loading, and 0 hides both. It jumps on the next layout,
        // with no animation.
        offset = refreshing ? threshold : loading ? -threshold : 0;
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture; lastY feeds the per-move deltas and downY anchors the
                // slop test.
                lastY = downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The decision is made at most once per gesture, and never while a refresh or load
                // is running or when the content is not Pullable.
                if (!pulling && !refreshing && !loading && content instanceof Pullable) {
                    Pullable p = (Pullable) content;
                    pullDir = ev.getY() - downY;
                    // && binds tighter than ||, so this means down past slop while the content is
                    // at its top, or up past slop while it is at its bottom. For example, with
                    // slop 16, pullDir 20 and canPullDown true, pulling becomes true.
                    pulling = pullDir > slop && p.canPullDown() || pullDir < -slop && p.canPullUp();
                    if (pulling) {
                        // A cancel copy goes to the children so the content drops its own press or
                        // scroll handling once this layout owns the gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // Adds half the finger movement, clamped so a downward pull never goes
                    // negative and an upward one never goes positive. For example, offset 0 and dy
                    // 30 give 15, so a 120 px threshold needs 240 px of finger travel after the
                    // pull starts.
                    offset = pullDir > 0 ? Math.max(0, offset + dy / 2) : Math.min(0, offset + dy / 2);
                    boolean over = Math.abs(offset) >= threshold;
                    header.setText(over ? "释放立即刷新" : "下拉刷新");
                    footer.setText(over ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                    // The move is consumed here, so the content never sees it.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Releasing at or beyond the threshold in either direction commits; a shorter
                    // release just falls back to 0. ACTION_CANCEL commits the same way.
                    if (offset >= threshold) {
                        refreshing = true;
                        header.setText("正在刷新...");
                    } else if (offset <= -threshold) {
                        loading = true;
                        footer.setText("正在加载...");
                    }
                    // settle runs before the listener, so a listener that finishes synchronously
                    // leaves the layout at rest.
                    settle();
                    if (mListener != null && refreshing) mListener.onRefresh(this);
                    else if (mListener != null && loading) mListener.onLoadMore(this);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes straight from the parent's spec; the children do not affect it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content gets this layout's full height; the header and footer get exactly
            // threshold.
            int h = child == content ? getMeasuredHeight() : threshold;
            child.measure(w, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, offset 50, h 800 and threshold 120 put the header at -70..50, the content
        // at 50..850 and the footer at 850..970.
        int dy = (int) offset, w = r - l, h = b - t;
        header.layout(0, dy - threshold, w, dy);
        // Guards the case where no child was declared in XML.
        if (content != null) content.layout(0, dy, w, dy + h);
        footer.layout(0, dy + h, w, dy + h + threshold);
    }
}
