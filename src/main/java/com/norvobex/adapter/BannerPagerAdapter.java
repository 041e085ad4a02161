/*
 * Pager adapter for the news banner, creating one full-width ImageView page per
 * ExplorationNewsBean, with the image loaded by Picasso. Each page carries a click listener bound
 * to its own bean. A click sends a user with no id to login; otherwise type 0 opens the app entry
 * of type 10 with the article appended, and other types open the app whose type is the number in
 * jumpUrl, with the bean's params appended. Both paths look the app up through ZipJsonUtils and
 * pass the common parameters restored from shared preferences under "commonBean".
 */
package com.norvobex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.ExplorationNewsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Width-to-height ratio of each page.
     */
    private float scale = 2.0f;
    private List<ExplorationNewsBean> beans = new ArrayList<ExplorationNewsBean>();

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExplorationNewsBean> lists) {
        // Copies the given list into its own; it does not call notifyDataSetChanged, so the caller
        // must do so for the pager to see the change.
        beans.clear();
        beans.addAll(lists);
    }

    public BannerPagerAdapter(Context context, List<ExplorationNewsBean> list) {
        this.context = context;
        beans.clear();
        beans.addAll(list);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = null;
        // With no beans nothing is added and null is returned.
        if (beans.size() != 0) {
            imageView = new ImageView(context);
            int width = SiXinApplication.getIns().width;
            // Height is screen width divided by scale, so a 1080-wide screen gives 1080 x 540
            // pages.
            int height = (int) (SiXinApplication.getIns().width / scale);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(beans.get(position).imagePath).into(imageView);
            ExplorationNewsBean top = beans.get(position);

            // Each page's listener holds its own bean, so clicks act on that page's item whatever
            // page the pager shows later.
            ImageOnclickListener onclik = new ImageOnclickListener(top);
            imageView.setOnClickListener(onclik);
            container.addView(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class ImageOnclickListener implements View.OnClickListener {

        private ExplorationNewsBean topbean = null;

        public ImageOnclickListener(ExplorationNewsBean top) {
            topbean = top;
        }

        @Override
        public void onClick(View v) {
            // An empty user id means no login, so the click only opens the login screen.
            if (TextUtils.isEmpty(ConsUtil.user_id)) {//判断是否登录，没有身份id跳转到登录界面
                Intent it = new Intent();
                it.setClass(context, SparrowloginActivity.class);
                context.startActivity(it);
            } else {
                if (topbean != null) {
                    // The type is turned into a string before comparing, so a value of 0 matches
                    // "0".
                    if (("" + topbean.type).equals("0")) { //0：咨询
                        IntentWebview(10, topbean.url);
                    } else { //1:调用标识：APP名称
                        if (!TextUtils.isEmpty(topbean.jumpUrl)) {
                            // jumpUrl must hold a decimal integer here; otherwise Integer.valueOf
                            // throws NumberFormatException. An empty jumpUrl does nothing.
                            IntentWebviews(topbean.params, Integer.valueOf(topbean.jumpUrl));
                        }
                    }
                }
            }
        }

        private void intentWebView(String params) {
            MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
            msgItemBean.id = topbean.id + "";
            msgItemBean.imgUrl = topbean.imagePath;
            msgItemBean.synopsis = topbean.createTime;
            msgItemBean.title = topbean.title;
            msgItemBean.url = (topbean.url) + "?" + (params);
            msgItemBean.msg_type = ConsUtil.gt_msg;
            msgItemBean.userId = ConsUtil.user_id;

            Log.e("TAG", msgItemBean.url + "<===========");
            Intent intent = new Intent(context, CordovaWebViewActivity.class);
            intent.putExtra("msgitembean", msgItemBean);
            intent.putExtra("title", true);
            intent.putExtra("webloadurl", true);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转咨询详情界面咨询的id作为参数传递过去
     *
     * @param type 应用中心列表name
     */
    private void IntentWebview(int type, String article) {
        //获取应用中心列表数据如：门诊宝，门诊小助手，监控系统等
        ExplorationAppsBean appbean = ZipJsonUtils.getAppByType(type, context);
        // An unknown type returns silently, so the click has no effect.
        if (appbean == null) return;
        // "articleId=" and the article are appended directly, with no separator added, so the
        // app's url must already end where a parameter can follow.
        appbean.url = appbean.url + "articleId=" + article;
        IntentWebviewUtil.intentWebview(context, appbean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(context)
                //获取公共参数
                .restoreSerializable("commonBean"));
    }


    private void IntentWebviews(String params, int appname) {

        //获取应用中心列表数据如：门诊宝，门诊小助手，监控系统等
        ExplorationAppsBean appbean = ZipJsonUtils.getAppByType(appname, context);
        if (appbean == null) return;
        // The bean's params string is appended as is, with no separator added.
        appbean.url = appbean.url + params;
        IntentWebviewUtil.intentWebview(context, appbean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(context)
                //获取公共参数
                .restoreSerializable("commonBean"));
    }

}
