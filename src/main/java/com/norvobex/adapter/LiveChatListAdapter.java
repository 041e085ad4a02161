/*
 * Lists live-stream chat messages, each row showing the sender's avatar, name and text. Messages
 * accumulate in msgList through addMessage, and getView binds them by position using a ViewHold
 * cached in the row tag.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 直播互动列表数据适配器
 */
public class LiveChatListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty and only grows; nothing here removes messages.
     */
    private ArrayList<ChatMsgEntity> msgList;

    public LiveChatListAdapter(Context mContext) {
        this.msgList = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null){
            convertView = View.inflate(mContext,R.layout.sparrow_live_list_item,null);
            viewHold = new ViewHold();
            viewHold.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHold.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        // A null or empty avatar URL falls back to the default hospital icon. Both paths use the
        // shared round transform from SiXinApplication, so every avatar gets the same rounding.
        if (msgList.get(position).send_user_image==null||"".equals(msgList.get(position).send_user_image)){
            Picasso.with(mContext)
                    .load(R.drawable.icon_default_hospital)
                    .transform(SiXinApplication.picassoRoundTransform)
                    .into(viewHold.ivHead);
        }else{
            Picasso.with(mContext)
                    .load( msgList.get(position).send_user_image)
                    .transform(SiXinApplication.picassoRoundTransform)
                    .into(viewHold.ivHead);
        }
        viewHold.tvContent.setText(msgList.get(position).text);
        viewHold.tvName.setText(msgList.get(position).send_user_name);
        return convertView;
    }

    /**
     * Appends without notifying the list, so the new row shows only after notifyDataSetChanged is
     * called or the list redraws.
     */
    public void addMessage(ChatMsgEntity msg){
        msgList.add(msg);
    }



    private class ViewHold {
        ImageView ivHead;
        TextView tvContent;
        TextView tvName;
    }
}
