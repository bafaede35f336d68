/*
 * Runs a ContentResolver query and turns one specific SQLite failure into a null result. query
 * catches SQLiteException and hands it to handleSqliteException, which decides whether to rethrow.
 * If the error is not rethrown, query returns null, so callers must check for null as well as
 * catch other errors.
 */
package com.obtanex.dal.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

public final class SqliteWrapper {
    private static final String TAG = "SqliteWrapper";

    public static Cursor query(Context context, ContentResolver resolver, Uri uri,
            String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException e) {
            Log.e(TAG, "Catch a SQLiteException when query: ", e);
            handleSqliteException(context, e);
            return null;
        }
    }

    // Only "unable to open database file" is swallowed; any other error is rethrown.
    public static void handleSqliteException(Context context, SQLiteException e) {
        if (!isUnableToOpen(e)) {
            throw e;
        }
    }

    private static boolean isUnableToOpen(SQLiteException e) {
        // The whole message is compared with equals, so a message that adds detail around the same
        // text does not match.
        return e.getMessage().equals("unable to open database file");
    }
}
