/*
 * Reads and writes daily step totals in the stepinfo table, one row per day keyed by a yyyy-MM-dd
 * curdate string. Both the writers (addSteps, updateStep) and the readers of today's count compute
 * the date from the current clock, so a call just after midnight touches the new day's row. The
 * readers clamp counts to maxStep. queryTodayStep returns -1 when today has no row, a sentinel
 * that callers use to choose between insert and update.
 */
package com.gardetia.hoperun.intelligenceportal.step.stepdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBManager {

    private SQLiteDatabase db;
    /**
     * Upper limit applied to every count the query methods return; a larger stored value is
     * reported as this value.
     */
    public static int maxStep = 100000;
    int meanValue = 5;

    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    SharedPreferences mState;
    String loginUserId;
    int hour;
    int minute;
    int week;
    int year;
    int month;


    public DBManager(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);

        // All instances share the single DatabaseHelper from getInstance, so they work on the same
        // step.db.
        db = helper.getWritableDatabase();
        mState = context.getSharedPreferences("hastepsstate", 0);
        loginUserId = "88888888";
    }

    /**
     * add steps
     *
     * @param info
     * @param step
     */
    public void addSteps(String info, int step) {
        String datetime = formatDate.format(new Date());
        db.beginTransaction();
        try {
            // Values fill the columns in table order: _id (null, so SQLite assigns it), then
            // steps, then curdate.
            db.execSQL("INSERT INTO stepinfo VALUES(null,?, ?)",
                    new Object[]{step, datetime});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * update steps
     *
     * @param username
     * @param step
     */
    public void updateStep(String username, int step) {
        String datetime = formatDate.format(new Date());
        ContentValues cv = new ContentValues();
        cv.put("steps", step);
        // Changes every row dated today; if today has no row yet, nothing is written, so the first
        // write of a day must go through addSteps.
        db.update("stepinfo", cv, "curdate = '" + datetime + "'", null);
    }

    /**
     * delete
     *
     * @param currentTime
     * @param currentSteps
     */
    public void deleteInfo(String currentTime, int currentSteps) {

        // currentTime must use the same yyyy-MM-dd form as curdate, or no rows match.
        db.delete("stepinfo", "curdate = ?", new String[]{currentTime});
    }


    /**
     * query from today
     *
     * @return
     */
    public int queryTodayStep() {
        String datetime = formatDate.format(new Date());
        // -1 survives when today has no row, because the check below turns only values under -1
        // into 0.
        int resultStep = -1;
        Cursor cursor = db.rawQuery("select * from stepinfo where curdate = '" + datetime + "'", null);
        while (cursor.moveToNext()) {
            // If several rows share today's date, the last one the cursor returns wins.
            resultStep = cursor.getInt(cursor.getColumnIndex("steps"));
        }
        cursor.close();
        if (resultStep < -1) {
            resultStep = 0;
        }
        if (resultStep > maxStep) {
            resultStep = maxStep;
        }
        return resultStep;
    }

    /**
     * steps of today and the five days before, newest first
     *
     * @return
     */
    public ArrayList<String> queryPre6Step() {
        String datetime;
        ArrayList<String> list = new ArrayList<String>();
        int resultStep = -1;
        // i runs 0, -1, ... -5, giving today first and then the five days before it, six entries
        // in all.
        for (int i = 0; i > -6; i--) {
            datetime = getAddDayDate(i);
            Cursor cursor = db.rawQuery("select * from stepinfo where curdate = '" + datetime + "'", null);
            // A day with no row stays an empty string in the list rather than 0.
            String daySteps = "";
            while (cursor.moveToNext()) {
                resultStep = cursor.getInt(cursor.getColumnIndex("steps"));
                if (resultStep < 0) {
                    resultStep = 0;
                }
                if (resultStep > maxStep) {
                    resultStep = maxStep;
                }
                daySteps = String.valueOf(resultStep);
            }
            cursor.close();
            System.out.println("steps = " + daySteps);
            list.add(daySteps);
        }

        return list;
    }

    /**
     * query from today
     *
     * @return
     */
    public int queryCurTodayStep() {
        String datetime = formatDate.format(new Date());
        // Unlike queryTodayStep, a missing row yields 0 here, not -1.
        int resultStep = 0;
        Cursor cursor = db.rawQuery("select * from stepinfo where curdate = '" + datetime + "'", null);
        while (cursor.moveToNext()) {
            resultStep = cursor.getInt(cursor.getColumnIndex("steps"));

        }
        cursor.close();

        if (resultStep < 0) {
            resultStep = 0;
        }
        if (resultStep > maxStep) {
            resultStep = maxStep;
        }

        return resultStep;
    }


    /**
     * get someday
     *
     * @param day
     * @return
     */
    public String getAddDayDate(int day) {
        Calendar now = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so a day of -1 on the first of a
        // month gives the last day of the previous month.
        now.add(Calendar.DAY_OF_YEAR, day);
        return formatDate.format(now.getTime());

    }


    public void deleteTable() {
        // Nothing in this class recreates the table, so later queries and inserts fail until it
        // exists again.
        db.execSQL("DROP TABLE stepinfo");

    }

    public void closeDB() {
        // 释放数据库资源
        db.close();
    }
}
