/*
 * Stores map points in a single SQLite table, PointsLog, and gives the rest of the app insert,
 * read, update, delete and count operations on it. The helper builds the table in onCreate and,
 * for a database at version 1, adds the two current-location columns in onUpgrade. Each public
 * operation opens the shared dataBase field through openDB, runs its statement and closes it again
 * with closeDB in a finally block, so no connection stays open between calls. PointItem fields are
 * written through the nested PointsLogTable column names and read back by fixed column position.
 */
package com.zalroto.mapmypakistan.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalroto.mapmypakistan.Model.PointItem;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "map_my_pak_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version; version 2
     * is the schema that includes CurrentLat and CurrentLng.
     */
    private static final int DB_VERSION = 2;

//    -------------------------------------------- POINTS LOG TABLE QUERIES --------------------------------------------
    private static final String ALTER_POINTS_LOG_TABLE_ADD_CURRENT_LAT = "ALTER TABLE " + PointsLogTable.TABLE_NAME + " ADD " + PointsLogTable.COL_POINT_CURRENT_LAT + " TEXT";
    /**
     * Both ALTER statements append their column after the existing ones and leave it NULL in rows
     * that already exist.
     */
    private static final String ALTER_POINTS_LOG_TABLE_ADD_CURRENT_LNG = "ALTER TABLE " + PointsLogTable.TABLE_NAME + " ADD " + PointsLogTable.COL_POINT_CURRENT_LNG + " TEXT";

    /**
     * Connection shared by every operation; openDB sets it, and closeDB closes it and resets it to
     * null, so it is only usable between those two calls.
     */
    SQLiteDatabase dataBase=null;
    private static Context context;

    public DbHelper(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
        context = c;
    }

    @Override
    public void onCreate(SQLiteDatabase dataBase) {
        Log.i("ON CREATE DB", "DB");
        // Column order here fixes the positions the cursor reads rely on: image path is index 13,
        // current latitude 14 and longitude 15. Adding or moving a column means updating every
        // getString index below.
        dataBase.execSQL("CREATE TABLE "+PointsLogTable.TABLE_NAME+" (" +
                PointsLogTable.COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                PointsLogTable.COL_ADDED_BY_USER+" TEXT ," +
                PointsLogTable.COL_POINT_NAME+" TEXT ," +
                PointsLogTable.COL_POINT_LATITUDE+" TEXT ," +
                PointsLogTable.COL_POINT_LONGITUDE+" TEXT ," +
                PointsLogTable.COL_POINT_PHONE_ONE+" TEXT ," +
                PointsLogTable.COL_POINT_PHONE_TWO+" TEXT ," +
                PointsLogTable.COL_POINT_CATEGORY+" TEXT ," +
                PointsLogTable.COL_POINT_BRAND+" TEXT ," +
                PointsLogTable.COL_POINT_WEBSITE_ADDRESS+" TEXT ," +
                PointsLogTable.COL_POINT_ADDRESS+" TEXT ," +
                PointsLogTable.COL_POINT_EMAIL+" TEXT ," +
                PointsLogTable.COL_POINT_WORKING_HOURS+" TEXT ," +
                PointsLogTable.COL_POINT_IMAGE_LOCAL_PATH+" TEXT ," +
                PointsLogTable.COL_POINT_CURRENT_LAT+" TEXT ," +
                PointsLogTable.COL_POINT_CURRENT_LNG+" TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {

        // Version 1 tables lack the user's current location columns.
        switch (oldVersion) {
            // A version 1 database gets both columns added; with no break, control falls into
            // default, which ends the switch. Any other old version changes nothing.
            case 1:
                dataBase.execSQL(ALTER_POINTS_LOG_TABLE_ADD_CURRENT_LAT);
                dataBase.execSQL(ALTER_POINTS_LOG_TABLE_ADD_CURRENT_LNG);
            default:
                break;
        }

    }

    /**
     * true asks for a readable database and false for a writable one; the first open of either
     * kind runs onCreate or onUpgrade when the stored version requires it.
     */
    public void openDB(boolean read) {
        if(read) {
            dataBase=this.getReadableDatabase();
        }
        else {
            dataBase=this.getWritableDatabase();
        }
    }

    /**
     * Must follow openDB; every operation calls it from a finally block so the connection is
     * released even when the statement throws.
     */
    public void closeDB() {
            dataBase.close();
            dataBase=null;
    }

//    -------------------------------------------- POINTS LOG TABLE FUNCTIONS --------------------------------------------

    private static class PointsLogTable {
        private static final String TABLE_NAME = "PointsLog";
        private static final String COL_ID = "id";
        private static final String COL_ADDED_BY_USER = "AddedByUser";
        private static final String COL_POINT_NAME = "PointName";
        private static final String COL_POINT_LATITUDE = "PointLatitude";
        private static final String COL_POINT_LONGITUDE = "PointLongitude";
        private static final String COL_POINT_PHONE_ONE = "PhoneOne";
        private static final String COL_POINT_PHONE_TWO = "PhoneTwo";
        private static final String COL_POINT_CATEGORY = "PointCategory";
        private static final String COL_POINT_BRAND = "PointBrand";
        private static final String COL_POINT_WEBSITE_ADDRESS = "PointWebAddress";
        private static final String COL_POINT_ADDRESS = "PointAddress";
        private static final String COL_POINT_EMAIL = "PointEmail";
        private static final String COL_POINT_WORKING_HOURS = "PointWorkingHours";
        private static final String COL_POINT_CURRENT_LAT = "CurrentLat";
        private static final String COL_POINT_CURRENT_LNG = "CurrentLng";
        private static final String COL_POINT_IMAGE_LOCAL_PATH = "PointImageLocalPath";

        /**
         * Maps every PointItem field to its column, id included, so an insert keeps the item's
         * local id; a null id lets SQLite assign the next autoincrement value.
         */
        private static ContentValues getPointItemValues(PointItem pointItem) {
            ContentValues values = new ContentValues();

            values.put(COL_ID, pointItem.getLocalID());
            values.put(COL_ADDED_BY_USER, pointItem.getAddedByUser());
            values.put(COL_POINT_NAME, pointItem.getPointName());
            values.put(COL_POINT_LATITUDE, pointItem.getPointLatitude());
            values.put(COL_POINT_LONGITUDE, pointItem.getPointLongitude());
            values.put(COL_POINT_PHONE_ONE, pointItem.getPhoneOne());
            values.put(COL_POINT_PHONE_TWO, pointItem.getPhoneTwo());
            values.put(COL_POINT_CATEGORY, pointItem.getPointCategory());
            values.put(COL_POINT_BRAND, pointItem.getPointBrand());
            values.put(COL_POINT_WEBSITE_ADDRESS, pointItem.getPointWebAddress());
            values.put(COL_POINT_ADDRESS, pointItem.getPointAddress());
            values.put(COL_POINT_EMAIL, pointItem.getPointEmail());
            values.put(COL_POINT_WORKING_HOURS, pointItem.getPointWorkingHours());
            values.put(COL_POINT_CURRENT_LAT, pointItem.getUserCurrentLat());
            values.put(COL_POINT_CURRENT_LNG, pointItem.getUserCurrentLng());
            values.put(COL_POINT_IMAGE_LOCAL_PATH, pointItem.getPointImageLocalPath());

            return values;
        }
    }

    public void insertPointInLogTable(PointItem pointItem) throws Exception {

        try {

            openDB(false);

            // The second argument only matters when the values are empty, which cannot happen here
            // since all sixteen columns are put. SQLiteDatabase.insert reports a failed insert,
            // such as a duplicate id, by returning -1 instead of throwing, and that return value
            // is not read.
            dataBase.insert(PointsLogTable.TABLE_NAME, PointsLogTable.COL_ID, PointsLogTable.getPointItemValues(pointItem));

        } catch (Exception e) {
            // Rethrowing only lets the finally block close the database before the exception
            // reaches the caller; every method below uses the same pattern.
            throw e;
        } finally {
            closeDB();
        }

    }

    public PointItem getSignlePointFromLog() {

        PointItem pointItem;

        try {

            openDB(true);

            // Ascending id with LIMIT 1 picks the oldest surviving row: with ids 3, 7 and 9 in the
            // table, the row with id 3 comes back.
            String selectQuery = "SELECT  * FROM " + PointsLogTable.TABLE_NAME + " ORDER BY id ASC LIMIT 1";

            Cursor cursor = dataBase.rawQuery(selectQuery, null);

            // An empty table skips this branch, closes the cursor and falls through to return
            // null.
            if (cursor.moveToFirst()) {

                pointItem = new PointItem();

                pointItem.setLocalID(cursor.getString(0));
                pointItem.setAddedByUser(cursor.getString(1));
                pointItem.setPointName(cursor.getString(2));
                pointItem.setPointLatitude(cursor.getString(3));
                pointItem.setPointLongitude(cursor.getString(4));
                pointItem.setPhoneOne(cursor.getString(5));
                pointItem.setPhoneTwo(cursor.getString(6));
                pointItem.setPointCategory(cursor.getString(7));
                pointItem.setPointBrand(cursor.getString(8));
                pointItem.setPointWebAddress(cursor.getString(9));
                pointItem.setPointAddress(cursor.getString(10));
                pointItem.setPointEmail(cursor.getString(11));
                pointItem.setPointWorkingHours(cursor.getString(12));
                pointItem.setPointImageLocalPath(cursor.getString(13));
                pointItem.setUserCurrentLat(cursor.getString(14));
                pointItem.setUserCurrentLng(cursor.getString(15));
                cursor.close();

                // The finally block closes the database after this value is computed, so the
                // returned object holds plain strings and no open cursor.
                return pointItem;

            }
            cursor.close();

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

        return null;
    }

    public ArrayList<PointItem> getAllPointsFromLog() {

        ArrayList<PointItem> pointList = new ArrayList<>();

        try {

            openDB(true);

            // There is no ORDER BY, so list order is whatever SQLite returns; an empty table
            // yields an empty list, not null.
            String selectQuery = "SELECT  * FROM " + PointsLogTable.TABLE_NAME;

            Cursor cursor = dataBase.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    PointItem pointItem = new PointItem();
                    pointItem.setLocalID(cursor.getString(0));
                    pointItem.setAddedByUser(cursor.getString(1));
                    pointItem.setPointName(cursor.getString(2));
                    pointItem.setPointLatitude(cursor.getString(3));
                    pointItem.setPointLongitude(cursor.getString(4));
                    pointItem.setPhoneOne(cursor.getString(5));
                    pointItem.setPhoneTwo(cursor.getString(6));
                    pointItem.setPointCategory(cursor.getString(7));
                    pointItem.setPointBrand(cursor.getString(8));
                    pointItem.setPointWebAddress(cursor.getString(9));
                    pointItem.setPointAddress(cursor.getString(10));
                    pointItem.setPointEmail(cursor.getString(11));
                    pointItem.setPointWorkingHours(cursor.getString(12));
                    pointItem.setPointImageLocalPath(cursor.getString(13));
                    pointItem.setUserCurrentLat(cursor.getString(14));
                    pointItem.setUserCurrentLng(cursor.getString(15));
                    pointList.add(pointItem);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

        return pointList;
    }

    public void deleteFromLogTableWithID(String localId) {

        try {

            openDB(false);

            // A null id matches no row.
            if (localId != null) {
                // The id is bound as text, but the INTEGER affinity of the id column makes SQLite
                // compare it as a number, so "7" removes the row with id 7.
                dataBase.delete(PointsLogTable.TABLE_NAME, PointsLogTable.COL_ID+"=?", new String[]{localId});
            }

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

    }

    public void deleteFromLogTableWithPath(String filePath) {

        try {

            openDB(false);

            // A null path matches no row.
            if (filePath != null) {
                // Removes every row whose stored image path equals filePath exactly, which can be
                // more than one row.
                dataBase.delete(PointsLogTable.TABLE_NAME, PointsLogTable.COL_POINT_IMAGE_LOCAL_PATH+"=?", new String[]{filePath});
            }

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

    }

    /**
     * The row is chosen by localID, not by the item's own id. localID must be non-null because it
     * is bound as a selection argument. An id with no matching row changes nothing and raises no
     * error.
     */
    public void updatePointInLogTable(PointItem pointItem, String localID) throws Exception {

        try {

            openDB(false);

            ContentValues values = new ContentValues();

            // id and AddedByUser are left out, so both keep their stored values.
            values.put(PointsLogTable.COL_POINT_NAME, pointItem.getPointName());
            values.put(PointsLogTable.COL_POINT_LATITUDE, pointItem.getPointLatitude());
            values.put(PointsLogTable.COL_POINT_LONGITUDE, pointItem.getPointLongitude());
            values.put(PointsLogTable.COL_POINT_PHONE_ONE, pointItem.getPhoneOne());
            values.put(PointsLogTable.COL_POINT_PHONE_TWO, pointItem.getPhoneTwo());
            values.put(PointsLogTable.COL_POINT_CATEGORY, pointItem.getPointCategory());
            values.put(PointsLogTable.COL_POINT_BRAND, pointItem.getPointBrand());
            values.put(PointsLogTable.COL_POINT_WEBSITE_ADDRESS, pointItem.getPointWebAddress());
            values.put(PointsLogTable.COL_POINT_ADDRESS, pointItem.getPointAddress());
            values.put(PointsLogTable.COL_POINT_EMAIL, pointItem.getPointEmail());
            values.put(PointsLogTable.COL_POINT_WORKING_HOURS, pointItem.getPointWorkingHours());
            values.put(PointsLogTable.COL_POINT_CURRENT_LAT, pointItem.getUserCurrentLat());
            values.put(PointsLogTable.COL_POINT_CURRENT_LNG, pointItem.getUserCurrentLng());
            values.put(PointsLogTable.COL_POINT_IMAGE_LOCAL_PATH, pointItem.getPointImageLocalPath());

            dataBase.update(PointsLogTable.TABLE_NAME, values,PointsLogTable.COL_ID+ "=?", new String[]{localID});

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

    }

    public boolean isLogEmpty() {

        try {

            openDB(false);

            // Fetches whole rows only to test whether a first one exists; getLogCount returns 0 in
            // exactly the cases where this returns true.
            String selectQuery = "SELECT  * FROM " + PointsLogTable.TABLE_NAME;

            Cursor cursor = dataBase.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            else {
                cursor.close();
                return true;
            }

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }

    }

    public long getLogCount() {

        try {

            openDB(false);

            // queryNumEntries runs a COUNT(*) on the table, so the result is the number of rows, 0
            // when empty; the value is computed before finally closes the database.
            return DatabaseUtils.queryNumEntries(dataBase, PointsLogTable.TABLE_NAME);

        } catch (Exception e) {
            throw e;
        } finally {
            closeDB();
        }
    }

}
