/*
 * Exposes the task table to other components as a content provider, sending every call to one
 * TimetaskDbHelper that is built at database version 1. The URI argument never selects a table or
 * row, so all operations act on that one table. The query, insert, update and delete methods are
 * synchronized, so one runs at a time per provider.
 */
package com.na.studio.tools.finaltimer.timer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class TimetaskProvider extends ContentProvider {

    public static final Uri contentUri = Uri
            .parse("content://com.gau.go.launcherex.gowidget.timer.timetaskprovider/timetask");

    private TimetaskDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        if (dbHelper == null) {
            dbHelper = new TimetaskDbHelper(getContext(),
                    TimetaskDbHelper.databaseName, 1);
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.queryRows(TimetaskDbHelper.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long rowID = dbHelper.insertRow(TimetaskDbHelper.TABLE_NAME, values);
        // insertRow returns -1 on failure, so the check sends back null instead of a URI for a bad
        // row.
        if (rowID > 0) {
            return ContentUris.withAppendedId(contentUri, rowID);
        }
        return null;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        // Through updateOrInsert, an update that matches no row inserts the values, and then
        // returns 1.
        return dbHelper.updateOrInsert(TimetaskDbHelper.TABLE_NAME, values,
                selection, selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.deleteRows(TimetaskDbHelper.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
