/*
 * Opens one SQLite file, "zenvolio.db", through a single shared helper, and creates all five
 * tables in onCreate the first time the file is opened. The handlers (CommonHandler, FeedHandler,
 * NotifyCenterHandler and others) each call getDatabase for every operation rather than holding a
 * database of their own.
 */
package com.zenvolio.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvolio.core.BaseApplication;

/** The app's local database. */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Rebuilt whenever the application context differs from the one it was made with, so it never
     * holds an older context.
     */
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        // Version 1. onUpgrade does nothing, so raising this number alone leaves the tables of an
        // existing file as they are.
        super(context, "zenvolio.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each build a helper at the same time; every caller gets
     * the writable database.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (instance == null || instance.context != BaseApplication.getContext()) {
            instance = new DatabaseHelper(BaseApplication.getContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE business_message (id INTEGER PRIMARY KEY AUTOINCREMENT, rid INTEGER,"
                + " type INTEGER, title TEXT, content TEXT, time INTEGER, is_read INTEGER)");
        // The composite key allows one row per (type, rid) pair.
        db.execSQL("CREATE TABLE business_conversation (type INTEGER, rid INTEGER, unread INTEGER,"
                + " PRIMARY KEY (type, rid))");
        // server_url is the key, so CommonHandler's replace keeps one local path per URL.
        db.execSQL("CREATE TABLE url_local_path (server_url TEXT PRIMARY KEY, local_path TEXT)");
        // The same feed id can be stored once for each role and list source type.
        db.execSQL("CREATE TABLE local_feed (feed_id INTEGER, role_id INTEGER, source_type INTEGER, json TEXT,"
                + " PRIMARY KEY (feed_id, role_id, source_type))");
        db.execSQL("CREATE TABLE notify (id INTEGER PRIMARY KEY AUTOINCREMENT, rid INTEGER, title TEXT, content TEXT,"
                + " time INTEGER, is_read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
