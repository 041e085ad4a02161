/*
 * Represents one contact user in three forms: a database row, a JSON object and a group member
 * entry. cursorToBean fills this instance from the cursor's current row, and beanToValues writes
 * those fields back under the same column names, so a row can be saved and reloaded. toJSON uses
 * its own camelCase keys instead. beanToGroupMemberBean copies display fields into a
 * GroupMemberBean for a given group.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.SpannableString;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean extends BaseBean<UserBean> {
    private static final long serialVersionUID = 1L;
    public boolean isCanCheck = true;
    public String id;
    public String imgUrl;
    public String postname;
    public String bmname;
    public String username;
    public boolean isChecked = false;
    public String userCode;
    public String sex;
    public String age;
    public String orgName;
    public String communicationId;
    public String login_email;
    /**
     * userType, isUser, addedUserStatus and the two selection flags are never stored or put into
     * JSON, so a bean loaded by cursorToBean keeps their defaults.
     */
    public int userType = 3; // 默认医生在线状态为3（离线）
    public String pinyin;
    public String tel_no;
    public String orgid;
    public String phone_no;
    public String email;
    public boolean isUser = true; // 用来判断网络请求不到的数据而吃数据库补充的
    /**
     * Stays null until cursorToBean reads the uuid column; beanToValues stores it, but toJSON
     * leaves it out.
     */
    public String uuid = null;

    /**
     * 申请添加好友的状态: 用于界面放在在好友关系属性不能设置 可直接设置该字段 需要显示文字描述
     * 0:"同意" 1:"拒绝" 2:"待处理"
     */
    public String addedUserStatus = "2";


    public UserBean() {
    }

    public UserBean(String id, String username, String imgUrl,
                    String postname, String bmname, String userCode, boolean isCanCheck, boolean isChecked) {
        super();
        this.id = id;
        this.username = username;
        this.imgUrl = imgUrl;
        this.postname = postname;
        this.bmname = bmname;
        this.userCode = userCode;
        this.isCanCheck = isCanCheck;
        this.isChecked = isChecked;
    }

    @Override
    public UserBean parseJSON(JSONObject json) {
        return null;
    }

    /**
     * 功 能：封装 用户数据Json
     * 说 明：封装头像，等一些用户的资料
     */
    @Override
    public JSONObject toJSON() {
        // Keys differ from the database columns, e.g. username goes under userName and imgUrl
        // under headUrl. JSONObject.put with a null value removes the key, so null fields are
        // absent rather than JSON null.
        JSONObject jbj = new JSONObject();
        // Every key is fixed and every value a String or null, so the catch only satisfies the
        // checked exception; the object is returned either way.
        try {
            jbj.put("userName", this.username);// 用户名称
            jbj.put("id", this.id);// 用户ID
            jbj.put("orgid", this.orgid);// 用户部门ID
            jbj.put("postName", this.postname);// 用户职位名称
            jbj.put("bmName", this.bmname);// 用户部门名称
            jbj.put("headUrl", this.imgUrl);// 用户头像地址
            jbj.put("email", this.email);// 用户邮箱
            jbj.put("loginEmail", this.login_email);// 用户邮箱
            jbj.put("phoneNo", phone_no);// 用户手机号
            jbj.put("telNo", tel_no);// 用户电话号
            jbj.put("pinyin", this.pinyin);// 用户名称拼音
            jbj.put("sex", this.sex);// 用户性别
            jbj.put("age", this.age);// 年龄
            jbj.put("orgName", this.orgName);// 机构名称
            jbj.put("communicationId", this.communicationId);// 通信ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jbj;
    }

    @Override
    public UserBean cursorToBean(Cursor cursor) {
        // Reads the cursor's current row, so the caller must position it first. getColumnIndex
        // gives -1 for an absent column, so the query must select every column read here.
        this.id = cursor.getString(cursor.getColumnIndex("user_id"));
        this.username = cursor.getString(cursor
                .getColumnIndex("user_name"));
        this.orgid = cursor.getString(cursor
                .getColumnIndex("org_id"));
        this.pinyin = cursor.getString(cursor
                .getColumnIndex("pinyin"));
        this.imgUrl = cursor.getString(cursor
                .getColumnIndex("img_url"));
        // login_email lives in the user_jobnum column, and beanToValues writes it back to that
        // same column.
        this.login_email = cursor.getString(cursor
                .getColumnIndex("user_jobnum"));
        this.postname = cursor.getString(cursor
                .getColumnIndex("user_jobname"));
        // A null, empty or literal "null" job name becomes 职位未定义, and the department name becomes
        // 未备注 by the same rule. beanToValues then stores that text, so a reload reads the
        // placeholder instead of a blank.
        if (postname == null || "".equals(postname) || "null".equals(postname)) {
            postname = "职位未定义";
        }
        this.bmname = cursor.getString(cursor
                .getColumnIndex("user_orgname"));
        if (bmname == null || "".equals(bmname) || "null".equals(bmname)) {
            bmname = "未备注";
        }
        this.tel_no = cursor.getString(cursor
                .getColumnIndex("user_phone"));
        this.phone_no = cursor.getString(cursor
                .getColumnIndex("user_mobile"));
        this.email = cursor.getString(cursor
                .getColumnIndex("email"));
        this.uuid = cursor.getString(cursor
                .getColumnIndex("uuid"));
        this.userCode = cursor.getString(cursor
                .getColumnIndex("user_code"));
        // Reads user_orgname a second time but skips the placeholder rule, so for an empty column
        // bmname becomes 未备注 while orgName stays empty.
        this.orgName = cursor.getString(cursor
                .getColumnIndex("user_orgname"));
        this.sex = cursor.getString(cursor
                .getColumnIndex("sex"));
        this.age = cursor.getString(cursor
                .getColumnIndex("age"));
        this.communicationId = cursor.getString(cursor
                .getColumnIndex("communicationId"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // postname and bmname are written to the columns that cursorToBean reads them from.
        ContentValues values = new ContentValues();
        values.put("user_id", this.id);
        values.put("user_name", this.username);
        values.put("org_id", this.orgid);
        values.put("pinyin", this.pinyin);
        values.put("img_url", this.imgUrl);
        values.put("user_jobnum", this.login_email);
        values.put("user_jobname", this.postname);
        values.put("user_phone", this.tel_no);
        values.put("user_mobile", this.phone_no);
        values.put("email", this.email);
        values.put("uuid", this.uuid);
        values.put("user_code", this.userCode);
        values.put("sex", this.sex);
        values.put("age", this.age);
        // user_orgname takes bmname, and orgName has no column of its own. An empty column loads
        // as bmname 未备注 with orgName empty, is saved as 未备注, then reloads with both set to 未备注.
        values.put("user_orgname", this.bmname);
        values.put("communicationId", this.communicationId);

        return values;
    }

    /**
     * 说 明：把UserBean 转为 GroupMemberBean
     */
    public GroupMemberBean beanToGroupMemberBean(String group_id,
                                                 int group_type, ArrayList<String> listGag_id) {
        GroupMemberBean user = new GroupMemberBean();
        user.group_id = group_id;
        user.group_type = group_type;
        user.user_id = this.id;
        // username must be non-null here, since the SpannableString is built from its text.
        user.user_name = new SpannableString(this.username);
        user.user_pinyin = this.pinyin;
        user.user_image = this.imgUrl;
        // isgag is true only when the list is non-null and holds this id. For example, list ["7"]
        // gives true for id "7" and false for "8"; a null list gags nobody.
        if (listGag_id != null && listGag_id.contains(this.id)) {
            user.isgag = true;
        } else {
            user.isgag = false;
        }
        user.user_orgnames = this.bmname;
        user.user_jobnames = this.postname;
        return user;
    }
}
