/*
 * Opens the app's SQLite database SQL_MLDJ at schema version 1. When the database file is first
 * created, it builds the sql_shoppingcar table. onOpen only adds a log line after the base
 * behaviour.
 */
package com.example.administrator.mldj.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.administrator.mldj.MeiLinApplication;

public class MySqlHelper extends SQLiteOpenHelper {
    private static final String TAG = "MySqlHelper";
    //创建购物车表
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE sql_shoppingcar (" +
            "img TEXT, " +
            "name TEXT, " +
            "market_price TEXT, " +
            "purchase_price TEXT, " +
            "expiration_date TEXT, " +
            "counts INTEGER, " +
            "standard TEXT, " +
            "isSelecteds TEXT, " +
            "_id TEXT PRIMARY KEY" +
            ");";


    /**
     * Needs no arguments because the context comes from MeiLinApplication, so the application
     * object must exist before this runs.
     */
    public MySqlHelper() {
        super(MeiLinApplication.getApplication(), "SQL_MLDJ", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.e(TAG, "onCreate:SQL " + USERNAME_TABLE_CREATE);
        // Runs once per new database. Because _id is a TEXT primary key, a second row with an
        // equal _id breaks the constraint.
        sqLiteDatabase.execSQL(USERNAME_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.e(TAG, "onOpen:SQL ");
    }
}
