package com.zenvolio.core.network.restful.api.request.account;

import java.io.Serializable;

/** One role of the user: the user's identity inside one interest world. */
public class UserRole implements Serializable {

    private long id;
    private long interestId;
    private String nickname;
    private String imgPath;

    public long getId() {
        return id;
    }

    public long getInterestId() {
        return interestId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgPath() {
        return imgPath;
    }
}
