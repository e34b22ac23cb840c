/*
 * Creates and upgrades the step.db SQLite database that holds the stepinfo table, and hands out
 * one shared helper through getInstance.
 */
package com.gardetia.hoperun.intelligenceportal.step.stepdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "step.db";
    private static final int DATABASE_VERSION = 3;
    static DatabaseHelper mInstance = null;

    /**
     * Synchronized, so concurrent first calls build only one helper; the helper keeps the context
     * from the first call.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if(null == mInstance) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stepinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "steps INTEGER," +
                "curdate VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION discards every stored step row, because the table is dropped
        // and rebuilt empty.
        db.execSQL("DROP TABLE stepinfo");
        db.execSQL("CREATE TABLE IF NOT EXISTS stepinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "steps INTEGER," +
                "curdate VARCHAR)");
    }
}
