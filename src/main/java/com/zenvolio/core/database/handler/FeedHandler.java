package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.util.MyGsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The feeds a role sends that are not on the server yet (sending, or their send failed), kept in
 * the table local_feed by feed id, role id and the source type of the list they show in.
 */
public class FeedHandler {

    /** Stores the feed, or replaces the stored one of the same keys. */
    public static void saveFeed(MyFeed feed, long roleId, int sourceType) {
        ContentValues values = new ContentValues();
        values.put("feed_id", feed.getFeedId());
        values.put("role_id", roleId);
        values.put("source_type", sourceType);
        values.put("json", MyGsonUtils.toJson(feed));
        DatabaseHelper.getDatabase().insertWithOnConflict("local_feed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteFeedByFeedId(long feedId, long roleId, int sourceType) {
        DatabaseHelper.getDatabase().delete("local_feed", "feed_id = ? AND role_id = ? AND source_type = ?",
                new String[]{String.valueOf(feedId), String.valueOf(roleId), String.valueOf(sourceType)});
    }

    /** The role's stored feeds of the source type, newest first. */
    public static List<MyFeed> getFeedsByRoleId(long roleId, int sourceType) {
        List<MyFeed> feeds = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getDatabase().query("local_feed", new String[]{"json"},
                "role_id = ? AND source_type = ?", new String[]{String.valueOf(roleId), String.valueOf(sourceType)},
                null, null, "feed_id DESC");
        while (cursor.moveToNext()) {
            feeds.add(MyGsonUtils.fromJson(cursor.getString(0), MyFeed.class));
        }
        cursor.close();
        return feeds;
    }

    /** The role's newest stored feed of the source type whose send failed, null when there is none. */
    public static MyFeed getFailedFeedByRoleId(long roleId, int sourceType) {
        for (MyFeed feed : getFeedsByRoleId(roleId, sourceType)) {
            if (feed.isSendingFailure()) {
                return feed;
            }
        }
        return null;
    }
}
