/*
 * Renders a chat notice whose body is an image. setData stores the message, looks up the child
 * views, fills them and then attaches listeners, so the view lookup must come before both the
 * filling and the listeners. Picasso loads the big image asynchronously with the application's
 * round transform, and a successful load then changes the owning ListView's selection. Clicking
 * the image hands the stored message to onTurnListener. When isLongClick is set, a long press
 * opens a DialogCopyDelForwarding for that message.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.DateUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 图片通知消息view
 *
 */
public class ChatMsgItemNoticeImageView extends ChatMsgItemBaseView {

    private Context context;
    /**
     * Only the constructor that takes a ListView sets this field. The image-load success callback
     * reads it.
     */
    private ListView listView;

    public ChatMsgItemNoticeImageView(Context context, ListView listView){
        super(context);
        this.context = context;
        this.listView = listView;
        // The layout is inflated with no parent, so its layout params are set afterwards: the row
        // fills the list's width and its height wraps the image.
        View view = View.inflate(context,R.layout.chatting_item_agency_image_notice,null);
        addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public ChatMsgItemNoticeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context,R.layout.chatting_item_agency_image_notice,null);
        addView(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    public ImageView iv_notice;
    private TextView tv_send_where;
    public TextView tv_sendtime;
    /**
     * The click and long-click listeners read this field when they fire, not when they are
     * attached, so they act on whichever message setData bound last.
     */
    public ChatMsgEntity mCurrentBean = null;
    private int marginLeftPx;
    private ChatMsgEntity chat = null;
    private int marginLeftDp = 30;
    @Override
    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        if (mbean != null) {
            mCurrentBean = mbean;
            // The views are looked up on every bind because initentData and setListener use the
            // fields this call assigns.
            initentView();
            initentData(mbean);
            setListener();
            if(isShowTime){
                tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+ ""));
                tv_sendtime.setVisibility(View.VISIBLE);
            }else {
                tv_sendtime.setVisibility(View.GONE);
            }
        }

    }

    private void initentData(ChatMsgEntity mbean) {

        // A null or empty big-image URL skips loading and leaves whatever image the view already
        // holds.
        if (mbean.imgurl_big != null && !"".equals(mbean.imgurl_big)) {
            Picasso.with(context)
                    .load(mbean.imgurl_big)
                    .transform(SiXinApplication.picassoRoundTransform)
                    .into(iv_notice, new Callback() {
                        @Override
                        public void onSuccess() {
                            // This runs only after Picasso has placed the image. onError does
                            // nothing, so a failed load leaves the list position unchanged.
                            listView.setSelection(listView.getBottom());
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        // String concatenation turns a null fromWhere into the literal text "null" after the
        // prefix.
        tv_send_where.setText("来自于:"+mbean.fromWhere);
    }

    private void initentView() {
        iv_notice = (ImageView) findViewById(R.id.iv_notice);
        tv_send_where = (TextView) findViewById(R.id.tv_send_where);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
    }

    private void setListener() {
        iv_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentBean != null && onTurnListener != null) {
                    //点击图片跳转至相册浏览
                    onTurnListener.onClickImgTurnToBigImgsListener(mCurrentBean);
                }
            }
        });
        // isLongClick is read at bind time, so a change to it takes effect on the next setData.
        if (isLongClick) {
            iv_notice.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogCopyDelForwarding mDialogCopyDelForwarding = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
                    mDialogCopyDelForwarding.show();
                    return true;
                }
            });
        }
    }

}
