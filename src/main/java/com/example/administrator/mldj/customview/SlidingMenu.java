/*
 * Turns a horizontal scroll view into a side menu by sizing its inner row wider than the screen
 * and treating the scroll position as the open/closed state. scrollX 0 shows the menu and scrollX
 * menuWidth shows only the content. Layout restores the stored state, and a released drag snaps to
 * whichever side is nearer.
 */
package com.example.administrator.mldj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：唯一子 View 为横向 LinearLayout，其第 0 个子 View 是菜单（宽 = 屏宽 - 80dp），
 * 第 1 个是内容（宽 = 屏宽）。初始关闭；toggle() 打开 / 关闭，手指拖动松开后停在较近的一边。
 */
public class SlidingMenu extends HorizontalScrollView {

    /**
     * menuWidth doubles as the closed scroll position; sized stops the child widths from being
     * rewritten on later measure passes.
     */
    private int menuWidth, screenWidth;
    private boolean isOpen, sized;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        menuWidth = screenWidth - (int) (80 * getResources().getDisplayMetrics().density);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!sized && getChildCount() > 0) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            // Widths are written into the existing layout params before super.onMeasure so that
            // the very first measure already uses them; this expects the wrapper to have at least
            // two children.
            wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
            wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
            sized = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The stored state is re-applied only when the bounds change, so an ordinary layout pass
        // does not undo a drag.
        if (changed) scrollTo(isOpen ? 0 : menuWidth, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            super.onTouchEvent(ev);
            // super runs first so its own release handling happens, then smoothScrollTo sets the
            // final target. For example, with menuWidth 600 a release at scrollX 250 is below 300
            // and opens the menu.
            isOpen = getScrollX() < menuWidth / 2;
            smoothScrollTo(isOpen ? 0 : menuWidth, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void toggle() {
        // Jumps straight to the new side with no animation, unlike a drag release.
        isOpen = !isOpen;
        scrollTo(isOpen ? 0 : menuWidth, 0);
    }
}
