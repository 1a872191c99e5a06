/*
 * Stores each arrived notice as an unread row of the notify table and passes it to a single
 * listener. It then answers per-role queries: the unread count, the notice list and marking every
 * notice read. One eager instance holds the one listener slot, so registering a listener replaces
 * the previous one.
 */
package com.zenvolio.core.database.handler;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvolio.core.database.DatabaseHelper;
import com.zenvolio.core.database.bean.DbNotifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices the push connection delivers, kept per role in the table notify; the listener hears
 * of each one as it arrives (on the thread that delivers it).
 */
public class NotifyCenterHandler {

    public interface ReceiveNotifyListener {
        /**
         * roleId is always the notice's own rid, passed alongside the bean.
         */
        void onNotify(DbNotifyBean bean, long roleId);
    }

    private static final NotifyCenterHandler INSTANCE = new NotifyCenterHandler();
    private ReceiveNotifyListener listener;

    public static NotifyCenterHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(ReceiveNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the slot only if it still holds this listener, so an old screen's removal cannot drop
     * a newer screen's listener.
     */
    public void removeListener(ReceiveNotifyListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Keeps an arrived notice, unread, and tells the listener. */
    public void receive(DbNotifyBean bean) {
        ContentValues values = new ContentValues();
        values.put("rid", bean.getRid());
        values.put("title", bean.getTitle());
        values.put("content", bean.getContent());
        values.put("time", bean.getTime());
        // Every new notice starts unread; only setAllRead changes this.
        values.put("is_read", 0);
        DatabaseHelper.getDatabase().insert("notify", null, values);
        // Reads the field once, so a removeListener on another thread between the check and the
        // call cannot leave a null to call.
        ReceiveNotifyListener current = listener;
        if (current != null) {
            current.onNotify(bean, bean.getRid());
        }
    }

    public long getUnReadCount(long roleId) {
        // COUNT(*) always returns one row, so moveToFirst succeeds and a role with no unread
        // notices gives 0.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("SELECT COUNT(*) FROM notify WHERE rid = ? AND is_read = 0",
                new String[]{String.valueOf(roleId)});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /** The role's notices, newest first. */
    public List<DbNotifyBean> getNotifies(long roleId) {
        List<DbNotifyBean> notices = new ArrayList<>();
        // Rows with equal times come back in no guaranteed order.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("SELECT title, content, time FROM notify WHERE rid = ?"
                + " ORDER BY time DESC", new String[]{String.valueOf(roleId)});
        while (cursor.moveToNext()) {
            // The rid comes from the argument rather than being read back from the row.
            notices.add(new DbNotifyBean(roleId, cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return notices;
    }

    /**
     * Marks every notice of the role read in one update, whether or not it was shown; reading the
     * list with getNotifies does not.
     */
    public void setAllRead(long roleId) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        DatabaseHelper.getDatabase().update("notify", values, "rid = ?", new String[]{String.valueOf(roleId)});
    }
}
