/*
 * Carries a post's text, its selected images and an optional Status through an Intent as a
 * Parcelable. The three-argument constructor also flattens each image's upload URL into the
 * contentUrls string. The four-argument constructor stores the Status instead. writeToParcel and
 * the Parcel constructor must read and write the fields in the same order.
 */
package com.norvobex.Patientcircle.post.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;
import com.norvobex.common.entity.Status;

import java.util.ArrayList;

public class WeiBoCreateBean implements Parcelable{
    public WeiBoCreateBean(String title,String content,ArrayList<ImageInfo> selectImgList){
		this.content=content;
		this.selectImgList=selectImgList;
		// The title argument is ignored here, so title is always the empty string on this path.
		this.title="";
		contentUrls=makeUrls(selectImgList);
	}

    // builds "0,<index>,<uploadUrl>;" for every selected image
    private String  makeUrls(ArrayList<ImageInfo> selectImgList) {
        // A null or empty list gives "" rather than null. For images with upload URLs a and b, the
        // result is "0,0,a;0,1,b;".
        StringBuilder url= new StringBuilder();
        if (selectImgList != null && selectImgList.size() > 0) {
            for (int i = 0; i < selectImgList.size(); i++) {
                url.append("0,").append(i).append(",");
                url.append(selectImgList.get(i).uploadUrl).append(";");
            }
            return url.toString();
        }
        return "";
    }


	public WeiBoCreateBean(String title, String content, ArrayList<ImageInfo> selectImgList, Status status) {
		this.selectImgList=selectImgList;
		this.content=content;
		this.status=status;
	}

	public ArrayList<ImageInfo> selectImgList;//发微时选择的图片本地路径；
	public String content;
	public Status status;
    public String title;
	public String contentUrls;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here (images, content, status, title, contentUrls) must match the reads in
		// the Parcel constructor, or values land in the wrong fields.
		dest.writeTypedList(selectImgList);
		dest.writeString(content);
		dest.writeParcelable(status, flags);
        dest.writeString(title);
		dest.writeString(contentUrls);
	}
    protected WeiBoCreateBean(Parcel in) {
        this.selectImgList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.content = in.readString();
        this.status = in.readParcelable(Status.class.getClassLoader());
        this.title=in.readString();
		this.contentUrls=in.readString();
    }
    public static final Creator<WeiBoCreateBean> CREATOR = new Creator<WeiBoCreateBean>() {
        @Override
        public WeiBoCreateBean createFromParcel(Parcel source) {
            return new WeiBoCreateBean(source);
        }
        @Override
        public WeiBoCreateBean[] newArray(int size) {
            return new WeiBoCreateBean[size];
        }
    };
}
