/*
 * Static data-access helpers for a local store of contacts, organizations, org–user relations,
 * groups and their members, leave-message rows, chat messages, recent contacts, profile details,
 * remarks, drafts, institution settings, a version row and message favorites. Nearly every method
 * goes through the app's ContentResolver. It pairs a table Uri with an operation name in the
 * selection slot, passes key values as selection arguments or in the projection slot, and maps
 * rows to beans with cursorToBean. One bulk loader writes straight to the SQLite database in a
 * single transaction. Several update methods fan one change out to several tables, so a renamed
 * group or a new avatar reaches group, chat, leave-message and recent-contact rows alike. Query
 * methods print exceptions and return null, an empty list or a default instead of throwing.
 */
package com.norvobex.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.norvobex.bean.CSearchGroupUserBean;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.DraftBean;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.RelationBean;
import com.norvobex.bean.RemarkBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.SucAddressBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil extends BaseDBUtil {

    private static final String TAG = "DBUtil";

    /**
     * Each Uri is built once when the class loads. The methods below pair one of them with an
     * operation name in the selection argument, so one Uri serves many different reads and writes
     * on its table.
     */
    public static Uri USER_DB_URI = build("user_table_url/");

    public static Uri ORG_DB_URI = build("org_table_url/");

    public static Uri RELATIONS_DB_URI = build("relations_table_url/");

    public static Uri GROUP_DB_URI = build("group_table_url/");

    public static Uri MEMBER_DB_URI = build("member_table_url");

    // 留言
    public static Uri LEAVEMSG_DB_URI = build("leavemsg_table_url/");

    public static Uri CHAT_DB_URI = build("chat_table_url/");

    public static Uri MY_DETAIL_DB_URI = build("my_detail_table_url/");

    public static Uri PREHEAD_DB_URI = build("prehead_url/");

    public static Uri DBVERSION_DB_URI = build("dbversion_table_url/");

    public static Uri DRAFT_DB_URI = build("draft_table_url/");

    public static Uri RECENTUSERS_DB_URI = build("recentusers_table_url/");

    public static Uri REMARK_DB_URI = build("remark_table_url");

    public static Uri INSTITUTION_DB_URI = build("institution_table_url");

    public static Uri CONFERENCE_DB_URI = build("conference_table_url");

    public static Uri MSGCOLLECT_DB_URI = build("msgcollect_url/");

    /**
     * 在一个事务中批量插入机构和人员
     *
     * @param mContext
     * @param bean
     */
    public static boolean insertBySql(Context mContext, SucAddressBean bean) {
        // Stays false unless both insert loops finish and the transaction is marked successful, so
        // any early exit or exception reports failure.
        boolean issussce = false;
        SQLiteDatabase db = null;
        try {
            // Goes to the provider's database object directly rather than through ContentResolver,
            // so the whole import shares one transaction and two precompiled statements that are
            // rebound for every row.
            db = IssContentProvider.getItotemDB().getMSQliteDB();
            // SQLiteStatement(org_table)
            String orgsql = "insert into org_table(" + "id," + "image," + "ishaschild," + "ishasme," + "memcount,"
                    + "name," + "no," + "pid," + "type," + "version," + "roomid)" + " values(?,?,?,?,?,?,?,?,?,?,?)";
            // Compiled once and reused for every org. Each position the loop binds is rebound on
            // every pass, so values from the previous org do not carry over into those positions.
            SQLiteStatement statOrg = db.compileStatement(orgsql);

            // SQLiteStatement(user_table)
            String usersql = "insert into user_table(" + "email," + "img_url," + "pinyin," + "user_id,"
                    + "user_jobname," + "user_jobnum," + "user_mobile," + "user_name," + "user_orgname,"
                    + "user_phone," + "uuid," + "org_id)" + " values(?,?,?,?,?,?,?,?,?,?,?,?)";
            // The transaction begins only after both statements compile, and every executeInsert
            // below runs inside it, so the org rows and the user rows commit together or not at
            // all.
            SQLiteStatement statUser = db.compileStatement(usersql);

            // 执行事务
            db.beginTransaction();
            // 批量插入机构
            for (OrgBean org : bean.org) {
                // org.id here and org.pid below are bound without a null check. bindString throws
                // IllegalArgumentException for null, which the outer catch turns into a false
                // result with the whole import rolled back.
                statOrg.bindString(1, org.id);
                // Null strings are stored as empty text rather than left NULL. Boolean flags below
                // become 1 for true and 0 for false.
                if (org.roomImageUrl != null)
                    statOrg.bindString(2, org.roomImageUrl);
                else
                    statOrg.bindString(2, "");
                if (org.org_ishaschild)
                    statOrg.bindLong(3, 1);
                else
                    statOrg.bindLong(3, 0);
                if (org.org_ishasme)
                    statOrg.bindLong(4, 1);
                else
                    statOrg.bindLong(4, 0);
                statOrg.bindLong(5, org.org_membercount);
                if (org.name != null)
                    statOrg.bindString(6, org.name);
                else
                    statOrg.bindString(6, "");
                if (org.no != null)
                    statOrg.bindString(7, org.no);
                else
                    statOrg.bindString(7, "");
                statOrg.bindString(8, org.pid);
                // The type flag uses the same 1/0 encoding as ishaschild and ishasme.
                if (org.type)
                    statOrg.bindLong(9, 1);
                else
                    statOrg.bindLong(9, 0);
                // executeInsert returns the new row id, or -1 when the insert fails.
                long lid = statOrg.executeInsert();
                // Returning here skips setTransactionSuccessful, so the finally block's
                // endTransaction rolls back every org and user inserted so far. Example: if the
                // third org fails, the first two orgs are discarded too and the method returns
                // false.
                if (lid < 0) {
                    return false;
                }
            }

            // 批量插入人员
            for (UserBean user : bean.userinfo) {
                // Same null handling as for orgs, except that the job-name and org-name columns
                // default to the two-character text "[]" instead of empty text.
                if (user.email != null)
                    statUser.bindString(1, user.email);
                else
                    statUser.bindString(1, "");
                if (user.imgUrl != null)
                    statUser.bindString(2, user.imgUrl);
                else
                    statUser.bindString(2, "");
                if (user.pinyin != null)
                    statUser.bindString(3, user.pinyin);
                else
                    statUser.bindString(3, "");
                // user.id here and user.username below must be non-null for the same reason as
                // org.id: a null bind throws and the whole import is rolled back.
                statUser.bindString(4, user.id);
                if (user.postname != null)
                    statUser.bindString(5, user.postname);
                else
                    statUser.bindString(5, "[]");
                if (user.login_email != null)
                    statUser.bindString(6, user.login_email);
                else
                    statUser.bindString(6, "");
                if (user.phone_no != null)
                    statUser.bindString(7, user.phone_no);
                else
                    statUser.bindString(7, "");
                statUser.bindString(8, user.username);
                if (user.bmname != null)
                    statUser.bindString(9, user.bmname);
                else
                    statUser.bindString(9, "[]");
                if (user.tel_no != null)
                    statUser.bindString(10, user.tel_no);
                else
                    statUser.bindString(10, "");
                if (user.uuid != null)
                    statUser.bindString(11, user.uuid);
                else
                    statUser.bindString(11, "");
                if (user.orgid != null)
                    statUser.bindString(12, user.orgid);
                else
                    statUser.bindString(12, "");
                long lid = statUser.executeInsert();
                if (lid < 0) {
                    return false;
                }
            }

            // 成功，设置事务
            db.setTransactionSuccessful();
            // Reached only when every org and every user inserted. Marking the transaction
            // successful before endTransaction is what makes the commit happen.
            issussce = true;

        } catch (Exception e) {
            // Any exception, such as a null bind or a failed compile, leaves the transaction
            // unmarked, so nothing is committed.
            e.printStackTrace();
            issussce = false;
        } finally {
            // endTransaction has its own try so that a failure while ending, for example when
            // compileStatement threw before any transaction began, is printed instead of escaping
            // the method.
            try {
                // 关闭事务
                if (db != null) {
                    // Commits if setTransactionSuccessful ran, otherwise rolls back.
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return issussce;
    }

    /**
     * 批量初始化联系人数据
     *
     * @param mContext
     */
    public static void insertContanctsAll(Context mContext, ArrayList<ContentProviderOperation> operations) {
        // An empty list sends nothing. Otherwise every operation goes to the provider authority in
        // one applyBatch call. Provider exceptions are printed and swallowed, so the caller gets
        // no failure signal.
        try {
            if (operations.size() > 0) {
                mContext.getContentResolver().applyBatch(IssContract.AUTHORITY, operations);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param userbean
     * @Methodname:insertContact
     */
    public static void insertContact(Context mContext, UpdateUserBean userbean) {
        // The bean supplies its own column mapping. The row is inserted under USER_DB_URI with no
        // duplicate check in this method.
        ContentValues cv = userbean.beanToValues();
        mContext.getContentResolver().insert(USER_DB_URI, cv);
    }

    /**
     * 删除全部联系人数据
     *
     * @param mContext
     * @Methodname:deleteAllUserBean
     */
    public static void deleteAllUserBean(Context mContext) {
        // The operation name alone selects the delete. No selection arguments are passed, so the
        // delete is not keyed to any particular user.
        mContext.getContentResolver().delete(USER_DB_URI, "deleteAllUserBean", null);
    }

    /**
     * 根据用户id更新人员头像，职务，座机，手机
     *
     * @param mContext
     * @Methodname:updateUserBeanById
     */
    public static void updateUserBeanById(Context mContext, String imgUrl, String postname, String phone_no,
                                          String tel_no, String userid) {
        // All four columns are put even when a value is null, so a null argument writes NULL into
        // that column instead of leaving it unchanged.
        ContentValues cvs = new ContentValues();
        cvs.put("img_url", imgUrl);
        cvs.put("user_jobname", postname);
        cvs.put("user_mobile", phone_no);
        cvs.put("user_phone", tel_no);
        // The user id is the only selection argument. updateUserImageByUserId and
        // updateUserCodeByUserId reuse this operation name with fewer columns.
        mContext.getContentResolver().update(USER_DB_URI, cvs, "updateUserBeanById", new String[]{userid});
    }

    /**
     * 根据用户id更新用户头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     */
    public static void updateUserImageByUserId(Context mContext, String imgUrl, String userid) {
        ContentValues cvs = new ContentValues();
        cvs.put("img_url", imgUrl);
        // Writes only img_url and leaves the other user columns untouched. This is the user-table
        // step of updateUserImage.
        mContext.getContentResolver().update(USER_DB_URI, cvs, "updateUserBeanById", new String[]{userid});
    }

    /**
     * 根据用户ID更新用户二维码
     *
     * @param mContext
     * @param userCode
     * @param userid
     */
    public static void updateUserCodeByUserId(Context mContext, String userCode, String userid) {
        ContentValues cvs = new ContentValues();
        cvs.put("user_code", userCode);
        // Same keyed update as above, touching only user_code.
        mContext.getContentResolver().update(USER_DB_URI, cvs, "updateUserBeanById", new String[]{userid});
    }

    /**
     * 根据用户ids获取当前联系人对象
     * isorder 如果为true 表示排序  耗时 前题条件ids 在里面是唯一的(该方法请谨慎使用)
     *
     * @param mContext
     * @Methodname:getUserBeanByUserIds
     */
    public static ArrayList<UserBean> getUserBeanByUserIds(Context mContext, ArrayList<String> userids, boolean isorder) {
        // The returned list is never null. On an exception the rows fetched before the failure are
        // kept and returned.
        ArrayList<UserBean> list = new ArrayList<UserBean>();
        Cursor cursor = null;
        try {
            // Builds a clause such as user_id='a' or user_id='b', with each id escaped by
            // sqlLiteral. The clause is handed to query in the sort-order slot, and the operation
            // name goes in the selection slot.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < userids.size(); i++) {
                String id = userids.get(i);
                // A null or blank id is skipped and adds nothing to the clause.
                if (id != null && id.trim().length() > 0) {
                    sb.append(" ");
                    sb.append("user_id");
                    sb.append("=");
                    sb.append(sqlLiteral(id));
                    sb.append(" ");
                    // Flushes a batch when the index reaches a nonzero multiple of 100, which
                    // keeps each clause bounded. The clause at that index is part of the batch,
                    // and no "or" follows it. Example with 250 ids: indexes 0–100 (101 ids) form
                    // the first query, 101–200 (100 ids) the second, and 201–249 the final query
                    // after the loop.
                    if (i > 0 && i % 100 == 0) {
                        String condition = sb.toString();
                        cursor = mContext.getContentResolver().query(USER_DB_URI, null, "getUserBeanByOrgId", null,
                                condition);
                        if (cursor.getCount() > 0) {// 查询成功
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                list.add(new UserBean().cursorToBean(cursor));
                                cursor.moveToNext();
                            }
                        }
                        // Closed and nulled before the next batch, so only one cursor is open at a
                        // time and the finally block does not close it a second time.
                        cursor.close();
                        cursor = null;
                        // A fresh buffer makes the next batch start without a leading "or".
                        sb = new StringBuffer();
                    } else {
                        // No "or" follows the last index. If the last index is a skipped blank id,
                        // the clause before it already ended with "or", which is cut below.
                        if (i != userids.size() - 1) {
                            sb.append("or");
                        }
                    }
                }
            }

            String condition = sb.toString();
            if (condition.endsWith("or")) {
                condition = condition.substring(0, condition.length() - 2);
            }
            // Skips the final query when the remaining clause is empty, which happens when every
            // id was blank or the last index flushed a batch.
            if (condition.trim().length() > 0) {
                cursor = mContext.getContentResolver().query(USER_DB_URI, null, "getUserBeanByOrgId", null, condition);
                if (cursor.getCount() > 0) {// 查询成功
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        list.add(new UserBean().cursorToBean(cursor));
                        cursor.moveToNext();
                    }
                }
            }

            // 排序
            if (isorder) {
                // Reorders the results to follow the input id order. Example: ids [c, a, b] with
                // rows returned as a, b, c give [c, a, b]. Ids with no row are dropped, and a
                // repeated input id adds the same bean again.
                Map<String, UserBean> orderuser = new HashMap<String, UserBean>();
                for (UserBean user : list) {
                    orderuser.put(user.id, user);
                }
                list.clear();
                for (int i = 0; i < userids.size(); i++) {
                    String id = userids.get(i);
                    if (orderuser.containsKey(id)) {
                        list.add(orderuser.get(id));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 根据部门id获取联系人列表
     *
     * @param mContext
     * @Methodname:getUserBeanByOrgId
     */
    public static ArrayList<UserBean> getUserBeanByOrgId(Context mContext, ArrayList<String> orgids) {
        // First maps the org ids to relation rows, then looks up each related user id with the
        // same batched OR clause as getUserBeanByUserIds. The relation helper never returns null,
        // so a null or empty org list yields an empty result.
        ArrayList<RelationBean> users = getRelationBeanListByOrgList(mContext, orgids);
        ArrayList<UserBean> list = new ArrayList<UserBean>();
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Unlike getUserBeanByUserIds, no id is skipped here. A null userid becomes the bare
            // SQL keyword null through sqlLiteral, and user_id = null matches no row.
            for (int i = 0; i < users.size(); i++) {
                sb.append(" ");
                sb.append("user_id");
                sb.append("=");
                sb.append(sqlLiteral(users.get(i).userid));
                sb.append(" ");
                // Same 100-index batching. Example with 150 relations: indexes 0–100 are queried
                // inside the loop and 101–149 after it.
                if (i > 0 && i % 100 == 0) {
                    String condition = sb.toString();
                    cursor = mContext.getContentResolver().query(USER_DB_URI, null, "getUserBeanByOrgId", null,
                            condition);
                    if (cursor.getCount() > 0) {// 查询成功
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            list.add(new UserBean().cursorToBean(cursor));
                            cursor.moveToNext();
                        }
                    }

                    cursor.close();
                    cursor = null;
                    sb = new StringBuffer();
                } else {
                    // "or" follows every clause except the clause at the last index and at a flush
                    // index, so the final clause never ends with "or" and needs no trimming here.
                    if (i != users.size() - 1) {
                        sb.append("or");
                    }
                }
            }
            String condition = sb.toString();
            // Empty when there were no relations or the last index flushed a batch, and then no
            // extra query runs.
            if (condition.trim().length() > 0) {
                cursor = mContext.getContentResolver().query(USER_DB_URI, null, "getUserBeanByOrgId", null, condition);
                if (cursor.getCount() > 0) {// 查询成功
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        list.add(new UserBean().cursorToBean(cursor));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 根据id获取联系人
     *
     * @param mContext
     * @param userId
     * @return UserBean
     */
    public static UserBean getUserBeanByUserId(Context mContext, String userId) {
        UserBean bean = null;
        if ("00000000".equals(userId)) {
            bean = new UserBean("00000000", "系统公告", "file:///android_asset/icon_system.png", "系统", "系统管理员",
                    "00", false, false);
        } else {
            // Any other id is looked up in the database.
            Cursor c = null;
            try {
                // The user id travels in the projection array and the operation name in the
                // selection slot. Only the first row is mapped. Null is returned when nothing
                // matches or the query throws.
                c = mContext.getContentResolver().query(USER_DB_URI, new String[]{userId}, "getUserBeanByUserId",
                        null, null);
                if (c.getCount() > 0) {// 查询成功
                    bean = new UserBean();
                    c.moveToFirst();
                    bean.cursorToBean(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
        return bean;
    }

    /**
     * 根据环信Id获取联系人
     *
     * @param mContext
     * @param communicationId
     * @return bean
     */
    public static UserBean getUserBeanByCommunicationId(Context mContext, String communicationId) {
        UserBean bean = null;
        Cursor c = null;
        try {
            // Same single-row lookup as getUserBeanByUserId, keyed by the communication id instead
            // of the user id. Null when no row matches.
            c = mContext.getContentResolver().query(USER_DB_URI, new String[]{communicationId},
                    "getUserBeanByCommunicationId", null, null);
            if (c.getCount() > 0) {// 查询成功
                bean = new UserBean();
                c.moveToFirst();
                bean.cursorToBean(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return bean;
    }

    /**
     * 根据orgId获取联系人
     *
     * @param orgId
     * @return List<UserBean>
     */
    public static List<UserBean> getUserBeansByOrgId(Context mContext, String orgId) {
        List<UserBean> userBeans = new ArrayList<UserBean>();
        Cursor c = null;
        try {
            // Maps every row for the org. The list is empty, not null, when nothing matches or the
            // query throws.
            c = mContext.getContentResolver().query(USER_DB_URI, new String[]{orgId}, "getUserBeansByOrgId", null,
                    null);
            if (c.getCount() > 0) {// 查询成功
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    UserBean userBean = new UserBean();
                    userBean.cursorToBean(c);
                    // The cursor moves on before the bean is added, but cursorToBean has already
                    // read the current row, so each bean holds its own row's data.
                    c.moveToNext();
                    userBeans.add(userBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return userBeans;
    }

    // 将值转为 SQL 字符串常量
    private static String sqlLiteral(String value) {
        // DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any embedded
        // quote, so an id containing a quote stays one literal inside the OR clauses. A null value
        // becomes the bare keyword null.
        return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    // 递归修改机构人数
    private static void updateDiguiOrgMemberCount(Context mContext, String id, int mycount) {
        // Walks from the given org up its parent chain, adds mycount to each org's member count
        // and saves it. Example: org C under B under A with mycount 2 raises C, B and A by 2 each.
        // Recursion stops only when a parent id has no row or its lookup fails, so the pid chain
        // must end at an id absent from the org table.
        OrgBean orgbean = getOrgBeanById(mContext, id);
        if (orgbean != null) {
            orgbean.org_membercount += mycount;
            updateOrgBean(mContext, orgbean);
            updateDiguiOrgMemberCount(mContext, orgbean.pid, mycount);
        }
    }

    // 初始化 我是否在当前机构里
    private static void initOrgIsHasMe(Context mContext) {
        // Issues this query only for its effect in the provider under the named operation. No
        // cursor result is read here.
        mContext.getContentResolver().query(ORG_DB_URI, null, "initOrgIsHasMe", null, null);
    }

    // 递归标记当前机构及其上级机构包含我
    private static void updateDiguiDb(Context mContext, String id) {
        // Same upward walk as updateDiguiOrgMemberCount, but it sets the has-me flag on the org
        // and on every ancestor reached through pid. It stops at a parent id with no row.
        OrgBean orgbean = getOrgBeanById(mContext, id);
        if (orgbean != null) {
            orgbean.org_ishasme = true;
            updateOrgBean(mContext, orgbean);
            updateDiguiDb(mContext, orgbean.pid);
        }
    }

    public static void updateOrgBean(Context mContext, OrgBean bean) {
        // Writes the columns that beanToValues produces, keyed by bean.id. The recursive walks use
        // it to save a bean they just read and changed in memory.
        ContentValues values = bean.beanToValues();
        mContext.getContentResolver().update(ORG_DB_URI, values, "updateOrgBean", new String[]{bean.id});
    }

    /**
     * 根据机构id获取机构
     */
    public static OrgBean getAddressBeanById(Context mContext, String id) {
        OrgBean orgbean = null;
        Cursor cursor = null;
        try {
            // Same single-row org lookup as getOrgBeanById, under a different operation name.
            // Returns null when no row matches.
            cursor = mContext.getContentResolver().query(ORG_DB_URI, new String[]{id}, "getAddressBeanById", null,
                    null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                orgbean = new OrgBean().cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return orgbean;
    }

    /**
     * 根据机构id获取机构
     *
     * @param mContext
     * @param orgid
     * @return OrgBean
     */
    public static OrgBean getOrgBeanById(Context mContext, String orgid) {
        OrgBean orgbean = null;
        Cursor cursor = null;
        try {
            // Returns the first matching org, or null. The two recursive ancestor walks rely on
            // this null to stop.
            cursor = mContext.getContentResolver().query(ORG_DB_URI, new String[]{orgid}, "getOrgBeanById", null,
                    null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                orgbean = new OrgBean();
                orgbean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return orgbean;
    }

    /**
     * 根据机构父ID获取机构列表
     * 当前父ID 对应的机构列表
     *
     * @param mContext
     * @param orgPid
     * @Methodname:getOrgBeanByPid
     * @return:ArrayList<OrgBean>
     */
    public static ArrayList<OrgBean> getOrgBeanByPid(Context mContext, String orgPid) {
        // Returns null, not an empty list, when the parent has no child orgs, so callers must
        // check for null.
        ArrayList<OrgBean> orgbeans = null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ORG_DB_URI, new String[]{orgPid}, "getOrgBeanByPid", null,
                    null);
            if (cursor.getCount() > 0) {
                if (orgbeans == null) {
                    orgbeans = new ArrayList<OrgBean>();
                }

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    orgbeans.add(new OrgBean().cursorToBean(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return orgbeans;
    }

    /**
     * 根据机构ids获取机构下对应的userid 集合
     * ArrayList<RelationBean>
     */
    private static ArrayList<RelationBean> getRelationBeanListByOrgList(Context mContext, ArrayList<String> orglist) {
        // Never returns null. An empty list comes back for a null or empty org list and when every
        // query fails.
        ArrayList<RelationBean> relationlist = null;
        Cursor cursor = null;
        if (relationlist == null) {
            relationlist = new ArrayList<RelationBean>();
        }
        if (orglist != null && orglist.size() != 0) {
            try {
                // Same batched OR clause as the user lookups, on the orgid column. Each batch
                // closes at a nonzero multiple of 100, and the remainder is queried after the
                // loop.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < orglist.size(); i++) {
                    sb.append(" ");
                    sb.append("orgid");
                    sb.append("=");
                    sb.append(sqlLiteral(orglist.get(i)));
                    sb.append(" ");
                    if (i > 0 && i % 100 == 0) {
                        String condition = sb.toString();
                        cursor = mContext.getContentResolver().query(RELATIONS_DB_URI, null,
                                "getRelationBeanListByOrgList", null, condition);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                relationlist.add(new RelationBean().cursorToBean(cursor));
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                        cursor = null;
                        sb = new StringBuffer();
                    } else {
                        if (i != orglist.size() - 1) {
                            sb.append("or");
                        }
                    }
                }
                String condition = sb.toString();
                if (condition.trim().length() > 0) {
                    cursor = mContext.getContentResolver().query(RELATIONS_DB_URI, null,
                            "getRelationBeanListByOrgList", null, condition);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            relationlist.add(new RelationBean().cursorToBean(cursor));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        return relationlist;
    }

    /**
     * 插入或更新群
     *
     * @param mContext
     * @param bean
     * @Methodname:insertGroupBean
     */
    public static void insertGroupBean(Context mContext, RoomInfoBean bean) {
        if (bean != null) {
            // Reads the stored row for the same owner, type and id before inserting, so that an
            // existing pin time can be carried over.
            RoomInfoBean rold = getGroupBeanById(mContext, bean.belongsId, bean.type + "", bean.id);
            // A group flagged as pinned gets the current time as its pin time.
            if (bean.isup == 1) {
                bean.settopsysctime = System.currentTimeMillis();
            }
            // 置顶时间
            if (rold != null && rold.isup == 1) {
                // When the stored row is already pinned, its original pin time replaces the fresh
                // one. Example: pinned at T0 and saved again pinned at T1, the stored time stays
                // T0. This copy happens whenever the stored row is pinned, whatever the new bean's
                // isup value.
                bean.settopsysctime = rold.settopsysctime;
            }
            // The same insert call is used whether or not a stored row was found above.
            mContext.getContentResolver().insert(GROUP_DB_URI, bean.beanToValues());
        }
    }

    /**
     * 删除我的群聊列表
     *
     * @param mContext
     * @param userId
     * @Methodname:deleteMyGroupList
     */
    public static void deleteMyGroupList(Context mContext, String userId) {
        if (userId != null && userId.trim().length() > 0) {
            // No delete is issued for a null or blank owner id.
            mContext.getContentResolver().delete(GROUP_DB_URI, "deleteMyGroupList", new String[]{userId});
        }
    }

    /**
     * 删除群
     *
     * @param mContext
     * @param userId
     * @param gtype
     * @param gid
     * @Methodname:dissolveGroupRoom
     */
    public static void dissolveGroupRoom(Context mContext, String userId, String gtype, String gid) {
        // Requires non-empty group and owner ids. It then removes the group row, its leave-message
        // row, its chat messages, its recent-contact entry and its member rows, in that order.
        // gtype is parsed with Integer.valueOf only for the last two steps, so a non-numeric type
        // throws NumberFormatException after the first three deletes have already run.
        if (gid != null && gid.length() > 0 && userId != null && userId.length() > 0) {
            delGroup(mContext, userId, gtype, gid);
            deleteLeaveItemById(mContext, userId, gtype, gid);
            deleteAllChatOfGroupByGroupId(mContext, gid, gtype, userId);
            delRecentUserByUserId(mContext, gid, Integer.valueOf(gtype), userId);
            deleteGroupMemberAll(mContext, gid, Integer.valueOf(gtype));
        }
    }

    /**
     * 删除群
     *
     * @param mContext
     * @param userId
     * @param gtype
     * @param gid
     * @Methodname:delGroup
     */
    public static void delGroup(Context mContext, String userId, String gtype, String gid) {
        // Selection arguments are the owner id, the group type and the group id, in that order.
        mContext.getContentResolver().delete(GROUP_DB_URI, "delGroup", new String[]{userId, gtype, gid});
    }

    /**
     * 更新群头像
     *
     * @param mContext
     * @param imageUrl
     * @param groupId
     * @Methodname:updateUserGroupHeadImage
     */
    public static void updateUserGroupHeadImage(Context mContext, String imageUrl, String groupId) {
        ContentValues cvs = new ContentValues();
        cvs.put("group_image", imageUrl);
        // Only the group id is passed, with no owner or type. updateUserImage and
        // updateGroupImageUrl both call this, the first with a user id in the group-id position.
        mContext.getContentResolver().update(GROUP_DB_URI, cvs, "updateUserGroupHeadImage", new String[]{groupId});
    }

    /**
     * 更新群二维码
     *
     * @param mContext
     * @param groupCode
     * @param groupId
     */
    public static void updateUserGroupHeadImageCode(Context mContext, String groupCode, String groupId) {
        ContentValues cvs = new ContentValues();
        cvs.put("group_code", groupCode);
        // Same group-id-only key as updateUserGroupHeadImage, writing group_code instead.
        mContext.getContentResolver().update(GROUP_DB_URI, cvs, "updateUserGroupHeadImageCode", new String[]{groupId});
    }

    public static void updateGroupName(Context mContext, String str_gname, String gid, String gtype, String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("group_name", str_gname);
        // The group-table write is keyed by owner and group id only, under an operation name
        // without the type. The chat, leave-message and recent-contact updates below also pass
        // gtype. Together the four writes put the new name in every table that shows it.
        mContext.getContentResolver().update(GROUP_DB_URI, cvs, "updateGroupWithOutGTYPE", new String[]{userId, gid});

        updateGroupChatName(mContext, str_gname, gid, gtype, userId);
        updateGroupLeaveMsgName(mContext, str_gname, gid, gtype, userId);
        updateGroupRecenterName(mContext, str_gname, gid, gtype, userId);
    }

    public static void updateGroupIMage(Context mContext, String str_gimage, String gid, String gtype, String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("group_image", str_gimage);
        // Unlike updateGroupName, the group-table write here includes the type in its key. The
        // same three companion tables then get the new image.
        mContext.getContentResolver().update(GROUP_DB_URI, cvs, "updateGroup", new String[]{userId, gtype, gid});

        updateGroupChatImage(mContext, str_gimage, gid, gtype, userId);
        updateGroupLeaveMsgImage(mContext, str_gimage, gid, gtype, userId);
        updateGroupRecenterIMage(mContext, str_gimage, gid, gtype, userId);
    }

    public static void updateGroupTog(Context mContext, String ispush, String istop, String isusergag,
                                      String isgroupgag, String isclose, String userId, String grouptype, String groupid) {
        // Runs only if at least one flag is non-empty. Each flag is then written only when it has
        // non-blank text, so a null flag leaves that column as stored. A flag of only spaces
        // passes this outer check but adds no column.
        if (!TextUtils.isEmpty(ispush) || !TextUtils.isEmpty(istop) || !TextUtils.isEmpty(isusergag)
                || !TextUtils.isEmpty(isgroupgag) || !TextUtils.isEmpty(isclose)) {
            ContentValues cvs = new ContentValues();
            if (ispush != null && ispush.trim().length() > 0) {
                cvs.put("ispush", ispush);
            }
            if (istop != null && istop.trim().length() > 0) {
                // Any non-blank pin value, whether pinning or unpinning, also stamps
                // settopsysctime with the current time.
                long date = System.currentTimeMillis();
                cvs.put("isup", istop);
                cvs.put("settopsysctime", date);
            }
            if (isusergag != null && isusergag.trim().length() > 0) {
                cvs.put("isusergag", isusergag);
            }
            if (isgroupgag != null && isgroupgag.trim().length() > 0) {
                cvs.put("isgroupgag", isgroupgag);
            }
            if (isclose != null && isclose.trim().length() > 0) {
                cvs.put("isclose", isclose);
            }
            mContext.getContentResolver().update(GROUP_DB_URI, cvs, "updateGroup",
                    new String[]{userId, grouptype, groupid});
            // Mirrors the gag, pin and push flags into the leave-message table under the same
            // owner, type and id key.
            updateLeaveGroupTog(mContext, isusergag, isgroupgag, istop, ispush, userId, grouptype, groupid);
        }
    }

    /**
     * 根据群id,获取群对象
     *
     * @param group_id
     * @return
     */
    public static RoomInfoBean get_GroupInfoBean_ByGroupId(Context mContext, String group_id, String user_id,
                                                           String group_type) {
        RoomInfoBean group = null;
        Cursor cursor = null;
        try {
            // Arguments go in the order group id, owner id, type, unlike getGroupBeanById, which
            // uses owner, type, id. Returns the first match or null.
            cursor = mContext.getContentResolver().query(GROUP_DB_URI, new String[]{group_id, user_id, group_type},
                    "get_by_group_id", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                group = new RoomInfoBean().cursorToBean(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return group;
    }

    /**
     * 获取群信息
     *
     * @param mContext
     * @param userId
     * @param gid
     * @return RoomInfoBean
     */
    public static RoomInfoBean getGroupBeanWithOutGTYPE(Context mContext, String userId, String gid) {
        RoomInfoBean groupbean = null;
        Cursor cursor = null;
        try {
            // Looks up by owner and group id without the type. Returns the first matching row, or
            // null.
            cursor = mContext.getContentResolver().query(GROUP_DB_URI, new String[]{userId, gid},
                    "getGroupBeanWithOutGTYPE", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupbean = new RoomInfoBean();
                groupbean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return groupbean;
    }

    /**
     * 获取群信息
     *
     * @param mContext
     * @param userId
     * @param grouptype
     * @param groupId
     * @return RoomInfoBean
     */
    public static RoomInfoBean getGroupBeanById(Context mContext, String userId, String grouptype, String groupId) {
        RoomInfoBean groupbean = null;
        Cursor cursor = null;
        try {
            // Keyed by owner, type and group id. insertGroupBean uses it to read the stored pin
            // state before saving.
            cursor = mContext.getContentResolver().query(GROUP_DB_URI, new String[]{userId, grouptype, groupId},
                    "getGroupBeanById", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                groupbean = new RoomInfoBean();
                groupbean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return groupbean;
    }

    /**
     * 获取符合条件的人员、部门、讨论组、群聊
     *
     * @param mContext
     * @param key      关键字
     * @return
     */
    public static ArrayList<CSearchGroupUserBean> getSearchGroupUserBeanByKey(Context mContext, String key, int tab_type) {
        // The returned list is never null. Contacts come first, then groups, then discussion
        // groups. Each search has its own try, so a failure in one leaves the results of the
        // others in place.
        ArrayList<CSearchGroupUserBean> searchUsers = null;
        if (searchUsers == null) {
            searchUsers = new ArrayList<CSearchGroupUserBean>();
        }

        Cursor cursor = null;
        searchUsers.clear();

        // bean_type：3表示联系人，1表示群，2表示讨论组
        int key_type = 0;
        // 先搜人员
        try {
            // The search key travels in the projection slot. Each matched row becomes a bean with
            // the contact type, the key and the highlight flag set before cursorToBean fills in
            // the rest.
            cursor = mContext.getContentResolver().query(USER_DB_URI, new String[]{key}, "getUserBeanByKey", null,
                    null);
            if (cursor.getCount() > 0) {// 查询成功
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CSearchGroupUserBean bean = new CSearchGroupUserBean();
                    key_type = 3;
                    bean.bean_type = key_type;// "3"表示联系人
                    bean.key = key;
                    bean.heigthlight = true;
                    CSearchGroupUserBean mBean = bean.cursorToBean(cursor);
                    searchUsers.add(mBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // Groups and discussion groups are searched only on the two tabs named by these constants.
        // Any other tab gets contacts only.
        if (tab_type == ConsUtil.d_tab_type_f1 || tab_type == ConsUtil.d_tab_type_f2) {
            // 再搜群
            Cursor cursor2 = null;
            try {
                // One operation name serves both room kinds. The second argument, the org
                // group-type constant, picks groups, and their beans are marked with type 1.
                cursor2 = mContext.getContentResolver().query(GROUP_DB_URI, new String[]{key, ConsUtil.gt_org},
                        "getRoomBeanByKey", null, null);
                if (cursor2.getCount() > 0) {// 查询成功
                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {
                        CSearchGroupUserBean bean = new CSearchGroupUserBean();
                        key_type = 1;
                        bean.bean_type = key_type;
                        bean.key = key;
                        bean.heigthlight = true;
                        CSearchGroupUserBean mBean = bean.cursorToBean(cursor2);
                        searchUsers.add(mBean);

                        cursor2.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor2 != null) {
                    cursor2.close();
                    cursor2 = null;
                }
            }

            // 再搜讨论组
            Cursor cursor3 = null;
            try {
                // Same room search with the discussion group-type constant in the second argument.
                cursor3 = mContext.getContentResolver().query(GROUP_DB_URI,
                        new String[]{key, ConsUtil.gt_discus}, "getRoomBeanByKey", null, null);
                if (cursor3.getCount() > 0) {// 查询成功
                    cursor3.moveToFirst();
                    while (!cursor3.isAfterLast()) {
                        CSearchGroupUserBean bean = new CSearchGroupUserBean();
                        key_type = 2;
                        bean.bean_type = key_type;// "2"表示讨论组
                        bean.key = key;
                        bean.heigthlight = true;
                        CSearchGroupUserBean mBean = bean.cursorToBean(cursor3);
                        searchUsers.add(mBean);

                        cursor3.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor3 != null) {
                    cursor3.close();
                    cursor3 = null;
                }
            }
        }

        return searchUsers;
    }

    /**
     * 插入群人员关系
     *
     * @param mContext
     * @param bean
     * @Methodname:insertGroupMemberByGroupBean
     */
    public static void insertGroupMemberByGroupBean(Context mContext, RoomInfoBean bean) {
        // 先清空数据
        deleteGroupMemberAll(mContext, bean.id, bean.type);
        // 重新添加
        ArrayList<UserBean> users;
        // Rebuilds the member rows from scratch: every member of the group and type is deleted
        // first, then rows are reinserted. Type 1 takes the users of the listed orgs plus the
        // listed user ids. Type 2 takes only the listed user ids. Any other type gets no inserts,
        // only the deletions.
        if (bean.type == 1) {
            // 添加部分机构人员
            users = getUserBeanByOrgId(mContext, bean.orgIds);
            // 添加部分用户
            ArrayList<UserBean> usersa = getUserBeanByUserIds(mContext, bean.userIds, false);
            // The org lookup never returns null, so the listed users are appended to its list. A
            // user reached both ways appears twice in the list passed to insertGroupMemberBeans.
            if (usersa != null && usersa.size() > 0) {
                users.addAll(usersa);
            }
            insertGroupMemberBeans(mContext, bean.id, bean.type, bean.userisgag, users);
        } else if (bean.type == 2) {
            // 添加部分用户
            users = getUserBeanByUserIds(mContext, bean.userIds, false);
            insertGroupMemberBeans(mContext, bean.id, bean.type, bean.userisgag, users);
        }
        // 删除（更新用户）
        if (bean.removeIds != null && bean.removeIds.size() > 0) {
            // Removals run after insertion, so an id listed for removal is dropped even when it
            // came back in through org membership.
            deleteGroupMemberBeans(mContext, bean.id, bean.type, bean.removeIds);
        }
    }

    /**
     * 群人员关系
     *
     * @param mContext
     * @param groupid
     * @param grouptype
     * @param gagids
     * @param users
     */
    private static void insertGroupMemberBeans(Context mContext, String groupid, int grouptype, ArrayList<String> gagids,
                                               ArrayList<UserBean> users) {
        try {
            // Nothing is sent for a null or empty user list.
            if (users == null || users.size() <= 0)
                return;
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < users.size(); i++) {
                // Each user becomes a member row through beanToGroupMemberBean, which receives the
                // group id, the type and the gag id list.
                GroupMemberBean gmbean = users.get(i).beanToGroupMemberBean(groupid, grouptype, gagids);
                ContentValues value = gmbean.beanToValues();
                // withYieldAllowed lets the provider yield between operations. All inserts go in
                // one applyBatch call, and provider exceptions are printed and swallowed.
                operations
                        .add(ContentProviderOperation.newInsert(MEMBER_DB_URI).withValues(value).withYieldAllowed(true)
                                .build());
            }
            if (operations.size() > 0) {
                mContext.getContentResolver().applyBatch(IssContract.AUTHORITY, operations);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除群人员关系
     *
     * @param mContext
     * @param groupid
     * @param users
     */
    private static void deleteGroupMemberBeans(Context mContext, String groupid, int grouptype, ArrayList<String> users) {
        // A null list is ignored. An empty list builds no operations and skips applyBatch.
        if (users == null)
            return;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < users.size(); i++) {
                // One delete per user id, keyed by group id, type and user id, and all are sent in
                // one batch. Provider exceptions are printed and swallowed.
                ContentProviderOperation namecom = ContentProviderOperation
                        .newDelete(MEMBER_DB_URI)
                        .withSelection("deleteGroupMemberById",
                                new String[]{groupid, String.valueOf(grouptype), users.get(i)}).withYieldAllowed(true)
                        .build();
                operations.add(namecom);
            }
            if (operations.size() > 0) {
                mContext.getContentResolver().applyBatch(IssContract.AUTHORITY, operations);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个群用户
     *
     * @param mContext
     * @param gid
     * @param gtype
     * @param userid
     * @Methodname:deleteGroupMemberById
     */
    public static void deleteGroupMemberById(Context mContext, String gid, int gtype, String userid) {
        // Single-member form of the batched delete in deleteGroupMemberBeans, with the same
        // operation name and argument order.
        mContext.getContentResolver().delete(MEMBER_DB_URI, "deleteGroupMemberById",
                new String[]{gid, String.valueOf(gtype), userid});
    }

    /**
     * 删除群人员列表
     *
     * @param mContext
     * @param gid      groupid
     * @param gtype    grouptype
     * @Methodname:deleteGroupMemberAll
     */
    public static void deleteGroupMemberAll(Context mContext, String gid, int gtype) {
        // Removes every member row for the group and type. insertGroupMemberByGroupBean and
        // dissolveGroupRoom both call it.
        mContext.getContentResolver().delete(MEMBER_DB_URI, "deleteGroupMemberAll",
                new String[]{gid, String.valueOf(gtype)});
    }

    /**
     * 更新群成员头像
     *
     * @param imageUrl
     * @param userid
     */
    public static void updateGroupMemberHeadImage(Context mContext, String imageUrl, String userid) {
        ContentValues cvs = new ContentValues();
        cvs.put("user_image", imageUrl);
        // Only the user id is passed, with no group key. This is the member-table step of
        // updateUserImage.
        mContext.getContentResolver().update(MEMBER_DB_URI, cvs, "updateGroupMemberHeadImage", new String[]{userid});

    }

    /**
     * 根据关键字获取群成员
     *
     * @param mContext
     * @param key
     * @param gtype
     * @param gid
     * @return ArrayList<GroupMemberBean>
     * @Methodname:getGroupMemberBeanByKey
     */
    public static ArrayList<GroupMemberBean> getGroupMemberBeanByKey(Context mContext, String key, String gtype,
                                                                     String gid) {
        ArrayList<GroupMemberBean> list = new ArrayList<GroupMemberBean>();
        Cursor cursor = null;
        try {
            // The search key, type and group id go in the projection slot. Each bean gets the key
            // and highlight flag before cursorToBean fills it. Returns an empty list when nothing
            // matches.
            cursor = mContext.getContentResolver().query(MEMBER_DB_URI, new String[]{key, gtype, gid},
                    "getGroupMemberBeanByKey", null, null);
            if (cursor.getCount() > 0) {// 查询成功
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GroupMemberBean gm = new GroupMemberBean();
                    gm.heigthlight = true;
                    gm.key = key;
                    gm.cursorToBean(cursor);
                    list.add(gm);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }

    /**
     * 获取群成员
     *
     * @param mContext
     * @param type
     * @param groupId
     * @return ArrayList<GroupMemberBean>
     */
    public static ArrayList<GroupMemberBean> getGroupMemberBeanGroupId(Context mContext, int type, String groupId) {
        ArrayList<GroupMemberBean> list = new ArrayList<GroupMemberBean>();
        Cursor cursor = null;
        try {
            // Arguments are the type first, then the group id. The list is empty, not null, when
            // the group has no stored members.
            cursor = mContext.getContentResolver().query(MEMBER_DB_URI, new String[]{String.valueOf(type), groupId},
                    "getGroupMemberBeanGroupId", null, null);
            if (cursor.getCount() > 0) {// 查询成功
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    list.add(new GroupMemberBean().cursorToBean(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 插入最近联系人
     *
     * @param mContext
     * @param ruser
     * @Methodname:insertRecentUsersBean
     */
    public static void insertRecentUsersBean(Context mContext, RecentUsersBean ruser) {
        // Inserted through the provider with the bean's own column mapping.
        ContentValues cv = ruser.beanToValues();
        mContext.getContentResolver().insert(RECENTUSERS_DB_URI, cv);
    }

    /**
     * 删除某个历史聊天
     *
     * @param mContext
     * @param ruserId
     * @Methodname:delRecentUserByUserId
     */
    public static void delRecentUserByUserId(Context mContext, String ruserId, int rusertype, String myuserId) {
        // Argument order is the recent contact's id, its type as a string, then the owner id.
        // dissolveGroupRoom passes the group id first.
        mContext.getContentResolver().delete(RECENTUSERS_DB_URI, "delRecentUserByUserId",
                new String[]{ruserId, String.valueOf(rusertype), myuserId});
    }

    /**
     * 更新某个用户头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     * @Methodname:updateRecentUserHeadImage
     */
    private static void updateRecentUserHeadImage(Context mContext, String imgUrl, String userid) {
        ContentValues cv = new ContentValues();
        cv.put("image", imgUrl);
        // This overload keys by a single id and is the recent-contact step of updateUserImage and
        // updateGroupImageUrl. The public overload below shares the operation name but passes
        // owner and contact ids.
        mContext.getContentResolver().update(RECENTUSERS_DB_URI, cv, "updateRecentUserHeadImage", new String[]{userid});
    }

    /**
     * 更新最近联系人
     *
     * @param phone_no
     * @param tel_no
     * @param belongsid
     * @param ruserid
     */
    public static void updateRecentUserBean(Context mContext, String phone_no, String tel_no, String belongsid,
                                            String ruserid) {
        ContentValues cv = new ContentValues();
        cv.put("mobile", phone_no);
        cv.put("phone", tel_no);
        // Both columns are put even when null, so a null argument writes NULL into that column.
        mContext.getContentResolver().update(RECENTUSERS_DB_URI, cv, "updateRecentUserBean",
                new String[]{belongsid, ruserid});
    }

    /**
     * 更新最近联系人头像
     *
     * @param mContext
     * @param imgUrl
     * @param belongsid
     * @param ruserid
     */
    public static void updateRecentUserHeadImage(Context mContext, String imgUrl, String belongsid, String ruserid) {
        ContentValues cv = new ContentValues();
        cv.put("image", imgUrl);
        mContext.getContentResolver().update(RECENTUSERS_DB_URI, cv, "updateRecentUserHeadImage",
                new String[]{belongsid, ruserid});

    }

    /**
     * 更新最近联系人名称
     *
     * @param mContext
     * @param str_gname
     * @param gid
     * @param gtype
     * @param userId
     */
    private static void updateGroupRecenterName(Context mContext, String str_gname, String gid, String gtype,
                                                String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("name", str_gname);
        // Keyed by owner, type and group id. This is updateGroupName's recent-contact step.
        mContext.getContentResolver().update(RECENTUSERS_DB_URI, cvs, "updateGroupRecenterName",
                new String[]{userId, gtype, gid});
    }

    /**
     * 更新最近联系人头像
     *
     * @param mContext
     * @param str_gimage
     * @param gid
     * @param gtype
     * @param userId
     */
    private static void updateGroupRecenterIMage(Context mContext, String str_gimage, String gid, String gtype,
                                                 String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("image", str_gimage);
        // Reuses the name-update operation with the image column, so the same owner, type and id
        // key selects the rows. This is updateGroupIMage's recent-contact step.
        mContext.getContentResolver().update(RECENTUSERS_DB_URI, cvs, "updateGroupRecenterName",
                new String[]{userId, gtype, gid});
    }

    /**
     * 获取联机最近联系人
     *
     * @param mContext
     * @param roomId
     * @return
     */
    public static RecentUsersBean getRecentOnleUserById(Context mContext, String roomId) {
        RecentUsersBean recentUsersBean = null;
        Cursor cursor = null;
        try {
            // The room id travels in the projection slot.
            cursor = mContext.getContentResolver().query(RECENTUSERS_DB_URI, new String[]{roomId},
                    "getRecentOnleUserById", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Walks every matched row but keeps only the last one mapped. Null when nothing
                // matches or the query throws.
                while (!cursor.isAfterLast()) {
                    recentUsersBean = new RecentUsersBean().cursorToBean(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return recentUsersBean;
    }

    /**
     * 插入留言
     *
     * @param mContext
     * @param bean
     * @Methodname:insertLeaveMsgBean
     */
    public static void insertLeaveMsgBean(Context mContext, LeaveMsgListItemBean bean) {
        if (bean == null) {
            return;
        }
        // A null bean is ignored. Otherwise the bean's own column mapping is inserted.
        mContext.getContentResolver().insert(LEAVEMSG_DB_URI, bean.beanToValues());
    }

    /**
     * 删除某个留言
     *
     * @param mContext
     * @param userid
     * @param gtype
     * @param gid
     * @Methodname:deleteLeaveItemById
     */
    public static void deleteLeaveItemById(Context mContext, String userid, String gtype, String gid) {
        // Arguments are the owner, type and group id. dissolveGroupRoom calls this with the
        // group's type string.
        mContext.getContentResolver().delete(LEAVEMSG_DB_URI, "deleteLeaveItemById",
                new String[]{userid, gtype, gid});
    }

    public static void deleteLeaveItemNotice(Context mContext) {
        // The operation name alone selects the rows. No arguments are passed.
        mContext.getContentResolver().delete(LEAVEMSG_DB_URI, "deleteLeaveItemNotice", null);
    }

    /**
     * 根据留言id更改状态
     *
     * @param mContext
     * @param msgid
     * @param msg_send_longdate
     * @param chatstatus
     * @param myuserid
     * @param chattype
     * @param chatroomid
     * @Methodname:updateLeaveMsgSendStatusByLmsgID
     */
    private static void updateLeaveMsgSendStatusByLmsgID(Context mContext, String msgid, String msg_send_longdate,
                                                         int chatstatus, String myuserid, String chattype, String chatroomid) {
        // Skips the update when the room, owner or message id is null. Selection arguments are the
        // room id, type, owner, send time and message id, in that order.
        if (chatroomid == null || myuserid == null || msgid == null)
            return;
        ContentValues cvs = new ContentValues();
        cvs.put("lmsg_sendstatus", chatstatus);
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLeaveMsgSendStatusByLmsgID",
                new String[]{chatroomid, chattype, myuserid, msg_send_longdate, msgid});
    }

    /**
     * 根据消息ID , 以及创建时间 更改指定发送到留言数据库中的状态 。
     *
     * @param mContext
     * @param msgid
     * @param longdate
     * @param sendMsgStatus
     * @param userid
     */
    private static void updateLMsgSendStatusByLmsgID(Context mContext, String msgid, String longdate,
                                                     int sendMsgStatus, String userid) {
        // Skips the update when the message id or send time is null. updateChatStatus calls it so
        // that the leave-message row takes the chat message's new status.
        if (msgid == null || longdate == null)
            return;
        ContentValues cvs = new ContentValues();
        cvs.put("lmsg_sendstatus", sendMsgStatus);
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLMsgSendStatusByLmsgID",
                new String[]{msgid, longdate, userid});
    }

    /**
     * 把留言发送失败的消息状态统一改成 msg_send_fail
     *
     * @param mContext
     */
    private static void updateLMsgSendFail(Context mContext) {
        ContentValues cvs = new ContentValues();
        // 1:表示发送失败
        cvs.put("lmsg_sendstatus", 1);
        // No arguments are passed, so the operation name alone picks the rows to change.
        // updateChatStatusFail calls this after the chat table.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLMsgSendFail", null);
    }

    /**
     * 更新用户留言
     *
     * @param mContext
     * @param user_id
     * @param group_id
     * @param msg
     * @param type
     * @param lmsg_type
     * @param username
     * @param msgid
     * @param longdate
     * @param sendstatus
     * @Methodname:updateLeaveMsgContent
     */
    public static void updateLeaveMsgContent(Context mContext, String user_id, String group_id, String msg,
                                             String type, String lmsg_type, String username, String msgid, String longdate, int sendstatus) {
        // Returns without writing when the group, owner, message text or message type is null.
        // Username, message id and date are put as given, even when null.
        if (group_id == null || user_id == null || msg == null || lmsg_type == null)
            return;
        ContentValues cvs = new ContentValues();
        cvs.put("lmsg_content", msg);
        cvs.put("lmsg_type", lmsg_type);
        cvs.put("luser_name", username);
        cvs.put("lmsg_id", msgid);
        cvs.put("lmsg_date", longdate);
        cvs.put("lmsg_sendstatus", sendstatus);

        // Keyed by group id, type and owner, in that order, under an operation name that differs
        // from this method's name.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "changeGroupBeandata",
                new String[]{group_id, type, user_id});
    }

    public static void updateLeaveMsgCornerNum(Context mContext, String lcount, String group_id, String group_type,
                                               String user_id) {
        // Skips the update when the group id or the count is null. The count is put as the string
        // given.
        if (group_id == null || lcount == null)
            return;
        ContentValues cvs = new ContentValues();
        cvs.put("lmsg_count", lcount);
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLeaveMsgCornerNum",
                new String[]{group_id, group_type, user_id});
    }

    public static void updateLeaveMsgHeader(Context mContext, String imgheader, String group_id, String group_type,
                                            String user_id) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomimage", imgheader);
        // Has no null checks, so a null image writes NULL into roomimage.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLeaveMsgHeader",
                new String[]{group_id, group_type, user_id});
    }

    /**
     * 更新某个用户的头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     * @Methodname:updateLeaveUserHeadImage
     */
    private static void updateLeaveUserHeadImage(Context mContext, String imgUrl, String userid) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomimage", imgUrl);
        // Keyed by a single id. updateUserImage passes a user id and updateGroupImageUrl passes a
        // group id through this same call.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLeaveUserHeadImage",
                new String[]{userid});
    }

    public static void updateGroupLeaveMsgName(Context mContext, String str_gname, String gid, String gtype,
                                               String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomname", str_gname);
        // Arguments are the owner, type and group id. This is updateGroupName's leave-message
        // step.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateGroupLeaveMsgName",
                new String[]{userId, gtype, gid});
    }

    private static void updateGroupLeaveMsgImage(Context mContext, String str_gimage, String gid, String gtype,
                                                 String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomimage", str_gimage);
        // Reuses the name-update operation with the roomimage column. This is updateGroupIMage's
        // leave-message step.
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateGroupLeaveMsgName",
                new String[]{userId, gtype, gid});
    }

    private static void updateLeaveGroupTog(Context mContext, String isusergag, String isgroupgag, String istop,
                                            String ispush, String userId, String grouptype, String groupid) {
        // Built from the same flags as the group-table update. Here the pin flag is stored as
        // istop, and setting it also stamps lmsg_date with the current time.
        ContentValues cvs = new ContentValues();
        if (isusergag != null && isusergag.trim().length() > 0) {
            cvs.put("isusergag", isusergag);
        }
        if (isgroupgag != null && isgroupgag.trim().length() > 0) {
            cvs.put("isgroupgag", isgroupgag);
        }
        if (istop != null && istop.trim().length() > 0) {
            cvs.put("istop", istop);
            cvs.put("lmsg_date", System.currentTimeMillis());
        }
        if (ispush != null && ispush.trim().length() > 0) {
            cvs.put("ispush", ispush);
        }
        mContext.getContentResolver().update(LEAVEMSG_DB_URI, cvs, "updateLeaveGroupTog",
                new String[]{userId, grouptype, groupid});
    }

    /**
     * 获取所有留言
     *
     * @param user_id
     * @return ArrayList<LeaveMsgListItemBean>
     */
    public static ArrayList<LeaveMsgListItemBean> get_leaveMsgList_fromDB(Context mContext, String user_id) {
        ArrayList<LeaveMsgListItemBean> leavemsgBeans = null;
        Cursor cursor = null;
        // A null user id returns null without a query.
        if (user_id != null) {
            try {
                cursor = mContext.getContentResolver().query(LEAVEMSG_DB_URI, new String[]{user_id},
                        "get_leaveMsgList_fromDB", null, null);

                // Created only after the query returns, so an exception from the query makes the
                // method return null instead of an empty list.
                if (leavemsgBeans == null) {
                    leavemsgBeans = new ArrayList<LeaveMsgListItemBean>();
                }
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        leavemsgBeans.add(new LeaveMsgListItemBean().cursorToBean(cursor));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The isClosed check keeps a cursor from being closed twice.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return leavemsgBeans;
    }

    public static LeaveMsgListItemBean get_leaveMsgByIdAndType_fromDB(Context mContext, String leavemsgid,
                                                                      String group_type, String userid) {
        LeaveMsgListItemBean leavebean = null;
        Cursor cursor = null;
        try {
            // Arguments are the leave-message id, type and owner. Only the first row is mapped,
            // and null is returned when none matches.
            cursor = mContext.getContentResolver().query(LEAVEMSG_DB_URI, new String[]{leavemsgid, group_type, userid},
                    "get_leaveMsgByIdAndType_fromDB", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                leavebean = new LeaveMsgListItemBean();
                leavebean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return leavebean;
    }

    /**
     * 获取某个留言中未读留言数目
     *
     * @param mContext
     * @param group_id
     * @param group_type
     * @param user_id
     * @return leavemsgnum
     */
    public static int getLeaveMsgNum(Context mContext, String group_id, String group_type, String user_id) {
        int leavemsgnum = 0;
        Cursor cursor = null;
        try {
            // The group id, type and owner travel in the projection slot.
            cursor = mContext.getContentResolver().query(LEAVEMSG_DB_URI, new String[]{group_id, group_type, user_id},
                    "get_leavemsgnum", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Reads lmsg_count from each row, so the last row's count wins. The result stays 0
                // when nothing matches or the column cannot be read.
                while (!cursor.isAfterLast()) {
                    try {
                        leavemsgnum = cursor.getInt(cursor.getColumnIndex("lmsg_count"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return leavemsgnum;
    }

    /**
     * 获取某个留言
     *
     * @param userId
     * @param grouptype
     * @param groupid
     * @return LeaveMsgListItemBean
     */
    public static LeaveMsgListItemBean getLeaveMsgByIdAndType(Context mContext, String userId, String grouptype,
                                                              String groupid) {
        LeaveMsgListItemBean lmsgbean = null;
        Cursor cursor = null;
        try {
            // Arguments are the owner, type and group id, under an operation name that differs
            // from the method name. Only the first row is mapped, or null is returned.
            cursor = mContext.getContentResolver().query(LEAVEMSG_DB_URI, new String[]{userId, grouptype, groupid},
                    "getLeaveMsgCount", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                lmsgbean = new LeaveMsgListItemBean();
                lmsgbean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return lmsgbean;
    }

    /**
     * 添加留言聊天记录
     *
     * @param mContext
     * @param bean
     */
    public static void insertChatBeantoDB(Context mContext, ChatMsgEntity bean) {
        // Inserted with the bean's own mapping, with no null check on the bean.
        mContext.getContentResolver().insert(CHAT_DB_URI, bean.beanToValues());
    }

    /**
     * 移除与某个联系人、讨论组、群 的指定类型的聊天记录
     *
     * @param mContext
     * @param userid
     * @param grouptype
     * @param groupid
     * @param chatmsgtype
     */
    public static void deleteChatItemByChatType(Context mContext, String userid, String grouptype, String groupid,
                                                String chatmsgtype) {
        // Four-part key: owner, type, room id and message type.
        mContext.getContentResolver().delete(CHAT_DB_URI, "deleteChatItemByChatType",
                new String[]{userid, grouptype, groupid, chatmsgtype});
    }

    public static void deleteAllChatOfGroupByGroupId(Context mContext, String gid, String gtype, String belongsid) {
        // The owner id comes first in the selection arguments, although it is the last parameter.
        mContext.getContentResolver().delete(CHAT_DB_URI, "delAllChatOfGroupByGroupId",
                new String[]{belongsid, gtype, gid});
    }

    /**
     * 清空与某个用户（或公告）的所有聊天消息
     *
     * @param mContext
     * @param userId
     * @Methodname:delChatListByUserId
     */
    public static void delChatListByUserId(Context mContext, String userId) {
        // The single id is the only selection argument.
        mContext.getContentResolver().delete(CHAT_DB_URI, "delChatListByUserId", new String[]{userId});
    }

    /**
     * 根据聊天窗口Id（用户号或群号）、窗口type（群、讨论组、个人）、chatId 、消息来源、移除数据库中的某一条消息记录
     *
     * @param mContext
     * @param group_id
     * @param group_type
     * @param chat_id
     */
    public static void del_ChatItem(Context mContext, String group_id, String group_type, String chat_id,
                                    String chat_user_id) {
        // Selection arguments are the room id, type, message id and sender id, in parameter order.
        mContext.getContentResolver().delete(CHAT_DB_URI, "del_ChatItem",
                new String[]{group_id, group_type, chat_id, chat_user_id});
    }

    /**
     * 根据消息ID更新消息创建时间
     *
     * @param id
     * @param date
     */
    public static void update_chatDate_toDB(Context mContext, String id, String date, long msg_send_longdate,
                                            String sortid) {
        // A null display date skips the whole update, the long timestamp included.
        if (date == null)
            return;
        ContentValues cv = new ContentValues();
        cv.put("chat_date", date);
        cv.put("chat_longdate", msg_send_longdate);

        // 重置排序号，如果传来的排序号不为空
        if (sortid != null && sortid.length() > 0 && !"null".equals(sortid) && !"-1".equals(sortid)) {
            // Null, empty, the text "null" and "-1" all leave the stored sort id as it is.
            cv.put("chat_sortid", sortid);
        }

        // Keyed by the message id alone.
        mContext.getContentResolver().update(CHAT_DB_URI, cv, "update_chatDate_toDB", new String[]{id});
    }

    /**
     * 根据聊天消息的创建时间更新数据库中的消息状态
     *
     * @param msgid
     * @param sendMsgStatus
     */
    public static void updateChatStatus(Context mContext, String msgid, int sendMsgStatus, String longdate, String userid) {
        ContentValues cv = new ContentValues();
        cv.put("chat_send_status", sendMsgStatus);
        // The chat row is keyed by message id, send time and owner. The same status is then copied
        // to the matching leave-message row.
        mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatStatus", new String[]{msgid, longdate, userid});

        // 更新留言中数据
        updateLMsgSendStatusByLmsgID(mContext, msgid, longdate, sendMsgStatus, userid);
    }

    /**
     * 根据id更改状态
     *
     * @param mContext
     * @param msgid             消息ID
     * @param sortid            排序号
     * @param date              消息创建时间
     * @param msg_send_longdate
     * @param chatstatus
     * @param myuserid
     * @param chattype
     * @param chatroomid        群ID
     * @Methodname:updateChatStatusById
     */
    public static void updateChatStatusById(Context mContext, String msgid, int sortid, String date,
                                            String msg_send_longdate, int chatstatus, String myuserid, String chattype, String chatroomid) {
        // Returns early when the room or owner id is null, and then neither table changes.
        if (chatroomid == null || myuserid == null)
            return;
        ContentValues cv = new ContentValues();
        cv.put("chat_send_status", chatstatus);
        cv.put("chat_date", date);
        cv.put("chat_longdate", msg_send_longdate);
        // -1 means there is no new sort id, so the stored one is kept.
        if ((-1 != sortid)) {
            cv.put("chat_sortid", sortid);
        }
        // For the gt_oneself type the key includes the type. For any other type, null included,
        // the type is left out of the key.
        if (null != chattype && chattype.equals(ConsUtil.gt_oneself)) {
            mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatStatusById",
                    new String[]{msgid, chattype, chatroomid, myuserid});
        } else {
            mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatStatusByIdWithOutTYPE",
                    new String[]{msgid, chatroomid, myuserid});
        }

        // 更新留言中数据
        updateLeaveMsgSendStatusByLmsgID(mContext, msgid, msg_send_longdate, chatstatus, myuserid, chattype, chatroomid);

    }

    /**
     * 把当前消息数据库中发送消息的 中间态改为发送失败状态
     *
     * @param mContext
     */
    public static void updateChatStatusFail(Context mContext) {
        ContentValues cv = new ContentValues();
        // 1:表示发送失败
        cv.put("chat_send_status", 1);
        // No selection arguments are passed, so the operation name chooses which rows change. The
        // leave-message table gets the same treatment right after.
        mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatStatusFail", null);

        updateLMsgSendFail(mContext);
    }

    private static void updateGroupChatName(Context mContext, String str_gname, String gid, String gtype, String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomname", str_gname);
        // Keyed by owner, type and room id. This is updateGroupName's chat step.
        mContext.getContentResolver().update(CHAT_DB_URI, cvs, "updateGroupChatName", new String[]{userId, gtype, gid});

    }

    private static void updateGroupChatImage(Context mContext, String str_gimage, String gid, String gtype,
                                             String userId) {
        ContentValues cvs = new ContentValues();
        cvs.put("roomimage", str_gimage);
        // Reuses the name-update operation with roomimage. This is updateGroupIMage's chat step.
        mContext.getContentResolver().update(CHAT_DB_URI, cvs, "updateGroupChatName", new String[]{userId, gtype, gid});
    }

    /**
     * 更新某个用户的聊天记录头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     * @Methodname:updateChatUserHeadImage
     */
    private static void updateChatUserHeadImage(Context mContext, String imgUrl, String userid) {
        ContentValues cv = new ContentValues();
        // Two writes, both keyed by the user id alone: sender_image under one operation, then
        // roomimage under a second one.
        cv.put("sender_image", imgUrl);
        mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatUserHeadImage", new String[]{userid});

        ContentValues cv1 = new ContentValues();
        cv1.put("roomimage", imgUrl);
        mContext.getContentResolver().update(CHAT_DB_URI, cv1, "updateChatSingleRoomImage", new String[]{userid});
    }

    /**
     * 根据消息Id更改语音是否播放过
     *
     * @param mContext
     * @param status   true时写入"0"；false时写入"1"
     * @param msg_id
     */
    public static void updateChatListVoiceStatus(Context mContext, boolean status, String msg_id, String user_id) {
        ContentValues cv = new ContentValues();
        if (status == true) {
            cv.put("isvoiceplayed", "0");
        } else {
            cv.put("isvoiceplayed", "1");
        }
        mContext.getContentResolver().update(CHAT_DB_URI, cv, "updateChatListVoiceStatus",
                new String[]{msg_id, user_id});
    }

    public static ChatMsgEntity getChatSortIdDesc(Context mContext, String chat_user_id, String chatroom_type,
                                                  String group_id) {
        // Preset to sortid -1 and an empty id, so callers get a usable bean when nothing matches.
        ChatMsgEntity bean = new ChatMsgEntity();
        bean.sortid = -1;
        bean.id = "";
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{chat_user_id, chatroom_type, group_id}, "getChatSortIdDesc", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Scans from the last row backward and stops at the first row whose sort id is not
                // -1. Example: rows in cursor order with sort ids 5, -1, -1 map the third row,
                // then the second, then the first, and stop there with sortid 5. If every row has
                // -1, the bean ends up holding the first row's data with sortid -1.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    bean.cursorToBean(cursor);
                    cursor.moveToPrevious();
                    if (bean.sortid != -1)
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return bean;
    }

    public static int getChatSortIdAsc(Context mContext, String chat_user_id, String chatroom_type, String group_id) {
        int sortid = -1;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{chat_user_id, chatroom_type, group_id}, "getChatSortIdAsc", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Same backward scan as getChatSortIdDesc, but it returns only the number. The
                // result is -1 when there are no rows or every row has -1.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    ChatMsgEntity bean = new ChatMsgEntity();
                    bean = bean.cursorToBean(cursor);
                    sortid = bean.sortid;
                    cursor.moveToPrevious();
                    if (sortid != -1)
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return sortid;
    }

    /**
     * 根据消息ID获取消息
     *
     * @param mContext
     * @param msgid
     * @return bean
     */
    public static ChatMsgEntity getChatItemByChatId(Context mContext, String msgid, String longdate, String userid) {
        ChatMsgEntity bean = null;
        Cursor cursor = null;
        try {
            // Arguments go in the order owner, message id, send time, which differs from the
            // parameter order. Returns the first row, or null.
            cursor = mContext.getContentResolver().query(CHAT_DB_URI, new String[]{userid, msgid, longdate},
                    "getChatItemByChatId", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                bean = new ChatMsgEntity();
                bean = bean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return bean;
    }

    public static ChatMsgEntity getChatMsgByChatId(Context mContext, String chatroom_id, String chatroom_type,
                                                   String user_id, String msg_id) {
        ChatMsgEntity bean = null;
        Cursor cursor = null;
        try {
            // A null or empty message id returns null before any query. The finally block still
            // runs but finds no cursor.
            if (msg_id == null || msg_id.length() == 0)
                return bean;
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{user_id, chatroom_type, chatroom_id, msg_id}, "getChatMsgByChatId", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                bean = new ChatMsgEntity();
                bean = bean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return bean;
    }

    public static ArrayList<ChatMsgEntity> getChatListByKey(Context mContext, String key, String gid, String gtype,
                                                            String userId) {
        ArrayList<ChatMsgEntity> chatlist = null;
        Cursor cursor = null;
        try {
            // Returns null, not an empty list, when nothing matches.
            cursor = mContext.getContentResolver().query(CHAT_DB_URI, new String[]{key, gid, gtype, userId},
                    "getChatListByKey", null, null);
            if (cursor.getCount() > 0) {
                chatlist = new ArrayList<ChatMsgEntity>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    chatlist.add(new ChatMsgEntity().cursorToBean(cursor));

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return chatlist;
    }

    public static ArrayList<ChatMsgEntity> getChatListByChatBean(Context mContext, ChatMsgEntity chatbean) {
        ArrayList<ChatMsgEntity> chatlist = null;
        Cursor cursor = null;
        try {
            String belongs = chatbean.chat_user_id;
            String gtype = chatbean.type;
            String gid = chatbean.group_id;
            // The anchor message's send time, as decimal text, is passed with the owner, type and
            // room id. The operation name decides how that time is used. Returns null when no rows
            // match.
            String date = String.valueOf(chatbean.msg_send_longdate);
            cursor = mContext.getContentResolver().query(CHAT_DB_URI, new String[]{belongs, gtype, gid, date},
                    "getChatListByChatBean", null, null);
            if (cursor.getCount() > 0) {
                chatlist = new ArrayList<ChatMsgEntity>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    chatlist.add(new ChatMsgEntity().cursorToBean(cursor));

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return chatlist;
    }

    public static ArrayList<ChatMsgEntity> getChatListByChatBeanWithOutSelf(Context mContext, ChatMsgEntity chatbean) {
        ArrayList<ChatMsgEntity> chatlist = null;
        Cursor cursor = null;
        try {
            String belongs = chatbean.chat_user_id;
            String gtype = chatbean.type;
            String gid = chatbean.group_id;
            // Same four arguments as getChatListByChatBean, under a different operation name.
            // Returns null when no rows match.
            String date = String.valueOf(chatbean.msg_send_longdate);
            cursor = mContext.getContentResolver().query(CHAT_DB_URI, new String[]{belongs, gtype, gid, date},
                    "getChatListByChatBeanWithOutSelf", null, null);
            if (cursor.getCount() > 0) {
                chatlist = new ArrayList<ChatMsgEntity>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    chatlist.add(new ChatMsgEntity().cursorToBean(cursor));

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return chatlist;
    }

    /**
     * 以某条消息为基准获取某个群的聊天记录
     *
     * @param mContext
     * @param chatbean
     * @return ArrayList<ChatMsgEntity>
     */
    public static ArrayList<ChatMsgEntity> getChatListByChatBeanWithBehindOutSelf(Context mContext, ChatMsgEntity chatbean) {
        ArrayList<ChatMsgEntity> chatlist = null;
        Cursor cursor = null;
        try {
            String belongs = chatbean.chat_user_id;
            String gtype = chatbean.type;
            String gid = chatbean.group_id;
            // Same four arguments as the two methods above, under a third operation name. Returns
            // null when no rows match.
            String date = String.valueOf(chatbean.msg_send_longdate);
            cursor = mContext.getContentResolver().query(CHAT_DB_URI, new String[]{belongs, gtype, gid, date},
                    "getChatListByChatBeanWithBehindOutSelf", null, null);
            if (cursor.getCount() > 0) {
                chatlist = new ArrayList<ChatMsgEntity>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    chatlist.add(new ChatMsgEntity().cursorToBean(cursor));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        }
        return chatlist;
    }

    /**
     * 获取对应属性联系人或群的聊天记录
     *
     * @param mContext
     * @param chatroom_id
     * @param chatroom_type
     * @param count
     * @param user_id
     * @param num
     * @return
     * @Methodname:getChatListAsNum
     * @return:ArrayList<ChatMsgEntity>
     */
    public static ArrayList<ChatMsgEntity> getChatListAsNum(Context mContext, String chatroom_id, String chatroom_type,
                                                            String count, String user_id, String num) {
        ArrayList<ChatMsgEntity> list = null;
        // Any null argument gives null. Otherwise the result is a list, which is empty when
        // nothing matches.
        if (mContext == null || chatroom_id == null || chatroom_type == null || user_id == null || num == null)
            return list;
        Cursor cursor = null;
        if (list == null) {
            list = new ArrayList<ChatMsgEntity>();
        }
        try {
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{chatroom_id, chatroom_type, count, user_id, num}, "getChatListAsNum", null, null);

            if (cursor.getCount() > 0) {
                // Rows are read from last to first, so the list is in reverse of the provider's
                // row order.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    ChatMsgEntity chatbean = new ChatMsgEntity().cursorToBean(cursor);
                    list.add(chatbean);
                    cursor.moveToPrevious();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * 根据sortid获取该消息以前的消息记录
     *
     * @param mContext
     * @param chatroom_id
     * @param chatroom_type
     * @param sortid
     * @param user_id
     * @param num
     * @return ArrayList<ChatMsgEntity>
     */
    public static ArrayList<ChatMsgEntity> getChatHistoryListasNum(Context mContext, String chatroom_id,
                                                                   String chatroom_type, String sortid, String user_id, String num) {
        ArrayList<ChatMsgEntity> list = null;
        if (mContext == null || chatroom_id == null || chatroom_type == null || user_id == null || num == null)
            return list;

        // A null sort id is replaced by "0" before the query.
        if (sortid == null) {
            sortid = "0";
        }
        Cursor cursor = null;
        if (list == null) {
            list = new ArrayList<ChatMsgEntity>();
        }
        try {
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{chatroom_id, chatroom_type, sortid, user_id, num}, "getChatHistoryListasNum", null,
                    null);

            if (cursor.getCount() > 0) {
                // Reversed again: the last cursor row becomes the first list element.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    ChatMsgEntity chatbean = new ChatMsgEntity().cursorToBean(cursor);
                    list.add(chatbean);
                    cursor.moveToPrevious();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }


    /**
     * 获取群一段时间的聊天记录列表
     *
     * @param mContext
     * @param room
     * @param sortid
     * @Methodname:getChatListLastChange
     */
    public static ArrayList<ChatMsgEntity> getChatListLastChange(Context mContext, RoomInfoBean room, int sortid) {
        ArrayList<ChatMsgEntity> chatlist = null;
        Cursor cursor = null;
        if (chatlist == null) {
            chatlist = new ArrayList<ChatMsgEntity>();
        }
        try {
            // Arguments are the owner, the numeric type as text, the group id and the sort id as
            // text. This method never returns null.
            cursor = mContext.getContentResolver().query(CHAT_DB_URI,
                    new String[]{room.belongsId, String.valueOf(room.type), room.id, String.valueOf(sortid)},
                    "getChatListLastChange", null, null);

            if (cursor.getCount() > 0) {
                // Read backwards, like the other ranged chat reads, so the list reverses the
                // cursor order.
                cursor.moveToLast();
                while (!cursor.isBeforeFirst()) {
                    ChatMsgEntity chatbean = new ChatMsgEntity().cursorToBean(cursor);
                    chatlist.add(chatbean);
                    cursor.moveToPrevious();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return chatlist;
    }

    /**
     * 将用户信息插入到数据库
     */
    public static void insertMyDetail(Context mContext, DetailDataBean bean) {
        // Inserted with the bean's own mapping, with no null check on the bean.
        mContext.getContentResolver().insert(MY_DETAIL_DB_URI, bean.beanToValues());
    }

    /**
     * 更新某个用户头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     * @Methodname:updateUserDetailHeadImage
     */
    private static void updateUserDetailHeadImage(Context mContext, String imgUrl, String userid) {
        ContentValues cv = new ContentValues();
        cv.put("imgUrl", imgUrl);
        // Writes imgUrl keyed by user id. This is the profile step of updateUserImage.
        mContext.getContentResolver().update(MY_DETAIL_DB_URI, cv, "updateDetailData", new String[]{userid});
    }

    /**
     * 更新大头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     */
    public static void updateUserDetailBigHeadImage(Context mContext, String imgUrl, String userid) {
        ContentValues cv = new ContentValues();
        cv.put("user_image_big", imgUrl);
        // Writes only the large-image column, under the same keyed operation as the other detail
        // updates.
        mContext.getContentResolver().update(MY_DETAIL_DB_URI, cv, "updateDetailData", new String[]{userid});
    }

    /**
     * 更新个人信息
     *
     * @param user_id
     * @param phone_no  手机
     * @param tel_no    电话
     * @param skill     技能
     * @param interest  爱好
     * @param signature 标签签名
     */
    public static void updateDetailData(Context mContext, String user_id, String phone_no, String tel_no, String skill,
                                        String interest, String signature) {
        // A null user id skips the update. Every other field is put only when non-null, so a null
        // argument leaves that column as stored, unlike the user-table updates, which write nulls.
        if (user_id == null)
            return;
        ContentValues cv = new ContentValues();
        if (phone_no != null)
            cv.put("phone_no", phone_no);
        if (tel_no != null)
            cv.put("tel_no", tel_no);
        if (skill != null)
            cv.put("skill", skill);
        if (interest != null)
            cv.put("interest", interest);
        if (signature != null)
            cv.put("signature", signature);
        mContext.getContentResolver().update(MY_DETAIL_DB_URI, cv, "updateDetailData", new String[]{user_id});
    }

    /**
     * 更新手机号
     *
     * @param mContext
     * @param user_id
     * @param phone_no
     */
    public static void updateDetailMobileData(Context mContext, String user_id, String phone_no) {
        if (user_id == null)
            return;
        ContentValues cv = new ContentValues();
        if (phone_no != null)
            cv.put("phone_no", phone_no);
        // Same null rules as updateDetailData, applied to the phone number only.
        mContext.getContentResolver().update(MY_DETAIL_DB_URI, cv, "updateDetailData", new String[]{user_id});
    }

    /**
     * 更新性别
     *
     * @param user_id
     * @param sex
     */
    public static void updateDetailSexData(Context mContext, String user_id, String sex) {
        if (user_id == null)
            return;
        ContentValues cv = new ContentValues();
        if (sex != null)
            cv.put("user_sex", sex);
        // Same null rules, applied to the sex column only.
        mContext.getContentResolver().update(MY_DETAIL_DB_URI, cv, "updateDetailData", new String[]{user_id});
    }

    /**
     * 获取用户信息
     *
     * @return DetailDataBean
     */
    public static DetailDataBean getDetailData(Context mContext, String user_id) {
        DetailDataBean bean = null;
        Cursor cursor = null;
        try {
            // The user id travels in the projection slot. Returns the first row, or null.
            cursor = mContext.getContentResolver().query(MY_DETAIL_DB_URI, new String[]{user_id}, "getDetailData",
                    null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                bean = new DetailDataBean();
                bean = bean.cursorToBean(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return bean;
    }

    public static void insertRemarkBean(Context mContext, RemarkBean rmarkbean) {
        // Inserted with the bean's own mapping. getRemarkName reads the name back by user and
        // marked-user ids.
        mContext.getContentResolver().insert(REMARK_DB_URI, rmarkbean.beanToValues());
    }

    /**
     * 根据用户ID和被备注人Id获取备注
     *
     * @param userId
     * @param beReMarkedUserId 被备注人Id
     * @return String
     */
    public static String getRemarkName(Context mContext, String userId, String beReMarkedUserId) {
        String remarkName = null;
        Cursor cursor = null;
        try {
            // A null or empty id returns null before any query.
            if (userId == null || userId.length() <= 0 || beReMarkedUserId == null || beReMarkedUserId.length() <= 0) {
                return remarkName;
            }
            cursor = mContext.getContentResolver().query(REMARK_DB_URI, new String[]{userId, beReMarkedUserId},
                    "getRemarkName", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // Each matching row overwrites remarkName, so the last row's value is
                        // returned.
                        remarkName = cursor.getString(cursor.getColumnIndex("remark_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                // Closed and nulled here, so the finally block skips it.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return remarkName;
    }

    /**
     * 插入或修改机构设置
     *
     * @param institutionbean
     * @Methodname:insertInstitutionBean
     */
    public static void insertInstitutionBean(Context mContext, InstitutionBean institutionbean) {
        // Inserted with the bean's own column mapping through the provider.
        ContentValues contentValues = institutionbean.beanToValues();
        mContext.getContentResolver().insert(INSTITUTION_DB_URI, contentValues);
    }

    /**
     * 根据用户ID删除 机构设置列表
     *
     * @param userId
     * @Methodname:deleteInstitutionList
     */
    public static void deleteInstitutionList(Context mContext, String userId) {
        if (userId != null && userId.trim().length() > 0) {
            // No delete is issued for a null or blank user id.
            mContext.getContentResolver().delete(INSTITUTION_DB_URI, "deleteInstitutioinList", new String[]{userId});
        }
    }

    /**
     * 删除指定机构设置
     *
     * @param userId
     * @param orgid  当前阅读机构
     * @Methodname:deleteInstitution
     */
    public static void deleteInstitution(Context mContext, String userId, String orgid) {
        // Keyed by user id and org id, with no blank check.
        mContext.getContentResolver().delete(INSTITUTION_DB_URI, "delInstitution", new String[]{userId, orgid});
    }

    /**
     * 根据用户ID和当前阅读机构id获取机构设置
     *
     * @param userId
     * @param orgid  当前阅读机构
     * @Methodname:getInstitutionBean
     */
    public static InstitutionBean getInstitutionBean(Context mContext, String userId, String orgid) {
        InstitutionBean institutionBean = null;
        Cursor cursor = null;
        try {
            // A null or empty id returns null without a query.
            if (userId == null || userId.length() <= 0 || orgid == null || orgid.length() <= 0) {
                return institutionBean;
            }
            cursor = mContext.getContentResolver().query(INSTITUTION_DB_URI, new String[]{userId, orgid},
                    "getInstitutionBean", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                institutionBean = new InstitutionBean();
                institutionBean.cursorToBean(cursor);
                // Closed and nulled inside the success branch, so the finally block does not close
                // it again.
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }
        return institutionBean;
    }

    /**
     * 获取用户下的机构设置
     *
     * @param userId
     * @return List<InstitutionBean>
     */
    public static ArrayList<InstitutionBean> getInstitutionList(Context mContext, String userId) {
        ArrayList<InstitutionBean> institutionList = null;
        // There is no try block here, so an exception from the provider reaches the caller.
        // Returns null, not an empty list, when nothing matches or the user id is empty.
        if (userId != null && userId.length() > 0) {
            Cursor cursor = mContext.getContentResolver().query(INSTITUTION_DB_URI, new String[]{userId},
                    "getInstitutionList", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                institutionList = new ArrayList<InstitutionBean>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstitutionBean institutionBean = new InstitutionBean();
                    institutionBean.cursorToBean(cursor);
                    institutionList.add(institutionBean);
                    cursor.moveToNext();
                }
                // The cursor is closed on both branches.
                cursor.close();
            } else if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return institutionList;
    }

    /**
     * 插入草稿
     *
     * @param draftBean
     */
    public static void insertDraftBean(Context mContext, DraftBean draftBean) {
        mContext.getContentResolver().insert(DRAFT_DB_URI, draftBean.beanToValues());
    }

    /**
     * 根据用户ID和群ID获取草稿
     *
     * @param userId
     * @param groupId
     * @Methodname:getDraftContent
     */
    public static String getDraftContent(Context mContext, String userId, String groupId) {
        String draftContent = null;
        // A null or empty id returns null without a query. An exception from the query reaches the
        // caller.
        if (userId != null && userId.length() > 0 && groupId != null && groupId.length() > 0) {
            Cursor cursor = mContext.getContentResolver().query(DRAFT_DB_URI, new String[]{userId, groupId},
                    "getDraftContent", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // The last matching row wins.
                        draftContent = cursor.getString(cursor.getColumnIndex("content"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } else if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return draftContent;
    }

    /**
     * 插入数据库版本号
     *
     * @param version
     */
    public static void insertDBVersion(Context mContext, String version) {
        ContentValues contentValues = new ContentValues();
        // Stored as text. getDBversion reads it back.
        contentValues.put("db_version", version);
        mContext.getContentResolver().insert(DBVERSION_DB_URI, contentValues);
    }

    /**
     * 获取数据库版本号
     *
     * @return String
     */
    public static String getDBversion(Context mContext) {
        // "-1" is returned when there is no row or the query fails.
        String version = "-1";
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(DBVERSION_DB_URI, null, "getDBversion", null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first row is read.
                version = cursor.getString(cursor.getColumnIndex("db_version"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return version;
    }

    /**
     * 更新用户头像
     *
     * @param mContext
     * @param imgUrl
     * @param userid
     * @Methodname:updateUserImage
     */
    public static void updateUserImage(Context mContext, String imgUrl, String userid) {
        // Pushes one new avatar to the profile, leave-message, chat, user, recent-contact, group
        // and group-member tables, each keyed by the user id alone. The group step passes the user
        // id in the group-id position.
        updateUserDetailHeadImage(mContext, imgUrl, userid);
        updateLeaveUserHeadImage(mContext, imgUrl, userid);
        updateChatUserHeadImage(mContext, imgUrl, userid);
        updateUserImageByUserId(mContext, imgUrl, userid);
        updateRecentUserHeadImage(mContext, imgUrl, userid);
        updateUserGroupHeadImage(mContext, imgUrl, userid);
        updateGroupMemberHeadImage(mContext, imgUrl, userid);
    }

    // 根据roomId更新群头像
    public static void updateGroupImageUrl(Context context, String imgUrl, String groupId) {
        // Applies a group image to recent-contact, group and leave-message rows, reusing the
        // single-id helpers that updateUserImage uses for users.
        updateRecentUserHeadImage(context, imgUrl, groupId);
        updateUserGroupHeadImage(context, imgUrl, groupId);
        updateLeaveUserHeadImage(context, imgUrl, groupId);
    }

    /**
     * 根据id,userId删除收藏
     */
    public static void del_MsgCollect_fromDB(Context mContext, String en_id, String user_id) {
        if (en_id != null) {
            // A comma-separated list is deleted one id at a time. Example: "a,,null,b" deletes a
            // and b, and the empty token and the literal "null" are skipped. Each delete has its
            // own try, so one failure does not stop the rest.
            if (en_id.contains(",")) {
                String[] collect_ids = en_id.split(",");
                // 删除对象
                for (int i = 0; i < collect_ids.length; i++) {
                    try {
                        String id = collect_ids[i];
                        if (id != null && id.length() > 0 && !id.equals("null")) {
                            mContext.getContentResolver().delete(MSGCOLLECT_DB_URI, "deletemsg",
                                    new String[]{id, user_id});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A single id is deleted as given, without the empty and "null" checks applied to
                // list items.
                mContext.getContentResolver().delete(MSGCOLLECT_DB_URI, "deletemsg",
                        new String[]{en_id, user_id});
            }
        }
    }
}
