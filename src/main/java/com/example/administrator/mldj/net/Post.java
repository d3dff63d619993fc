/*
 * Declares the net package's Post type, which has no fields or methods.
 */
package com.example.administrator.mldj.net;

public class Post {
}
