package com.zenvolio.app.bean;

import com.zenvolio.core.bean.OperateMapAction;

import java.io.Serializable;

/**
 * A marker of the map: its key (stringID), place, image, count badge, tint (RGB, 0 none), shape
 * (0 or 1 square, 2 wide), title (address), what a tap does (action) and the item behind it: did of
 * the type dtype (1 feed, 10 video feed, 2 video live room, 12 live).
 */
public class Bubble implements Serializable {

    private String stringID;
    private GeoPoint location;
    private int color;
    private int num;
    private int shape;
    private String img;
    private String address;
    private String did;
    private int dtype;
    private OperateMapAction action;
    /** Whether the image is already in the marker's icon; the app's own flag. */
    private transient boolean imageLoaded;

    public String getStringID() {
        return stringID;
    }

    public void setStringID(String stringID) {
        this.stringID = stringID;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public int getColor() {
        return color;
    }

    public int getNum() {
        return num;
    }

    public int getShape() {
        return shape;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public OperateMapAction getAction() {
        return action;
    }

    public void setAction(OperateMapAction action) {
        this.action = action;
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }
}
