/*
 * Binds one conversation entry of the message list to an inflated row layout. The constructors
 * inflate the row and cache its child views once; setData then fills them from a
 * LeaveMsgListItemBean in a fixed order: icons and title, avatar, unread badge, the badge override
 * for conversations that are not pushed, time, and finally the preview text with its prefixes and
 * red tag. The last non-null bean is kept so getCurrentBean can hand it back later.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.FaceDataUtil;

import java.util.Date;

/**
 * 类的用途:消息模块-消息列表项
 */
public class RongXinModelItemView extends RelativeLayout {
    private static String TAG = "RongXinModelItemView";
    /**
     * Starts as ConsUtil.gt_oneself and is replaced by the bean's gtype on every non-null setData
     * call; the avatar and sender-prefix rules compare against it.
     */
    private String current_modeltype = ConsUtil.gt_oneself;
    // 外面传来的bean
    private LeaveMsgListItemBean mCurrentBean = null;
    private RelativeLayout Relayout_itembg;
    /**
     * 头像
     */
    private ImageNineBoxView iv_head_portrait;
    /**
     * 覆盖Count
     */
    private TextView tv_corner_mark;
    /**
     * 标题Name
     */
    private TextView tv_name;
    /**
     * 留言-Words
     */
    private TextView tv_leave_words;
    /**
     * 时间
     */
    private TextView tv_time;

    /**
     * 机构群正图标
     */
    private ImageView iv_icon_orgroup;
    /**
     * 禁言图标
     */
    private ImageView iv_icon_gag;
    /**
     * 是否推送消息
     */
    private ImageView iv_icon_push;

    public RongXinModelItemView(Context context) {
        super(context);
        initentView();
    }

