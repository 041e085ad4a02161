/*
 * Fills doctor-profile video cards from VideoBean items through the BGA base adapter, using the
 * item_recyclerview_doctoreinfor layout. fillData sets the doctor name, the browse count, the
 * collect text and the title. It loads the first cover image, or the noimg placeholder, with the
 * round-corner transform, and loads the avatar with the circle transform. The cover keeps its size
 * from the layout, and the avatar fallbacks are sparrow_woman and sparrow_man.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

/**
 * 构建型适配器
 */
public class StaggeredRecyclerViewdoctorAdapter extends BGARecyclerViewAdapter<VideoBean> {
    private Context context;
    public StaggeredRecyclerViewdoctorAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_recyclerview_doctoreinfor);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, final VideoBean videoBean) {
        viewHolderHelper.setText(R.id.doctor_name,videoBean.doctor.fullName)
                .setText(R.id.browseNumber,videoBean.browseNumber)
                .setText(R.id.doctor_comment,videoBean.collect);
        TextView title = viewHolderHelper.getTextView(R.id.tv_recyclerview);
        // type must be non-null; "1" shows describe and any other value shows title.
        if(videoBean.type.equals("1")){
            title.setText(videoBean.describe);
        }else {
            title.setText(videoBean.title);
        }
        ImageView img = (ImageView) viewHolderHelper.getView(R.id.img_recyclerview);/*圆角*/
        ImageView haed= (ImageView) viewHolderHelper.getView(R.id.iv_doctor_header_icon);

           // imgs is split on commas and only the first URL is loaded; an empty or null imgs shows
           // noimg.
           if(!TextUtils.isEmpty(videoBean.imgs)){
               List<String> mList = Arrays.asList((videoBean.imgs).split(","));
               Picasso.with(context).load(mList.get(0)).transform(SiXinApplication.picassoRoundTransform).into(img);
           }else {
               Picasso.with(context).load(R.drawable.noimg).transform(SiXinApplication.picassoRoundTransform).into(img);
           }

        // userLogo wins when it is non-empty; otherwise sex "1" gives sparrow_woman, and any other
        // or missing sex gives sparrow_man.
        if (!TextUtils.isEmpty(videoBean.doctor.userLogo)) {
            Picasso.with(context).load((videoBean.doctor.userLogo)) .transform(SiXinApplication.picassoCircleTransform).into(haed);
        }else {
            if(!TextUtils.isEmpty(videoBean.doctor.sex)){
                if (videoBean.doctor.sex.equals("1")) {
                    Picasso.with(context).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(haed);
                } else {
                    Picasso.with(context).load(R.drawable.sparrow_man) .transform(SiXinApplication.picassoCircleTransform).into(haed);
                }
            }else {
                Picasso.with(context).load(R.drawable.sparrow_man) .transform(SiXinApplication.picassoCircleTransform).into(haed);
            }
        }
    }
    /**
     * Returns the parsed float, or defaultValue when the string is empty, null or fails to parse.
     */
    public static float convertToFloat(String string, float defaultValue) {
        if (!TextUtils.isEmpty(string)) {
            try {
                return Float.parseFloat(string);
            } catch (Exception e) {
            }
        }

        return defaultValue;
    }
}
