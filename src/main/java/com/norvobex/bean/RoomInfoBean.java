/*
 * Maps a chat room between a database Cursor and ContentValues, storing its member, admin,
 * removed, organization and muted id lists in text columns. Each list is written with
 * ArrayList.toString and read back by getIdsArrayList, which parses the text with JSONArray and
 * appends every non-blank entry to the list passed in. Member entries also carry a status in the
 * form id_status. beanToValues rebuilds userStatus from userIds before writing, and cursorToBean
 * splits the pairs back into userIds and userStatus. cursorToBean fills this instance in place,
 * and the JSON methods return null.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室bean
 */
public class RoomInfoBean extends BaseBean<RoomInfoBean> {
    private static final long serialVersionUID = 1L;

    public String id;//聊天室id
    public String verCode;//聊天室code
    public String sex;//聊天室code，如果是病人或者家属，这里用来标记性别
    public String age;//年龄
    public String address;//地址
    public String name;//聊天室名称
    @SerializedName("introduction")
    public String description = null;//聊天室介绍
    @SerializedName("content")
    public String notice;//公告
    /**
     * 1代表科室群
     * 2代表临时讨论组
     * 3临时病历群
     * 4跟群组
     * 5家庭成员群
     */
    public int type;//聊天室类型
    public int usercount = 0; //群成员数量 如果是列表里要显示数量可填

    //创建者ID 或所属用户id
    public String belongsId;
    public int isup = 0; //是否是置顶,0不置顶 1置顶
    /**
     * Defaults to the construction time in milliseconds until a row or a caller sets it.
     */
    public long settopsysctime = System.currentTimeMillis(); //置顶的时间
    public int isreceive = 1; //是否接收消息，1接收 2屏蔽消息
    public int isgag;

    public ArrayList<String> adminIds = new ArrayList<String>();//管理员id集合
    public ArrayList<String> userIds = new ArrayList<String>();//成员id集合
    public Map<String, String> userStatus = new HashMap<String, String>();
    public ArrayList<String> removeIds = new ArrayList<String>();
    public ArrayList<String> orgIds = new ArrayList<String>();
    public ArrayList<String> userisgag = new ArrayList<String>(); //禁言成员集合
    public int myisgag = 0; //我是否被禁言 1禁言 2正常
    public int groupisgag = 0; //群是否被禁言 1禁言 2正常
    public boolean isGroupGag = false; //群是否被禁言 true禁言 false正常
    public boolean isUserGag = false; //我是否被禁言 true禁言 false正常
    public boolean isclose = false;//保存是否是接收群信息 true:关闭群信息

    public String roomImageUrl;//房间图像
    public String bigurl;//房间等比压缩后的大图像

    public boolean isCheck = false;//本地是否选中这个房间来显示在相应地方

