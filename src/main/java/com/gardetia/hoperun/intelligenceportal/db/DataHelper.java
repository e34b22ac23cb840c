/*
 * Builds and migrates the app's ORMLite-backed SQLite file, which has one table per model class.
 * Android calls onCreate when the file's stored version is 0. It calls onUpgrade when the stored
 * version is lower than DATABASE_VERSION. Both methods work only through the ConnectionSource that
 * ORMLite passes in, and TableUtils derives each table from its class. onUpgrade runs at most one
 * branch of an else-if chain, chosen by the old version, and that branch drops or creates the
 * tables that changed or appeared after it. Any SQLException in either method is logged and
 * swallowed, so the remaining table statements in that call are skipped.
 */
package com.gardetia.hoperun.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.gardetia.hoperun.intelligenceportal.model.WeatherIndexEntity;
import com.gardetia.hoperun.intelligenceportal.model.city.bike.BikeStationEntity;
import com.gardetia.hoperun.intelligenceportal.model.city.blood.BloodBcpEntity;
import com.gardetia.hoperun.intelligenceportal.model.city.medical.MedicalEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.FeeEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.GasBaseInfoEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.GasEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.HomeEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.HomeFamilyEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.WaterBaseInfoEntity;
import com.gardetia.hoperun.intelligenceportal.model.family.WaterEntity;
import com.gardetia.hoperun.intelligenceportal.model.my.calendar.CommCalendarList;
import com.gardetia.hoperun.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.gardetia.hoperun.intelligenceportal.model.my.calendar.MyCalendarList;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.FundBaseInfo;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.FundInfoList;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.FundNewInfoEntity;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.GongjijinDetailItem;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.GongjijinDetailMain;
import com.gardetia.hoperun.intelligenceportal.model.my.gongjijin.GongjijinMain;
import com.gardetia.hoperun.intelligenceportal.model.my.main.Events;
import com.gardetia.hoperun.intelligenceportal.model.my.main.Fund;
import com.gardetia.hoperun.intelligenceportal.model.my.main.MeInfo;
import com.gardetia.hoperun.intelligenceportal.model.my.main.NetworkDisk;
import com.gardetia.hoperun.intelligenceportal.model.my.social.SocialList;
import com.gardetia.hoperun.intelligenceportal.model.my.social.SocialSecurityDetail;
import com.gardetia.hoperun.intelligenceportal.model.my.social.SocialSecurityInDetail;
import com.gardetia.hoperun.intelligenceportal.model.my.social.SocialSecurityNewEntity;
import com.gardetia.hoperun.intelligenceportal.model.my.social.SocialSecurityOutDetail;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.InsuranceDetail;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.InsuranceInput;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.InsuranceOutput;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.InsuranceOutputData;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.SocialInsuranceMain;
import com.gardetia.hoperun.intelligenceportal.model.my.socialInsurance.SocialItem;
import com.gardetia.hoperun.intelligenceportal.utils.LogUtil;

import java.sql.SQLException;

