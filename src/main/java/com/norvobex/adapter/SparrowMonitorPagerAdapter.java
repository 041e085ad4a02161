/*
 * Turns a list of monitor items into ViewPager pages and opens a web page for the item the user
 * taps. instantiateItem inflates a banner view for each position, copies the item's text and
 * images into it, and uses the item's type to choose whether the address, the heart image or the
 * item's own image is shown. Each page gets a listener that keeps its item. A tap writes the
 * item's showTime into the shared time field, maps the Chinese item name to a number from 0 to 7,
 * and passes that number to IntentWebview, which builds the URL. The page view is its own key,
 * matched by identity in isViewFromObject.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MonitorItemBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 监测数据
 */
public class SparrowMonitorPagerAdapter extends PagerAdapter {

    /**
     * Stored as the constructor receives it, not copied; getCount and instantiateItem read it
     * directly on every call.
     */
    private List<MonitorItemBean> mList;
    private Context mContext;
    /**
     * The click listener writes these just before it calls IntentWebview, which reads time from
     * here, so they must be set first.
     */
    private String time, userId;
    private com.norvobex.bean.ExplorationAppsBean commonBean;

    public SparrowMonitorPagerAdapter(Context context, List<MonitorItemBean> resIds) {
        this.mContext = context;
        this.mList = resIds;

    }

    /**
     * The view is inflated with no parent, so the addView call below is what attaches it;
     * returning the view itself makes it the object that destroyItem removes and isViewFromObject
     * compares.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = View.inflate(mContext, R.layout.sparrow_monitor_banner_item, null);
        ImageView ivStateBg = (ImageView) item.findViewById(R.id.iv_state_bg);
        TextView tv_monitor_address = (TextView) item.findViewById(R.id.tv_monitor_address);
        TextView tv_monitor_state = (TextView) item.findViewById(R.id.tv_monitor_state);
        ImageView iv_monitor_sugar = (ImageView) item.findViewById(R.id.iv_monitor_sugar);
        ImageView iv_monitor_heart = (ImageView) item.findViewById(R.id.iv_monitor_heart);
        TextView tv_monitor_num = (TextView) item.findViewById(R.id.tv_monitor_num);
        TextView tv_monitor_unit = (TextView) item.findViewById(R.id.tv_monitor_unit);
        TextView tv_name = (TextView) item.findViewById(R.id.tv_name);

        // These fields are set for every type; for type 0 the state text is set a second time
        // below and also gets an icon.
        MonitorItemBean bean = mList.get(position);
        ivStateBg.setImageResource(bean.ivStateBg);
        tv_name.setText(bean.tv_name);
        tv_monitor_num.setText(bean.tv_monitor_num);
        tv_monitor_unit.setText(bean.tv_monitor_unit);
        tv_monitor_state.setText(bean.tv_monitor_state);

        // Type 0 hides the address and the item image, shows the heart image and puts a heart icon
        // before the state text; type 1 shows the address and the item's image; type 2 and any
        // other value show only the item's image.
        if (mList.get(position).type == 0) {
            tv_monitor_address.setVisibility(View.GONE);
            tv_monitor_state.setText(bean.tv_monitor_state);
            iv_monitor_sugar.setVisibility(View.GONE);
            iv_monitor_heart.setVisibility(View.VISIBLE);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_heart);
            // setCompoundDrawables draws a drawable only within its bounds, so without this line
            // the heart icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_monitor_state.setCompoundDrawables(drawable, null, null, null);
        } else if (mList.get(position).type == 1) {
            tv_monitor_address.setText(bean.tv_monitor_address);
            tv_monitor_address.setVisibility(View.VISIBLE);
            iv_monitor_sugar.setVisibility(View.VISIBLE);
            iv_monitor_sugar.setImageResource(bean.iv_monitor);
            iv_monitor_heart.setVisibility(View.GONE);
        }else if (mList.get(position).type ==2){
            tv_monitor_address.setVisibility(View.GONE);
            iv_monitor_sugar.setVisibility(View.VISIBLE);
            iv_monitor_heart.setVisibility(View.GONE);
            iv_monitor_sugar.setImageResource(bean.iv_monitor);
        }else {
            tv_monitor_address.setVisibility(View.GONE);
            iv_monitor_sugar.setVisibility(View.VISIBLE);
            iv_monitor_heart.setVisibility(View.GONE);
            iv_monitor_sugar.setImageResource(bean.iv_monitor);
        }


        // The listener keeps the bean for this position, so a tap always acts on the page's own
        // item even when pages are recreated.
        item.setOnClickListener(new ImageOnclickListener(mList.get(position)));
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // object is the view that instantiateItem added, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private class ImageOnclickListener implements View.OnClickListener {
        private MonitorItemBean topbean = null;

        public ImageOnclickListener(MonitorItemBean topbean) {
            super();
            this.topbean = topbean;
        }

        @Override
        public void onClick(View v) {
            time = topbean.showTime;
            userId = ConsUtil.user_id;
            // Names must match exactly, and tv_name must not be null because equals is called on
            // it; a name not in these eight opens nothing. Example: "血压" leads to
            // IntentWebview(2).
            if (topbean.tv_name.equals("心电")) {
                IntentWebview(0); //心电
            } else if (topbean.tv_name.equals("血糖")) {
                IntentWebview(1); //血糖
            } else if (topbean.tv_name.equals("血压")) {
                IntentWebview(2); //血压
            } else if (topbean.tv_name.equals("血脂")) {
                IntentWebview(3); //血脂
            } else if (topbean.tv_name.equals("体温")) {
                IntentWebview(4); //体温
            } else if (topbean.tv_name.equals("人体成分")) {
                IntentWebview(5); //人体成分
            } else if (topbean.tv_name.equals("尿液分析")) {
                IntentWebview(6); //尿液分析
            } else if (topbean.tv_name.equals("体重")) {
                IntentWebview(7); //体重
            }
        }
    }

    /**
     * Looks up the app entry with ZipJsonUtils.getAppByType(16, mContext), appends the user, time
     * and type as query parameters, and opens it in a web view.
     */
    private void IntentWebview(int type) {

        ExplorationAppsBean app = ZipJsonUtils.getAppByType(16, mContext);

        long sendTime = 0;
        // time is parsed as a date with SiXinApplication.sdf_ymd into epoch milliseconds, and a
        // null time falls back to the current time. If parsing fails, the error is printed and
        // sendTime stays 0.
        try {
            if (time != null) {
                sendTime = SiXinApplication.sdf_ymd.parse(time).getTime();
            } else {
                sendTime = System.currentTimeMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: type 2 and a parsed time of 1000 add
        // "&userName=<ConsUtil.user_id>&time=1000&type=2" to the end of the existing URL.
        app.url = app.url + "&userName=" + ConsUtil.user_id + "&time=" + sendTime + "&type=" + type;

        Log.e("app.url", app.url);
        // The extra bean is restored from SharedPreferences under the key "commonBean"; the field
        // of the same name is not read here.
        IntentWebviewUtil.intentWebview(mContext, app, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(mContext).restoreSerializable("commonBean"));
    }

    public void setCommonBean(ExplorationAppsBean commonBean) {
        this.commonBean = commonBean;
    }
}
