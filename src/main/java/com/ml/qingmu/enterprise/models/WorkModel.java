/*
 * Read-only record of one work; split attachment on commas to get each md5.
 */
package com.ml.qingmu.enterprise.models;

/**
 * One work of a student. attachment is a comma-separated list of md5 values.
 */
public class WorkModel {
    private int id;
    private String name;
    /**
     * May be null when not filled, so check before splitting.
     */
    private String attachment;
    private String description;
    /**
     * Spelled createtime and updatetime in lower case, unlike createTime in
     * ResumeFeedbackPageModel.
     */
    private long createtime;
    private long updatetime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getDescription() {
        return description;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }
}
