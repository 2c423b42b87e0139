/*
 * Holds string keys used by the session screens, on top of those inherited from EaseConstant, so
 * one class gives access to both sets. The item_ values, the account-state values and the action_
 * values are kept as separate groups, and no code here reads them.
 */
package com.ml.qingmu.enterprise.ui.activity.session;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    /**
     * 新的朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";

    /**
     * 机器人
     */
    public static final String CHAT_ROBOT = "item_robots";


    /**
     * 账号在别处登录
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * 好友变化
     */
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    /**
     * 群组变化
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    /**
     * Unlike the other constants, this value has no item_ or action_ prefix and is named as a
     * message attribute key.
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
