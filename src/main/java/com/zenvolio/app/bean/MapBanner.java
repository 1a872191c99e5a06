package com.zenvolio.app.bean;

import com.zenvolio.core.bean.OperateMapAction;

/** A banner beside the map: its small image and what a tap does. */
public class MapBanner {

    private String littleImg;
    private OperateMapAction action;

    public String getLittleImg() {
        return littleImg;
    }

    public OperateMapAction getAction() {
        return action;
    }
}
