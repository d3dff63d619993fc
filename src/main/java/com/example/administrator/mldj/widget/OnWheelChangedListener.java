/*
 * Receives the wheel plus its old and new current index after each change.
 */
package com.example.administrator.mldj.widget;

/**
 * WheelView 当前项改变时的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
