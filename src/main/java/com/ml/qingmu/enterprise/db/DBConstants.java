/*
 * Names shared by DBHelper and DBDao: the database file suffix, the schema version, and the table
 * and column names for stored chat users and notifications.
 */
package com.ml.qingmu.enterprise.db;

public class DBConstants {
    /**
     * DBHelper puts the saved username in front of this, so each user gets a separate file.
     */
    public static final String DB_NAME = "qingmu.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_USER = "table_user";
    public static final String USER_ID = "userId";
    public static final String AVATAR = "avatar";
    public static final String NICK_NAME = "nickName";

    public static final String TABLE_NOTIFICATION = "table_notification";
    public static final String MSG_ID = "msgId";
    public static final String MSG_TIME = "time";
    public static final String MSG_TITLE = "title";
    public static final String MSG_DESC = "description";

}
