/*
 * Holds one picture file, its selected flag and the address it received after upload, and can be
 * passed between activities as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: path, flag byte, then upload address.
 */
package com.norvobex.Patientcircle.post.picselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 相册里的一张图片：文件、是否选中，上传后的地址（uploadUrl，发帖时写进 contentUrls）。
 */
public class ImageInfo implements Parcelable {

    private File imageFile;
    private boolean isSelected;
    /**
     * 上传后服务器返回的地址
     */
    public String uploadUrl;

    public ImageInfo(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The file is written as its absolute path. A null file is written as null and read back
        // as null.
        dest.writeString(imageFile == null ? null : imageFile.getAbsolutePath());
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(uploadUrl);
    }

    protected ImageInfo(Parcel in) {
        String path = in.readString();
        this.imageFile = path == null ? null : new File(path);
        this.isSelected = in.readByte() != 0;
        this.uploadUrl = in.readString();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
