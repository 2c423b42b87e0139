package com.ml.qingmu.enterprise.ui.activity.session;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * The conversations tab of the message page.
 */
public class ConversationListFragment extends EaseConversationListFragment {
}
