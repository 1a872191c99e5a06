/*
 * A serializable holder for a shop as parsed from the server. It has plain fields with getters for
 * each of them, and setters for all of them except id and imgPath.
 */
package com.zenvolio.app.module.mystore.adapter;

import java.io.Serializable;

/**
 * A role's shop, as the server sends it. phone and consultInfos hold JSON arrays of numbers (order
 * notices, customer service), leader a JSON object {"name","phone"}; the flags are 1 when on.
 */
public class RidShop implements Serializable {

    /**
     * There is no setter, so outside code can only read the id.
     */
    private long id;
    private String shopName;
    private String shopDesc;
    /** The shop's header image. */
    private String shopImg;
    /** The owner's avatar. */
    private String imgPath;
    /**
     * Stored as the raw string. Reading one number means parsing it as a JSON array, and changing
     * one means writing the whole array back as a string.
     */
    private String phone;
    private String consultInfos;
    /**
     * A single JSON object string, so changing only the name still means writing the whole object
     * back.
     */
    private String leader;
    private int isNeedNotify;
    private int isNeedConsult;

    public long getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getConsultInfos() {
        return consultInfos;
    }

    public void setConsultInfos(String consultInfos) {
        this.consultInfos = consultInfos;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public int getIsNeedNotify() {
        return isNeedNotify;
    }

    public void setIsNeedNotify(int isNeedNotify) {
        this.isNeedNotify = isNeedNotify;
    }

    public int getIsNeedConsult() {
        return isNeedConsult;
    }

    public void setIsNeedConsult(int isNeedConsult) {
        this.isNeedConsult = isNeedConsult;
    }
}
