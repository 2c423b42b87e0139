// Stand-in for the chat UI kit's conversation list, which can't be had here: it lists the chat
// stand-in's conversations, which are none as there is no chat server.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

/**
 * Lists the conversations in a ListView; with none, shows "暂无会话" instead. Views are built in code.
 */
public class EaseConversationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());

        TextView emptyView = new TextView(getActivity());
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        layout.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ListView listView = new ListView(getActivity());
        layout.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view shows only while the list has no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                EMClient.getInstance().getAllConversations()));
        return layout;
    }
}
