/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter. A current index and a pixel
 * offset together place every visible row. Touch handling moves the offset during a drag and turns
 * each half-row of travel into a one-step change of the current index. On release it turns fling
 * speed into extra steps. Every index change from touch goes through setCurrentItem, which clamps
 * the index and notifies listeners, and onDraw reuses one view per drawn slot as the adapter's
 * convertView.
 */
package com.example.administrator.mldj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.example.administrator.mldj.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：从适配器取出可见的几项画出，中间两条线之间为当前项；上下拖动或快速滑动改变当前项，
 * 当前项改变（拖动、滑动或 setCurrentItem）时通知监听器。更换适配器时当前项回到 0，不通知。
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * One recycled row view per drawn slot, reallocated whenever the slot count changes; slot k
     * shows the row current - half + k.
     */
    private View[] cache = new View[0];
    private int current, visibleItems = 5, itemHeight;
    /**
     * offset is the drag displacement in pixels, kept within half a row of zero while dragging;
     * lastY is the previous touch y.
     */
    private float offset, lastY;
    private VelocityTracker tracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows are 40 dp tall; at density 2.0 that is 80 pixels.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.GRAY);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // The index goes back to 0 without notifying listeners, unlike setCurrentItem.
        current = 0;
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) return;
        // Out-of-range requests are clamped: with 10 items, -3 becomes 0 and 12 becomes 9; an
        // index equal to the current one returns without notifying.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == current) return;
        int old = current;
        current = index;
        invalidate();
        // Listeners run on a copy of the list, so one of them may add listeners during its
        // callback.
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onChanged(this, old, index);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on the visible count, so a new layout pass is needed.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is visibleItems rows, e.g. 5 × 80 = 400 px, subject to the parent's
        // constraints.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(visibleItems * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // top is the upper edge of the centre row. half adds one spare row on each side, so rows
        // sliding in under a nonzero offset are still drawn; 5 visible rows give half 3 and 7
        // slots.
        int w = getWidth(), top = getHeight() / 2 - itemHeight / 2, half = visibleItems / 2 + 1;
        if (cache.length != 2 * half + 1) cache = new View[2 * half + 1];
        for (int k = 0; k < cache.length; k++) {
            int i = current - half + k;
            if (i < 0 || i >= count()) continue;
            // The slot's previous view is passed back for reuse, even though its index may differ
            // after the current item moved.
            View v = cache[k] = adapter.getItem(i, cache[k], null);
            if (v == null) continue;
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, itemHeight);
            canvas.save();
            // Rows are stacked around the centre row and shifted by the live drag offset.
            canvas.translate(0, top + (i - current) * itemHeight + offset);
            v.draw(canvas);
            canvas.restore();
        }
        // The two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, top, w, top, linePaint);
        canvas.drawLine(0, top + itemHeight, w, top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (count() == 0) return true;
        // The tracker is created on the first touch and released on up or cancel.
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += e.getY() - lastY;
                lastY = e.getY();
                // Dragging down past half a row selects the previous item and rebases the offset.
                // With 80 px rows, an offset of 130 becomes 50 and then -30, while current drops
                // by two.
                while (offset > itemHeight / 2f && current > 0) {
                    offset -= itemHeight;
                    setCurrentItem(current - 1);
                }
                while (offset < -itemHeight / 2f && current < count() - 1) {
                    offset += itemHeight;
                    setCurrentItem(current + 1);
                }
                // At either end no further step is possible, so the offset is limited to half a
                // row.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // Velocity is in px/s. A fling upward at 2000 px/s with 80 px rows gives 2000/640
                // = 3 steps forward, truncated toward zero.
                int steps = (int) (-tracker.getYVelocity() / (itemHeight * 8));
                tracker.recycle();
                tracker = null;
                // The offset returns to 0 so the chosen row snaps to the centre.
                offset = 0;
                setCurrentItem(current + steps);
                invalidate();
                break;
        }
        return true;
    }
}
