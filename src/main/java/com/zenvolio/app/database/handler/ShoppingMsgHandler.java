/*
 * Reads and writes rows of the business_message table through DatabaseHelper's shared database.
 * The read query pages backwards by time: pass the time of the oldest message already shown as
 * beforeTime to get the next older page, or 0 for the first page. save inserts when the message
 * has no id yet and writes the new row id back into the object. A later save of that same object
 * therefore updates its row instead of inserting a second one.
 */
package com.zenvolio.app.database.handler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.BusinessMessage;

import java.util.ArrayList;
import java.util.List;

/** The shopping system messages in the app's database. */
public class ShoppingMsgHandler {

    /** The role's messages of the type, newest first, older than beforeTime (0: from the newest). */
    public static List<BusinessMessage> getBusinessMessageByRidAndTypeOrderDescLimit(Long rid, int type, int limit, long beforeTime) {
        List<BusinessMessage> messages = new ArrayList<>();
        // A beforeTime of 0 becomes Long.MAX_VALUE, so time < ? admits every row; e.g. limit 20
        // with beforeTime 0 yields the 20 newest rows of that rid and type. The comparison is
        // strict, so rows whose time equals beforeTime are not returned.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("SELECT id, rid, type, title, content, time, is_read"
                        + " FROM business_message WHERE rid = ? AND type = ? AND time < ? ORDER BY time DESC LIMIT ?",
                new String[]{String.valueOf(rid), String.valueOf(type),
                        String.valueOf(beforeTime == 0 ? Long.MAX_VALUE : beforeTime), String.valueOf(limit)});
        while (cursor.moveToNext()) {
            BusinessMessage message = new BusinessMessage();
            // The column indexes follow the order of the SELECT list, so reordering its columns
            // means changing these getters too.
            message.setId(cursor.getLong(0));
            message.setRid(cursor.getLong(1));
            message.setType(cursor.getInt(2));
            message.setTitle(cursor.getString(3));
            message.setContent(cursor.getString(4));
            message.setTime(cursor.getLong(5));
            message.setIsRead(cursor.getInt(6));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /** Inserts a new message or updates a kept one. */
    public static void save(BusinessMessage message) {
        ContentValues values = new ContentValues();
        values.put("rid", message.getRid());
        values.put("type", message.getType());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("time", message.getTime());
        values.put("is_read", message.getIsRead());
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // An id above 0 marks a stored row and is updated in place. Otherwise the row is inserted,
        // and insert's return value (the new row id, or -1 on failure) becomes the message's id.
        if (message.getId() > 0) {
            db.update("business_message", values, "id = ?", new String[]{String.valueOf(message.getId())});
        } else {
            message.setId(db.insert("business_message", null, values));
        }
    }
}
