/*
 * Checks DbHelper's point log under Robolectric in five cases: upgrading a version-1 database,
 * which row comes out first, deleting by image path, updating one row, and the count and empty
 * checks. Each test builds points whose fields are all derived from a name and compares them field
 * by field through fields(), so a value stored in the wrong column fails. The tests expect the log
 * to start empty.
 */
package com.zalroto.mapmypakistan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the Android SQLite and the application context these tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * For example, point("a", "/a", "u") has latitude "a-lat", phone "a-phone" and user location
     * "a-ulat" and "a-ulng". PhoneTwo is never set and stays null.
     */
    private static PointItem point(String name, String path, String user) {
        PointItem p = new PointItem();
        p.setPointName(name);
        p.setPointLatitude(name + "-lat");
        p.setPointLongitude(name + "-lng");
        p.setPhoneOne(name + "-phone");
        p.setPointCategory(name + "-cat");
        p.setPointWebAddress(name + "-web");
        p.setPointBrand(name + "-brand");
        p.setPointAddress(name + "-addr");
        p.setPointWorkingHours(name + "-hours");
        p.setPointEmail(name + "-mail");
        p.setPointImageLocalPath(path);
        p.setAddedByUser(user);
        p.setUserCurrentLat(name + "-ulat");
        p.setUserCurrentLng(name + "-ulng");
        return p;
    }

    /**
     * Lists the fifteen compared fields in one order, with the version-1 columns first and the two
     * user location fields last. The local ID is left out so an inserted point and its expected
     * point compare equal.
     */
    private static List<String> fields(PointItem p) {
        return Arrays.asList(p.getAddedByUser(), p.getPointName(), p.getPointLatitude(), p.getPointLongitude(),
                p.getPhoneOne(), p.getPhoneTwo(), p.getPointCategory(), p.getPointBrand(), p.getPointWebAddress(),
                p.getPointAddress(), p.getPointEmail(), p.getPointWorkingHours(), p.getPointImageLocalPath(),
                p.getUserCurrentLat(), p.getUserCurrentLng());
    }

    private static PointItem byName(ArrayList<PointItem> all, String name) {
        // A missing name throws AssertionError, so the test fails at the lookup.
        for (PointItem p : all) if (name.equals(p.getPointName())) return p;
        throw new AssertionError("no row " + name);
    }

    @Test
    public void upgradeFromVersionOneKeepsRowsAndAddsUserLocation() throws Exception {
        // Writes a version-1 file, without the user location columns, at the path the helper
        // opens, so that constructing DbHelper upgrades it.
        File file = context.getDatabasePath("map_my_pak_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE PointsLog (id INTEGER PRIMARY KEY AUTOINCREMENT, AddedByUser TEXT, PointName TEXT,"
                + " PointLatitude TEXT, PointLongitude TEXT, PhoneOne TEXT, PhoneTwo TEXT, PointCategory TEXT,"
                + " PointBrand TEXT, PointWebAddress TEXT, PointAddress TEXT, PointEmail TEXT,"
                + " PointWorkingHours TEXT, PointImageLocalPath TEXT)");
        v1.execSQL("INSERT INTO PointsLog (AddedByUser, PointName, PointLatitude, PointLongitude, PhoneOne, PhoneTwo,"
                + " PointCategory, PointBrand, PointWebAddress, PointAddress, PointEmail, PointWorkingHours,"
                + " PointImageLocalPath) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"u", "old", "1", "2", "p1", null, "c", "b", "w", "a", "e", "h", "/img/old"});
        // Version 1 makes the helper run its upgrade on this file instead of creating the tables.
        v1.setVersion(1);
        v1.close();

        DbHelper db = new DbHelper(context);
        PointItem old = db.getSignlePointFromLog();
        // The old row survives with its version-1 values and reads null for the two added user
        // location fields.
        assertEquals(Arrays.asList("u", "old", "1", "2", "p1", null, "c", "b", "w", "a", "e", "h", "/img/old", null, null),
                fields(old));

        db.insertPointInLogTable(point("new", "/img/new", "u"));
        // A new insert sits beside the old row and returns all its fields, including those in the
        // added columns.
        assertEquals(2, db.getLogCount());
        assertEquals(fields(point("new", "/img/new", "u")), fields(byName(db.getAllPointsFromLog(), "new")));
    }

    @Test
    public void singlePointIsOldestRemainingOrNullWhenEmpty() throws Exception {
        DbHelper db = new DbHelper(context);
        // An empty log gives null rather than throwing.
        assertNull(db.getSignlePointFromLog());
        db.insertPointInLogTable(point("first", "/1", "u"));
        db.insertPointInLogTable(point("second", "/2", "u"));
        db.insertPointInLogTable(point("third", "/3", "u"));
        // With "first" deleted, "second" is returned rather than "third", because it is the oldest
        // remaining row in insertion order.
        db.deleteFromLogTableWithID(byName(db.getAllPointsFromLog(), "first").getLocalID());
        assertEquals(fields(point("second", "/2", "u")), fields(db.getSignlePointFromLog()));
    }

    @Test
    public void deleteByPathRemovesAllRowsWithThatPathOnly() throws Exception {
        DbHelper db = new DbHelper(context);
        db.insertPointInLogTable(point("a", "/shared", "u"));
        db.insertPointInLogTable(point("b", "/other", "u"));
        db.insertPointInLogTable(point("c", "/shared", "u"));
        // A null path deletes nothing, so all three rows remain.
        db.deleteFromLogTableWithPath(null);
        assertEquals(3, db.getLogCount());
        // Every row with "/shared" goes, here "a" and "c", which leaves only "b".
        db.deleteFromLogTableWithPath("/shared");
        ArrayList<PointItem> left = db.getAllPointsFromLog();
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).getPointName());
    }

    @Test
    public void updateChangesOnlyThatRowAndKeepsIdAndUser() throws Exception {
        DbHelper db = new DbHelper(context);
        db.insertPointInLogTable(point("a", "/a", "ali"));
        db.insertPointInLogTable(point("b", "/b", "ali"));
        String id = byName(db.getAllPointsFromLog(), "a").getLocalID();

        // The update passes a different user, but the row keeps "ali" and its ID while every other
        // field takes the new value.
        db.updatePointInLogTable(point("edited", "/e", "someone-else"), id);

        ArrayList<PointItem> all = db.getAllPointsFromLog();
        assertEquals(2, all.size());
        PointItem edited = byName(all, "edited");
        assertEquals(id, edited.getLocalID());
        assertEquals(fields(point("edited", "/e", "ali")), fields(edited));
        // The other row is unchanged.
        assertEquals(fields(point("b", "/b", "ali")), fields(byName(all, "b")));
    }

    @Test
    public void countAndEmptyFollowInserts() throws Exception {
        DbHelper db = new DbHelper(context);
        // A new log is empty with count 0; after two inserts the count is 2 and the log isn't
        // empty.
        assertTrue(db.isLogEmpty());
        assertEquals(0, db.getLogCount());
        db.insertPointInLogTable(point("a", "/a", "u"));
        db.insertPointInLogTable(point("b", "/b", "u"));
        assertFalse(db.isLogEmpty());
        assertEquals(2, db.getLogCount());
    }
}