    @Override
    public RoomInfoBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RoomInfoBean cursorToBean(Cursor cursor) {
        // Most columns carry a group_ prefix, and isreceive is stored under ispush, so the names
        // here must stay paired with those in beanToValues.
        id = cursor.getString(cursor.getColumnIndex("group_id"));
        name = cursor.getString(cursor.getColumnIndex("group_name"));
        roomImageUrl = cursor.getString(cursor.getColumnIndex("group_image"));
        type = cursor.getInt(cursor.getColumnIndex("group_type"));
        belongsId = cursor.getString(cursor.getColumnIndex("belongsid"));
        usercount = cursor.getInt(cursor.getColumnIndex("group_memcount"));
        isup = cursor.getInt(cursor.getColumnIndex("isup"));
        settopsysctime = cursor.getLong(cursor.getColumnIndex("settopsysctime"));
        isreceive = cursor.getInt(cursor.getColumnIndex("ispush"));
        notice = cursor.getString(cursor.getColumnIndex("gnotice"));
        description = cursor.getString(cursor.getColumnIndex("gintroduction"));
        // getIdsArrayList appends to the existing lists without clearing them, so calling
        // cursorToBean twice on one instance adds the ids again. The return value is ignored here,
        // so these list fields must be non-null.
        String adminUserId = cursor.getString(cursor.getColumnIndex("adminUserIds"));
        getIdsArrayList(adminUserId, adminIds, null);
        String usersids = cursor.getString(cursor.getColumnIndex("userIds"));
        getIdsArrayList(usersids, userIds, userStatus);
        String removeids = cursor.getString(cursor.getColumnIndex("removeUserIds"));
        getIdsArrayList(removeids, removeIds, null);
        String orgId = cursor.getString(cursor.getColumnIndex("orgIds"));
        getIdsArrayList(orgId, orgIds, null);

        String usergagids = cursor.getString(cursor.getColumnIndex("userisgag"));
        getIdsArrayList(usergagids, userisgag, null);
        myisgag = cursor.getInt(cursor.getColumnIndex("isusergag"));
        // The boolean gag flags are derived only here. beanToValues writes the integer fields, so
        // changing isUserGag or isGroupGag alone does not change what is stored.
        isUserGag = myisgag == 1;
        groupisgag = cursor.getInt(cursor.getColumnIndex("isgroupgag"));
        isGroupGag = groupisgag == 1;
        isclose = (cursor.getInt(cursor.getColumnIndex("isclose")) == 1) ? true : false;

        verCode = cursor.getString(cursor.getColumnIndex("group_code"));
        sex = cursor.getString(cursor.getColumnIndex("group_sex"));
        age = cursor.getString(cursor.getColumnIndex("group_age"));
        address = cursor.getString(cursor.getColumnIndex("group_address"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // Fields not written here, such as bigurl, isgag, isCheck and the boolean gag copies,
        // exist only in memory.
        ContentValues values = new ContentValues();
        values.put("group_id", id);
        values.put("group_name", name);
        values.put("group_image", roomImageUrl);
        values.put("group_type", type);
        values.put("belongsid", belongsId);
        values.put("group_memcount", usercount);
        values.put("isup", isup);
        values.put("settopsysctime", settopsysctime);
        values.put("ispush", isreceive);
        values.put("gnotice", notice);
        values.put("gintroduction", description);
        values.put("adminUserIds", adminIds.toString());
        // Rebuilds the status map from userIds, so any id not in userIds is dropped. A member
        // without a known status gets status "2".
        Map<String, String> oldStatus = new HashMap<String, String>(userStatus);
        userStatus.clear();
        for (int i = 0; i < userIds.size(); i++) {
            String id = userIds.get(i);
            if (!userStatus.containsKey(id)) {
                userStatus.put(id, oldStatus.containsKey(id) ? oldStatus.get(id) : "2");
            }
        }
        // Each member is written as id_status. For example, userIds [u1, u2] with u1 at status "1"
        // gives "[u1_1, u2_2]". The entries follow HashMap order, not userIds order, and a
        // duplicate id is written once.
        ArrayList<String> suser = new ArrayList<>();
        for (String id : userStatus.keySet()) {
            String idstatus = id + "_" + userStatus.get(id);
            suser.add(idstatus);
        }
        values.put("userIds", suser.toString());
        values.put("removeUserIds", removeIds.toString());
        values.put("orgIds", orgIds.toString());
        values.put("userisgag", userisgag.toString());
        values.put("isusergag", myisgag);
        values.put("isgroupgag", groupisgag);
        if (isclose) {
            values.put("isclose", 1);
        } else {
            values.put("isclose", 0);
        }

        values.put("group_code", verCode);
        values.put("group_sex", sex);
        values.put("group_age", age);
        values.put("group_address", address);

        return values;
    }

    /**
     * When null is passed as the list, a new one is created, but the caller can reach it only
     * through the return value. When usStatus is non-null, each entry's status is also recorded in
     * it.
     */
    private ArrayList<String> getIdsArrayList(String usersids, ArrayList<String> idslist, Map<String, String> usStatus) {
        if (usersids != null) {
            try {
                JSONArray json = new JSONArray(usersids);
                if (json != null) {
                    if (idslist == null) {
                        idslist = new ArrayList<String>();
                    }
                    for (int i = 0; i < json.length(); i++) {
                        String id = json.optString(i);
                        if (usStatus != null) {
                            if (id != null && id.trim().length() > 0) {
                                // "u7_1" yields id u7 with status 1, and a plain "u7" gets status
                                // "2". With further underscores, only the first two parts are
                                // used.
                                if (id.contains("_")) {
                                    String[] sql = id.split("_");
                                    idslist.add(sql[0]);
                                    usStatus.put(sql[0], sql[1]);
                                } else {
                                    idslist.add(id);
                                    usStatus.put(id, "2");
                                }
                            }
                        } else {
                            if (id != null && id.trim().length() > 0) {
                                idslist.add(id);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // If the text does not parse as a JSON array, the stack trace is printed and the
                // list is left unchanged.
                e.printStackTrace();
            }
        }
        return idslist;
    }

}
