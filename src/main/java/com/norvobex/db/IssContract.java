/*
 * Describes the SQLite schema as data: each table is a nested class of Tables holding string
 * constants, and reflection turns those classes into CREATE TABLE statements. getTables finds the
 * table classes, getTableName reads a class's TABLE_NAME through getField, and getCreateStatments
 * walks the annotated fields, pairing each column name with its declared type and ending with the
 * shared _id key. Adding a column takes only a new annotated public static final String. Adding a
 * table takes a new non-abstract AbstractTable subclass declared directly inside Tables. AUTHORITY
 * is not final, so BaseDBUtil.build picks up whatever value it holds at the time of each call.
 */
package com.norvobex.db;

import com.norvobex.BuildConfig;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库约定：内容提供者的 authority 和各表的结构。
 * 表是 Tables 里 AbstractTable 的子类：TABLE_NAME 是表名，标了 @TableColumn 的常量是列名；
 * 每张表另有 _id INTEGER PRIMARY KEY。
 */
public class IssContract {

    /** ResUrlUtils.initServerUrl 改成 包名 + ".db"，要和清单里 provider 的 authorities 一致 */
    public static String AUTHORITY = BuildConfig.APPLICATION_ID + ".db";

    /**
     * Serves only as a namespace: getTables scans the classes declared directly in it, so a table
     * class nested anywhere else, or inside another table, is never created.
     */
    public static final class Tables {

        /**
         * Declares no abstract methods. It marks table classes so getTables can pick them out, and
         * getTables skips it because it is abstract. Subclasses inherit _ID, but getDeclaredFields
         * on a subclass does not return it, so getCreateStatments appends it by hand.
         */
        public static abstract class AbstractTable {
            /**
             * _id is the column name that Android's CursorAdapter requires. It is never annotated,
             * so it appears exactly once, as the last column.
             */
            public static final String _ID = "_id";
        }

        /**
         * RUNTIME retention lets getCreateStatments see the annotation through getAnnotation; with
         * the default CLASS retention every table would be created with only _id. The FIELD target
         * keeps the annotation off classes and methods.
         */
        @Retention(RetentionPolicy.RUNTIME)
        @Target(ElementType.FIELD)
        public @interface TableColumn {
            /**
             * The type is a plain String, so any SQLite type text can be given; the constants in
             * Types are only the two this schema uses. Fields left at the default get TEXT
             * affinity, under which a stored number is kept as text.
             */
            String type() default Types.TEXT;

            /**
             * Nested in the annotation, so it is implicitly public and static. Its constants are
             * compile-time strings, which an annotation element value must be.
             */
            final class Types {
                public static final String TEXT = "TEXT";
                public static final String INTEGER = "INTEGER";
            }
        }

        /** 联系人信息表 */
        public static final class UserTable extends AbstractTable {
            /**
             * In the generated statement no column except _id is unique or indexed. Nothing in the
             * schema stops two rows from having the same user_id, so code that wants one row per
             * user must check before inserting.
             */
            public static final String TABLE_NAME = "user_table";
            @TableColumn public static final String USER_ID = "user_id";
            @TableColumn public static final String USER_NAME = "user_name";
            @TableColumn public static final String ORG_ID = "org_id";
            @TableColumn public static final String PINYIN = "pinyin";
            @TableColumn public static final String IMG_URL = "img_url";
            @TableColumn public static final String USER_JOBNUM = "user_jobnum";
            @TableColumn public static final String USER_JOBNAME = "user_jobname";
            @TableColumn public static final String USER_PHONE = "user_phone";
            @TableColumn public static final String USER_MOBILE = "user_mobile";
            @TableColumn public static final String EMAIL = "email";
            @TableColumn public static final String UUID = "uuid";
            @TableColumn public static final String USER_CODE = "user_code";
            @TableColumn public static final String SEX = "sex";
            /**
             * SEX and AGE are TEXT like every column of this table, so ORDER BY age compares text:
             * "10" sorts before "9".
             */
            @TableColumn public static final String AGE = "age";
            @TableColumn public static final String USER_ORGNAME = "user_orgname";
            /**
             * This is the only camelCase name in the table. SQLite matches column names without
             * regard to case, so a query may also write communicationid.
             */
            @TableColumn public static final String COMMUNICATION_ID = "communicationId";
        }

