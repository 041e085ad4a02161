/*
 * Wraps one shared SQLite database for a messaging client: users, organisations and their
 * relations, groups and members, chats, leave-message summaries, drafts, remarks, institutions,
 * recent contacts and conference rows. The connection lives in static fields, so every instance
 * works on the same database, and open must run after construction and before any query or write.
 * Most insert methods are upserts that first update rows matching a key and insert only when
 * nothing matched. Reads return live Cursors that the caller must close. The nested open helper
 * builds tables from IssContract.Tables and migrates older schema versions step by step.
 */
package com.norvobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvobex.db.IssContract.Tables;
import com.norvobex.db.IssContract.Tables.AbstractTable;
import com.norvobex.db.IssContract.Tables.TableColumn.Types;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SiXinLog;

import java.util.Set;

/**
 * Every field is static, so all instances share one context, one helper and one open database.
 * Opening through any instance replaces the handle that all the others use.
 */
public class IssDB {
	private static final String TAG = IssDB.class.getSimpleName();
	/**
	 * Set by the most recent constructor call and read by open to build the helper.
	 */
	private static Context mContext;
	/**
	 * Null until open has run, so every data method depends on open having been called first.
	 */
	private static SQLiteDatabase mSQLiteDB;
	private static ItotemDBOpenHelper mDBOpenHelper;
	/**
	 * The value is computed at class load and computed again in each constructor, so the file name
	 * follows the current ConsUtil.packetName.
	 */
	private static String DATABASE_NAME = ConsUtil.packetName + ".db";

	/**
	 * Only stores the context and refreshes the name; no database work happens until open.
	 */
	public IssDB(Context context) {
		// Reassigned here so that a packet name set after class load is still used for the
		// database file.
		DATABASE_NAME = ConsUtil.packetName + ".db";
		mContext = context;
	}

	public IssDB open() {
		// Version 11 is the schema version; when it is higher than the one stored in the file, the
		// helper's onUpgrade runs during the getWritableDatabase call below.
		mDBOpenHelper = new ItotemDBOpenHelper(mContext, DATABASE_NAME, null,
				11);

		// Creating or upgrading the schema happens here, on the first call to getWritableDatabase.
		mSQLiteDB = mDBOpenHelper.getWritableDatabase();
		return this;
	}

	public SQLiteDatabase getMSQliteDB() {
		return mSQLiteDB;
	}

	/**
	 * Closing the helper closes the shared database for every instance, not only this one.
	 */
	public void close() {
		mDBOpenHelper.close();
	}

	/**
	 * Calls follow Android's pattern: beginTransaction, the writes, setTransactionSuccessful, then
	 * endTransaction. Without setTransactionSuccessful the writes are rolled back.
	 */
	public void beginTransaction() {
		mSQLiteDB.beginTransaction();
	}

	public void endTransaction() {
		// The inTransaction check means endTransaction may be called in cleanup code even when no
		// transaction was begun.
		if (mSQLiteDB.inTransaction())
			mSQLiteDB.endTransaction();
	}

	public void setTransactionSuccessful() {
		mSQLiteDB.setTransactionSuccessful();
	}

	/**
	 * Once the table holds maxCount rows or more, deletes its oldest
	 * (maxCount - deleteCount) rows.
	 */
	public void cleanTable(String table_name, int maxCount, int deleteCount) {
		String limitSql = "select count(_id) from " + table_name;
		Cursor cur = mSQLiteDB.rawQuery(limitSql, null);
		// A count query always returns one row, so this check and the moveToFirst test only guard
		// the cursor before it is read.
		if (cur.getCount() != 0) {
			if (cur.moveToFirst() && !cur.isAfterLast()) {
				int limitCount = cur.getInt(0);
				// delete
				if (limitCount >= maxCount) {
					// Example: with maxCount 500, deleteCount 100 and 520 rows, cutC is 400, so
					// the 400 rows with the lowest _id are deleted and 120 remain. The lowest _id
					// values count as the oldest rows.
					int cutC = maxCount - deleteCount;
					String sqlCut = "delete from " + table_name;
					sqlCut += " where _id in (";
					sqlCut += "select _id from " + table_name;
					sqlCut += " order by _id";
					sqlCut += "   limit " + cutC + " )";
					mSQLiteDB.execSQL(sqlCut);
				}
			}
		}
		// The cursor is closed on every path, including when no delete ran.
		cur.close();
	}

	/**
	 * Returns the number of rows changed, which the upsert methods below use to tell whether a
	 * matching row already existed.
	 */
	public int updateTableBean(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		int result = 0;
		result = mSQLiteDB.update(tableName, values, whereClause, whereArgs);
		return result;
	}

	/**
	 * user
	 */
	public long insertUserBean(ContentValues values) {
		long result = 0;
		if (values.containsKey("user_id")) {
			result = updateTableBean("user_table",
					values, "user_id=?",
					new String[] { values
							.getAsString("user_id") });
			// Zero updated rows means no user has this user_id yet, so the row is inserted
			// instead.
			if (0 == result) {
				result = mSQLiteDB.insert("user_table",
						"", values);
			}
		}
		return result;
	}

	/**
	 * userid must hold exactly one element, because the clause has one placeholder.
	 */
	public int updateUserBeanById(ContentValues values, String[] userid) {
		return mSQLiteDB.update("user_table",
				values, " user_id=? ", userid);
	}

