/*
 * Exposes the app's local tables to content resolvers: each table path under IssContract.AUTHORITY
 * is mapped to a numeric code, and each insert, update, delete and query is routed to a named
 * IssDB method. The selection string is not SQL but a command name compared with equals. Its
 * arguments travel in selectionArgs, or for query in projection and sortOrder. One static IssDB,
 * opened in onCreate, is shared by all provider calls and by the static reOpenDB, closeDB and
 * getItotemDB helpers. A batch from applyBatch runs inside one IssDB transaction.
 */
package com.norvobex.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.norvobex.utile.ResUrlUtils;

import java.util.ArrayList;

public class IssContentProvider extends ContentProvider {
	private static final String TAG = "IssContentProvider";
	/**
	 * Shared by every provider call and the static helpers; it is null before onCreate and after
	 * closeDB, and reOpenDB replaces it with a fresh instance.
	 */
	private static IssDB itotemDB = null;
	/**
	 * Entries are added in onCreate rather than in a static block; any URI not registered there
	 * matches NO_MATCH and reaches a default branch or no branch at all.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	/**
	 * Match codes, one per table path registered in onCreate. A new table needs a constant here,
	 * an addURI call, and a case in every method that should handle it.
	 */
	private static final int USER_INFO = 100;// 联系人信息表
	private static final int ORG_INFO = 200;// 组织结构表
	private static final int RELATIONS_INFO = 300;// 用户和组织的关系表
	private static final int GROUP_INFO = 400;// 用户所加入分组结构表
	private static final int MEMBER_INFO = 500;// 分组成员表
	private static final int LEAVEMSG_INFO = 600;// 消息盒子表
	private static final int CHAT_INFO = 700;// 聊天详情表
	private static final int MY_DETAIL_INFO = 800;// 个人详细信息表
	private static final int PREHEAD_INFO = 900;// 上次登录的头像信息和真实名信息
	private static final int DBVERSION_INFO = 1000;// 数据库版本管理信息
	private static final int DRAFT_INFO = 1100;// 聊天草稿信息
	private static final int RECENTUSERS_INFO = 1200;// 最近联系人表
	private static final int REMARK_INFO = 1300;// 群成员、联系人备注名信息表
	private static final int MSGCOLLECT_INFO = 1400;// 消息收藏表
	private static final int HISTORY_SEARCH_INFO = 1500;// 历史搜索表
	private static final int INSTITUTION_INFO = 1600;// 机构信息数据表
	private static final int CONFERENCE_INFO = 1700;// 会议表

