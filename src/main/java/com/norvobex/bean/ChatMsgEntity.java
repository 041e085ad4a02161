/*
 * Models one chat message as it moves between memory and a local SQLite table. beanToValues writes
 * each persisted field into ContentValues under fixed column names, and cursorToBean reads the
 * same columns back, so the two must change together. For article-style messages, cursorToBean
 * unpacks the JSON in sharefile_picpath into graphics on every read, because graphics itself is
 * never stored. setBean copies another message's fields into this one.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgEntity extends BaseBean<ChatMsgEntity> {
    private static final long serialVersionUID = 1L;
    public String group_id;
    public String group_image;
    public String group_name;
    /**
     * Stored in the roomtype column; it is not the chat_content_type code, which lives in
     * chatmsgtype.
     */
    public String type;
    public String chat_user_id;
    public String send_user_name;
    /**
     * Starts as an empty string rather than null, though cursorToBean can replace it with a null
     * column value.
     */
    public String send_user_id = "";
    public String send_user_image;
    public String id;//消息id
    /**
     * Stays -1 until it is read from chat_sortid or copied by setBean.
     */
    public int sortid = -1;
    public String text;
    public String date;
    public long msg_send_longdate; // 发送时间long类型
    /**
     * Stored in chat_from, but setBean does not copy it.
     */
    public String fromWhere;
    /**
     * Persisted as text, where "0" means true and any other value means false; cursorToBean and
     * beanToValues apply this mapping.
     */
    public boolean isComMeg = true;

    private String TAG = "ChatMsgEntity";
    /**
     * 消息数据格式
     */
    public int chatmsgtype = -1;

    /**
     * 音频源
     */
    public String voiceaddress;
    public String voiceaddress_url;
    /**
     * 音频时间
     */
    public int voice_time = 0;
    /**
     * 音频是否已播放
     */
    public boolean isPlayedVoice = false; // false表示没有播放
    /**
     * Memory only: beanToValues does not write it and cursorToBean does not read it, so a reloaded
     * message starts as false.
     */
    public boolean isVoiceStart = false; // 语音是否开始播放
    /**
     * 图片消息小图地址
     */
    public String imgaddress;
    public String imgaddressbig;
    public String imgurl_small;
    public String imgurl_big;
    /**
     * 图片消息实际宽度
     */
    public int img_width = 1;
    /**
     * 图片消息实际高度
     */
    public int img_height = 1;
    /**
     * 正在上传的情况下，显示转码的位置（1上传 2下载）
     */
    public int loadingset = 0;
    /**
     * 分享的视频信息，文件信息
     */

    public String sharefile_id = null;
    public String sharefile_name = null;
    public String sharefile_date = null;
    public String sharefile_url = null;
    public String sharefile_size = null;
    public String sharefile_picpath = null;
    public String shareMsg_picpath = null;
    public String sharedMsg_id = null;
    public String meeting_id;


    // 消息发送情况 0：发送成功 ；1：发送失败；2：正在发送
    public int send_status = 2;
    /**
     * 图文实体
     *
     */
    public ArrayList<GraphicBean> graphics = null;

    /**
     * 复制item内容
     *
     * @param bean
     */
    public void setBean(ChatMsgEntity bean) {
        // Copies field by field from a non-null bean. fromWhere, loadingset and graphics are not
        // copied and keep this object's own values.
        group_id = bean.group_id;
        group_image = bean.group_image;
        group_name = bean.group_name;
        type = bean.type;//"personal"  "group"
        chat_user_id = bean.chat_user_id;//personal ? person_id : group_id
        send_user_name = bean.send_user_name;
        send_user_id = bean.send_user_id;
        send_user_image = bean.send_user_image;
        id = bean.id;
        sortid = bean.sortid;
        text = bean.text;
        date = bean.date;
        msg_send_longdate = bean.msg_send_longdate;

        isComMeg = bean.isComMeg;
        chatmsgtype = bean.chatmsgtype;

        voiceaddress = bean.voiceaddress;
        voiceaddress_url = bean.voiceaddress_url;
        voice_time = bean.voice_time;
        isPlayedVoice = bean.isPlayedVoice;
        isVoiceStart = bean.isVoiceStart;

        imgaddress = bean.imgaddress;
        imgaddressbig = bean.imgaddressbig;
        imgurl_small = bean.imgurl_small;
        imgurl_big = bean.imgurl_big;
        img_width = bean.img_width;
        img_height = bean.img_height;

        sharefile_id = bean.sharefile_id;
        sharefile_name = bean.sharefile_name;
        sharefile_date = bean.sharefile_date;
        sharefile_url = bean.sharefile_url;
        sharefile_size = bean.sharefile_size;
        sharefile_picpath = bean.sharefile_picpath;
        shareMsg_picpath = bean.shareMsg_picpath;
        sharedMsg_id = bean.sharedMsg_id;

        send_status = bean.send_status;
        meeting_id = bean.meeting_id;
    }

    @Override
    public ChatMsgEntity parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ChatMsgEntity cursorToBean(Cursor cursor) {
        // Reads the same column names that beanToValues writes, so renaming a column means
        // changing both methods.
        type = cursor.getString(cursor.getColumnIndex("roomtype"));
        chat_user_id = cursor.getString(cursor.getColumnIndex("belongsid"));
        id = cursor.getString(cursor.getColumnIndex("chat_id"));
        sortid = cursor.getInt(cursor.getColumnIndex("chat_sortid"));
        group_id = cursor.getString(cursor.getColumnIndex("roomid"));
        group_name = cursor.getString(cursor.getColumnIndex("roomname"));
        group_image = cursor.getString(cursor.getColumnIndex("roomimage"));
        send_user_name = cursor.getString(cursor.getColumnIndex("sender_name"));
        send_user_id = cursor.getString(cursor.getColumnIndex("sender_id"));
        send_user_image = cursor.getString(cursor.getColumnIndex("sender_image"));
        text = cursor.getString(cursor.getColumnIndex("chat_text"));
        date = cursor.getString(cursor.getColumnIndex("chat_date"));
        // chat_longdate is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException, although beanToValues stores a long.
        msg_send_longdate = Long.parseLong(cursor.getString(cursor.getColumnIndex("chat_longdate")));
        fromWhere = cursor.getString(cursor.getColumnIndex("chat_from"));
        // "0" gives true, and any other value or null gives false; for example, "1" gives false.
        String s_isComMeg = cursor.getString(cursor.getColumnIndex("isComMeg"));
        if (s_isComMeg != null && "0".equals(s_isComMeg)) {
            isComMeg = true;
        } else {
            isComMeg = false;
        }
        // This local int shadows the type field, so the roomtype string read above is kept.
        // setContenttype must run before the article parsing below, which tests chatmsgtype.
        int type = cursor.getInt(cursor.getColumnIndex("chat_content_type"));
        setContenttype(type);

        voiceaddress = cursor.getString(cursor.getColumnIndex("voicesite"));
        voiceaddress_url = cursor.getString(cursor.getColumnIndex("voicesite_url"));
        // Integer.parseInt throws NumberFormatException on a null or non-numeric voicetime.
        voice_time = Integer.parseInt(cursor.getString(cursor.getColumnIndex("voicetime")));
        // Uses the same encoding as isComMeg: "0" means true.
        String s_isPlayedVoice = cursor.getString(cursor.getColumnIndex("isvoiceplayed"));
        if (s_isPlayedVoice != null && "0".equals(s_isPlayedVoice)) {
            isPlayedVoice = true;
        } else {
            isPlayedVoice = false;
        }

        imgaddress = cursor.getString(cursor.getColumnIndex("picsite"));
        imgaddressbig = cursor.getString(cursor.getColumnIndex("picsitebig"));
        imgurl_small = cursor.getString(cursor.getColumnIndex("picurl_small"));
        imgurl_big = cursor.getString(cursor.getColumnIndex("picurl_big"));
        img_width = cursor.getInt(cursor.getColumnIndex("img_width"));
        img_height = cursor.getInt(cursor.getColumnIndex("img_height"));

        sharefile_id = cursor.getString(cursor.getColumnIndex("sharefile_id"));
        sharefile_name = cursor.getString(cursor.getColumnIndex("sharefile_name"));
        sharefile_date = cursor.getString(cursor.getColumnIndex("sharefile_date"));
        sharefile_url = cursor.getString(cursor.getColumnIndex("sharefile_url"));
        sharefile_size = cursor.getString(cursor.getColumnIndex("sharefile_size"));
        sharefile_picpath = cursor.getString(cursor.getColumnIndex("sharefile_picpath"));

        send_status = cursor.getInt(cursor.getColumnIndex("chat_send_status"));

        shareMsg_picpath = cursor.getString(cursor.getColumnIndex("shareMsg_picpath"));
        sharedMsg_id = cursor.getString(cursor.getColumnIndex("sharemsg_msgid"));
        meeting_id = cursor.getString(cursor.getColumnIndex("meeting_id"));

        // 图文类消息：从 sharefile_picpath 中解析文章内容
        if (chatmsgtype == 9 && sharefile_picpath != null) {
            JSONObject article;
            try {
                article = new JSONObject(sharefile_picpath)
                        .getJSONObject("content").getJSONObject("articles");
                graphics = new ArrayList<GraphicBean>();
                GraphicBean gb = new GraphicBean();
                gb.id = article.optString("id");
                gb.newurl = article.optString("url");
                gb.pic = article.optString("picUrl");
                gb.title = article.optString("title");
                graphics.add(gb);

                JSONArray subMsg = article.optJSONArray("submsg");
                // Skips the loop when submsg is absent or empty; "[]" and a length of 0 describe
                // the same case.
                if (subMsg != null && !"[]".equals(subMsg.toString()) && subMsg.length() > 0) {
                    for (int h = 0; h < subMsg.length(); h++) {
                        JSONObject jsonG = subMsg.optJSONObject(h);
                        GraphicBean gbSubMsg = new GraphicBean();
                        gbSubMsg.parseJSON(jsonG);
                        graphics.add(gbSubMsg);
                    }
                }
            } catch (JSONException e) {
                // A missing content or articles object throws before graphics is assigned, so
                // graphics keeps its old value and the bean is still returned.
                e.printStackTrace();
            }

        } else if (chatmsgtype == 18) {

            // Type 18 builds a single GraphicBean from id and title, with synopsis as desc and
            // shareUrl as the link; it does not read submsg.
            JSONObject article;
            try {
                article = new JSONObject(sharefile_picpath)
                        .getJSONObject("content").getJSONObject("articles");
                graphics = new ArrayList<GraphicBean>();
                GraphicBean gb = new GraphicBean();
                gb.id = article.optString("id");
                gb.title = article.optString("title");
                gb.desc = article.optString("synopsis");
                gb.newurl = article.optString("shareUrl");
                graphics.add(gb);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (chatmsgtype == 21) {
            // Type 21 is parsed the same way as type 9, with the same fields and submsg handling.
            JSONObject article;
            try {
                article = new JSONObject(sharefile_picpath)
                        .getJSONObject("content").getJSONObject("articles");
                graphics = new ArrayList<GraphicBean>();
                GraphicBean gb = new GraphicBean();
                gb.id = article.optString("id");
                gb.newurl = article.optString("url");
                gb.pic = article.optString("picUrl");
                gb.title = article.optString("title");
                graphics.add(gb);
                JSONArray subMsg = article.optJSONArray("submsg");
                if (subMsg != null && !"[]".equals(subMsg.toString()) && subMsg.length() > 0) {
                    for (int h = 0; h < subMsg.length(); h++) {
                        JSONObject jsonG = subMsg.optJSONObject(h);
                        GraphicBean gbSubMsg = new GraphicBean();
                        gbSubMsg.parseJSON(jsonG);
                        graphics.add(gbSubMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns this same instance rather than a new bean. Reusing it for another row carries
        // over isVoiceStart, loadingset and, unless the new type rebuilds it, graphics.
        return this;
    }

    /**
     * 接收到的消息类型 0-record 音频文件 1-record_amr 音频文件 2-picture 图片文件 3-file 文件
     * 4-towns_chat（conferencechat）文本聊天消息 5-chat_break（chatbreak）聊天中断
     * 6-chat_accept_request（chatreply）聊天accept 7-audio
     * 8-video
     * 9-video_cancel(videocancel)
     * 10（graph）图文
     * 12 doctor_info 医生信息
     * 0-text,1-image,2-voice,3-file,4-video,5-vcard,6-meeting,7-t,8-a_s,
     * 9-may_share_doc 可能分享的文章,10-want_know_doc 关于你可能想了解的文章,11-chatvcard(名片分享和明片推荐),
     * 12-may_share_live 可能分享的直播,13-live_sort 直播列表类型的消息,
     * 14-运行时权限动态授权请求，文字信息（只在未授权导致发送失败后插入聊天列表）,
     * 15-职位信息消息,
     * 16-医资证 17-执业点,18-可能分享的病症 19-通知信息 20-人脉同病症人员 21-可能分享的文章
     */
    public void setContenttype(int type) {
        // Only stores the code; cursorToBean's article parsing and beanToValues read it later.
        this.chatmsgtype = type;
    }

    @Override
    public ContentValues beanToValues() {
        // Writes the column names that cursorToBean reads. graphics, isVoiceStart, loadingset and
        // the TAG field are not written, and graphics is rebuilt from sharefile_picpath on load.
        ContentValues values = new ContentValues();
        values.put("roomtype", this.type);
        values.put("belongsid", this.chat_user_id);
        values.put("chat_id", this.id);
        values.put("chat_sortid", sortid);

        values.put("roomid", this.group_id);
        values.put("roomname", this.group_name);
        values.put("roomimage", this.group_image);

        values.put("sender_name", this.send_user_name);
        values.put("sender_id", this.send_user_id);
        values.put("sender_image", this.send_user_image);

        values.put("chat_text", text);
        values.put("chat_from", fromWhere);
        values.put("chat_date", date);
        // Stored as a long here, while cursorToBean reads it back as a string and parses it.
        values.put("chat_longdate", msg_send_longdate);

        values.put("voicesite", voiceaddress);
        values.put("voicesite_url", voiceaddress_url);

        values.put("voicetime", voice_time);
        values.put("picsite", imgaddress);
        values.put("picsitebig", imgaddressbig);
        values.put("picurl_small", imgurl_small);
        values.put("picurl_big", imgurl_big);
        values.put("img_width", img_width);
        values.put("img_height", img_height);

        values.put("sharefile_id", sharefile_id);
        values.put("sharefile_name", sharefile_name);
        values.put("sharefile_date", sharefile_date);
        values.put("sharefile_url", sharefile_url);
        values.put("sharefile_size", sharefile_size);
        values.put("sharefile_picpath", sharefile_picpath);

        values.put("chat_send_status", send_status);

        values.put("shareMsg_picpath", shareMsg_picpath);
        values.put("sharemsg_msgid", sharedMsg_id);
        values.put("chat_content_type", chatmsgtype);

        // sqlite
        if (isComMeg) {
            // This reverses the mapping in cursorToBean: true becomes "0" and false becomes "1",
            // so both flags survive a save and reload.
            values.put("isComMeg", "0");
        } else {
            values.put("isComMeg", "1");
        }

        if (isPlayedVoice) {
            values.put("isvoiceplayed", "0");
        } else {
            values.put("isvoiceplayed", "1");
        }
        values.put("meeting_id", meeting_id);
        return values;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; fromWhere is left out, and graphics prints through the
        // list's own toString.
        return "ChatMsgEntity{" +
                "group_id='" + group_id + '\'' +
                ", group_image='" + group_image + '\'' +
                ", group_name='" + group_name + '\'' +
                ", type='" + type + '\'' +
                ", chat_user_id='" + chat_user_id + '\'' +
                ", send_user_name='" + send_user_name + '\'' +
                ", send_user_id='" + send_user_id + '\'' +
                ", send_user_image='" + send_user_image + '\'' +
                ", id='" + id + '\'' +
                ", sortid=" + sortid +
                ", text='" + text + '\'' +
                ", date='" + date + '\'' +
                ", msg_send_longdate=" + msg_send_longdate +
                ", isComMeg=" + isComMeg +
                ", chatmsgtype=" + chatmsgtype +
                ", voiceaddress='" + voiceaddress + '\'' +
                ", voiceaddress_url='" + voiceaddress_url + '\'' +
                ", voice_time=" + voice_time +
                ", isPlayedVoice=" + isPlayedVoice +
                ", isVoiceStart=" + isVoiceStart +
                ", imgaddress='" + imgaddress + '\'' +
                ", imgaddressbig='" + imgaddressbig + '\'' +
                ", imgurl_small='" + imgurl_small + '\'' +
                ", imgurl_big='" + imgurl_big + '\'' +
                ", img_width=" + img_width +
                ", img_height=" + img_height +
                ", loadingset=" + loadingset +
                ", sharefile_id='" + sharefile_id + '\'' +
                ", sharefile_name='" + sharefile_name + '\'' +
                ", sharefile_date='" + sharefile_date + '\'' +
                ", sharefile_url='" + sharefile_url + '\'' +
                ", sharefile_size='" + sharefile_size + '\'' +
                ", sharefile_picpath='" + sharefile_picpath + '\'' +
                ", meeting_id='" + meeting_id + '\'' +
                ", shareMsg_picpath='" + shareMsg_picpath + '\'' +
                ", sharedMsg_id='" + sharedMsg_id + '\'' +
                ", send_status=" + send_status +
                ", graphics=" + graphics +
                '}';
    }
}
