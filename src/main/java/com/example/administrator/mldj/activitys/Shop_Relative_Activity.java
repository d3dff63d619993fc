/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.example.administrator.mldj.activitys;

public class Shop_Relative_Activity {

}
