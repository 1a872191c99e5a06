package com.zenvolio.core.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * What a tap on a map item does: aid 100 opens the item (MapProtocolHandler), 101 lists a region's
 * items ("reginId" in p), 1 shows a card (ProtocolHandleManager: "title", "descr", "image" in p).
 */
public class OperateMapAction implements Serializable {

    private int aid;
    private Map<String, Object> p;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public Map<String, Object> getP() {
        return p;
    }
}
