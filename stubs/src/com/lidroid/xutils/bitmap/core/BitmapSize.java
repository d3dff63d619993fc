// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project: a width and height.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
