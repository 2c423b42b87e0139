// Stand-in for the chat cloud SDK's client, which can't be had here: there is no chat server,
// so signing in and out always succeed and there are no conversations.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.Collections;
import java.util.List;

/**
 * The chat client, one per app.
 */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String user, String pwd, EMCallBack callBack) {
        // Calls onSuccess at once, on the caller's thread; the real SDK answers asynchronously.
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        callBack.onSuccess();
    }

    /** Ids of the conversations; always empty without a chat server. */
    public List<String> getAllConversations() {
        return Collections.emptyList();
    }
}