    public RongXinModelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initentView();
    }

    private void initentView() {
        // Inflated without a parent and then added as the only child, so every lookup below runs
        // on v.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.rongxinmodelitem_view, null);
        Relayout_itembg = (RelativeLayout) v.findViewById(R.id.Relayout_itembg);
        iv_head_portrait = (ImageNineBoxView) v.findViewById(R.id.iv_head_portrait);
        tv_corner_mark = (TextView) v.findViewById(R.id.tv_corner_mark);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_leave_words = (TextView) v.findViewById(R.id.tv_leave_message);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        iv_icon_orgroup = (ImageView) v.findViewById(R.id.iv_icon_orgroup);
        iv_icon_gag = (ImageView) v.findViewById(R.id.iv_icon_isgag);
        iv_icon_push = (ImageView) v.findViewById(R.id.iv_icon_ispush);
        addView(v);
    }

    /**
     * position is not read here. A null bean skips all content binding but still reaches the
     * background choice at the end, which then takes the plain selector.
     */
    public void setData(final LeaveMsgListItemBean bean, int position) {
        if (bean != null) {
            // 数据显示
            mCurrentBean = bean;
            current_modeltype = bean.gtype;
            /**图标显示**/
            //机构群
            if (bean.gtype.equals(ConsUtil.gt_org)) {
                iv_icon_orgroup.setVisibility(VISIBLE);
            } else {
                iv_icon_orgroup.setVisibility(GONE);
            }

            tv_name.setTextColor(getResources().getColor(R.color.color_black));
            tv_name.setText(bean.gname);
            // 头像
            if (current_modeltype.equals(ConsUtil.gt_bulletin)) {
                iv_head_portrait.setDefaultBgRes(R.drawable.public_notice);
            } else if (bean.gimage == null || bean.gimage.length() <= 0 || bean.gimage.equals("null")) {
                iv_head_portrait.setDefaultImage(0);
            } else {
                iv_head_portrait.setImageUrl(bean.gimage, 0);
            }
            if (current_modeltype.equals(ConsUtil.gt_bulletin)) {
            }
            // 消息数量;

            if (bean.lmsg_count > 0) {
                RelativeLayout.LayoutParams params = (LayoutParams) tv_corner_mark.getLayoutParams();
                params.height = DensityUtil.dip2px(getContext(), 14);
                params.width = DensityUtil.dip2px(getContext(), 14);
                tv_corner_mark.setLayoutParams(params);
                // 大于99,显示。。。
                if (bean.lmsg_count > 99) {
                    tv_corner_mark.setText("...");
                    tv_corner_mark.setVisibility(VISIBLE);
                    tv_corner_mark.setTextSize(8);
                } else {
                    tv_corner_mark.setText(bean.lmsg_count + "");
                    tv_corner_mark.setVisibility(VISIBLE);
                    tv_corner_mark.setTextSize(10);
                }
            } else {
                tv_corner_mark.setVisibility(GONE);
            }
            /**图标显示**/
            //需显示禁言:单人会话,群聊,禁言
            if (bean.isUserGag) {
                iv_icon_gag.setVisibility(VISIBLE);
            } else {
                iv_icon_gag.setVisibility(View.GONE);
            }
            // Runs after the count badge on purpose: for a conversation that is neither pushed nor
            // a bulletin, a positive count is redrawn as an empty 10dp dot that replaces the 14dp
            // number, and the push icon is shown.
            if (bean.ispush || bean.gtype.equals(ConsUtil.gt_bulletin)) {
                iv_icon_push.setVisibility(View.GONE);
            } else {
                // 不推送时只显示小红点，不显示数量;
                if (bean.lmsg_count > 0) {
                    tv_corner_mark.setText("");
                    tv_corner_mark.setVisibility(VISIBLE);
                    RelativeLayout.LayoutParams params = (LayoutParams) tv_corner_mark.getLayoutParams();
                    params.height = DensityUtil.dip2px(getContext(), 10);
                    params.width = DensityUtil.dip2px(getContext(), 10);
                    tv_corner_mark.setLayoutParams(params);
                } else {
                    tv_corner_mark.setVisibility(GONE);
                }
                iv_icon_push.setVisibility(VISIBLE);
            }
            /**留言内容**/
            // 时间
            try {
                tv_time.setText(DateUtil.getTime24Display(new Date(bean.lmsg_longdate)));
            } catch (Exception e) {
                tv_time.setText(ConsUtil.getTimeshow(System.currentTimeMillis() + "", false));
            }
            String str = bean.lmsg_leavecontent;
            // 特殊处理,给 ‘机构群',‘讨论组' 的消息前边加  "XX:"
            if (bean.lmsg_leavetype != 2 && current_modeltype != null && (current_modeltype.equals(ConsUtil.gt_org) || current_modeltype.equals(ConsUtil.gt_discus))) {
                // 由 leavename 字段控制,没内容的时候代表是自己发送的
                if (bean.lmsg_leavername != null && bean.lmsg_leavername.length() > 0 && bean.lmsg_leavetype != 99) {// 特殊处理:代表是进入群的消息 Type=99
                    str = bean.lmsg_leavername + ":" + str;
                }
            }

            switch (bean.lmsg_leavetype) {
                // 有人@我
                case 1:
                    str = "[" + "有人@我]" + str;
                    break;
                // 草稿
                case 2:
                    str = "[" + "草稿]" + str;
                    break;
            }
            // Plain text goes in first so the row still shows the message if the expression
            // conversion below throws.
            tv_leave_words.setText(str);
            try {
                SpannableString expressionString = FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), str, 0);
                // 草稿标志
                if (bean.lmsg_leavetype != 3 && str.length() >= "[草稿]".length() && str.contains("[草稿]")) {
                    expressionString.setSpan(new ForegroundColorSpan(Color.RED), 0, "[草稿]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (bean.lmsg_leavetype != 3 && str.length() >= "[有人@我]".length() && str.contains("[有人@我]")) {
                    expressionString.setSpan(new ForegroundColorSpan(Color.RED), 0, "[有人@我]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_leave_words.setText(expressionString);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            tv_leave_words.setTextColor(getResources().getColor(R.color.sen_white));
        }

        // Every case other than isup, including a null bean, gets the white selector, so a reused
        // row never keeps an old background.
        if (bean != null && bean.isup) {
            // 选中ListItem背景
            Relayout_itembg.setBackgroundResource(R.drawable.selector_fff6f6_white);

        } else {
            // 选中ListItem背景
            Relayout_itembg.setBackgroundResource(R.drawable.selector_white_f0f0f0);
        }
    }

    public LeaveMsgListItemBean getCurrentBean() {
        return mCurrentBean;
    }
}
