/*
 * Describes one album picture: its URL, original and compressed file names, numeric id, byte size
 * held as a string, bucket name, selection flag and tags for failed uploads. It is Serializable
 * with a fixed serialVersionUID. toString prints only the URL, size, bucket, file name, id,
 * selection flag and compressed path, leaving out the compressed name and the failure tags.
 */
package com.norvobex.bean;

import java.io.Serializable;

/**
 * 相册图片
 */
public class PicBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public String pic_file_name;//素材名字  2016-06-16@11306.jpg
    public String pic_file_compressed_name;//素材名字  2016-06-16@11306_yasuo.jpg
    public  int id;//id  12450
    public String size;//素材大小byte 1009146
    public String bucket_display_name;//素材名称分类  tx cover等
    public  String failedname;//tag,用来给上传失败的文件打标签用
    public  String failedurl;//tag,用来给上传失败的文件打标签用
    public  String smallImagepath;//tag,用来保存压缩后图片的路径
    public boolean isSelect = false;
    /**
     pic_file_name 2016-06-16@11306.jpg
     id Number 12450
     size Number 1009146
     bucket_display_name String tx
     */

    @Override
    public String toString() {
        return "PicBean{" +
                "url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", bucket_display_name='" + bucket_display_name + '\'' +
                ", pic_file_name='" + pic_file_name + '\'' +
                ", id=" + id +
                ", isSelect=" + isSelect +
                ", smallImagepath='" + smallImagepath + '\'' +
                '}';
    }
}