/**
 *
 * 使用ORMLite 操作popo
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Default file name; it differs from DbUrl.DATABASE_NAME, so the tables made here and those
     * made by IpDatabaseHelper sit in separate SQLite files.
     */
    public static final String DATABASE_NAME = "ipOrmlite.db";
    /**
     * Version that Android stores in the file. Opening a file whose stored version is lower calls
     * onUpgrade with that value. The chain there ends at oldVer<16, so versions 1 through 15 each
     * match a branch and a file at 16 or above matches none.
     */
    private static final int DATABASE_VERSION = 16;

    /**
     * Hands every argument to OrmLiteSqliteOpenHelper unchanged, so a caller can point the same
     * create and upgrade logic at another file name or version.
     */
    public DataHelper(Context context, String databaseName,
                      SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public DataHelper(Context context) {
        // No cursor factory is passed, so Android's default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Android runs this when the file's stored version is 0, and TableUtils builds one table per
     * class in the order listed, taking columns from each class's ORMLite mapping. All calls share
     * one try block: if one throws, the catch ends the method and every class after it in the list
     * gets no table. Because the exception does not escape, Android still records DATABASE_VERSION
     * afterwards, so the next open sees a current file and calls neither onCreate nor onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MeInfo.class);
            TableUtils.createTable(connectionSource, Events.class);
            TableUtils.createTable(connectionSource, NetworkDisk.class);

            TableUtils.createTable(connectionSource, Fund.class);
            TableUtils.createTable(connectionSource, HomeFamilyEntity.class);
            TableUtils.createTable(connectionSource, HomeEntity.class);
            TableUtils.createTable(connectionSource, FeeEntity.class);
            TableUtils.createTable(connectionSource, WaterEntity.class);
            TableUtils.createTable(connectionSource, WaterBaseInfoEntity.class);
            TableUtils.createTable(connectionSource, GasEntity.class);
            TableUtils.createTable(connectionSource,GasBaseInfoEntity.class);
            TableUtils.createTable(connectionSource, MedicalEntity.class);

            TableUtils.createTable(connectionSource, GongjijinMain.class);
            TableUtils.createTable(connectionSource, FundBaseInfo.class);
            TableUtils.createTable(connectionSource, GongjijinDetailItem.class);


            TableUtils.createTable(connectionSource,SocialInsuranceMain.class);
            TableUtils.createTable(connectionSource,SocialItem.class);


            TableUtils.createTable(connectionSource,InsuranceDetail.class);
            TableUtils.createTable(connectionSource,InsuranceInput.class);
            TableUtils.createTable(connectionSource,InsuranceOutput.class);
            TableUtils.createTable(connectionSource,InsuranceOutputData.class);


            TableUtils.createTable(connectionSource,MyCalendarList.class);
            TableUtils.createTable(connectionSource,MyCalendarEntity.class);
            TableUtils.createTable(connectionSource,CommCalendarList.class);


            TableUtils.createTable(connectionSource,FundInfoList.class);
            TableUtils.createTable(connectionSource,FundNewInfoEntity.class);

            TableUtils.createTable(connectionSource,SocialList.class);
            TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
            TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
            TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
            TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

            TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

            TableUtils.createTable(connectionSource, BikeStationEntity.class);

            TableUtils.createTable(connectionSource, BloodBcpEntity.class);

            // Cache comes from the net package and is named in full; DataUtil.delCache runs a raw
            // delete on a table called Cache in this same file.
            TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
        } catch (SQLException e) {
            // The error is logged and printed but not rethrown, so opening the helper succeeds
            // even when some tables were not made.
            LogUtil.e(DataHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }
    }

    /**
     * oldVer is the version stored in the file; newVer is not read. The else-if chain runs only
     * the first branch whose bound is above oldVer, so control never falls through to a later
     * branch. Instead each branch lists again every statement of the branch after it, sometimes
     * with more. Example: a file at version 9 fails <5 through <9 and matches <10, so
     * SocialSecurityOutDetail is dropped and rebuilt and WeatherIndexEntity, BikeStationEntity,
     * BloodBcpEntity and Cache are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // A file below version 5 loses the rows of every table dropped below: each is dropped
            // and then created afresh from its current class.
            if(oldVer<5){
                // The true argument tells TableUtils to ignore errors from the drop, such as the
                // table not existing, so a table the old file never had does not end the branch
                // through the catch.
                TableUtils.dropTable(connectionSource, com.gardetia.hoperun.intelligenceportal.net.Cache.class, true);
                TableUtils.dropTable(connectionSource,NetworkDisk.class,true);
                TableUtils.dropTable(connectionSource,Fund.class,true);
                TableUtils.dropTable(connectionSource,MeInfo.class,true);
                TableUtils.dropTable(connectionSource,Events.class,true);
                TableUtils.dropTable(connectionSource, FundBaseInfo.class, true);
                TableUtils.dropTable(connectionSource, GongjijinDetailItem.class, true);
                TableUtils.dropTable(connectionSource, GongjijinDetailMain.class, true);
                TableUtils.dropTable(connectionSource, GongjijinMain.class, true);
                TableUtils.dropTable(connectionSource,InsuranceDetail.class,true);
                TableUtils.dropTable(connectionSource,InsuranceInput.class,true);
                TableUtils.dropTable(connectionSource,InsuranceOutput.class,true);
                TableUtils.dropTable(connectionSource,InsuranceOutputData.class,true);
                TableUtils.dropTable(connectionSource,SocialInsuranceMain.class,true);
                TableUtils.dropTable(connectionSource,SocialItem.class,true);
                TableUtils.dropTable(connectionSource,HomeEntity.class,true);
                TableUtils.dropTable(connectionSource,HomeFamilyEntity.class,true);
                TableUtils.dropTable(connectionSource,FeeEntity.class,true);
                TableUtils.dropTable(connectionSource,WaterEntity.class,true);
                TableUtils.dropTable(connectionSource,WaterBaseInfoEntity.class,true);
                TableUtils.dropTable(connectionSource,GasEntity.class,true);
                TableUtils.dropTable(connectionSource,GasBaseInfoEntity.class,true);
                // WaterEntity is already dropped above; this repeat finds nothing and its error is
                // ignored because of the true argument.
                TableUtils.dropTable(connectionSource,WaterEntity.class,true);

                // Creation starts only after all drops, so each class gets a table built from its
                // current fields rather than the old layout.
                TableUtils.createTable(connectionSource,NetworkDisk.class);
                TableUtils.createTable(connectionSource,Fund.class);
                TableUtils.createTable(connectionSource,MeInfo.class);
                TableUtils.createTable(connectionSource,Events.class);
                TableUtils.createTable(connectionSource,FundBaseInfo.class);
                TableUtils.createTable(connectionSource,GongjijinDetailItem.class);
                TableUtils.createTable(connectionSource,GongjijinDetailMain.class);
                TableUtils.createTable(connectionSource,GongjijinMain.class);
                TableUtils.createTable(connectionSource,InsuranceDetail.class);
                TableUtils.createTable(connectionSource,InsuranceInput.class);
                TableUtils.createTable(connectionSource,InsuranceOutput.class);
                TableUtils.createTable(connectionSource,InsuranceOutputData.class);
                TableUtils.createTable(connectionSource,SocialInsuranceMain.class);
                TableUtils.createTable(connectionSource,SocialItem.class);
                TableUtils.createTable(connectionSource,HomeEntity.class);
                TableUtils.createTable(connectionSource,HomeFamilyEntity.class);
                TableUtils.createTable(connectionSource,FeeEntity.class);
                TableUtils.createTable(connectionSource,WaterEntity.class);
                TableUtils.createTable(connectionSource,WaterBaseInfoEntity.class);
                TableUtils.createTable(connectionSource,GasEntity.class);
                TableUtils.createTable(connectionSource,GasBaseInfoEntity.class);


                // From here to the end of the branch the statements match the oldVer<6 branch one
                // for one, so a file below 5 also gets every change a version 5 file gets.
                TableUtils.createTable(connectionSource,FundInfoList.class);
                TableUtils.createTable(connectionSource,FundNewInfoEntity.class);

                TableUtils.dropTable(connectionSource,WaterEntity.class,true);
                TableUtils.createTable(connectionSource,WaterEntity.class);

                TableUtils.createTable(connectionSource,SocialList.class);
                TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                // SocialSecurityOutDetail is dropped right after being created and then created
                // again, so in every branch with this pair the table ends empty and built from the
                // current class.
                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);

            }
            else if(oldVer<6){
                // A version 5 file keeps the tables not named here, with their rows. It gets the
                // two fund list tables and then the same statements as the oldVer<7 branch.
                TableUtils.createTable(connectionSource,FundInfoList.class);
                TableUtils.createTable(connectionSource,FundNewInfoEntity.class);
                TableUtils.dropTable(connectionSource,WaterEntity.class,true);
                TableUtils.createTable(connectionSource,WaterEntity.class);

                TableUtils.createTable(connectionSource,SocialList.class);
                TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<7){
                // WaterEntity is dropped and recreated for oldVer 5, 6 and 7 (here and in the
                // branches before and after), so its rows are lost. From oldVer 8 on it is left alone.
                TableUtils.dropTable(connectionSource,WaterEntity.class,true);
                TableUtils.createTable(connectionSource,WaterEntity.class);

                // This branch and the oldVer<8 branch run the same statements, so files at version
                // 6 and 7 migrate identically.
                TableUtils.createTable(connectionSource,SocialList.class);
                TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);


                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<8){
                TableUtils.dropTable(connectionSource,WaterEntity.class,true);
                TableUtils.createTable(connectionSource,WaterEntity.class);
                TableUtils.createTable(connectionSource,SocialList.class);
                TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);


                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<9){
                // Version 8 keeps WaterEntity as it is. It gets the five social security tables
                // and then the statements of the oldVer<10 branch.
                TableUtils.createTable(connectionSource,SocialList.class);
                TableUtils.createTable(connectionSource,SocialSecurityDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityInDetail.class);
                TableUtils.createTable(connectionSource,SocialSecurityNewEntity.class);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);

                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);


                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<10){
                // Only SocialSecurityOutDetail is dropped in this branch, so it is the only table
                // whose rows a version 9 file loses.
                TableUtils.dropTable(connectionSource, SocialSecurityOutDetail.class, true);
                TableUtils.createTable(connectionSource,SocialSecurityOutDetail.class);
                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<11){

                // No drops from here to the end of the chain: files at version 10 and later only
                // gain tables and keep all existing rows.
                TableUtils.createTable(connectionSource, WeatherIndexEntity.class);

                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);

            }
            else if(oldVer<12){

                // WeatherIndexEntity is not created from version 11 on; it must come from onCreate
                // or an earlier branch.
                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);

            }
            else if(oldVer<13){

                // Version 12 runs the same three creates as version 11.
                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource, BloodBcpEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<14){

                // BloodBcpEntity is not created from version 13 on; only BikeStationEntity and
                // Cache are.
                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<15){

                // The oldVer<14, <15 and <16 branches are identical, so files at versions 13, 14
                // and 15 get the same two creates.
                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }
            else if(oldVer<16){

                // A file at version 15 lands here; one at 16 or above matches no branch and leaves
                // the try block without any change.
                TableUtils.createTable(connectionSource, BikeStationEntity.class);

                TableUtils.createTable(connectionSource,com.gardetia.hoperun.intelligenceportal.net.Cache.class);
            }

        } catch (SQLException e) {
            // Logged and printed, not rethrown: statements after the failing one in the chosen
            // branch are skipped. Android still stores the new version once this returns, so the
            // branch is not run again on a later open.
            LogUtil.e(DataHelper.class.getName(), "更新数据库失败", e);
            e.printStackTrace();
        }
    }
}
