/*
 * Looks up the conversation named in the start intent, then searches again on every edit of the
 * keyword field, filling the found messages and the list rows side by side. A tap on a row ends
 * the activity with a result built from that message and from the checked messages passed in at
 * start. A missing or unknown conversation ends it at once as cancelled.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.fragment.ChatFragment_HistoryOld;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Searches one conversation's messages for a word (the message search index), newest first; a
 * found message picked goes back to the history page, which then shows the messages from it on
 * (result extras: its msgId, and the messages the history page had checked).
 */
public class ChatHistoryMsgSearchActivity extends Activity {

    private static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";

    private IConversation mConversation;
    /**
     * Found messages in row order. Index i here is row i of mAdapter, so a tapped position maps
     * straight back to its message.
     */
    private final List<ISDPMessage> mFound = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;
    /**
     * Checked messages handed in by the caller and sent back unchanged on a pick. It is null when
     * none were given.
     */
    private ArrayList<ISDPMessage> mChecked;

    public static void startForResult(Activity activity, String conversationId, int requestCode) {
        startForResult(activity, conversationId, requestCode, null);
    }

    public static void startForResult(Activity activity, String conversationId, int requestCode,
                                      List<ISDPMessage> checkedMessages) {
        Intent intent = new Intent(activity, ChatHistoryMsgSearchActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        // The list is copied into an ArrayList so it goes in as a Serializable extra. A null or
        // empty list leaves the extra out, so mChecked stays null and pick adds nothing.
        if (checkedMessages != null && !checkedMessages.isEmpty()) {
            intent.putExtra(ChatFragment_HistoryOld.SELECTED_MESSAGES, new ArrayList<>(checkedMessages));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra(KEY_CONVERSATION_ID);
        // An empty or missing id skips the lookup. Either way, a null conversation means there is
        // nothing to search, and returning keeps the views from being built.
        mConversation = TextUtils.isEmpty(conversationId) ? null : _IMManager.instance.getConversation(conversationId);
        if (mConversation == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mChecked = (ArrayList<ISDPMessage>) getIntent().getSerializableExtra(ChatFragment_HistoryOld.SELECTED_MESSAGES);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText keyword = new EditText(this);
        keyword.setHint(R.string.im_chat_history_search_hint);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change, deletions included, starts a fresh search with the whole field.
                search(s.toString());
            }
        });
        root.addView(keyword);
        mEmpty = new TextView(this);
        mEmpty.setText(R.string.im_chat_history_search_none);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mFound.get(position));
            }
        });
        // Height 0 with weight 1 lets the list take all the height left under the field and the
        // empty label.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void search(String keyword) {
        // Clearing both first keeps them matched and drops the previous keyword's rows even when
        // the new keyword is blank.
        mFound.clear();
        mAdapter.clear();
        // A blank keyword, such as three spaces, shows no rows and hides the empty label rather
        // than reporting no matches.
        if (TextUtils.isEmpty(keyword.trim())) {
            mEmpty.setVisibility(View.GONE);
            return;
        }
        for (SoughtMessage sought : MessageSearchDb.searchConversationMessageByKey(
                mConversation.getConversationId(), keyword.trim(), 0, 0, 0)) {
            // Hits carry a local id. A hit whose message the conversation does not return is
            // skipped, adding neither a message nor a row.
            ISDPMessage message = mConversation.getMessageById(sought.getLocalMsgId());
            if (message != null) {
                mFound.add(message);
                mAdapter.add(ChatActivity.text(this, message));
            }
        }
        // The empty label shows only when a non-blank keyword found no message.
        mEmpty.setVisibility(mFound.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void pick(ISDPMessage message) {
        Intent result = new Intent();
        // The message's msgId goes back, not the local id the search used.
        result.putExtra(ChatFragment_HistoryOld.KEY_MSG_ID, message.getMsgId());
        if (mChecked != null) {
            result.putExtra(ChatFragment_HistoryOld.SELECTED_MESSAGES, (Serializable) mChecked);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
