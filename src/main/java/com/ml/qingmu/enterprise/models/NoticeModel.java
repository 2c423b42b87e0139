/*
 * Mutable notice record with a setter for every field, so the same class serves the network list
 * and rows read back from the local table.
 */
package com.ml.qingmu.enterprise.models;

/**
 * One notice from /api/notice/list, also stored in the local notification table.
 */
public class NoticeModel {
    private String msgId;
    /**
     * time is text, so any ordering by it is by string, not by number.
     */
    private String time;
    private String title;
    private String desc;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
