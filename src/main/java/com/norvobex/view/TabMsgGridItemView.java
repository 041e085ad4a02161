/*
 * Draws one app entry of a grid as an icon and a name, both taken from the ExplorationAppsBean
 * passed to setData, which also keeps that bean; the icon is loaded through Picasso.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ExplorationAppsBean;
import com.squareup.picasso.Picasso;

public class TabMsgGridItemView extends LinearLayout {
    public static final String STR_MSG_MORE ="...";

    private ImageView iv_icon;
    private TextView tvName;
    private Context context;
    private TextView tab_label;
    private ExplorationAppsBean tabMsgBean;

    public TabMsgGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is added before initentView, which looks the children up on this view.
        addView(View.inflate(getContext(), R.layout.msg_tabmsg_grid_item, null));
        initentView();
    }

    public TabMsgGridItemView(Context context) {
        super(context);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.msg_tabmsg_grid_item, null));
        initentView();
    }

    private void initentView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(ExplorationAppsBean tabbean) {
        if (tabbean != null) {
            tabMsgBean = tabbean;
            // When isShowNum is set, logo must hold a numeric drawable resource id and is loaded
            // as a resource; a non-numeric logo makes Integer.valueOf throw. Otherwise logo is
            // handed to Picasso as a path or URL string.
            if(tabbean.isShowNum){
                Picasso.with(context).load(Integer.valueOf(this.tabMsgBean.logo).intValue()).into(iv_icon);
            }else {
                Picasso.with(context).load(this.tabMsgBean.logo).into(iv_icon);
            }
            tvName.setText(this.tabMsgBean.name);
        }
    }
}
