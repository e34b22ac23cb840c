/*
 * Checks that the ipOrmlite.db schema comes out right through the DataUtil singleton, both for a
 * fresh file and for files written at versions 4, 5 and 6. Each case must end with every table in
 * TABLES present and with the file at version 16. oldFile writes a bare SQLite file before
 * DataUtil touches it, so the helper's create or upgrade step runs on the next getHelper or getDao
 * call. tables() then reads sqlite_master to see what exists. release closes DataUtil after each
 * test, and a test that lays down a second file closes it and deletes the database first.
 */
package com.gardetia.hoperun.intelligenceportal.db;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardetia.hoperun.intelligenceportal.model.family.HomeEntity;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.SocialItem;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ipOrmlite.db: DataUtil opens it through DataHelper, which creates every table on a new file and
 * brings an older file up to the current version.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    /**
     * Every table the current schema must hold. assertAllTables compares these names to
     * sqlite_master in lower case, so the case written here does not matter.
     */
    private static final String[] TABLES = {"MeInfo", "Events", "NetworkDisk", "Fund", "HomeFamilyEntity",
            "HomeEntity", "FeeEntity", "WaterEntity", "WaterBaseInfoEntity", "GasEntity", "GasBaseInfoEntity",
            "MedicalEntity", "GongjijinMain", "FundBaseInfo", "GongjijinDetailItem", "SocialInsuranceMain",
            "SocialItem", "FundInfoList", "FundNewInfoEntity", "SocialList", "SocialSecurityDetail",
            "SocialSecurityInDetail", "SocialSecurityNewEntity", "SocialSecurityOutDetail",
            "WeatherIndexEntity", "BikeStationEntity", "BloodBcpEntity", "Cache"};

    /**
     * Robolectric's application, so getDatabasePath points into the test's own sandboxed data
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // Closes what DataUtil holds open, so each test begins by opening the database file again
        // through the helper.
        DataUtil.GetInstance().close();
    }

    private Set<String> tables() {
        Set<String> names = new HashSet<String>();
        // Getting the readable database through the helper is what creates or upgrades the file,
        // so calling tables() also brings the file up to date before reading it.
        Cursor c = DataUtil.GetInstance().getHelper(app).getReadableDatabase()
                .rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            // Lower-cased because SQLite keeps a table's name in the case it was created with.
            names.add(c.getString(0).toLowerCase());
        }
        c.close();
        return names;
    }

    private void assertAllTables() {
        Set<String> names = tables();
        for (String table : TABLES) {
            // The table name is the failure message, so a report names the missing table.
            assertTrue(table, names.contains(table.toLowerCase()));
        }
    }

    @Test
    public void newDatabaseHasEveryTableAndKeepsEntities() throws Exception {
        // On a file that does not exist yet, this first getDao is the call that makes the helper
        // build the whole schema.
        Dao<SocialItem, Integer> dao = DataUtil.GetInstance().getDao(app, SocialItem.class);
        SocialItem item = new SocialItem();
        item.set_user("u1");
        item.setTotal("3200.50");
        dao.create(item);

        List<SocialItem> read = dao.queryForAll();
        assertEquals(1, read.size());
        assertEquals("u1", read.get(0).get_user());
        assertEquals("3200.50", read.get(0).getTotal());
        assertAllTables();
        // A freshly created file reports version 16, the same number the upgrade tests expect
        // after upgrading.
        assertEquals(16, DataUtil.GetInstance().getHelper(app).getReadableDatabase().getVersion());
        assertEquals(0, DataUtil.GetInstance().getHomeDao(app).countOf());
        DataUtil.GetInstance().delCache(app);
    }

    /** A file as an older version left it: only the given tables, at that version. */
    private void oldFile(int version, String... tables) {
        // Opened directly with SQLiteDatabase and not through DataHelper, so no creation or
        // upgrade runs here. The parent directory must already exist, which is why the tests call
        // mkdirs first.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DataHelper.DATABASE_NAME), null);
        for (String table : tables) {
            // Each table gets a column the current layout lacks plus one row. After the upgrade, a
            // rebuilt table therefore counts 0 rows and a kept table counts 1.
            db.execSQL("create table " + table + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, oldColumn TEXT)");
            db.execSQL("insert into " + table + " (oldColumn) values ('old')");
        }
        // This user_version is what the helper compares with 16 to choose its upgrade path.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void olderFilesAreUpgraded() throws Exception {
        // before version 5 the tables are rebuilt with the current layout
        app.getDatabasePath(DataHelper.DATABASE_NAME).getParentFile().mkdirs();
        oldFile(4, "Fund", "MeInfo", "Cache", "MedicalEntity", "SocialInsuranceMain");
        // This is the first open of the version 4 file, so the upgrade runs inside this call.
        assertAllTables();
        // Fund held one row in the old file; a count of 0 shows it was dropped and rebuilt rather
        // than kept.
        assertEquals(0, DataUtil.GetInstance().getDao(app, com.gardetia.hoperun.intelligenceportal.model.my.main.Fund.class).countOf());
        assertEquals(16, DataUtil.GetInstance().getHelper(app).getReadableDatabase().getVersion());
        // Closed before the file is deleted, so the version 6 file below is opened anew by the
        // helper.
        DataUtil.GetInstance().close();
        app.deleteDatabase(DataHelper.DATABASE_NAME);

        // a version 6 file keeps its tables and gains the later ones
        oldFile(6, "MeInfo", "Events", "NetworkDisk", "Fund", "HomeFamilyEntity", "HomeEntity", "FeeEntity",
                "WaterEntity", "WaterBaseInfoEntity", "GasEntity", "GasBaseInfoEntity", "MedicalEntity",
                "GongjijinMain", "FundBaseInfo", "GongjijinDetailItem", "SocialInsuranceMain", "SocialItem",
                "FundInfoList", "FundNewInfoEntity");
        assertAllTables();
        // The single old row is still there, so at version 6 Fund is kept as it was.
        assertEquals(1, DataUtil.GetInstance().getDao(app, com.gardetia.hoperun.intelligenceportal.model.my.main.Fund.class).countOf());
        DataUtil.GetInstance().delCache(app);
    }

    @Test
    public void aVersion5FileRebuildsWaterAndGainsTheLaterTables() throws Exception {
        app.getDatabasePath(DataHelper.DATABASE_NAME).getParentFile().mkdirs();
        // A version 5 file that lacks FundInfoList, FundNewInfoEntity and every table after them
        // in TABLES.
        oldFile(5, "MeInfo", "Events", "NetworkDisk", "Fund", "HomeFamilyEntity", "HomeEntity", "FeeEntity",
                "WaterEntity", "WaterBaseInfoEntity", "GasEntity", "GasBaseInfoEntity", "MedicalEntity",
                "GongjijinMain", "FundBaseInfo", "GongjijinDetailItem", "SocialInsuranceMain", "SocialItem");
        assertAllTables();
        // Fund keeps its old row (1), while WaterEntity comes back empty (0): from version 5 the
        // water table is rebuilt and Fund is not.
        assertEquals(1, DataUtil.GetInstance().getDao(app, com.gardetia.hoperun.intelligenceportal.model.my.main.Fund.class).countOf());
        assertEquals(0, DataUtil.GetInstance().getDao(app, com.gardetia.hoperun.intelligenceportal.model.family.WaterEntity.class).countOf());
    }
}
