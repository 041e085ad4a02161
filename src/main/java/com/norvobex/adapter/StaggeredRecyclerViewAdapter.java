/*
 * Fills video cards from VideoBean items for a RecyclerView through the BGA base adapter, which
 * calls fillData for each position. fillData sets the doctor name, the browse count and the
 * collect text, chooses the like icon and the title, sizes the cover to half the screen width with
 * a height taken from the item's proportion, then loads the cover and a round doctor avatar with
 * Picasso, with built-in images as fallbacks. convertToFloat parses the proportion.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.ScreenUtils;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class StaggeredRecyclerViewAdapter extends BGARecyclerViewAdapter<VideoBean> {
    private Context context;

    public StaggeredRecyclerViewAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_recyclerview);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, VideoBean videoBean) {
        viewHolderHelper.setText(R.id.doctor_name,videoBean.doctor.fullName).setText(R.id.browseNumber,videoBean.browseNumber).setText(R.id.doctor_comment,videoBean.collect);
        ImageView img = (ImageView) viewHolderHelper.getView(R.id.img_recyclerview);
        ImageView haed = (ImageView) viewHolderHelper.getView(R.id.iv_doctor_header_icon);
        ImageView im_collect = viewHolderHelper.getImageView(R.id.im_collect);
        // "0", an empty value or null shows the off icon; any other non-empty value shows the on
        // icon.
        if (!TextUtils.isEmpty(videoBean.isCollect)) {
            if (videoBean.isCollect.equals("0")) {
                im_collect.setBackground(context.getResources().getDrawable(R.drawable.img_zan_off));
            } else {
                im_collect.setBackground(context.getResources().getDrawable(R.drawable.img_zan_on));
            }
        }else {
            im_collect.setBackground(context.getResources().getDrawable(R.drawable.img_zan_off));
        }
        TextView title = viewHolderHelper.getTextView(R.id.tv_recyclerview);
        // type must not be null; "1" shows describe as the title and any other value shows title.
        if(videoBean.type.equals("1")){
            title.setText(videoBean.describe);
        }else {
            title.setText(videoBean.title);
        }

        // This cast needs the cover ImageView's parent in item_recyclerview to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();

        if(!TextUtils.isEmpty(videoBean.imgs)){
            // Example: a screen 1080 wide gives (1080 − 40) / 2 = 520, and a proportion of "1.3"
            // gives a height of 520 / 1.3 = 400; a missing or unparseable proportion falls back to
            // 1, which makes the cover square.
            float width = (ScreenUtils.getScreenWidth(img.getContext()) - 10 * 4) / 2;

            layoutParams.width = (int)width;
            float num = convertToFloat(videoBean.proportion,1);
            float height = width/num;
            layoutParams.height = (int) height;
            viewHolderHelper.getView(R.id.img_recyclerview).setLayoutParams(layoutParams);

            // imgs is a comma-separated list and only its first entry is loaded: "a.jpg,b.jpg"
            // loads a.jpg.
            List<String> mList = Arrays.asList((videoBean.imgs).split(","));
            Picasso.with(context).load(mList.get(0)).transform(SiXinApplication.picassoRoundTransform).into(img);
        }else {

            // Cards without images are sized the same way, so a placeholder card keeps the shape
            // its proportion gives.
            float width = (ScreenUtils.getScreenWidth(img.getContext()) - 10 * 4) / 2;
            layoutParams.width = (int)width;
            float num = convertToFloat(videoBean.proportion,1);
            float height = width/num;
            layoutParams.height = (int) height;
            viewHolderHelper.getView(R.id.img_recyclerview).setLayoutParams(layoutParams);

            Picasso.with(context).load(R.drawable.noimg).transform(SiXinApplication.picassoRoundTransform).into(img);
        }

        // A non-empty userLogo URL is used first. Otherwise sex "1" loads the woman image, and any
        // other or empty sex loads the man image.
        if (!TextUtils.isEmpty(videoBean.doctor.userLogo)) {
            Picasso.with(context).load((videoBean.doctor.userLogo)) .transform(SiXinApplication.picassoCircleTransform).into(haed);
        }else {
            if(!TextUtils.isEmpty(videoBean.doctor.sex)){
                if (videoBean.doctor.sex.equals("1")) {
                    Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(haed);
                } else {
                    Picasso.with(context).load(R.drawable.sparrow_man_doctor) .transform(SiXinApplication.picassoCircleTransform).into(haed);
                }
        }else {
                Picasso.with(context).load(R.drawable.sparrow_man_doctor) .transform(SiXinApplication.picassoCircleTransform).into(haed);
            }
        }

    }

    /**
     * Returns the parsed value. An empty or null string, or any exception from parsing, returns
     * defaultValue: "abc" with default 1 gives 1.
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
