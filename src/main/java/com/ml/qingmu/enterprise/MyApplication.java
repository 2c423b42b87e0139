/*
 * Android application object that runs before any screen: it keeps its context in a static field
 * for code without one, and holds the signed-in user and the chat contacts in memory, with
 * updateContactList also writing each contact to the local user table through DBDao.
 */
package com.ml.qingmu.enterprise;

import android.app.Application;
import android.content.Context;

import com.ml.qingmu.enterprise.db.DBDao;
import com.ml.qingmu.enterprise.models.ChatUserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context for classes without one, the signed-in user and the users known
 * to the chat, keyed by user id.
 */
public class MyApplication extends Application {

    private static Context context;

    private ChatUserModel myUser;
    private Map<String, ChatUserModel> contactList = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public void setMyUser(ChatUserModel myUser) {
        this.myUser = myUser;
    }

    /**
     * Keeps the user in the contact list and saves it to the local user table, replacing any row
     * with the same user id.
     */
    public void updateContactList(ChatUserModel chatUserModel) {
        // A user with the same id replaces the earlier entry.
        contactList.put(chatUserModel.getUserId(), chatUserModel);
        DBDao.getInstance().insert(chatUserModel);
    }
}
