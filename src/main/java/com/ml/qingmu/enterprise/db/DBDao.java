/*
 * Reads and writes the user and notification tables through one writable SQLite database held by a
 * single shared instance. The instance is built when the class is first loaded. That opens the
 * database through DBHelper with MyApplication's context, so the context must already exist, and
 * the file is chosen by whatever username is saved at that moment. User rows are keyed by the
 * unique userId and written with replace. Notifications are inserted one at a time and read back
 * all at once.
 */
package com.ml.qingmu.enterprise.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ml.qingmu.enterprise.MyApplication;
import com.ml.qingmu.enterprise.models.ChatUserModel;
import com.ml.qingmu.enterprise.models.NoticeModel;

import java.util.ArrayList;
import java.util.List;

public class DBDao {

    private DBHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Created eagerly in the static initializer, so the first use of the class opens the database.
     */
    private static DBDao instance = new DBDao();

    private DBDao() {
        mDbHelper = new DBHelper(MyApplication.getContext());
        mDb = mDbHelper.getWritableDatabase();
    }

    public static DBDao getInstance() {
        return instance;
    }

    public long insert(ChatUserModel chatUserModel) {
        Log.i("dbtrace", "dbtrace+insert");
        ContentValues values = new ContentValues();
        values.put(DBConstants.USER_ID, chatUserModel.getUserId());
        values.put(DBConstants.AVATAR, chatUserModel.getAvatar());
        values.put(DBConstants.NICK_NAME, chatUserModel.getNickName());
         //替换
        long rowid = mDb.replace(DBConstants.TABLE_USER, null, values);
        // replace deletes any row with the same unique userId and inserts a fresh one, so the
        // returned row id can change on each save. It is -1 on failure.
        return rowid;
    }

    public long insertNofity(NoticeModel model) {
        Log.i("dbtrace", "dbtrace+insertNofity");
        ContentValues values = new ContentValues();
        values.put(DBConstants.MSG_ID, model.getMsgId());
        values.put(DBConstants.MSG_TIME, model.getTime());
        values.put(DBConstants.MSG_TITLE, model.getTitle());
        values.put(DBConstants.MSG_DESC,model.getDesc());
        // msgId is unique, so inserting a notification whose id is already stored fails and
        // returns -1 instead of adding a duplicate.
        long rowid = mDb.insert(DBConstants.TABLE_NOTIFICATION, null, values);
        Log.i("dbtrace", "dbtrace+insertNofity+row="+rowid);
        return rowid;
    }

    public List<NoticeModel> queryAllNotify() {
        List<NoticeModel> models = new ArrayList<>();
        // There is no selection or sort order, so every row comes back in whatever order SQLite
        // gives. An empty table gives an empty list.
        Cursor cur = mDb.query(DBConstants.TABLE_NOTIFICATION, null, null,null,null,null,null);
        while(cur.moveToNext()){
            NoticeModel model = new NoticeModel();
            model.setMsgId(cur.getString(cur.getColumnIndex(DBConstants.MSG_ID)));
            model.setTime(cur.getString(cur.getColumnIndex(DBConstants.MSG_TIME)));
            model.setTitle(cur.getString(cur.getColumnIndex(DBConstants.MSG_TITLE)));
            model.setDesc(cur.getString(cur.getColumnIndex(DBConstants.MSG_DESC)));
            models.add(model);
        }
        cur.close();
        return models;
    }



    public int updateUserInfo(ChatUserModel chatUserModel) {
        ContentValues values = new ContentValues();
        values.put(DBConstants.AVATAR, chatUserModel.getAvatar());
        values.put(DBConstants.NICK_NAME, chatUserModel.getNickName());
        // Returns the number of rows changed, not a row id, so it is 0 when no user has that
        // userId. Only the avatar and nickname are written.
        int rowid = mDb.update(DBConstants.TABLE_USER, values, DBConstants.USER_ID + "=?", new String[]{chatUserModel.getUserId() + ""});
        return rowid;
    }

    /**
     * 根据用户名查询信息
     *
     * @param username
     */
    public ChatUserModel queryInfo(String username) {
        ChatUserModel chatUserModel = null;
        // Matches the parameter against the userId column. Since userId is unique, at most one row
        // comes back, and the loop keeps the last one it sees.
        Cursor cur = mDb.query(DBConstants.TABLE_USER, null, DBConstants.USER_ID + "=?", new String[]{username}, null, null, null);
        while (cur.moveToNext()) {
            chatUserModel = new ChatUserModel();
            chatUserModel.setUserId(cur.getString(cur.getColumnIndex(DBConstants.USER_ID)));
            chatUserModel.setAvatar(cur.getString(cur.getColumnIndex(DBConstants.AVATAR)));
            chatUserModel.setNickName(cur.getString(cur.getColumnIndex(DBConstants.NICK_NAME)));
        }
        cur.close();
        return chatUserModel;  //没查到则为null
    }

    // 关闭数据库
    public void closeDb() {
        if (mDb != null) {
            mDb.close();
        }
    }
}