	@Override
	public boolean onCreate() {
		ResUrlUtils.initServerUrl(getContext());
		// Only the bare table URI is registered, with no id segment, so the id-bearing URIs that
		// insert returns do not themselves match any code here.
		sURIMatcher.addURI(IssContract.AUTHORITY, "user_table_url/", USER_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "org_table_url/", ORG_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "relations_table_url/",
				RELATIONS_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "group_table_url/",
				GROUP_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "member_table_url",
				MEMBER_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "leavemsg_table_url/",
				LEAVEMSG_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "chat_table_url/", CHAT_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "my_detail_table_url/",
				MY_DETAIL_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "prehead_url/", PREHEAD_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "dbversion_table_url/",
				DBVERSION_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "draft_table_url/",
				DRAFT_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "recentusers_table_url/",
				RECENTUSERS_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "remark_table_url",
				REMARK_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "institution_table_url",
				INSTITUTION_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "conference_table_url",
				CONFERENCE_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "history_search_url/",
				HISTORY_SEARCH_INFO);
		sURIMatcher.addURI(IssContract.AUTHORITY, "msgcollect_url/",
				MSGCOLLECT_INFO);
		// The database is opened last and kept in the static field that every other method reads;
		// returning true reports that the provider loaded.
		itotemDB = new IssDB(getContext());
		itotemDB.open();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {
		case USER_INFO: {
		}
		case ORG_INFO: {
		}
		case RELATIONS_INFO: {
		}
		case GROUP_INFO: {
		}
		case MEMBER_INFO: {
		}
		case LEAVEMSG_INFO: {
		}
		case CHAT_INFO: {
		}
		case MY_DETAIL_INFO: {
		}
		case PREHEAD_INFO: {
		}
		case DBVERSION_INFO: {
		}
		case REMARK_INFO: {
		}
		case DRAFT_INFO: {
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * super.applyBatch applies each operation through this provider's own insert, update or
	 * delete. setTransactionSuccessful is reached only if none of them throws, and endTransaction
	 * runs in the finally block either way, so a failure part-way leaves the transaction unmarked.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		try {
			itotemDB.beginTransaction();
			ContentProviderResult[] results = super.applyBatch(operations);
			itotemDB.setTransactionSuccessful();
			return results;
		} finally {
			itotemDB.endTransaction();
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		// Stays null for every failed insert and is what the caller then receives.
		Uri _uri = null;
		// Starts at 0, which the check after the switch treats as failure, the same as -1.
		long _id = 0;
		// Chooses the IssDB insert method for the table, keeps the new row id and builds the
		// result URI from the table path plus that id. A URI with no case here, such as the
		// conference table, throws IllegalArgumentException.
		switch (sURIMatcher.match(uri)) {
		// // 联系人信息表
		case USER_INFO: {
			_id = itotemDB.insertUserBean(contentvalues);
			_uri = buildResultUri("user_table_url/", _id);
			break;
		}
		// // 组织结构表
		case ORG_INFO: {
			_id = itotemDB.addAddress(contentvalues);
			_uri = buildResultUri("org_table_url/", _id);
			break;
		}
		// //用户和组织的关系表
		case RELATIONS_INFO: {
			_id = itotemDB.addAddressAndUser(contentvalues);
			_uri = buildResultUri("relations_table_url/", _id);
			break;
		}
		// //用户所加入分组结构表
		case GROUP_INFO: {
			_id = itotemDB.insertGroupBean(contentvalues);
			_uri = buildResultUri("group_table_url/", _id);
			break;
		}
		// //分组成员表
		case MEMBER_INFO: {
			_id = itotemDB.insertGroupMemberBean(contentvalues);
			// The path has no trailing slash, but buildResultUri still yields
			// member_table_url/<id>, because appendPath adds the separator itself.
			_uri = buildResultUri("member_table_url", _id);
			break;
		}
		// //消息盒子表
		case LEAVEMSG_INFO: {
			_id = itotemDB.addLeaveMsg(contentvalues);
			_uri = buildResultUri("leavemsg_table_url/", _id);
			break;
		}
		// //聊天详情表
		case CHAT_INFO: {
			_id = itotemDB.addChatList(contentvalues);
			_uri = buildResultUri("chat_table_url/", _id);
			break;
		}
		// //个人详细信息表
		case MY_DETAIL_INFO: {
			_id = itotemDB.addMyDetail(contentvalues);
			_uri = buildResultUri("my_detail_table_url/", _id);
			break;
		}
		// //上次登录的头像信息和真实名信息
		case PREHEAD_INFO: {
			_id = itotemDB.addPreHead(contentvalues);
			_uri = buildResultUri("prehead_url/", _id);
			break;
		}
		// //数据库版本管理信息
		case DBVERSION_INFO: {
			_id = itotemDB.insertDBVersion(contentvalues);
			_uri = buildResultUri("relations_table_url/", _id);
			break;
		}
		// 聊天草稿信息
		case DRAFT_INFO: {
			_id = itotemDB.insertDraftBean(contentvalues);
			_uri = buildResultUri("draft_table_url/", _id);
			break;
		}
		// 最近联系人表
		case RECENTUSERS_INFO: {
			_id = itotemDB.insertRecentUsersBean(contentvalues);
			_uri = buildResultUri("recentusers_table_url/", _id);
			break;
		}
		case REMARK_INFO: {
			_id = itotemDB.insertRmarkBean(contentvalues);
			_uri = buildResultUri("remark_table_url", _id);
			break;
		}
		case INSTITUTION_INFO: {
			_id = itotemDB.insertInstitutionBean(contentvalues);
			_uri = buildResultUri("institution_table_url", _id);
			break;
		}
		/** 消息收藏表 **/
		case MSGCOLLECT_INFO: {
			_id = itotemDB.addMsgList(contentvalues);
			_uri = buildResultUri("msgcollect_url/", _id);
			break;
		}
		/** 历史搜索表 **/
		case HISTORY_SEARCH_INFO: {
			_id = itotemDB.addHistorySearch(contentvalues);
			_uri = buildResultUri("history_search_url/", _id);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// _id为0或-1表示插入失败
		if (_id == 0L || _id == -1L) {
			// The caller gets null instead of a URI, and no change is broadcast.
			_uri = null;
		} else {
			// Notifies on the id-bearing URI, so observers of the bare table URI receive it only
			// when they registered for descendants.
			getContext().getContentResolver().notifyChange(_uri, null);
		}
		return _uri;
	}

	/**
	 * Runs the IssDB delete named by selection and returns its count. An unrecognised name for a
	 * known table leaves count at 0. Unlike insert and update, no change notification is sent.
	 * Cases that test the name throw NullPointerException on a null selection, while the tables
	 * with empty cases ignore it.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (sURIMatcher.match(uri)) {
		// //联系人信息表
		case USER_INFO: {
			if (selection.equals("delUserBeanByUserId")) {
				// Only selectionArgs[0] is read; a null or empty array throws before the database
				// is touched.
				count = itotemDB.deleteUserBeanByUserId(selectionArgs[0]);
			} else if (selection.equals("delUserBeanByLoginEmail")) {
				count = itotemDB.delUserBeanByLoginEmail(selectionArgs[0]);
			} else if ("deleteAllUserBean".equals(selection)) {
				// The constant is written first here, but a null selection has already failed on
				// the equals call two lines up.
				count = itotemDB.delAllUserBean();
			}
			break;
		}
		// //组织结构表
		case ORG_INFO: {
			if (selection.equals("delAllAddressBean")) {
				count = itotemDB.delAllAddressBean();
			}
			break;
		}
		// //用户和组织的关系表
		case RELATIONS_INFO: {
			if (selection.equals("delAllAddressAndUserBean")) {
				count = itotemDB.delAllAddressAndUserBean();
			} else if (selection.equals("deleteRelationByUserIdAndOrgId")) {
				// The whole selectionArgs array is passed on, and IssDB decides how many entries
				// it reads.
				count = itotemDB.deleteRelationByUserIdAndOrgId(selectionArgs);
			}
			break;
		}
		// //用户所加入分组结构表
		case GROUP_INFO: {
			if (selection.equals("deleteMyGroupList")) {
				count = itotemDB.deleteMyGroupList(selectionArgs);
			} else if (selection.equals("delGroup")) {
				count = itotemDB.delGroup(selectionArgs);
			}
			break;
		}
		// //分组成员表
		case MEMBER_INFO: {
			if (selection.equals("deleteGroupMemberById")) {
				count = itotemDB.deleteGroupMemberById(selectionArgs);
			} else if (selection.equals("deleteGroupMemberAll")) {
				count = itotemDB.deleteGroupMemberAll(selectionArgs);
			}
			break;
		}
		// //消息盒子表
		case LEAVEMSG_INFO: {
			if (selection.equals("deleteLeaveItemById")) {
				count = itotemDB.deleteLeaveItemById(selectionArgs);
			} else if (selection.equals("deleteLeaveItemNotice")) {
				count = itotemDB.deleteLeaveItemNotice();
			}
			break;
		}
		// //聊天详情表
		case CHAT_INFO: {
			if (selection.equals("del_ChatItem")) {
				// Needs at least four selectionArgs, forwarded by position from [0] through [3].
				count = itotemDB.del_ChatItem(selectionArgs[0],
						selectionArgs[1], selectionArgs[2], selectionArgs[3]);
			} else if (selection.equals("delChatListByUserId")) {
				count = itotemDB.deleteChatListByUserId(selectionArgs[0]);
			} else if (selection.equals("delAllChatOfGroupByGroupId")) {
				count = itotemDB.delAllChatOfGroupByGroupId(selectionArgs);
			} else if (selection.equals("deleteChatItemByChatType")) {
				count = itotemDB.deleteChatItemByChatType(selectionArgs);
			} else if (selection.equals("deleteChatItemByMid")) {
				count = itotemDB.deleteChatItemByMid(selectionArgs);
			}
			break;
		}
		// //个人详细信息表
		case MY_DETAIL_INFO: {
			// Known tables with no delete command fall to return 0 without error and without
			// touching the database.
			break;
		}

		// //上次登录的头像信息和真实名信息
		case PREHEAD_INFO: {
			break;
		}
		// //数据库版本管理信息
		case DBVERSION_INFO: {
			break;
		}
		// //草稿信息
		case DRAFT_INFO: {
			break;
		}

		case REMARK_INFO: {
			break;
		}
		// 最近联系人表
		case RECENTUSERS_INFO: {
			if (selection.equals("delRecentUserByUserId")) {
				count = itotemDB.delRecentUserByUserId(selectionArgs);
			}

			break;
		}
		/** 消息收藏数据表 **/
		case MSGCOLLECT_INFO: {
			if (selection.equals("deletemsg")) {
				// Reads exactly two selectionArgs, [0] and [1], in that order.
				count = itotemDB.deleteMsgList(selectionArgs[0],
						selectionArgs[1]);
			}
			break;
		}
		/** 历史搜索表 **/
		case HISTORY_SEARCH_INFO: {
			break;
		}
		case INSTITUTION_INFO: {
			if (selection.equals("deleteInstitutioinList")) {
				count = itotemDB.deleteInstitutionList(selectionArgs);
			} else if (selection.equals("delInstitution")) {
				count = itotemDB.delInstitution(selectionArgs);
			}
			break;
		}
		// //默认
		default:
			// Only a URI that matched no registered path ends here.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;

	}

	/**
	 * Dispatches to the IssDB update named by selection, passing the new values and the arguments.
	 * The switch has no default branch, so an unmatched URI, an unknown command or a table with an
	 * empty case all return 0 instead of throwing.
	 */
	@Override
	public int update(Uri uri, ContentValues contentvalues, String selection,
			String[] selectionArgs) {
		int i = 0;
		switch (sURIMatcher.match(uri)) {
		// //联系人信息表
		case USER_INFO: {
			if (selection.equals("updateUserBeanById")) {
				i = itotemDB.updateUserBeanById(contentvalues, selectionArgs);
			}
			break;
		}
		// //组织结构表
		case ORG_INFO: {
			if (selection.equals("updateOrgBean")) {
				i = itotemDB.updateOrgBean(contentvalues, selectionArgs);
			}
			break;
		}

		// //用户和组织的关系表
		case RELATIONS_INFO: {
			if (selection.equals("updateRelationByUserIdAndOrgId")) {
				i = itotemDB.updateRelationByUserIdAndOrgId(contentvalues,
						selectionArgs);
			}
			break;
		}
		// //用户所加入分组结构表
		case GROUP_INFO: {
			if (selection.equals("updateGroup")) {
				i = itotemDB.updateGroup(contentvalues, selectionArgs);
			} else if (selection.equals("updateGroupWithOutGTYPE")) {
				i = itotemDB.updateGroupWithOutGTYPE(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateUserGroupHeadImage")) {
				i = itotemDB.updateUserGroupHeadImage(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateUserGroupHeadImageCode")) {
				i = itotemDB.updateUserGroupHeadImageCode(contentvalues,
						selectionArgs);
			}
			break;
		}
		// //分组成员表
		case MEMBER_INFO: {
			if (selection.equals("updateGroupMemberHeadImage")) {
				i = itotemDB.updateGroupMemberHeadImage(contentvalues,
						selectionArgs);
			}
			break;
		}
		// //消息盒子表
		case LEAVEMSG_INFO: {
			if (selection.equals("changeGroupBeandata")) {
				i = itotemDB.updateLeaveMsg2(contentvalues, selectionArgs);
			} else if (selection.equals("updateLeaveMsgHeader")) {
				// The IssDB method takes a second argument that is always null from here, with
				// selectionArgs passed third.
				i = itotemDB.updateLeaveMsgHeader(contentvalues, null,
						selectionArgs);
			} else if (selection.equals("updateLeaveMsgCornerNum")) {
				i = itotemDB.updateLeaveMsg2(contentvalues, selectionArgs);
			} else if (selection.equals("updateGroupLeaveMsgName")) {
				i = itotemDB.updateGroupLeaveMsgName(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateGroupLeaveMsgNameWithOutGTYPE")) {
				i = itotemDB.updateGroupLeaveMsgNameWithOutGTYPE(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateLeaveGroupTog")) {
				i = itotemDB.updateLeaveGroupTog(contentvalues, selectionArgs);
			} else if (selection.equals("updateLeaveUserHeadImage")) {
				i = itotemDB
						.updateLeaveUserHeadImage(contentvalues, selectionArgs);
			} else if (selection.equals("updateLeaveMsgSendStatusByLmsgID")) {
				i = itotemDB.updateLeaveMsgSendStatusByLmsgID(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateLMsgSendStatusByLmsgID")) {
				i = itotemDB
						.updateLMsgSendStatusByLmsgID(contentvalues, selectionArgs);
			} else if (selection.equals("updateLMsgSendFail")) {
				// Uses only the values; selectionArgs are ignored for this command.
				i = itotemDB.updateLMsgSendFail(contentvalues);
			}
			break;
		}
		// //聊天详情表
		case CHAT_INFO: {
			if (selection.equals("updateChatListVoiceStatus")) {
				i = itotemDB.updateChatListVoiceStatus(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateChatStatus")) {
				i = itotemDB.updateChatStatus(contentvalues, selectionArgs);
			} else if (selection.equals("updateChatStatusById")) {
				i = itotemDB.updateChatStatusById(contentvalues, selectionArgs);
			} else if (selection.equals("updateChatStatusByIdWithOutTYPE")) {
				i = itotemDB.updateChatStatusByIdWithOutTYPE(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateGroupChatName")) {
				i = itotemDB.updateGroupChatName(contentvalues, selectionArgs);
			} else if (selection.equals("updateChatItemSortid")) {
				i = itotemDB.updateChatItemSortid(contentvalues, selectionArgs);
			} else if (selection.equals("updateChatStatusFail")) {
				i = itotemDB.updateChatStatusFail(contentvalues);
			} else if (selection.equals("update_chatDate_toDB")) {
				i = itotemDB.updateChatDate(contentvalues, selectionArgs);
			} else if (selection.equals("updateGroupChatNameWithOutGTYPE")) {
				i = itotemDB.updateGroupChatNameWithOutGTYPE(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateChatUserHeadImage")) {
				// Only selectionArgs[0] is forwarded, as a single string.
				i = itotemDB
						.updateChatUserHeadImage(contentvalues, selectionArgs[0]);
			} else if (selection.equals("updateChatSingleRoomImage")) {
				i = itotemDB.updateChatSingleRoomImage(contentvalues,
						selectionArgs[0]);
			}
			break;
		}
		// //个人详细信息表
		case MY_DETAIL_INFO: {
			if (selection.equals("updateDetailData")) {
				// As with the leave-message header update, the second argument is null and
				// selectionArgs come third.
				i = itotemDB
						.updateMyDetailByUserId(contentvalues, null, selectionArgs);
			}
			break;
		}
		// //上次登录的头像信息和真实名信息
		case PREHEAD_INFO: {
			break;
		}
		// //数据库版本管理信息
		case DBVERSION_INFO: {
			if (selection.equals("updateDBversion")) {
				// The version update takes only the values; any selectionArgs are dropped.
				i = itotemDB.updateDBversion(contentvalues);
			}
			break;
		}

		case DRAFT_INFO: {
			break;
		}
		case RECENTUSERS_INFO: {
			if (selection.equals("updateRecentUserBean")) {
				i = itotemDB.updateRecentUserBean(contentvalues, selectionArgs);
			} else if (selection.equals("updateGroupRecenterName")) {
				i = itotemDB.updateGroupRecenterName(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateGroupRecenterNameWithOutGTYPE")) {
				i = itotemDB.updateGroupRecenterNameWithOutGTYPE(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateRecentUserHeadImage")) {
				i = itotemDB
						.updateRecentUserHeadImage(contentvalues, selectionArgs);
			}
			break;
		}

		case REMARK_INFO: {
			break;
		}
		/** 消息收藏表 */
		case MSGCOLLECT_INFO: {
			break;
		}
		/** 历史搜索表 */
		case HISTORY_SEARCH_INFO: {
			break;
		}
		/** 会议表 */
		case CONFERENCE_INFO: {
			if (selection.equals("updateConferenceGag")) {
				i = itotemDB.updateConferenceGag(contentvalues, selectionArgs);
			} else if (selection.equals("updateConferenceEndTime")) {// 修改会议结束时间
				i = itotemDB.updateConferenceEndTime(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateConferenceUserStatus")) {// 更新用户状态
				i = itotemDB.updateConferenceUserStatus(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateConferenceUsers")) {// 更新会议参与人员
				i = itotemDB.updateConferenceUserStatus(contentvalues,
						selectionArgs);
			} else if (selection.equals("updateConferenceUserNum")) {// 更新参与人数
				i = itotemDB.updateConferenceUserNum(contentvalues,
						selectionArgs);
			}
			break;
		}
		}
		// For example, an update that changes 3 rows notifies observers of the request URI, while
		// 0 rows, including every unmatched command, sends nothing.
		if (i > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return i;
	}

	/**
	 * 未匹配到 selection 时会继续落入后续 case 查找
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Arguments are read from projection by position rather than from selectionArgs, and
		// getUserBeanByOrgId and getRelationBeanListByOrgList take theirs from sortOrder. Each
		// matched command sets the cursor and breaks, and this null is returned when none matches.
		Cursor cursor = null;
		// Cases lack a trailing break, so a name not found under USER_INFO is tried under
		// ORG_INFO, then RELATIONS_INFO, GROUP_INFO, MEMBER_INFO, RECENTUSERS_INFO, LEAVEMSG_INFO,
		// CHAT_INFO, DRAFT_INFO, MY_DETAIL_INFO and REMARK_INFO in turn. For example, USER_INFO
		// with "getDraftContent" reaches and runs the draft query.
		switch (sURIMatcher.match(uri)) {
		// //联系人信息表
		case USER_INFO:
			if (selection.equals("getUserBeanByKey")) {
				// projection[0] carries the lookup value here, not a column name.
				cursor = itotemDB.getUserBeanByKey(projection[0]);
				break;
			}
			if (selection.equals("getUserBeanByUserId")) {
				cursor = itotemDB.getUserBeanByUserId(projection[0]);
				break;
			}
			if (selection.equals("getUserBeanByCommunicationId")) {
				cursor = itotemDB.getUserBeanByCommunicationId(projection[0]);
				break;
			}
			if (selection.equals("getUserBeanByOrgId")) {
				// This command takes its argument from sortOrder; projection is not read.
				cursor = itotemDB.getUserBeanByOrgId(sortOrder);
				break;
			}
			if (selection.equals("getUserBeanCount")) {
				cursor = itotemDB.getUserBeanCount();
				break;
			}
			if (selection.equals("getUserBeansByOrgId")) {
				cursor = itotemDB.getUserBeansByOrgId(projection[0]);
				break;
			}
		// //组织结构表
		case ORG_INFO:
			if (selection.equals("getAddressBeanById")) {
				cursor = itotemDB.getAddressById(projection[0]);
				break;
			}
			if (selection.equals("getOrgCount")) {
				cursor = itotemDB.getOrgCount();
				break;
			}
			if (selection.equals("getOrgBeanById")) {
				// The whole projection array is passed on, and IssDB decides which entries it
				// uses.
				cursor = itotemDB.getOrgBeanById(projection);
				break;
			}
			if (selection.equals("getOrgBeanByPid")) {
				cursor = itotemDB.getOrgBeanByPid(projection);
				break;
			}
			if (selection.equals("initOrgIsHasMe")) {
				cursor = itotemDB.initOrgIsHasMe();
				break;
			}
		// //用户和组织的关系表
		case RELATIONS_INFO:
			if (selection.equals("getRelationListByUserId")) {
				cursor = itotemDB.getRelationListByUserId(projection);
				break;
			}
			if (selection.equals("getRelationListByOrgId")) {
				cursor = itotemDB.getRelationListByOrgId(projection);
				break;
			}
			if (selection.equals("getRelationBeanListByOrgList")) {
				cursor = itotemDB.getRelationBeanListByOrgList(sortOrder);
				break;
			}
		// //用户所加入分组结构表
		case GROUP_INFO:
			if (selection.equals("get_by_group_id")) {
				// Needs three projection entries, forwarded in order [0], [1], [2].
				cursor = itotemDB.getGroupRoomByGroupId(projection[0],
						projection[1], projection[2]);
				break;
			}
			if (selection.equals("getGroupBeanById")) {
				cursor = itotemDB.getGroupBeanById(projection);
				break;
			}
			if (selection.equals("getRoomBeanByKey")) {
				cursor = itotemDB.getRoomBeanByKey(projection[0], projection[1]);
				break;
			}
			if (selection.equals("getGroupAndDiscusInfoBeanList")) {
				cursor = itotemDB
						.getGroupAndDiscusInfoBeanList(projection[0]);
				break;
			}
			if (selection.equals("getGroupBeanWithOutGTYPE")) {
				cursor = itotemDB.getGroupBeanWithOutGTYPE(projection);
				break;
			}
		// //分组成员表
		case MEMBER_INFO:
			if (selection.equals("getGroupMemberBeanByKey")) {
				cursor = itotemDB.getGroupMemberBeanByKey(projection[0],
						projection[1], projection[2]);
				break;
			}
			if (selection.equals("getGroupMemberBeanGroupId")) {
				cursor = itotemDB.getGroupMemberBeanGroupId(projection);
				break;
			}
		case RECENTUSERS_INFO:
			if (selection.equals("getRecentUserListBySave")) {
				cursor = itotemDB.getRecentUserListBySave(projection);
				break;
			}
			if (selection.equals("getRecentOnleUserBySave")) {
				cursor = itotemDB.getRecentOnleUserBySave(projection);
				break;
			}
		// //消息盒子表
		case LEAVEMSG_INFO:
			if (selection.equals("get_leavemsgnum")) {
				cursor = itotemDB.get_leavemsgnum(projection[0], projection[1],
						projection[2]);
				break;
			}
			if (selection.equals("get_leaveMsgList_fromDB")) {
				cursor = itotemDB.getLeaveMsgList(projection[0]);
				break;
			}
			if (selection.equals("get_leaveMsgByIdAndType_fromDB")) {
				cursor = itotemDB.getleaveMsgByIdAndType(projection[0],
						projection[1], projection[2]);
				break;
			}
			if (selection.equals("getLeaveMsgWithOutGTYPE")) {
				cursor = itotemDB.getLeaveMsgWithOutGTYPE(projection);
				break;
			}
			if (selection.equals("getLeaveMsgCount")) {
				cursor = itotemDB.getLeaveMsgCount(projection[0],
						projection[1], projection[2]);
				break;
			}
		// //聊天详情表
		case CHAT_INFO:
			if (selection.equals("getChatListByKey")) {
				cursor = itotemDB.getChatListByKey(projection[0],
						projection[1], projection[2], projection[3]);
				break;
			}
			if (selection.equals("getChatListAsNum")) {
				// Needs five projection entries; a shorter array throws
				// ArrayIndexOutOfBoundsException.
				cursor = itotemDB.getChatListasNum(projection[0],
						projection[1], projection[2], projection[3],
						projection[4]);
				break;
			}
			if (selection.equals("getChatHistoryListasNum")) {
				cursor = itotemDB.getChatHistoryListasNum(projection[0],
						projection[1], projection[2], projection[3],
						projection[4]);
				break;
			}
			if (selection.equals("getChatMsgByChatId")) {
				cursor = itotemDB.getChatMsgByChatId(projection);
				break;
			}
			if (selection.equals("getChatSortIdAsc")) {
				cursor = itotemDB.getChatSortIdAsc(projection[0],
						projection[1], projection[2]);
				break;
			}
			if (selection.equals("getChatSortIdDesc")) {
				cursor = itotemDB.getChatSortIdDesc(projection[0],
						projection[1], projection[2]);
				break;
			}
			if (selection.equals("getChatListByChatBean")) {
				cursor = itotemDB.getChatListByChatBean(projection);
				break;
			}
			if (selection.equals("getChatListByChatBeanWithOutSelf")) {
				cursor = itotemDB.getChatListByChatBeanWithOutSelf(projection);
				break;
			}
			if (selection
					.equals("getChatListByChatBeanWithBehindOutSelf")) {
				cursor = itotemDB
						.getChatListByChatBeanWithBehindOutSelf(projection);
				break;
			}
			if (selection.equals("getChatListLastChange")) {
				cursor = itotemDB.getChatListLastChange(projection);
				break;
			}
			if (selection.equals("getChatItemByChatId")) {
				cursor = itotemDB.getChatItemByChatId(projection);
				break;
			}
		// Reached directly for the draft table and by fall-through from every case above it.
		case DRAFT_INFO:
			if (selection.equals("getDraftContent")) {
				cursor = itotemDB.getDraftContent(projection[0], projection[1]);
				break;
			}
		// //个人详细信息表
		case MY_DETAIL_INFO:
			if (selection.equals("getDetailData")) {
				cursor = itotemDB.getMyDetail(projection[0]);
				break;
			}
		// Reached through the same fall-through chain when the earlier names did not match.
		case REMARK_INFO:
			if (selection.equals("getRemarkName")) {
				cursor = itotemDB.getRemarkName(projection[0], projection[1]);
				break;
			}
		// The unconditional break ends every fall-through chain. If neither institution command
		// matches, the cursor stays null.
		case INSTITUTION_INFO: {
			if (selection.equals("getInstitutionBean")) {
				cursor = itotemDB
						.getInstitutionBean(projection[0], projection[1]);
			} else if (selection.equals("getInstitutionList")) {
				cursor = itotemDB.getInstitutionList(projection[0]);
			}
			break;
		}
		// //上次登录的头像信息和真实名信息
		case PREHEAD_INFO:
		/** 消息收藏表 */
		case MSGCOLLECT_INFO:
		/** 历史搜索表 */
		case HISTORY_SEARCH_INFO: {
			// These three tables share one branch that returns null for any selection.
			break;
		}
		// //数据库版本管理信息
		case DBVERSION_INFO: {
			// Not reached by fall-through, because the institution case and the shared branch
			// above both end in break.
			if (selection.equals("getDBversion")) {
				cursor = itotemDB.getDBversion();
			}
			break;
		}
		// //默认
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	/**
	 * Every matched case only breaks, so the switch chooses nothing. Each call goes to
	 * ContentProvider.bulkInsert, which calls insert once per value and returns the array length.
	 * An unknown URI therefore fails inside insert rather than here.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues values[]) {
		switch (sURIMatcher.match(uri)) {
		// //联系人信息表
		case USER_INFO: {
			break;
		}
		case ORG_INFO: {
			break;
		}
		case RELATIONS_INFO: {
			break;
		}
		case GROUP_INFO: {
			break;
		}
		case MEMBER_INFO: {
			break;
		}
		case LEAVEMSG_INFO: {
			break;
		}
		case CHAT_INFO: {
			break;
		}
		case MY_DETAIL_INFO: {
			break;
		}
		case PREHEAD_INFO: {
			break;
		}
		case DBVERSION_INFO: {
			break;
		}
		case DRAFT_INFO: {
			break;
		}

		}
		return super.bulkInsert(uri, values);
	}

	/**
	 * 生成Uri
	 * 
	 * @param path
	 *            路径
	 * @param id
	 */
	private Uri buildResultUri(String path, long id) {
		Uri.Builder uribuilder = new Uri.Builder();
		uribuilder.scheme("content");
		uribuilder.authority(IssContract.AUTHORITY);
		uribuilder.path(path);
		// appendPath adds a separator only when the path lacks a trailing slash, so
		// "chat_table_url/" with 7 and "member_table_url" with 7 both end in /7.
		uribuilder.appendPath(String.valueOf(id));
		return uribuilder.build();
	}

	/** 创建itotemDB */
	public static void reOpenDB(Context mContext) {
		// Closes the old instance before replacing it, so at most one IssDB stays open. The new
		// one is built from the caller's context, not the provider's.
		if (itotemDB != null) {
			itotemDB.close();
			itotemDB = null;
		}
		itotemDB = new IssDB(mContext);
		itotemDB.open();
	}

	/** 关闭 itotemDB */
	public static void closeDB(Context mContext) {
		// Leaves the field null, so provider calls made after this throw NullPointerException
		// until reOpenDB runs again.
		if (itotemDB != null) {
			itotemDB.close();
			itotemDB = null;
		}
	}

	/**
	 * 获取 itotem数据库
	 */
	public static IssDB getItotemDB() {
		// May return null before onCreate has run or after closeDB.
		return itotemDB;
	}

}
