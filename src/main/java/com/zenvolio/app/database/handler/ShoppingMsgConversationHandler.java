package com.zenvolio.app.database.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.database.DatabaseHelper;

/** The unread count of each role's conversation of shopping system messages, one per type. */
public class ShoppingMsgConversationHandler {

    public static final String ACTION_UNREAD_CLEARED = "com.zenvolio.app.BUSINESS_CONVERSATION_UNREAD_CLEARED";

    public static void clearBusinessMessageConversationUnReadMessage(int type, Long rid) {
        DatabaseHelper.getDatabase().execSQL("INSERT OR REPLACE INTO business_conversation (type, rid, unread)"
                + " VALUES (?, ?, 0)", new Object[]{type, rid});
    }

    /** Tells the screens that show unread counts that this conversation is read. */
    public static void sendClearBusinessMessageConversationUnReadMessage(int type, Long rid, Context context) {
        Intent intent = new Intent(ACTION_UNREAD_CLEARED);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
