/*
 * Plain mutable record of one chat user; MyApplication keys its contact list by userId and passes
 * the whole object to DBDao, so a null userId becomes a null map key.
 */
package com.ml.qingmu.enterprise.models;

/**
 * A user as kept in the local user table: id, avatar md5 and nick name.
 */
public class ChatUserModel {
    private String userId;
    private String avatar;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
