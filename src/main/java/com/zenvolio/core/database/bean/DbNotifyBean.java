package com.zenvolio.core.database.bean;

/** A notice to a role (rid), kept in the app's database until read. */
public class DbNotifyBean {

    private long rid;
    private String title;
    private String content;
    private long time;

    public DbNotifyBean() {
    }

    public DbNotifyBean(long rid, String title, String content, long time) {
        this.rid = rid;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public long getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
