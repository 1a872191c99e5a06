package com.zenvolio.app.bean;

/** The content of the app's QR codes: what to open (type and data) and in which app (scheme). */
public class QcCode {

    private int type;
    private String schemeName;
    private Info data;

    public void setType(int type) {
        this.type = type;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setData(Info data) {
        this.data = data;
    }

    public static class Info {
        private long iid;
        private long rid;

        public void setIid(long iid) {
            this.iid = iid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }
    }
}