        /** 组织结构表 */
        public static final class OrgTable extends AbstractTable {
            public static final String TABLE_NAME = "org_table";
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String IMAGE = "image";
            /**
             * ISHASCHILD, ISHASME and MEMCOUNT are the only INTEGER columns of this table. Numeric
             * values written to them are stored as numbers, so ORDER BY memcount puts 9 before 10.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISHASCHILD = "ishaschild";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISHASME = "ishasme";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String MEMCOUNT = "memcount";
            @TableColumn public static final String NAME = "name";
            @TableColumn public static final String NO = "no";
            /**
             * ID and PID are both TEXT, so comparing one with the other, or with a value from
             * another table, is a text comparison: "07" does not equal "7".
             */
            @TableColumn public static final String PID = "pid";
            @TableColumn public static final String ROOMID = "roomid";
            @TableColumn public static final String TYPE = "type";
            @TableColumn public static final String VERSION = "version";
        }

        /** 用户和组织的关系表 */
        public static final class RelationsTable extends AbstractTable {
            /**
             * The schema has no foreign keys and no uniqueness here. A pair can therefore be
             * stored more than once, and a row can name an org or user that no other table holds.
             */
            public static final String TABLE_NAME = "relations_table";
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String ORGID = "orgid";
            /**
             * This shares its column name with UserTable.USER_ID and MemberTable.USER_ID, but each
             * is a separate constant; renaming one leaves the others unchanged.
             */
            @TableColumn public static final String USER_ID = "user_id";
        }

        /** 用户所加入的群（聊天室）表 */
        public static final class GroupTable extends AbstractTable {
            public static final String TABLE_NAME = "group_table";
            @TableColumn public static final String GROUP_ID = "group_id";
            /**
             * GROUP_TYPE is INTEGER here and in MemberTable, but DraftTable keeps
             * BELONGS_GROUPTYPE as TEXT. Copying a value between these tables changes how it is
             * stored.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String GROUP_TYPE = "group_type";
            @TableColumn public static final String GROUP_NAME = "group_name";
            @TableColumn public static final String GROUP_IMAGE = "group_image";
            @TableColumn public static final String GROUP_CODE = "group_code";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String GROUP_MEMCOUNT = "group_memcount";
            @TableColumn public static final String GROUP_ADDRESS = "group_address";
            @TableColumn public static final String GROUP_AGE = "group_age";
            @TableColumn public static final String GROUP_SEX = "group_sex";
            @TableColumn public static final String GINTRODUCTION = "gintroduction";
            @TableColumn public static final String GNOTICE = "gnotice";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISCLOSE = "isclose";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISGROUPGAG = "isgroupgag";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISPUSH = "ispush";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISUP = "isup";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISUSERGAG = "isusergag";
            /**
             * USERISGAG takes the default TEXT, while ISUSERGAG above is INTEGER; they are
             * separate columns with separate types.
             */
            @TableColumn public static final String USERISGAG = "userisgag";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String SETTOPSYSCTIME = "settopsysctime";
            /**
             * ADMINUSERIDS through REMOVEUSERIDS each hold one TEXT value per row; the schema
             * gives them no list structure.
             */
            @TableColumn public static final String ADMINUSERIDS = "adminUserIds";
            @TableColumn public static final String USERIDS = "userIds";
            @TableColumn public static final String ORGIDS = "orgIds";
            @TableColumn public static final String REMOVEUSERIDS = "removeUserIds";
            /**
             * BELONGSID also appears in LeaveMsgTable, ChatTable, RecentUsersTable and
             * HistorySearchTable under the same column name, each declared as its own TEXT
             * constant.
             */
            @TableColumn public static final String BELONGSID = "belongsid";
        }

