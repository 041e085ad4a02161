/*
 * Shows app entries as pager pages, each an ImageView with the entry's logo in rounded form, and
 * opens CordovaWebViewActivity when a page is tapped. instantiateItem builds and adds a page and
 * returns the view itself as its key. isViewFromObject matches that key by identity, and
 * destroyItem removes it. Each page's click listener keeps its own bean, while commonBean is
 * shared and read at tap time, so setCommonBean also affects pages created earlier. ctype decides
 * whether the activity receives a plain web URL or a local app path.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.picassostyle.PicassoRoundTransform;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HealthMainPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount reads its size on each call.
     */
    private List<ExplorationAppsBean> mList;

    public HealthMainPagerAdapter(Context mContext, List<ExplorationAppsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the logo over the whole page regardless of its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        PicassoRoundTransform picassoRoundTransform = new PicassoRoundTransform(mContext);
        Picasso.with(mContext).load(mList.get(position).logo).transform(picassoRoundTransform).into(imageView);
        // The bean is bound when the page is created, so a tap opens the entry for this position.
        imageView.setOnClickListener(new ImageOnclickListener(mList.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Passed to the activity as is for ctype 1 taps, so it may still be null then.
     */
    private ExplorationAppsBean commonBean;

    public void setCommonBean(ExplorationAppsBean commonBean) {
        this.commonBean = commonBean;
    }

    private class ImageOnclickListener implements View.OnClickListener {
        private ExplorationAppsBean topbean = null;

        public ImageOnclickListener(ExplorationAppsBean topbean) {
            this.topbean = topbean;
        }

        @Override
        public void onClick(View v) {
            // Entries with a ctype other than 0 or 1 do nothing when tapped.
            if (topbean != null) {
                // ctype 0 opens the entry's own url as a web message, with the "title" and
                // "webloadurl" extras set to true.
                if (topbean.ctype == 0) {
                    MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
                    msgItemBean.id = topbean.id + "";
                    msgItemBean.imgUrl = topbean.logo;
                    msgItemBean.title = topbean.name;
                    msgItemBean.url = topbean.url;
                    msgItemBean.msg_type = ConsUtil.gt_msg;
                    msgItemBean.userId = ConsUtil.user_id;
                    msgItemBean.msg_type = ConsUtil.gt_msg;
                    Intent intent = new Intent(mContext, CordovaWebViewActivity.class);
                    intent.putExtra("msgitembean", msgItemBean);
                    intent.putExtra("title", true);
                    intent.putExtra("webloadurl", true);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (topbean.ctype == 1) {
                    MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
                    msgItemBean.id = topbean.id + "";
                    msgItemBean.imgUrl = topbean.logo;
                    msgItemBean.title = topbean.name;
                    // The path is written back into the bean, so its url changes for later taps
                    // and in the explorationAppsBean extra. Example: appUUID "abc" gives
                    // "abc/html/index.html", which msgItemBean receives both as url and as
                    // appUUID.
                    topbean.url = topbean.appUUID + "/html/index.html";
                    msgItemBean.url = topbean.url;
                    msgItemBean.appUUID = topbean.url;

                    msgItemBean.security = topbean.security;
                    // Within this branch ctype is 1, so msg_type becomes ConsUtil.gt_msg_html.
                    if (topbean.ctype != 1) {
                        msgItemBean.msg_type = ConsUtil.gt_msg;
                    } else {
                        msgItemBean.msg_type = ConsUtil.gt_msg_html;
                    }
                    msgItemBean.userId = ConsUtil.user_id;
                    Intent intent = new Intent(mContext, CordovaWebViewActivity.class);
                    intent.putExtra("msgitembean", msgItemBean);
                    intent.putExtra("explorationAppsBean", topbean);
                    intent.putExtra("commonBean", commonBean);
                    intent.putExtra("type", topbean.type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
        }
    }

}
