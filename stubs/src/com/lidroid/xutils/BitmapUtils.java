// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project:
// only the type of an unused field in SingleInstanceUtils.
package com.lidroid.xutils;

public class BitmapUtils {
}