        /** 群成员表 */
        public static final class MemberTable extends AbstractTable {
            /**
             * Only _id is a key. A user in several groups needs one row per group_id, and the
             * schema does not stop the same group and user pair from appearing twice.
             */
            public static final String TABLE_NAME = "member_table";
            @TableColumn public static final String GROUP_ID = "group_id";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String GROUP_TYPE = "group_type";
            @TableColumn public static final String USER_ID = "user_id";
            @TableColumn public static final String USER_NAME = "user_name";
            @TableColumn public static final String USER_PINYIN = "user_pinyin";
            @TableColumn public static final String USER_IMAGE = "user_image";
            @TableColumn public static final String USER_JOBNAMES = "user_jobnames";
            @TableColumn public static final String USER_ORGNAMES = "user_orgnames";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISGAG = "isgag";
        }

        /** 消息盒子（会话列表）表 */
        public static final class LeaveMsgTable extends AbstractTable {
            public static final String TABLE_NAME = "leavemsg_table";
            @TableColumn public static final String BELONGSID = "belongsid";
            @TableColumn public static final String ROOMID = "roomid";
            @TableColumn public static final String ROOMTYPE = "roomtype";
            @TableColumn public static final String ROOMNAME = "roomname";
            @TableColumn public static final String ROOMIMAGE = "roomimage";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ROOMNUM = "roomnum";
            @TableColumn public static final String LMSG_CONTENT = "lmsg_content";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String LMSG_COUNT = "lmsg_count";
            /**
             * LMSG_DATE is INTEGER, so it sorts numerically. ChatTable keeps CHAT_DATE as TEXT and
             * makes only CHAT_LONGDATE INTEGER.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String LMSG_DATE = "lmsg_date";
            @TableColumn public static final String LMSG_TYPE = "lmsg_type";
            @TableColumn public static final String LMSG_ID = "lmsg_id";
            @TableColumn public static final String LMSG_SENDSTATUS = "lmsg_sendstatus";
            @TableColumn public static final String LUSER_NAME = "luser_name";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISTOP = "istop";
            /**
             * ISPUSH, ISGROUPGAG, ISUSERGAG and SETTOPSYSCTIME have the same names and the same
             * INTEGER type as columns of GroupTable. They are still separate columns, and the
             * schema does not keep them in step.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISPUSH = "ispush";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISGROUPGAG = "isgroupgag";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String ISUSERGAG = "isusergag";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String SETTOPSYSCTIME = "settopsysctime";
        }

        /** 聊天详情表 */
        public static final class ChatTable extends AbstractTable {
            /**
             * With 36 annotated columns plus _id, this table is the widest in the contract. Its
             * CREATE statement lists every one of them in the order getDeclaredFields returns the
             * fields.
             */
            public static final String TABLE_NAME = "chat_table";
            @TableColumn public static final String BELONGSID = "belongsid";
            @TableColumn public static final String ROOMID = "roomid";
            @TableColumn public static final String ROOMTYPE = "roomtype";
            @TableColumn public static final String ROOMNAME = "roomname";
            @TableColumn public static final String ROOMIMAGE = "roomimage";
            @TableColumn public static final String CHAT_ID = "chat_id";
            @TableColumn public static final String CHAT_TEXT = "chat_text";
            /**
             * CHAT_CONTENT_TYPE, CHAT_LONGDATE, CHAT_SORTID and CHAT_SEND_STATUS are this table's
             * only INTEGER columns. Sorting on chat_sortid or chat_longdate is numeric, while
             * sorting on chat_date compares text.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String CHAT_CONTENT_TYPE = "chat_content_type";
            @TableColumn public static final String CHAT_DATE = "chat_date";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String CHAT_LONGDATE = "chat_longdate";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String CHAT_SORTID = "chat_sortid";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String CHAT_SEND_STATUS = "chat_send_status";
            @TableColumn public static final String CHAT_FROM = "chat_from";
            @TableColumn public static final String SENDER_ID = "sender_id";
            @TableColumn public static final String SENDER_NAME = "sender_name";
            @TableColumn public static final String SENDER_IMAGE = "sender_image";
            @TableColumn public static final String ISCOMMEG = "isComMeg";
            /**
             * ISVOICEPLAYED is left at TEXT, although other flag-like columns in this contract are
             * INTEGER, so a number written to it is stored in its text form.
             */
            @TableColumn public static final String ISVOICEPLAYED = "isvoiceplayed";
            @TableColumn public static final String VOICESITE = "voicesite";
            @TableColumn public static final String VOICESITE_URL = "voicesite_url";
            @TableColumn public static final String VOICETIME = "voicetime";
            @TableColumn public static final String PICSITE = "picsite";
            @TableColumn public static final String PICSITEBIG = "picsitebig";
            @TableColumn public static final String PICURL_BIG = "picurl_big";
            @TableColumn public static final String PICURL_SMALL = "picurl_small";
            @TableColumn public static final String IMG_WIDTH = "img_width";
            @TableColumn public static final String IMG_HEIGHT = "img_height";
            @TableColumn public static final String MEETING_ID = "meeting_id";
            @TableColumn public static final String SHAREFILE_ID = "sharefile_id";
            @TableColumn public static final String SHAREFILE_NAME = "sharefile_name";
            @TableColumn public static final String SHAREFILE_SIZE = "sharefile_size";
            @TableColumn public static final String SHAREFILE_URL = "sharefile_url";
            @TableColumn public static final String SHAREFILE_DATE = "sharefile_date";
            @TableColumn public static final String SHAREFILE_PICPATH = "sharefile_picpath";
            @TableColumn public static final String SHAREMSG_MSGID = "sharemsg_msgid";
            @TableColumn public static final String SHAREMSG_PICPATH = "shareMsg_picpath";
        }

