/*
 * Stores countdown tasks in a single SQLite table whose columns are named by the constants here,
 * and wraps insert, query, delete and update-or-insert behind methods that take the table name.
 * Callers pass the database name and version, and the table is created on first open and
 * re-checked on every writable open. The write methods open a handle, run one statement and close
 * it, and turn exceptions into -1 or 0. The query method leaves its handle open because the
 * returned cursor still reads from it.
 */
package com.na.studio.tools.finaltimer.timer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TimetaskDbHelper extends SQLiteOpenHelper {

    public final static String TABLE_NAME = "timetask";

    public static String databaseName = "Timetask.db";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_STATE = "state";
    public final static String COLUMN_TOTAL = "time_total";
    public final static String COLUMN_TOTAL_ACTUAL = "time_total_actual";
    public final static String COLUMN_CONSUMED = "time_consumed";
    public final static String COLUMN_RATIO = "ratio_remained";
    public final static String COLUMN_LABEL = "label";

    /**
     * Lists every column in table order, ready to use as a projection that fetches whole rows.
     */
    public final static String[] columns = { COLUMN_ID, COLUMN_STATE,
            COLUMN_TOTAL, COLUMN_TOTAL_ACTUAL, COLUMN_CONSUMED,
            COLUMN_RATIO, COLUMN_LABEL };

    /**
     * Raising the version runs onUpgrade, which drops all stored tasks.
     */
    public TimetaskDbHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and picks one when an insert
        // leaves it out; the remaining ratio column is REAL and the label is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( "
                + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_STATE
                + " INTEGER, " + COLUMN_TOTAL + " INTEGER, "
                + COLUMN_TOTAL_ACTUAL + " INTEGER, " + COLUMN_CONSUMED
                + " INTEGER, " + COLUMN_RATIO + " REAL, " + COLUMN_LABEL
                + " TEXT)");
    }

    /**
     * Reruns CREATE TABLE IF NOT EXISTS on every open, so a missing table is recreated. A
     * read-only handle, opened when the database can't be written, is left as it is: the
     * statement needs write access, and a writable handle can't be asked for while this one opens.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (db.isReadOnly()) {
            return;
        }
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("TimetaskDBHelper", "Upgrade table " + TABLE_NAME + " from "
                + oldVersion + " to " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Left empty, so opening with a lower version number than the stored one keeps the table and
     * its rows unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new rowid, or -1 when insert reports failure or throws; the handle is closed
     * after each call.
     */
    public long insertRow(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return -1;
    }

    /**
     * The handle stays open because the returned cursor reads from it; returns null when the query
     * throws SQLException or IllegalStateException.
     */
    public Cursor queryRows(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            return cursor;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the number of deleted rows, or 0 when the delete throws.
     */
    public int deleteRows(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;

    }

    /**
     * Tries an update first and returns its row count if any row matched; otherwise inserts the
     * same values as a new row and returns 1 on success or 0 on failure. The values should
     * therefore hold a full row, since the same set becomes the inserted record.
     */
    public int updateOrInsert(String table, ContentValues values,
            String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        int result = 0;
        try {
            result = db.update(table, values, whereClause, whereArgs);
            if (result > 0) {
                return result;
            }
            long insertResult = insertRow(table, values);
            result = insertResult >= 0 ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

}
