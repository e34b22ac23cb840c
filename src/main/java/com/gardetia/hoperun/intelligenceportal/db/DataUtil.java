/*
 * Keeps one shared DataHelper, obtained from ORMLite's OpenHelperManager, and hands out DAOs and a
 * raw cache delete from it. Each DAO method first fetches the helper if the field is null, so
 * callers need not open it first. close or releaseHelper gives it back and clears the field, and
 * the next call fetches it again.
 */
package com.gardetia.hoperun.intelligenceportal.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.gardetia.hoperun.intelligenceportal.model.TrafficViolation;
import com.gardetia.hoperun.intelligenceportal.model.family.HomeEntity;

import java.sql.SQLException;

public class DataUtil {
    private DataHelper databaseHelper = null;

    private static DataUtil instance;

    public static DataUtil GetInstance() {
        if (instance == null) {
            instance = new DataUtil();
        }
        return instance;
    }

    private DataUtil() {

    }

    public synchronized void close() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * OpenHelperManager counts each getHelper against releaseHelper; fetching only while the field
     * is null means this object holds at most one count, which close or releaseHelper returns.
     */
    public synchronized DataHelper getHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context,
                    DataHelper.class);
        }
        return databaseHelper;
    }

    /**
     * The helper argument is not read; the held helper is the one released.
     */
    public synchronized void releaseHelper(DataHelper helper) {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    private void init(Context context) {
        getHelper(context);
    }

    public synchronized Dao<TrafficViolation, String> getTrafficDao(
            Context context) throws SQLException {
        init(context);
        return databaseHelper.getDao(TrafficViolation.class);
    }

    public synchronized Dao<HomeEntity, String> getHomeDao(
            Context context) throws SQLException {
        init(context);
        return databaseHelper.getDao(HomeEntity.class);
    }


    public synchronized Dao getDao(Context context, Class cls) throws SQLException {
        init(context);
        return databaseHelper.getDao(cls);
    }

    public void delCache(Context context) {
        init(context);
        databaseHelper.getWritableDatabase().execSQL("delete from Cache");
    }
}
