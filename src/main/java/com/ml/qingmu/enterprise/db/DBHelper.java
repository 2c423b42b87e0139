/*
 * Opens a per-user SQLite file and creates the user and notification tables in it. The default
 * constructor builds the file name from the saved username, and the whole schema is wiped and
 * rebuilt whenever the version changes.
 */
package com.ml.qingmu.enterprise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Example: a saved username "u1" gives the file "u1qingmu.db", so logging in as a
        // different user opens a different file.
        this(context, SharedPrefUtils.getString(context, "username","")+DBConstants.DB_NAME, null, DBConstants.DB_VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    /**
     * The unique userId is what lets DBDao.insert overwrite an existing user through replace.
     */
    private static final String CREATE_QUERY_TABLE = "create table if not exists "
            + DBConstants.TABLE_USER
            + "(_id integer primary key autoincrement,"
            + DBConstants.USER_ID + " text unique,"
            + DBConstants.AVATAR + " text,"
            + DBConstants.NICK_NAME + " text)";

    private static final String DROP_QUERY_TABLE = "drop table " + DBConstants.TABLE_USER;


    /**
     * The unique msgId makes a second insert of the same notification fail.
     */
    private static final String CREATE_NOTIFY_TABLE = "create table if not exists "
            + DBConstants.TABLE_NOTIFICATION
            + "(_id integer primary key autoincrement,"
            + DBConstants.MSG_ID + " text unique,"
            + DBConstants.MSG_TIME + " text,"
            + DBConstants.MSG_TITLE + " text,"
            + DBConstants.MSG_DESC + " text)";

    private static final String DROP_NOTIFY_TABLE = "drop table " + DBConstants.TABLE_NOTIFICATION;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUERY_TABLE); // 用户信息表
        db.execSQL(CREATE_NOTIFY_TABLE); // 通知表

    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Any version change drops both tables and recreates them empty, so all stored users and
        // notifications are lost.
        db.execSQL(DROP_QUERY_TABLE); // 用户信息表
        db.execSQL(DROP_NOTIFY_TABLE); //通知表
        onCreate(db);
    }
}
