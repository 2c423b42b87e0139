/*
 * Resume internship entry that crosses screens through a Parcel: writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order and types, so a new field goes
 * at the same spot in both or every later field reads the wrong value.
 */
package com.ml.qingmu.enterprise.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One internship of a resume. endTime 0 means it still goes on. Parcelable so a screen can pass
 * it to the detail screen.
 */
public class InternshipsBean implements Parcelable {
    private String position;
    private String company;
    private String jobContent;
    private String jobPerformance;
    private long beginTime;
    private long endTime;

    /**
     * Protected, so code outside the package builds instances only through CREATOR or a subclass.
     */
    protected InternshipsBean(Parcel in) {
        position = in.readString();
        company = in.readString();
        jobContent = in.readString();
        jobPerformance = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it must stay public,
     * static and so named.
     */
    public static final Creator<InternshipsBean> CREATOR = new Creator<InternshipsBean>() {
        @Override
        public InternshipsBean createFromParcel(Parcel in) {
            return new InternshipsBean(in);
        }

        @Override
        public InternshipsBean[] newArray(int size) {
            return new InternshipsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(company);
        dest.writeString(jobContent);
        dest.writeString(jobPerformance);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public String getJobContent() {
        return jobContent;
    }

    public String getJobPerformance() {
        return jobPerformance;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
