/*
 * Groups the images of one folder under the folder's name and keeps the first image added as its
 * cover. The list keeps insertion order, so which image comes first, and is the newest, depends on
 * the order in which callers add them.
 */
package com.norvobex.Patientcircle.post.picselect.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（图片所在的文件夹）：名字、封面（最新的一张）和其中的图片，新的在前。
 */
public class AlbumFolderInfo {

    private String folderName;
    private File frontCover;
    private List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();

    public AlbumFolderInfo(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public File getFrontCover() {
        return frontCover;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * 追加一张图片；第一张是封面
     */
    public void addImageInfo(ImageInfo imageInfo) {
        // Set only once, so later additions never replace the cover.
        if (frontCover == null) {
            frontCover = imageInfo.getImageFile();
        }
        imageInfoList.add(imageInfo);
    }
}