        /** 个人详细信息表 */
        public static final class MyDetailTable extends AbstractTable {
            public static final String TABLE_NAME = "my_detail_table";
            /**
             * Every column here takes the default TEXT type. ID is an ordinary column, separate
             * from the _id primary key that every table receives.
             */
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String USER_NAME = "user_name";
            @TableColumn public static final String IMGURL = "imgUrl";
            @TableColumn public static final String SMALL_IMAGE_URL = "small_image_url";
            @TableColumn public static final String USER_IMAGE_BIG = "user_image_big";
            @TableColumn public static final String BMNAME = "bmname";
            @TableColumn public static final String GSNAME = "gsname";
            @TableColumn public static final String POSTNAME = "postname";
            @TableColumn public static final String CODE = "code";
            @TableColumn public static final String EMAIL = "email";
            @TableColumn public static final String LOGIN_EMAIL = "login_email";
            @TableColumn public static final String PHONE_NO = "phone_no";
            @TableColumn public static final String TEL_NO = "tel_no";
            @TableColumn public static final String USER_SEX = "user_sex";
            @TableColumn public static final String SKILL = "skill";
            @TableColumn public static final String INTEREST = "interest";
            @TableColumn public static final String SIGNATURE = "signature";
            @TableColumn public static final String REMARK = "remark";
        }

        /** 上次登录的头像和真实名 */
        public static final class PreHeadTable extends AbstractTable {
            /**
             * Only _id is a key, so nothing limits this table to a single row.
             */
            public static final String TABLE_NAME = "prehead_table";
            @TableColumn public static final String USER_NAME = "user_name";
            @TableColumn public static final String REAL_NAME = "real_name";
            @TableColumn public static final String IMG_URL = "img_url";
        }

        /** 数据库版本 */
        public static final class DBVersionTable extends AbstractTable {
            public static final String TABLE_NAME = "dbversion_table";
            /**
             * For this table getCreateStatments yields CREATE TABLE IF NOT EXISTS dbversion_table
             * (db_version TEXT, _id INTEGER PRIMARY KEY);, so the version is stored as text.
             */
            @TableColumn public static final String DB_VERSION = "db_version";
        }

