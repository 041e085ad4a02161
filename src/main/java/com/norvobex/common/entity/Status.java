/*
 * Carries one post between Android components by writing its fields to a Parcel and reading them
 * back. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a Parcel keeps no field names. PicUrl follows the same pattern and travels as a typed
 * list, while retweeted_status nests a whole Status inside this one.
 */
package com.norvobex.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One post (status) of the Weibo-style entity set. The server gives the raw fields; source,
 * the picture URL lists and singleImgSizeType are filled by FillContentHelper after parsing.
 */
public class Status implements Parcelable {
    public String created_at;
    public String id;
    public String text;
    /**
     * Arrives as an HTML link; FillContentHelper.setSource leaves only its text.
     */
    public String source;
    /**
     * May be null: writeParcelable records a null and readParcelable returns it. A repost of a
     * repost is written recursively, one nested Status per level.
     */
    public Status retweeted_status;
    public ArrayList<PicUrl> pic_urls = new ArrayList<>();

    /**
     * Index i of these three lists refers to the same picture, because setImgUrl fills them
     * together. Empty pic_urls entries are skipped, so index i here need not match index i of
     * pic_urls.
     */
    public ArrayList<String> thumbnail_pic_urls = new ArrayList<>();
    public ArrayList<String> bmiddle_pic_urls = new ArrayList<>();
    public ArrayList<String> origin_pic_urls = new ArrayList<>();
    /**
     * For a post with exactly one picture: "gif" or "normal"; null otherwise.
     */
    public String singleImgSizeType;

    /**
     * One entry of pic_urls.
     */
    public static class PicUrl implements Parcelable {
        public String thumbnail_pic;

        public PicUrl() {
        }

        /**
         * Reads back the single string that writeToParcel wrote.
         */
        protected PicUrl(Parcel in) {
            this.thumbnail_pic = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnail_pic);
        }

        /**
         * createTypedArrayList uses this creator to rebuild pic_urls when a Status is read.
         */
        public static final Parcelable.Creator<PicUrl> CREATOR = new Parcelable.Creator<PicUrl>() {
            @Override
            public PicUrl createFromParcel(Parcel source) {
                return new PicUrl(source);
            }

            @Override
            public PicUrl[] newArray(int size) {
                return new PicUrl[size];
            }
        };
    }

    public Status() {
    }

    /**
     * Reads in the exact order that writeToParcel writes. A list written as null comes back as
     * null and replaces the empty-list initializer of that field.
     */
    protected Status(Parcel in) {
        this.created_at = in.readString();
        this.id = in.readString();
        this.text = in.readString();
        this.source = in.readString();
        // The Status class loader lets readParcelable find CREATOR for the nested post.
        this.retweeted_status = in.readParcelable(Status.class.getClassLoader());
        this.pic_urls = in.createTypedArrayList(PicUrl.CREATOR);
        this.thumbnail_pic_urls = in.createStringArrayList();
        this.bmiddle_pic_urls = in.createStringArrayList();
        this.origin_pic_urls = in.createStringArrayList();
        this.singleImgSizeType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.created_at);
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.source);
        // The caller's flags are passed on to the nested post.
        dest.writeParcelable(this.retweeted_status, flags);
        dest.writeTypedList(this.pic_urls);
        dest.writeStringList(this.thumbnail_pic_urls);
        dest.writeStringList(this.bmiddle_pic_urls);
        dest.writeStringList(this.origin_pic_urls);
        dest.writeString(this.singleImgSizeType);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
