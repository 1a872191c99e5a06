/*
 * Holds one row of the business_message table, field for field, with plain accessors. ChatService
 * hands it to ShoppingMsgHandler for storage and then to the open list's callback.
 */
package com.zenvolio.core.database.bean;

/** A shopping system message (logistics, trade, account, price drop) kept for one role. */
public class BusinessMessage {

    /**
     * The row's AUTOINCREMENT key, assigned by the database.
     */
    private long id;
    private long rid;
    private int type;
    private String title;
    private String content;
    private long time;
    /**
     * An int, like the INTEGER is_read column, rather than a boolean.
     */
    private int isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
