package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;

/** Remembers which local file an uploaded server URL came from, so the app can show it without downloading. */
public class CommonHandler {

    public static void setupServerUrlLocalPathRelationship(String serverUrl, String localPath) {
        ContentValues values = new ContentValues();
        values.put("server_url", serverUrl);
        values.put("local_path", localPath);
        DatabaseHelper.getDatabase().insertWithOnConflict("url_local_path", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
