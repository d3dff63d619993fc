/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.example.administrator.mldj.activitys;

public class ProductCategory_Activity {
}
