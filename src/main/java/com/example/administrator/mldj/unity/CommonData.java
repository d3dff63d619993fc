package com.example.administrator.mldj.unity;

/**
 * 功能：通用数据类
 */
public class CommonData {
}