	public Cursor getUserBeanByUserId(String userid) {
		Cursor c;
		String sql = "select * from user_table where user_id= ?";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(userid) });
		return c;
	}

	public Cursor getUserBeanByCommunicationId(String communicationId) {
		Cursor c;
		String sql = "select * from user_table where communicationId= ?";
		c = mSQLiteDB.rawQuery(sql,
				new String[] { String.valueOf(communicationId) });
		return c;
	}

	/**
	 * orgidWhere is appended directly after "where" with no space and no bound arguments, so the
	 * caller must pass a complete condition that starts with a space.
	 */
	public Cursor getUserBeanByOrgId(String orgidWhere) {
		Cursor c;
		String sql = "select * from user_table where" + orgidWhere;
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	/**
	 * Despite the plural name, this matches a single org_id value bound as one argument.
	 */
	public Cursor getUserBeansByOrgId(String orgIds) {
		Cursor c;
		String sql = "select * from user_table where org_id = ? ";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(orgIds) });
		return c;
	}

	public Cursor getUserBeanListOfAll() {
		Cursor c = null;
		String sql = "select * from user_table";
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	public int delAllUserBean() {
		return mSQLiteDB.delete("user_table", null, null);
	}

	/**
	 * org
	 */
	public int updateOrgBean(ContentValues values, String[] id) {
		return mSQLiteDB.update("org_table",
				values, " id=?", id);
	}

	public Cursor getOrgBeanById(String[] pid) {
		Cursor c;
		String sql = "select * from org_table where id=?";
		c = mSQLiteDB.rawQuery(sql, pid);
		return c;
	}

	public Cursor initOrgIsHasMe() {
		String sql = "update org_table set ishasme = 0";
		return mSQLiteDB.rawQuery(sql, null);
	}

	/**
	 * relations
	 */
	public int deleteRelationByUserIdAndOrgId(String[] whereArgs) {
		long result = 0;
		result = mSQLiteDB.delete("relations_table",
				" user_id=? and orgid=? ", whereArgs);
		return (int) result;
	}

	public int updateRelationByUserIdAndOrgId(ContentValues values,
			String[] whereArgs) {
		long result = 0;
		result = mSQLiteDB.update("relations_table", values,
				" user_id=? and orgid=? ", whereArgs);
		return (int) result;
	}

	/**
	 * Every returned row has the same user_id, so the order by clause leaves the order unchanged.
	 */
	public Cursor getRelationListByUserId(String[] userid) {
		Cursor c = null;
		String sql = "select * from relations_table"
				+ " where user_id=? order by user_id asc";
		c = mSQLiteDB.rawQuery(sql, userid);
		return c;
	}

	/**
	 * As in getUserBeanByOrgId, the caller's condition is appended right after "where" and must
	 * start with a space.
	 */
	public Cursor getRelationBeanListByOrgList(String orgidsWhere) {
		Cursor c = null;
		String sql = "select * from relations_table"
				+ " where" + orgidsWhere;
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	/**
	 * group
	 */
	public long insertGroupBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("group_id"),
				values.getAsString("group_type"),
				values.getAsString("belongsid") };
		// Only group_id and belongsid are checked here, but group_type is bound as the second
		// argument of the update as well.
		if (values.containsKey("group_id")
				&& values.containsKey("belongsid")) {
			result = updateTableBean("group_table",
					values,
					"group_id=? and group_type=? and belongsid=? ", selection);
			if (0 == result) {
				result = mSQLiteDB.insert("group_table",
						"", values);
			}
		}
		return result;
	}

	/**
	 * selectionArgs holds only belongsid. Rows of group types 1 and 2 owned by that user are
	 * removed; other group types stay.
	 */
	public int deleteMyGroupList(String[] selectionArgs) {
		int result = 0;
		String sql = "belongsid=? and (group_type=1 or group_type=2)";
		result = mSQLiteDB.delete("group_table", " " + sql,
				selectionArgs);
		return result;
	}

	/**
	 * selectionArgs order must be belongsid, group_type, group_id.
	 */
	public int delGroup(String[] selectionArgs) {
		int result = 0;
		String sql = "belongsid=? and group_type=? and group_id=?";
		result = mSQLiteDB.delete("group_table", " " + sql, selectionArgs);
		return result;
	}

	/**
	 * The four conference updates share one key; the array order must be userid, then mid.
	 */
	public int updateConferenceGag(ContentValues values,String[] userid){
		int result;
		result = mSQLiteDB.update("conference_table", values, " userid=? and mid=?", userid);
		return result;
	}
	
	public int updateConferenceEndTime(ContentValues values,String[] userid){
		int result;
		result = mSQLiteDB.update("conference_table", values, " userid=? and mid=?", userid);
		return result;
	}
	
	public int updateConferenceUserStatus(ContentValues values,String[] userid){
		int result;
		result = mSQLiteDB.update("conference_table", values, " userid=? and mid=?", userid);
		return result;
	}
	public int updateConferenceUserNum(ContentValues values,String[] userid){
		int result;
		result = mSQLiteDB.update("conference_table", values, " userid=? and mid=?", userid);
		return result;
	}
	
	/**
	 * group
	 */
	public int updateUserGroupHeadImage(ContentValues values, String[] group_id) {
		return mSQLiteDB.update("group_table",
				values, " group_id=? ", group_id);
	}

	public int updateUserGroupHeadImageCode(ContentValues values,
			String[] group_id) {
		return mSQLiteDB.update("group_table",
				values, " group_id=? ", group_id);
	}

	/**
	 * ids order must be belongsid, group_type, group_id.
	 */
	public int updateGroup(ContentValues values, String[] ids) {
		String where = " belongsid=? and group_type=? and group_id=? ";
		return mSQLiteDB.update("group_table", values,
				where, ids);
	}

	/**
	 * Used when the caller knows the group id but not whether it is a discussion or an org group;
	 * both types match. ids order is belongsid, then group_id.
	 */
	public int updateGroupWithOutGTYPE(ContentValues values, String[] ids) {
		String where = " belongsid=? and group_id=? and ("
				+ "group_type=" + ConsUtil.gt_discus
				+ " or "
				+ "group_type=" + ConsUtil.gt_org + ")";
		return mSQLiteDB.update("group_table", values,
				where, ids);
	}

	/**
	 * head order is belongsid, then group_id; rows of either the org type or the discussion type
	 * match.
	 */
	public Cursor getGroupBeanWithOutGTYPE(String[] head) {
		Cursor c = null;
		String sql = "select * from group_table"
				+ " where belongsid=? and group_id=? and ("
				+ "group_type=" + ConsUtil.gt_org + " or "
				+ "group_type=" + ConsUtil.gt_discus
				+ ")";
		c = mSQLiteDB.rawQuery(sql, head);
		return c;
	}

	public Cursor getGroupBeanById(String[] ids) {
		Cursor c = null;
		String v = "select * from group_table"
				+ " where belongsid=? and group_type=? and group_id=? ";
		c = mSQLiteDB.rawQuery(v, ids);
		return c;
	}

	/**
	 * Returns every discussion and org group that belongs to the user.
	 */
	public Cursor getGroupAndDiscusInfoBeanList(String userid) {
		Cursor c;
		String sql = "select * from group_table"
				+ " where belongsid = ? and (group_type"
				+ "=" + ConsUtil.gt_discus + " or "
				+ "group_type=" + ConsUtil.gt_org
				+ ")";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(userid) });
		return c;
	}

	/**
	 * Upsert of one membership keyed by group_id, group_type and user_id; all three must be
	 * present or nothing is written and 0 is returned.
	 */
	public long insertGroupMemberBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("group_id"),
				values.getAsString("group_type"),
				values.getAsString("user_id") };
		if (values.containsKey("group_id")
				&& values.containsKey("group_type")
				&& values.containsKey("user_id")) {
			result = updateTableBean("member_table",
					values,
					"group_id=? and group_type=? and user_id=? ", selection);
			if (0 == result) {
				result = mSQLiteDB.insert(
						"member_table", "", values);
			}
		}
		return result;
	}

	public int deleteGroupMemberById(String[] selectionArgs) {
		int result = 0;
		String sql = "group_id=? and group_type=? and user_id=? ";
		result = mSQLiteDB.delete("member_table",
				" " + sql, selectionArgs);
		return result;
	}

	/**
	 * Removes every member of one group; selectionArgs order is group_id, group_type.
	 */
	public int deleteGroupMemberAll(String[] selectionArgs) {
		int result = 0;
		String sql = "group_id=? and group_type=? ";
		result = mSQLiteDB.delete("member_table",
				" " + sql, selectionArgs);
		return result;
	}

	/**
	 * Changes the user's row in every group at once, since only user_id is matched.
	 */
	public int updateGroupMemberHeadImage(ContentValues values,
			String[] userid) {
		int result = 0;
		result = mSQLiteDB.update("member_table",
				values, " user_id=? ", userid);
		return result;
	}

	/**
	 * Searches pinyin, name and user id by substring. The key is escaped and then placed inside
	 * the SQL text, while the group values are bound.
	 */
	public Cursor getGroupMemberBeanByKey(String key, String grouptype,
			String groupid) {
		Cursor c = null;
		// After escaping, an underscore or percent sign in the key is matched literally by the
		// ESCAPE '/' clauses below. For example "a_b" becomes "a/_b", and a single quote is
		// doubled so the literal stays closed.
		key = sqliteEscape(key);
		String sql = "select * from member_table where group_id=?"
				+ " and group_type=?"
				+ " and (user_pinyin like '%" + key
				+ "%' ESCAPE '/' or "
				+ "user_name like '%" + key
				+ "%' ESCAPE '/' or "
				+ "user_id like '%" + key + "%' ESCAPE '/')";
		// groupid is bound first because group_id is the first placeholder.
		c = mSQLiteDB.rawQuery(sql, new String[] { groupid, grouptype });
		return c;
	}

	/**
	 * Despite the parameter name, the array order must be group_type, then group_id.
	 */
	public Cursor getGroupMemberBeanGroupId(String[] userids) {
		Cursor c = null;
		String sql = "select * from member_table where group_type=?"
				+ " and group_id=? order by user_pinyin asc ";
		c = mSQLiteDB.rawQuery(sql, userids);
		return c;
	}

	/**
	 * RecentUsers
	 */
	public int updateRecentUserBean(ContentValues values, String[] id) {
		return mSQLiteDB.update("recentusers_table",
				values, " belongsid=? and id=? and type=3", id);
	}

	public int updateRecentUserHeadImage(ContentValues values, String[] id) {
		return mSQLiteDB.update("recentusers_table",
				values,
				" belongsid=? and id=? ", id);
	}

	public int updateGroupRecenterName(ContentValues values, String[] key) {
		return mSQLiteDB.update("recentusers_table",
				values, " belongsid=? and type=? and id= ? ",
				key);
	}

	/**
	 * key order is belongsid, then id, and rows whose type is either discussion or org match.
	 */
	public int updateGroupRecenterNameWithOutGTYPE(ContentValues values, String[] key) {
		return mSQLiteDB.update("recentusers_table",
				values, " belongsid=? and id=? and ("
						+ "type=" + ConsUtil.gt_discus
						+ " or "
						+ "type=" + ConsUtil.gt_org + ")",
				key);
	}

	/**
	 * LeaveMsg
	 */

	public int deleteLeaveItemById(String[] key) {
		int result = 0;
		result = mSQLiteDB.delete("leavemsg_table",
				"belongsid=? and roomtype =? and roomid=?", key);
		return result;
	}
	/**
	 * Deletes bulletin rows for every user, since no belongsid filter applies.
	 */
	public int deleteLeaveItemNotice() {
		int result = 0;
		result = mSQLiteDB.delete("leavemsg_table", 
				"roomtype=" + ConsUtil.gt_bulletin ,null);
		return result;
	}
	
	/**
	 * Argument order here is roomid, roomtype, belongsid, which differs from the array-based
	 * delete above.
	 */
	public int deleteLeaveMsg(String roomid, String roomtype, String belongsid) {
		return mSQLiteDB.delete("leavemsg_table",
				"roomid=? and roomtype =? and belongsid=?",
				new String[] { roomid, roomtype, belongsid });
	}

	public int updateGroupLeaveMsgName(ContentValues values, String[] key) {
		return mSQLiteDB.update("leavemsg_table",
				values, " belongsid=? and roomtype=? and roomid=? ", key);
	}

	public int updateGroupLeaveMsgNameWithOutGTYPE(ContentValues values, String[] key) {
		return mSQLiteDB.update("leavemsg_table",
				values, " belongsid=? and roomid=? and ("
						+ "roomtype=" + ConsUtil.gt_discus
						+ " or "
						+ "roomtype=" + ConsUtil.gt_org + ")", key);
	}

	public int updateLeaveGroupTog(ContentValues values, String[] key) {
		return mSQLiteDB.update("leavemsg_table",
				values, " belongsid=? and roomtype=? and roomid=? ", key);
	}

	/**
	 * Matches on roomid only, across all owners and room types.
	 */
	public int updateLeaveUserHeadImage(ContentValues values, String[] key) {
		return mSQLiteDB.update("leavemsg_table",
				values, " roomid=? ", key);
	}

	/**
	 * Despite the parameter name, the array holds belongsid, then roomid.
	 */
	public Cursor getLeaveMsgWithOutGTYPE(String[] belongsid) {
		Cursor c;
		String sql = "select * from leavemsg_table"
				+ " where belongsid=? and roomid=? and (roomtype="
				+ ConsUtil.gt_discus + " or roomtype=" + ConsUtil.gt_org + ")";

		c = mSQLiteDB.rawQuery(sql, belongsid);

		return c;
	}

	/**
	 * ChatTable
	 */
	public int delAllChatOfGroupByGroupId(String[] whereArgs) {
		long result = 0;
		String sql = "belongsid=? and roomtype=? and roomid=? ";
		result = mSQLiteDB.delete("chat_table", " "
				+ sql, whereArgs);
		return (int) result;
	}

	public int deleteChatListByUserId(String userId) {
		long result = 0;
		result = mSQLiteDB.delete("chat_table",
				"belongsid =? ", new String[] { userId });
		return (int) result;
	}

	/**
	 * values order is belongsid, roomtype, roomid, chat_content_type.
	 */
	public int deleteChatItemByChatType(String[] values) {
		long result = 0;
		result = mSQLiteDB.delete("chat_table",
				"belongsid =? and roomtype=? and roomid=? and chat_content_type=? ",
				values);
		return (int) result;
	}

	/**
	 * Deletes rows by meeting id and content type regardless of owner.
	 */
	public int deleteChatItemByMid(String[] values) {
		long result = 0;
		result = mSQLiteDB.delete("chat_table",
				"meeting_id=? and chat_content_type=? ",
				values);
		return (int) result;
	}

	
	public int updateChatUserHeadImage(ContentValues values, String userid) {
		return mSQLiteDB.update("chat_table",
				values, " sender_id= ?",
				new String[] { String.valueOf(userid) });
	}

	/**
	 * For one-to-one rooms the room id is the other user's id, which is why the user id is bound
	 * to roomid.
	 */
	public int updateChatSingleRoomImage(ContentValues values, String userid) {
		return mSQLiteDB.update("chat_table",
				values,
				" roomid= ? and roomtype= "
						+ ConsUtil.gt_oneself,
				new String[] { String.valueOf(userid) });
	}

	public int updateGroupChatName(ContentValues values, String[] key) {
		return mSQLiteDB.update("chat_table",
				values, " belongsid=? and roomtype=? and roomid=? ", key);
	}

	public int updateChatListVoiceStatus(ContentValues values, String[] id) {
		return mSQLiteDB.update("chat_table",
				values, " chat_id=? and belongsid=?", id);
	}

	/**
	 * values2 order is chat_id, chat_longdate, belongsid.
	 */
	public int updateChatStatus(ContentValues values, String[] values2) {
		return mSQLiteDB.update("chat_table",
				values, " chat_id=? and chat_longdate=? and belongsid=?", values2);
	}

	public int updateChatDate(ContentValues values, String[] values2) {
		return mSQLiteDB.update("chat_table",
				values, " chat_id=?", values2);
	}

	/**
	 * values2 order is chat_id, roomtype, roomid, belongsid.
	 */
	public int updateChatStatusById(ContentValues values, String[] values2) {
		return mSQLiteDB.update("chat_table",
				values, " chat_id=? and roomtype=? and roomid=? and belongsid=?", values2);
	}

	/**
	 * id order is chat_id, roomid, belongsid; the room may be of either the discussion or the org
	 * type.
	 */
	public int updateChatStatusByIdWithOutTYPE(ContentValues values, String[] id) {
		return mSQLiteDB.update("chat_table", values, 
				" chat_id=? and roomid=? and belongsid=? and ("
						+ "roomtype=" + ConsUtil.gt_discus
						+ " or "
						+ "roomtype=" + ConsUtil.gt_org + ")", id);
	}
	
	public int updateGroupChatNameWithOutGTYPE(ContentValues values, String[] id) {
		return mSQLiteDB.update("chat_table",
				values,
				" belongsid=? and roomid=? and ("
						+ "roomtype=" + ConsUtil.gt_discus
						+ " or "
						+ "roomtype=" + ConsUtil.gt_org + ")", id);
	}
	
	/**
	 * key order is belongsid, roomtype, roomid, chat_id.
	 */
	public int updateChatItemSortid(ContentValues values, String[] key) {
		return mSQLiteDB.update("chat_table",
				values, " belongsid=? and roomtype=? and roomid=? and chat_id=? ", key);
	}

	/**
	 * head order is belongsid, roomtype, roomid, then the lowest chat_sortid to include. Rows come
	 * back newest sort id first.
	 */
	public Cursor getChatListLastChange(String[] head) {
		Cursor c;

		String sql = "select * from chat_table"
				+ " where belongsid=? and roomtype=? and roomid=? and "
				+ "chat_sortid>=? order by "
				+ "chat_sortid desc";
		c = mSQLiteDB.rawQuery(sql, head);
		return c;
	}

	/**
	 * ChatList
	 */

	public Cursor getChatListByChatBeanWithOutSelf(String[] head) {
		Cursor c;
		String sql = "select " + "*" + " from (select * from chat_table"
				+ " where belongsid = ? and roomtype = ?"
				+ " and roomid = ?"
				+ " and chat_longdate"
				+ " < ? order by "
				+ "chat_longdate desc limit 10"
				+ ") order by chat_longdate"
				+ " asc ";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(head[0]),
				head[1], head[2], head[3] });
		return c;
	}

	/**
	 * Pages forwards: it takes the 10 messages just after head[3], already in ascending order.
	 * With times 1 to 30 and head[3] = 25, it returns 26 to 30.
	 */
	public Cursor getChatListByChatBeanWithBehindOutSelf(String[] head) {
		Cursor c;
		String sql = "select " + "*" + " from (select * from chat_table"
				+ " where belongsid = ? and roomtype = ?"
				+ " and roomid = ?"
				+ " and chat_longdate"
				+ " > ? order by "
				+ "chat_longdate asc limit 10"
				+ ") order by chat_longdate"
				+ " asc ";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(head[0]),
				head[1], head[2], head[3] });
		return c;
	}

	/**
	 * draft
	 */

	public long insertDraftBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("belongs_userid"),
				values.getAsString("belongs_groupid") };
		if (values.containsKey("belongs_userid")
				&& values.containsKey("belongs_groupid")) {
			result = updateTableBean("draft_table", values,
					"belongs_userid=? and belongs_groupid=? ",
					selection);
			if (0 == result) {
				result = mSQLiteDB.insert("draft_table", "",
						values);
			}
		}
		return result;
	}

	public Cursor getDraftContent(String userid, String groupId) {
		Cursor c;
		String sql = "select * from draft_table"
				+ " where belongs_userid=? and belongs_groupid=?";
		c = mSQLiteDB.rawQuery(sql, new String[] { userid, groupId });
		return c;
	}

	/**
	 * remark
	 */
	public long insertRmarkBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("userid"),
				values.getAsString("beremark_userid"), };
		if (values.containsKey("userid")) {
			result = updateTableBean("remark_table", values,
					"userid=? and beremark_userid=? ",
					selection);
			if (0 == result) {
				result = mSQLiteDB.insert("remark_table", "",
						values);
			}
		}
		return result;
	}

	public Cursor getRemarkName(String userid, String beremarkid) {
		Cursor c;
		String sql = "select * from remark_table"
				+ " where userid=? and beremark_userid=?";
		c = mSQLiteDB.rawQuery(sql, new String[] { userid, beremarkid });
		return c;
	}

	/**
	 * institution
	 */
	public long insertInstitutionBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("userid"),
				values.getAsString("id"), };
		if (values.containsKey("userid")) {
			result = updateTableBean("institution_table",
					values, 
					"userid=? and id=? ", selection);
			if (0 == result) {
				result = mSQLiteDB.insert("institution_table",
						"", values);
			}
		}
		return result;
	}

	
	/**
	 * Removes every institution row of one user.
	 */
	public int deleteInstitutionList(String[] whereArgs) {
		int result = 0;
		String sql = "userid=?";
		result = mSQLiteDB.delete("institution_table", " " + sql,
				whereArgs);
		return result;
	}

	public int delInstitution(String[] whereArgs) {
		int result = 0;
		String sql = "userid=? and id=? ";
		result = mSQLiteDB.delete("institution_table", " "
				+ sql, whereArgs);
		return result;
	}

	public Cursor getInstitutionBean(String userid, String id) {
		Cursor c;
		String sql = "select * from institution_table"
				+ " where userid=? and id=?";
		c = mSQLiteDB.rawQuery(sql, new String[] { userid, id });
		return c;
	}

	/**
	 * Only rows flagged isAttention equal to '1' are listed.
	 */
	public Cursor getInstitutionList(String userid) {
		Cursor c;
		String sql = "select * from institution_table"
				+ " where userid=? and isAttention='1'";
		c = mSQLiteDB.rawQuery(sql, new String[] { userid });
		return c;
	}

	/**
	 * dbversion
	 */
	public long insertDBVersion(ContentValues values) {
		long result = 0;

		if (values.containsKey("db_version")) {
			result = updateTableBean("dbversion_table",
					values, "_id=1", null);
			if (0 == result) {
				result = mSQLiteDB.insert(
						"dbversion_table", "", values);
			}
		}
		return result;
	}

	/**
	 * With no where clause, every row in dbversion_table is updated.
	 */
	public int updateDBversion(ContentValues values) {
		return mSQLiteDB.update("dbversion_table",
				values, null, null);
	}

	public Cursor getDBversion() {
		Cursor c = null;

		String sql = "select * from dbversion_table";
		c = mSQLiteDB.rawQuery(sql, null);

		return c;
	}

	/**
	 * Searches users by substring on pinyin, id, email and name, but compares user_jobnum against
	 * the whole key. The doubled %% acts as a single wildcard. distinct(user_id) followed by *
	 * returns user_id as an extra first column.
	 */
	public Cursor getUserBeanByKey(String key) {
		Cursor c = null;
		key = sqliteEscape(key);
		String sql = "select distinct(user_id)"
				+ ", * from user_table where "
				+ "pinyin like '%" + key
				+ "%%' ESCAPE '/' or "
				+ "user_id like '%" + key
				+ "%' ESCAPE '/' or "
				+ "user_jobnum like '" + key
				+ "' ESCAPE '/' or "
				+ "email like '%" + key
				+ "%' ESCAPE '/' or "
				+ "user_name like '%" + key
				+ "%%' ESCAPE '/' ";
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}
	
	public Cursor getUserBeanCount() {
		String sql = "select count(*) from user_table";
		return mSQLiteDB.rawQuery(sql, null);
	}
	
	public Cursor getOrgCount() {
		String sql = "select count(*) from org_table";
		return mSQLiteDB.rawQuery(sql, null);
	}
	
	/**
	 * Grouping by user_id returns one row per user in the org, even when relations_table holds
	 * several.
	 */
	public Cursor getRelationListByOrgId(String[] userid) {
		Cursor c = null;
		String sql = "select * from relations_table"
				+ " where orgid=? group by user_id";
		c = mSQLiteDB.rawQuery(sql, userid);
		return c;
	}
	/**
	 * Children of one parent org: entries flagged ishaschild sort first, then by id.
	 */
	public Cursor getOrgBeanByPid(String[] userid) {
		Cursor c = null;
		String sql = "select * from org_table"
				+ " where pid=? order by ishaschild desc,id asc ";
		c = mSQLiteDB.rawQuery(sql, userid);
		return c;
	}

	/**
	 * The escaped key is placed in the SQL text and only the room type is bound. Grouping by
	 * group_id gives one row per group even when several owners share it.
	 */
	public Cursor getRoomBeanByKey(String key, String roomtype) {
		Cursor c = null;
		key = sqliteEscape(key);
		String sql = "select * from group_table"
				+ " where group_type"
				+ "=? and group_name"
				+ " like '%" + key
				+ "%' ESCAPE '/' group by group_id";
		c = mSQLiteDB.rawQuery(sql, new String[] { roomtype });
		return c;

	}

	public Cursor getUserBean() {
		Cursor c = null;
		String sql = "select * from user_table";

		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	public Cursor getAddressBeanList() {
		Cursor c = null;
		String sql = "select * from org_table";
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	public int deleteUserBeanByUserId(final String userId) {
		int result = 0;
		result = mSQLiteDB.delete("user_table",
				"user_id=? ",
				new String[] { userId });
		return result;
	}

	public int delUserBeanByLoginEmail(String emailLogin) {
		int result = 0;
		result = mSQLiteDB.delete("user_table",
				"user_jobnum=? ",
				new String[] { emailLogin });
		return result;
	}

	/**
	 * Upsert into relations_table keyed by id; it goes through updateAddressAndUser so the update
	 * and the insert hit the same table.
	 */
	public long addAddressAndUser(ContentValues values) {
		long result = 0;
		if (values.containsKey("id")) {
			result = updateAddressAndUser(
					values,
					"id=?",
					new String[] { values
							.getAsString("id") });
			if (0 == result) {
				result = mSQLiteDB.insert("relations_table",
						"", values);
			}
		}

		return result;
	}

	public int updateAddressAndUser(ContentValues values, String where,
			String[] orgids) {
		int result = 0;
		result = mSQLiteDB.update("relations_table", values,
				where, orgids);
		return result;
	}

	public int delAllAddressAndUserBean() {
		return mSQLiteDB.delete("relations_table", null, null);
	}

	/**
	 * Upsert into org_table keyed by id.
	 */
	public long addAddress(ContentValues values) {
		long result = 0;
		if (values.containsKey("id")) {
			result = updateAddress(values, "id=?",
					new String[] { values
							.getAsString("id") });
			if (0 == result) {
				result = mSQLiteDB.insert("org_table",
						"", values);
			}
		}

		return result;
	}

	public int updateAddress(ContentValues values, String where,
			String[] strings) {
		int result = 0;
		result = mSQLiteDB.update("org_table", values,
				where, strings);
		return result;
	}

	public Cursor getAddress() {
		Cursor c = null;
		String sql = "select * from org_table";
		c = mSQLiteDB.rawQuery(sql, null);
		return c;
	}

	/**
	 * The where clause matches a single id, so the order by no only matters if ids repeat.
	 */
	public Cursor getAddressById(String orgid) {
		Cursor c = null;
		String where = "select * from org_table"
				+ " where id = ? ";
		String orderby = " order by no asc ";

		String sql = where + orderby;
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(orgid) });
		return c;
	}

	public int delAllAddressBean() {
		return mSQLiteDB.delete("org_table", null, null);
	}

	public int updateNoticeMsgList(ContentValues values, String where,
			String[] Ids) {
		int result = 0;
		result = mSQLiteDB.update("msgcollect_table", values,
				where, Ids);
		return result;
	}

	/**
	 * Upsert into msgcollect_table keyed by id, except that rows with msg_type 5 are never
	 * updated. A new row with the same id is inserted next to them instead.
	 */
	public long addMsgList(ContentValues values) {
		long result = 0;
		if (values.containsKey("id")) {
			result = updateMsgList(values, "id=? and msg_type != 5",
					new String[] { values.getAsString("id") });
			if (0 == result) {
				result = mSQLiteDB.insert("msgcollect_table",
						"", values);
			}
		}
		return result;
	}

	public int updateMsgList(ContentValues values, String where,
			String[] Ids) {
		int result = 0;
		result = mSQLiteDB.update("msgcollect_table", values,
				where, Ids);
		return result;
	}

	/**
	 * Bulletin rows are kept; every other message of this user and enid is deleted.
	 */
	public int deleteMsgList(String userid, String enid) {
		int result = 0;
		result = mSQLiteDB.delete("msgcollect_table",
				"user_id=? and enid=? and msg_type"
						+ " != " + ConsUtil.gt_bulletin
				, new String[] {userid, enid });
		return result;
	}

	public Cursor getGroupRoomByGroupId(String groupId, String userid,
			String group_type) {
		Cursor c;
		String sql = "select * from group_table"
				+ " where belongsid = ? and group_id"
				+ " = ? and "
				+ "group_type = ?";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(userid),
				String.valueOf(groupId), String.valueOf(group_type) });
		return c;
	}

	/**
	 * Keyed by roomid, roomtype and belongsid. When a row matched, that row is deleted and a new
	 * one is inserted, so the stored row holds only the passed values and gets a fresh _id. The
	 * result is then the new rowid, not the update count.
	 */
	public long addLeaveMsg(ContentValues values) {
		long result = 0;
		if (values.containsKey("roomid")) {
			result = updateLeaveMsg(values, "roomid=? and roomtype=? and belongsid=?",
					new String[] { values.getAsString("roomid"),
							values.getAsString("roomtype"),
							values.getAsString("belongsid") });
			if (0 == result) {
				result = mSQLiteDB.insert(
						"leavemsg_table", "", values);
			} else {
				// The update above only proves the row existed; deleting it here removes columns
				// that the new values do not set.
				deleteLeaveMsg(values.getAsString("roomid"),
						values.getAsString("roomtype"),
						values.getAsString("belongsid"));
				result = mSQLiteDB.insert(
						"leavemsg_table", "", values);
			}
		}

		return result;
	}

	private long updateLeaveMsg(ContentValues values, String where,
			String[] Ids) {
		long result = 0;
		result = mSQLiteDB.update("leavemsg_table",
				values, where, Ids);
		return result;
	}

	/**
	 * whereArgs order is roomid, roomtype, belongsid, lmsg_date, lmsg_id.
	 */
	public int updateLeaveMsgSendStatusByLmsgID(ContentValues values, String[] whereArgs) {
		int result = 0;
		result = mSQLiteDB
				.update("leavemsg_table",
						values,
						" roomid=? and roomtype=? and belongsid=? and lmsg_date=? and lmsg_id=? ",
						whereArgs);
		return result;
	}

	/**
	 * whereArgs order is lmsg_id, lmsg_date, belongsid.
	 */
	public int updateLMsgSendStatusByLmsgID(ContentValues values, String[] whereArgs) {

		int result = mSQLiteDB.update(
				"leavemsg_table",
				values,
				" lmsg_id=? and lmsg_date=? and belongsid=? ", whereArgs);

		return result;
	}

	/**
	 * Applies values to every leave-message row whose send status is 2, for all users.
	 */
	public int updateLMsgSendFail(ContentValues values) {
		return mSQLiteDB.update(
				"leavemsg_table",
				values,
				" lmsg_sendstatus=2",
				null);
	}
	
	public Cursor initLMsgSendFail() {
		String sql = "update leavemsg_table"
				+ " set lmsg_sendstatus = 1 where lmsg_sendstatus=2";
		return mSQLiteDB.rawQuery(sql, null);
	}
	

	public int updateLeaveMsg2(ContentValues values, String[] strings) {
		int result = 0;
		result = mSQLiteDB.update(
				"leavemsg_table",
				values,
				" roomid=? and roomtype=? and belongsid=? ", strings);
		return result;
	}

	public int updateLeaveMsgHeader(ContentValues values, String where,
			String[] Ids) {
		int result = 0;
		result = mSQLiteDB.update(
				"leavemsg_table",
				values,
				" roomid=? and roomtype=? and belongsid=?", Ids);
		return result;
	}

	/**
	 * Argument order is groupid, belongsid, grouptype, matching roomid, belongsid, roomtype in the
	 * clause.
	 */
	public Cursor get_leavemsgnum(String groupid, String grouptype,
			String belongsid) {
		String sql = "select lmsg_count from leavemsg_table"
				+ " where roomid=? and belongsid=? and roomtype=?";
		return mSQLiteDB.rawQuery(sql, new String[] { groupid, belongsid,
				grouptype });
	}

	public Cursor getLeaveMsgCount(String userid, String grouptype,
			String groupid) {
		String sql = "select * from leavemsg_table"
				+ " where roomid=? and belongsid=? and roomtype=?";
		return mSQLiteDB.rawQuery(sql, new String[] { groupid, userid,
				grouptype });
	}

	/**
	 * Pinned rooms come first (istop desc), then the most recent lmsg_date. distinct(roomid) adds
	 * roomid as an extra first column.
	 */
	public Cursor getLeaveMsgList(String userid) {
		Cursor c;
		String sql = "select distinct(roomid), * from leavemsg_table"
				+ " where belongsid=? "
				+ " order by istop desc, lmsg_date desc ";
		c = mSQLiteDB.rawQuery(sql, new String[] { userid });
		return c;
	}

	public Cursor getleaveMsgByIdAndType(String roomid, String roomtype,
			String ctUserId) {
		Cursor c;
		String sql = "select * from leavemsg_table"
				+ " where roomid=? and roomtype=? and belongsid=? ";
		c = mSQLiteDB.rawQuery(sql, new String[] { roomid, roomtype, ctUserId });
		return c;
	}

	/**
	 * chat
	 */
	public long addChatList(ContentValues values) {
		long result = 0;
		if (values.containsKey("chat_id") && values.containsKey("roomid")) {
			result = updateChatList(values, "chat_id=? and roomid=? ",
					new String[] { values.getAsString("chat_id"),
							values.getAsString("roomid") });
			if (0 == result) {
				result = mSQLiteDB.insert("chat_table", "", values);
			}
		}
		return result;
	}

	public int updateChatList(ContentValues values, String where,
			String[] Ids) {
		int result = 0;
		result = mSQLiteDB.update("chat_table", values, where, Ids);
		return result;
	}

	/**
	 * Applies values to every chat row whose send status is 2.
	 */
	public int updateChatStatusFail(ContentValues values) {
		return mSQLiteDB.update("chat_table", values,
				" chat_send_status=2", null);
	}

	/**
	 * Only rows with send status 0 are returned, oldest sort id first; the Desc variant below
	 * returns the same rows in reverse.
	 */
	public Cursor getChatSortIdAsc(String ctUserId, String roomtype,
			String roomid) {
		String sql = "select * from chat_table"
				+ " where belongsid=? and roomtype=? and roomid=? and "
				+ "chat_send_status=0"
				+ " order by chat_sortid asc";
		return mSQLiteDB.rawQuery(sql,
				new String[] { ctUserId, roomtype, roomid });
	}

	public Cursor getChatSortIdDesc(String ctUserId,
			String roomtype, String roomid) {
		String sql = "select * from chat_table"
				+ " where belongsid=? and roomtype=? and roomid=? and "
				+ "chat_send_status=0"
				+ " order by chat_sortid desc";
		return mSQLiteDB.rawQuery(sql,
				new String[] { ctUserId, roomtype, roomid });
	}

	/**
	 * The array is built as roomid, belongsid, roomtype, chat_id to match the clause, which
	 * differs from the parameter order.
	 */
	public int del_ChatItem(String roomid, String roomtype, String chatId,
			String ctUserId) {
		int result = 0;
		result = mSQLiteDB.delete("chat_table",
				"roomid=? and belongsid =? and roomtype=? and chat_id=? ",
				new String[] { roomid, ctUserId, roomtype, chatId });
		return result;
	}

	/**
	 * strings order is belongsid, chat_id, chat_longdate.
	 */
	public Cursor getChatItemByChatId(String[] strings) {

		String head = "select * from chat_table"
				+ " where ";
		String info = "belongsid=? and chat_id=? and chat_longdate=?";
		head = head + info;
		return mSQLiteDB.rawQuery(head, strings);

	}

	/**
	 * strings order is belongsid, roomtype, roomid, chat_id.
	 */
	public Cursor getChatMsgByChatId(String[] strings) {

		String head = "select * from chat_table"
				+ " where ";
		String info = "belongsid=? and roomtype=? and roomid=? and chat_id=?";
		head = head + info;
		return mSQLiteDB.rawQuery(head, strings);

	}

	/**
	 * length is an offset and limit a count, in SQLite's "offset,count" form. With length 20 and
	 * limit 10 it skips the 20 newest messages and returns the next 10, newest first, with _id
	 * breaking ties.
	 */
	public Cursor getChatListasNum(String roomid, String roomtype,
			String length, String ctUserId, String limit) {
		Cursor c;
		String[] columns = new String[] { "*" };
		String selection = " belongsid=? and roomtype=? and roomid=? ";
		String[] selectionArgs = new String[] { ctUserId, roomtype, roomid };
		String groupBy = null;
		String having = null;
		String orderBy = " chat_longdate desc,_id desc";
		String limits = length + "," + limit;

		c = mSQLiteDB
				.query("chat_table", columns, selection,
						selectionArgs, groupBy, having, orderBy, limits);
		return c;
	}

	/**
	 * Here length is a sort id bound into chat_sortid<?, not an offset. The page always starts at
	 * offset 0 and returns up to limit rows below that sort id, highest first.
	 */
	public Cursor getChatHistoryListasNum(String roomid,
			String roomtype, String length, String ctUserId, String limit) {
		Cursor c;
		String[] columns = new String[] { "*" };
		String selection = " belongsid=? and roomtype=? and roomid=? and "
				+ "chat_sortid<?";
		String[] selectionArgs = new String[] { ctUserId, roomtype, roomid,
				length };
		String groupBy = null;
		String having = null;
		String orderBy = " chat_sortid desc,_id desc";
		String limits = 0 + "," + limit;

		c = mSQLiteDB
				.query("chat_table", columns, selection,
						selectionArgs, groupBy, having, orderBy, limits);
		return c;
	}

	/**
	 * The key is bound as a parameter wrapped in %, so no escaping is needed. Only content type 1
	 * rows are searched.
	 */
	public Cursor getChatListByKey(String key, String roomid,
			String roomType, String userid) {
		Cursor c;
		String sql = "select * from chat_table"
				+ " where roomid=?"
				+ " and roomtype=?"
				+ " and chat_text like ?"
				+ " and belongsid= ? and "
				+ "chat_content_type=1 order by "
				+ "chat_longdate desc ";
		c = mSQLiteDB.rawQuery(sql, new String[] { roomid, roomType,
				"%" + key + "%", String.valueOf(userid) });
		return c;
	}

	/**
	 * Same as getChatListByChatBeanWithOutSelf, except <= includes the anchor message. With times
	 * 1 to 30 and head[3] = 25, it returns 16 to 25.
	 */
	public Cursor getChatListByChatBean(String[] head) {
		Cursor c;
		String sql = "select " + "*" + " from (select * from chat_table"
				+ " where belongsid = ? and roomtype = ?"
				+ " and roomid = ?"
				+ " and chat_longdate"
				+ " <= ? order by "
				+ "chat_longdate desc limit 10"
				+ ") order by chat_longdate"
				+ " asc ";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(head[0]),
				head[1], head[2], head[3] });
		return c;
	}

	/**
	 * HistorySearch
	 */
	public long addHistorySearch(ContentValues values) {

		return mSQLiteDB.insert("history_search_table", "",
				values);
	}

	/**
	 * PreHead
	 */
	public long addPreHead(ContentValues values) {

		return mSQLiteDB
				.insert("prehead_table", "", values);
	}

	/**
	 * MyDetail
	 */
	public long addMyDetail(ContentValues values) {
		long result = 0;
		if (values.containsKey("id")) {
			result = updateMyDetail(values, "id=?",
					new String[] { values.getAsString("id") });
			if (0 == result) {
				result = mSQLiteDB.insert("my_detail_table",
						"", values);
			}
		}

		return result;
	}

	public int updateMyDetail(ContentValues values, String where,
			String[] Ids) {
		int result = 0;
		result = mSQLiteDB.update("my_detail_table", values,
				where, Ids);
		return result;
	}

	public Cursor getMyDetail(String userid) {
		Cursor c;
		String sql = "select * from my_detail_table"
				+ " where id = ?";
		c = mSQLiteDB.rawQuery(sql, new String[] { String.valueOf(userid) });
		return c;
	}

	public int updateMyDetailByUserId(ContentValues values, String where,
			String[] IDs) {
		int result = 0;
		result = mSQLiteDB.update("my_detail_table", values,
				" id=?", IDs);
		return result;
	}

	/**
	 * Prepares a key for a LIKE pattern quoted in SQL text with ESCAPE '/'. Null or blank keys
	 * come back unchanged. For example "50%_a'b" becomes "50/%/_a''b".
	 */
	private static String sqliteEscape(String keyWord) {
		try {
			if (keyWord != null && keyWord.trim().length() > 0) {
				// The slash must be doubled first; otherwise the slashes added by the later
				// replacements would be doubled too.
				if (keyWord.contains("/"))
					keyWord = keyWord.replace("/", "//");
				// The quote is doubled rather than escaped with '/', because it has to survive the
				// SQL string literal, not the LIKE pattern.
				if (keyWord.contains("'"))
					keyWord = keyWord.replace("'", "''");
				if (keyWord.contains("["))
					keyWord = keyWord.replace("[", "/[");
				if (keyWord.contains("]"))
					keyWord = keyWord.replace("]", "/]");
				if (keyWord.contains("%"))
					keyWord = keyWord.replace("%", "/%");
				if (keyWord.contains("&"))
					keyWord = keyWord.replace("&", "/&");
				if (keyWord.contains("_"))
					keyWord = keyWord.replace("_", "/_");
				if (keyWord.contains("("))
					keyWord = keyWord.replace("(", "/(");
				if (keyWord.contains(")"))
					keyWord = keyWord.replace(")", "/)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyWord;
	}

	/**
	 * Upsert of one recent contact keyed by belongsid, type and id; all three must be present.
	 */
	public long insertRecentUsersBean(ContentValues values) {
		long result = 0;
		String[] selection = {
				values.getAsString("belongsid"),
				values.getAsString("type"),
				values.getAsString("id") };
		if (values.containsKey("belongsid")
				&& values.containsKey("type")
				&& values.containsKey("id")) {
			result = updateTableBean(
					"recentusers_table",
					values,
					"belongsid=? and type=? and id=? ",
							selection);
			if (0 == result) {
				result = mSQLiteDB.insert(
						"recentusers_table", "", values);
			}
		}
		return result;
	}

	/**
	 * ids order is id, type, belongsid.
	 */
	public int delRecentUserByUserId(String[] ids) {
		long result = 0;

		result = mSQLiteDB.delete("recentusers_table",
				"id=? and type=? and belongsid=? ",
				ids);
		return (int) result;
	}

	/**
	 * Grouping by id collapses rows of the same contact into one; the groups are then ordered
	 * newest systime first.
	 */
	public Cursor getRecentUserListBySave(String[] head) {
		Cursor c;

		String sql = "select * from recentusers_table"
				+ " where belongsid = ? group by id order by systime desc";
		c = mSQLiteDB.rawQuery(sql, head);
		return c;
	}

	public Cursor getRecentOnleUserBySave(String[] userid) {
		Cursor c;
		String sql = "select * from recentusers_table"
				+ " where belongsid=? and type=3 order by systime desc";
		c = mSQLiteDB.rawQuery(sql, userid);
		return c;
	}

	public Cursor getRecentOnleUserById(String[] ids) {
		Cursor c;
		String sql = "select * from recentusers_table"
				+ " where belongsid=? and id=? ";
		c = mSQLiteDB.rawQuery(sql, ids);
		return c;
	}

	/**
	 * Creates the schema from IssContract.Tables on first open and rebuilds or migrates it when
	 * the stored version differs from the one passed in IssDB.open. Creation runs table by table,
	 * so one failing table is logged and the others still get created. Upgrades first rebuild the
	 * user, org and relations tables, then walk old versions forward one step at a time. A
	 * downgrade drops every table and builds it again, losing all stored rows.
	 */
	private static final class ItotemDBOpenHelper extends SQLiteOpenHelper {

		public ItotemDBOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Set<Class<? extends AbstractTable>> tables = Tables.getTables();
			for (Class<? extends AbstractTable> table : tables) {
				try {
					// A table may need several statements, such as indexes after the create, so
					// all of them run in order.
					for (String statment : Tables.getCreateStatments(table)) {
						SiXinLog.log_d(TAG, statment);
						db.execSQL(statment);
					}
				} catch (Throwable e) {
					SiXinLog.log_e(TAG, "Can't create table "
							+ table.getSimpleName(), e);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			SiXinLog.log_d(TAG, "onUpgrade: " + oldVersion + " >> " + newVersion);
			Set<Class<? extends AbstractTable>> tables = Tables.getTables();
			for (Class<? extends AbstractTable> table : tables) {
				try {
					String tableName = Tables.getTableName(table);

					// Whatever the old version, these three tables are dropped and recreated,
					// which empties them before the stepwise migration below runs.
					if (tableName.equals("user_table") || tableName.equals("org_table") || tableName.equals("relations_table")) {
						db.execSQL("DROP TABLE IF EXISTS " + tableName);
						for (String statment : Tables.getCreateStatments(table)) {
							if (SiXinLog.debug)
								SiXinLog.log_d(TAG, statment);
							db.execSQL(statment);
						}
					}
				} catch (Throwable e) {
					SiXinLog.log_e(TAG, "Can't create table "
							+ table.getSimpleName());
				}
			}

			// Each block moves version on by one, so an old install passes through every later
			// step in turn. From 7 the chain runs 7 to 8, 8 to 9, 9 to 10 and 10 to 11. Versions
			// below 6 match no block.
			int version = oldVersion;
				
				if (6 == version) {//6-7
					db.execSQL("alter table  institution_table rename to institution_table_tmp");
					db.execSQL("create table institution_table (isAttention  TEXT, userid  TEXT, bigLogoUrl  TEXT, description  TEXT, id  TEXT, name  TEXT, lock  TEXT, noNotify  TEXT, toTop  TEXT, logoUrl  TEXT, custom  TEXT, _id  INTEGER PRIMARY KEY);");
					// The old addDate column is copied into the new isAttention column; every
					// other column keeps its name.
					db.execSQL("insert into institution_table (isAttention,userid,bigLogoUrl,description,id,name,lock,noNotify,toTop,logoUrl,custom,_id) select addDate,userid,bigLogoUrl,description,id,name,lock,noNotify,toTop,logoUrl,custom,_id from institution_table_tmp;");
					db.execSQL("drop table institution_table_tmp;");
					version = 7;

				}
			
				if (7 == version) {//7-8
					db.execSQL("alter table leavemsg_table add lmsg_id "+Types.TEXT);
					db.execSQL("alter table leavemsg_table add lmsg_sendstatus "+Types.TEXT);
					version = 8;
				}
				
				if (8 == version) {//8-9
					db.execSQL("CREATE TABLE conference_table (mid TEXT, imageUrl TEXT, uid TEXT, creatorName TEXT, conferenceName TEXT, mdes TEXT, status TEXT, start_time TEXT, end_time TEXT, mnum TEXT, ids_all TEXT, ids_gag TEXT, ec_type TEXT, userid TEXT, _id   INTEGER PRIMARY KEY);");
					version = 9;
				}
				
				// This step and the next drop every table listed in Tables and rebuild them empty
				// through onCreate, so any install older than 11 ends with fresh tables.
				if (9 == version) {//9-10
					for (Class<? extends AbstractTable> table : tables) {
						try {
							db.execSQL("DROP TABLE IF EXISTS " + Tables.getTableName(table));
						} catch (Throwable e) {
							if (SiXinLog.debug)
								SiXinLog.log_e(TAG, "Can't create table "
										+ table.getSimpleName());
						}
					}
					onCreate(db);
					version = 10;
				}
				
				if (10 == version) {//10-11
					for (Class<? extends AbstractTable> table : tables) {
						try {
							db.execSQL("DROP TABLE IF EXISTS " + Tables.getTableName(table));
						} catch (Throwable e) {
							if (SiXinLog.debug)
								SiXinLog.log_e(TAG, "Can't create table "
										+ table.getSimpleName());
						}
					}
					onCreate(db);
					version = 11;
				}

		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			SiXinLog.log_d(TAG, "onDowngrade: " + oldVersion + " >> "
					+ newVersion);
			Set<Class<? extends AbstractTable>> tables = Tables.getTables();
			for (Class<? extends AbstractTable> table : tables) {
				try {
					db.execSQL("DROP TABLE IF EXISTS " + Tables.getTableName(table));
				} catch (Throwable e) {
					SiXinLog.log_e(TAG, "Can't create table "
							+ table.getSimpleName());
				}
			}

			// Recreates the full schema after the drops above.
			onCreate(db);
		}
	}
}
