/*
 * Resume project entry that crosses screens through a Parcel; writeToParcel and the Parcel
 * constructor must keep the same fields in the same order and types, or later fields read wrong
 * values. Not to be confused with CompanyPageModel.ProjectsBean, a nested class of the same simple
 * name holding an image md5 and a description.
 */
package com.ml.qingmu.enterprise.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One project of a resume. endTime 0 means it still goes on. Parcelable so a screen can pass it
 * to the detail screen.
 */
public class ProjectsBean implements Parcelable {
    private String name;
    private String position;
    private String description;
    private String performance;
    private long beginTime;
    private long endTime;

    /**
     * Protected, so code outside the package builds instances only through CREATOR or a subclass.
     */
    protected ProjectsBean(Parcel in) {
        name = in.readString();
        position = in.readString();
        description = in.readString();
        performance = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public and
     * static.
     */
    public static final Creator<ProjectsBean> CREATOR = new Creator<ProjectsBean>() {
        @Override
        public ProjectsBean createFromParcel(Parcel in) {
            return new ProjectsBean(in);
        }

        @Override
        public ProjectsBean[] newArray(int size) {
            return new ProjectsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(position);
        dest.writeString(description);
        dest.writeString(performance);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public String getPerformance() {
        return performance;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