        /** 聊天草稿 */
        public static final class DraftTable extends AbstractTable {
            /**
             * There is no composite key over the three BELONGS columns, so two drafts with the
             * same user, group and group type values can exist side by side.
             */
            public static final String TABLE_NAME = "draft_table";
            @TableColumn public static final String BELONGS_USERID = "belongs_userid";
            @TableColumn public static final String BELONGS_GROUPID = "belongs_groupid";
            @TableColumn public static final String BELONGS_GROUPTYPE = "belongs_grouptype";
            @TableColumn public static final String BELONGS_ATUSERNAME = "belongs_atusername";
            @TableColumn public static final String CONTENT = "content";
        }

        /** 最近联系人 */
        public static final class RecentUsersTable extends AbstractTable {
            public static final String TABLE_NAME = "recentusers_table";
            @TableColumn public static final String BELONGSID = "belongsid";
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String IMAGE = "image";
            @TableColumn public static final String JOBNAME = "jobname";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String MEMCOUNT = "memcount";
            @TableColumn public static final String MOBILE = "mobile";
            @TableColumn public static final String NAME = "name";
            @TableColumn public static final String ORGNAME = "orgname";
            @TableColumn public static final String PHONE = "phone";
            /**
             * SYSTIME and TYPE are INTEGER, so ORDER BY systime is numeric; HistorySearchTable
             * declares its own SYSTIME the same way.
             */
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String SYSTIME = "systime";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String TYPE = "type";
        }

        /** 群成员、联系人备注名 */
        public static final class RemarkTable extends AbstractTable {
            public static final String TABLE_NAME = "remark_table";
            @TableColumn public static final String USERID = "userid";
            @TableColumn public static final String BEREMARK_USERID = "beremark_userid";
            @TableColumn public static final String REMARK_NAME = "remark_name";
        }

        /** 消息收藏 */
        public static final class MsgCollectTable extends AbstractTable {
            public static final String TABLE_NAME = "msgcollect_table";
            /**
             * CREATEDATE is TEXT, so dates sort by their characters. That order matches time order
             * only when every value has the same fixed-width format.
             */
            @TableColumn public static final String CREATEDATE = "createdate";
            @TableColumn public static final String ENID = "enid";
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String IMG_URL = "img_url";
            @TableColumn public static final String MSG_TYPE = "msg_type";
            @TableColumn public static final String SYNOPSIS = "synopsis";
            @TableColumn public static final String TITLE = "title";
            @TableColumn public static final String USER_ID = "user_id";
        }

        /** 历史搜索 */
        public static final class HistorySearchTable extends AbstractTable {
            public static final String TABLE_NAME = "history_search_table";
            @TableColumn public static final String BELONGSID = "belongsid";
            @TableColumn public static final String KEYWORD = "keyword";
            @TableColumn(type = TableColumn.Types.INTEGER) public static final String SYSTIME = "systime";
        }

        /** 机构号（与 IssDB.onUpgrade 6→7 的建表语句一致） */
        public static final class InstitutionTable extends AbstractTable {
            public static final String TABLE_NAME = "institution_table";
            /**
             * ISATTENTION, LOCK, NONOTIFY, TOTOP, CUSTOM and SYSTEM are all TEXT here, while
             * similarly named columns such as ISTOP in LeaveMsgTable are INTEGER.
             */
            @TableColumn public static final String ISATTENTION = "isAttention";
            @TableColumn public static final String USERID = "userid";
            @TableColumn public static final String BIGLOGOURL = "bigLogoUrl";
            @TableColumn public static final String DESCRIPTION = "description";
            @TableColumn public static final String ID = "id";
            @TableColumn public static final String NAME = "name";
            @TableColumn public static final String LOCK = "lock";
            @TableColumn public static final String NONOTIFY = "noNotify";
            @TableColumn public static final String TOTOP = "toTop";
            @TableColumn public static final String LOGOURL = "logoUrl";
            @TableColumn public static final String CUSTOM = "custom";
            @TableColumn public static final String SYSTEM = "system";
        }

