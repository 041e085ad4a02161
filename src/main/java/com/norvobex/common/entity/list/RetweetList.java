/*
 * Models a page of reposts with paging cursors and counts, built either from JSON through parse or
 * from a Parcel. parse lets Gson fill the fields, then runs FillContentHelper's image-size, source
 * and image-URL setters on each repost and on its retweeted status. Parcelable support lets the
 * list pass between Android components, and the write and read orders must stay aligned field for
 * field.
 */
package com.norvobex.common.entity.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvobex.common.FillContentHelper;
import com.norvobex.common.entity.Status;

import java.util.ArrayList;

/**
 * 转发列表
 */
public class RetweetList implements Parcelable {

    /**
     * Starts as an empty list, and Gson keeps it when the JSON omits reposts, because Gson builds
     * the object through the no-arg constructor.
     */
    public ArrayList<Status> reposts = new ArrayList<>();
    public boolean hasvisible;
    public String previous_cursor;
    public String next_cursor;
    public int total_number;
    public int interval;

    public RetweetList() {

    }

    /**
     * Returns null for null or empty input; otherwise each repost is post-processed before the
     * list is returned.
     */
    public static RetweetList parse(String jsonData) {
        RetweetList statuses = null;
        if (!TextUtils.isEmpty(jsonData)) {
            statuses = new Gson().fromJson(jsonData, RetweetList.class);
            for (Status status : statuses.reposts) {
                FillContentHelper.setSingleImgSizeType(status);
                FillContentHelper.setSource(status);
                FillContentHelper.setImgUrl(status);
                if (status.retweeted_status != null) {
                    FillContentHelper.setSingleImgSizeType(status.retweeted_status);
                    FillContentHelper.setSource(status.retweeted_status);
                    FillContentHelper.setImgUrl(status.retweeted_status);
                }
            }
        }
        return statuses;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * misreads the parcel.
     */
    protected RetweetList(Parcel in) {
        this.reposts = in.createTypedArrayList(Status.CREATOR);
        // The boolean travels as a byte: 1 for true and 0 for false.
        this.hasvisible = in.readByte() != 0;
        this.previous_cursor = in.readString();
        this.next_cursor = in.readString();
        this.total_number = in.readInt();
        this.interval = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.reposts);
        dest.writeByte(this.hasvisible ? (byte) 1 : (byte) 0);
        dest.writeString(this.previous_cursor);
        dest.writeString(this.next_cursor);
        dest.writeInt(this.total_number);
        dest.writeInt(this.interval);
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<RetweetList> CREATOR = new Parcelable.Creator<RetweetList>() {
        @Override
        public RetweetList createFromParcel(Parcel source) {
            return new RetweetList(source);
        }

        @Override
        public RetweetList[] newArray(int size) {
            return new RetweetList[size];
        }
    };
}
