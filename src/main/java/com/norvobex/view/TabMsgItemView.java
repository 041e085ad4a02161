/*
 * Draws one entry of a message tab list: a left icon loaded with Picasso from logoUrl, a title,
 * and a red dot for unread state. setData fills all three from a TabMsgBean and keeps the bean.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.TabMsgBean;
import com.squareup.picasso.Picasso;

public class TabMsgItemView extends LinearLayout {
    private ImageView iv_IconLeft;
    private TextView tv_Title;
    private ImageView iv_RedPoint;
    private Context context;
    private TabMsgBean tabMsgBean;

    public TabMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating before initentView is required, since the lookups search this view's children.
        addView(View.inflate(getContext(), R.layout.msg_tabmsg_item, null));
        this.context = context;
        initentView();
    }

    public TabMsgItemView(Context context) {
        super(context);
        addView(View.inflate(getContext(), R.layout.msg_tabmsg_item, null));
        this.context = context;
        initentView();
    }

    private void initentView() {
        iv_IconLeft = (ImageView) findViewById(R.id.iv_iconleft);
        tv_Title = (TextView) findViewById(R.id.tv_presidentshare);
        iv_RedPoint = (ImageView) findViewById(R.id.red_iamnge_share);
    }

    public void setData(TabMsgBean tabbean) {
        if (tabbean != null) {
            tabMsgBean = tabbean;
            tv_Title.setText(tabMsgBean.name);
            Picasso.with(context).load(tabMsgBean.logoUrl).into(iv_IconLeft);
            // The dot shows only when isRead is exactly "0"; null or any other value hides it, so
            // a missing flag counts as read.
            if (tabMsgBean.isRead != null && tabMsgBean.isRead.equals("0")) {
                iv_RedPoint.setVisibility(VISIBLE);
            } else {
                iv_RedPoint.setVisibility(GONE);
            }
        }
    }
}