        /** 会议（与 IssDB.onUpgrade 8→9 的建表语句一致） */
        public static final class ConferenceTable extends AbstractTable {
            public static final String TABLE_NAME = "conference_table";
            @TableColumn public static final String MID = "mid";
            @TableColumn public static final String IMAGEURL = "imageUrl";
            @TableColumn public static final String UID = "uid";
            @TableColumn public static final String CREATORNAME = "creatorName";
            @TableColumn public static final String CONFERENCENAME = "conferenceName";
            @TableColumn public static final String MDES = "mdes";
            @TableColumn public static final String STATUS = "status";
            @TableColumn public static final String START_TIME = "start_time";
            @TableColumn public static final String END_TIME = "end_time";
            /**
             * MNUM is TEXT, like every column of this table, so ORDER BY mnum puts "10" before
             * "9".
             */
            @TableColumn public static final String MNUM = "mnum";
            @TableColumn public static final String IDS_ALL = "ids_all";
            @TableColumn public static final String IDS_GAG = "ids_gag";
            @TableColumn public static final String EC_TYPE = "ec_type";
            @TableColumn public static final String USERID = "userid";
        }

        /** 所有表（Tables 里 AbstractTable 的子类），按声明顺序 */
        @SuppressWarnings("unchecked")
        public static Set<Class<? extends AbstractTable>> getTables() {
            // A new set is built on each call. LinkedHashSet keeps the order in which
            // getDeclaredClasses returns the nested classes, and that is the order callers receive
            // the tables in.
            Set<Class<? extends AbstractTable>> tables = new LinkedHashSet<Class<? extends AbstractTable>>();
            // getDeclaredClasses lists only the members declared directly in Tables:
            // AbstractTable, TableColumn and the table classes. Types is nested one level deeper
            // and is not among them.
            for (Class<?> c : Tables.class.getDeclaredClasses()) {
                // The isAssignableFrom test drops TableColumn, and the abstract check drops
                // AbstractTable itself, which leaves only the concrete tables.
                if (AbstractTable.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    tables.add((Class<? extends AbstractTable>) c);
                }
            }
            return tables;
        }

        public static String getTableName(Class<? extends AbstractTable> table) {
            try {
                // getField finds only public fields, searching superclasses as well. TABLE_NAME is
                // static, so get(null) needs no instance.
                return (String) table.getField("TABLE_NAME").get(null);
            } catch (Exception e) {
                // Any failure, such as a table class without a public TABLE_NAME, becomes an
                // unchecked exception that keeps the original exception as its cause.
                throw new IllegalArgumentException("no TABLE_NAME in " + table.getName(), e);
            }
        }

        /** 建表语句：标了 @TableColumn 的列，再加 _id INTEGER PRIMARY KEY */
        public static List<String> getCreateStatments(Class<? extends AbstractTable> table) {
            // Because of IF NOT EXISTS, running the statement when the table is already there
            // changes nothing. It also never adds columns declared later to an existing table.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(getTableName(table)).append(" (");
            try {
                // getDeclaredFields returns only this class's own fields, TABLE_NAME included, and
                // the column order follows the order in which it returns them.
                for (Field f : table.getDeclaredFields()) {
                    TableColumn column = f.getAnnotation(TableColumn.class);
                    // Fields without the annotation, such as TABLE_NAME, are skipped.
                    if (column != null) {
                        // f.get(null) reads the constant's value, which is the column name, so the
                        // Java field name never reaches SQL. The field must be public and static:
                        // a private one throws IllegalAccessException, and an instance field
                        // throws NullPointerException, which is not caught here.
                        sql.append(f.get(null)).append(' ').append(column.type()).append(", ");
                    }
                }
            } catch (IllegalAccessException e) {
                // The exception is wrapped as unchecked so the method declares no checked
                // exception.
                throw new IllegalStateException(e);
            }
            // Each column step ends with ", ", so appending _id last closes the list without a
            // trailing comma. A class with no annotated columns still yields a valid (_id INTEGER
            // PRIMARY KEY); statement.
            sql.append(AbstractTable._ID).append(" INTEGER PRIMARY KEY);");
            // The result is always a single-element list.
            List<String> statements = new ArrayList<String>();
            statements.add(sql.toString());
            return statements;
        }
    }
}
