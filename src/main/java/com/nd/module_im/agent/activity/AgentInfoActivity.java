/*
 * Shows and edits the settings of one agent's peer-to-peer chat. A caller opens the screen with
 * start, which passes the agent URI as an intent extra. onCreate reads that URI and looks up the
 * conversation, and closes the screen if either is missing. It then binds the views and sets them
 * up in a fixed order. The conversation field is shared by the pin and do-not-disturb switches,
 * the history link and the clear action. The name lookup and the message delete both go into one
 * subscription set, which onDestroy clears so late results no longer reach the views.
 */
package com.nd.module_im.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.bean.ChatterType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.ChatSettingSwitchUtils;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * 智能体详情界面
 */
public class AgentInfoActivity extends BaseIMCompatActivity {

    private Toolbar toolbar;
    private RoundedImageView avatarView;
    private TextView nameView;
    private ExtendSwitchCompat topSwitch;
    private SwitchCompatNoDisturb noDisturbSwitch;
    private TextView viewHistoryView;
    private TextView clearHistoryView;
    /**
     * Agent URI read from the "AGENT_URI" extra; it is non-null once onCreate gets past its first
     * check.
     */
    private String agentUri;
    /**
     * Holds the name lookup and any pending message delete so that onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * P2P conversation for agentUri; it is non-null once onCreate reaches initViews, and every
     * later setup step uses it.
     */
    private IConversation conversation;

    /**
     * The extra key used here must match the one onCreate reads, or the screen finishes at once.
     */
    public static void start(Context context, String agentUri) {
        Intent intent = new Intent(context, AgentInfoActivity.class);
        intent.putExtra("AGENT_URI", agentUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_agent_info);

        // A missing extra or a missing conversation ends the activity before any view is bound, so
        // the view fields stay null in that case.
        agentUri = getIntent().getStringExtra("AGENT_URI");
        if (agentUri == null) {
            finish();
            return;
        }

        conversation = _IMManager.instance.getConversation(agentUri, EntityGroupType.P2P);
        if (conversation == null) {
            finish();
            return;
        }

        initViews();
        setupViews();
    }

    /**
     * 隐藏置顶项和分割线
     */
    private void hideTopSection() {
        // The divider goes with the row so that no separator is left when the pin option is
        // hidden.
        findViewById(R.id.ll_switch_top).setVisibility(View.GONE);
        findViewById(R.id.v_divider_between_top_and_disturb).setVisibility(View.GONE);
    }

    /**
     * 隐藏免打扰项和分割线
     */
    private void hideDisturbSection() {
        // The divider under this row is hidden as well, so the history row does not follow an
        // orphan separator.
        findViewById(R.id.rl_new_msg_notification).setVisibility(View.GONE);
        findViewById(R.id.v_divider_between_disturb_and_history).setVisibility(View.GONE);
    }

    /**
     * Must run before setupViews, because every setup step reads the view fields filled here.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        avatarView = (RoundedImageView) findViewById(R.id.riv_agent_avatar);
        nameView = (TextView) findViewById(R.id.name_tv);
        topSwitch = (ExtendSwitchCompat) findViewById(R.id.scTop);
        noDisturbSwitch = (SwitchCompatNoDisturb) findViewById(R.id.scNoDisturb);
        viewHistoryView = (TextView) findViewById(R.id.tv_view_history_msg);
        clearHistoryView = (TextView) findViewById(R.id.tv_clear_chat_recorder);
    }

    private void setupViews() {
        setupToolbar();

        loadAvatar();

        loadDisplayName();

        setupTopSwitch();

        setupNoDisturbSwitch();

        setupHistoryClick();

        setupClearClick();
    }

    /**
     * The up arrow turned on here reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        toolbar.setTitle(R.string.im_chat_agent_info_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadAvatar() {
        AvatarManger.instance.displayAvatar(
                EntityGroupType.P2P,
                agentUri,
                avatarView,
                true,
                CsManager.CS_FILE_SIZE.SIZE_240,
                null);
    }

    private void loadDisplayName() {
        // The display name comes from the contact cache as an agent entry. Each emitted value
        // overwrites the name text, and a failure only prints a stack trace, so the name stays
        // blank.
        subscriptions.add(
                ContactCacheManagerProxy.getInstance().getDisplayName(ContactCacheType.AGENT, agentUri)
                        .subscribe(new Subscriber<CharSequence>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(CharSequence characterSequence) {
                                setDisplayName(characterSequence);
                            }
                        })
        );
    }

    private void setDisplayName(CharSequence displayName) {
        nameView.setText(displayName);
    }

    private void setupTopSwitch() {
        // The utility gets a callback that hides the pin row and its divider whenever the utility
        // calls it.
        ChatSettingSwitchUtils.initTopSwitch(ChatterType.agent, conversation.getConversationId(), topSwitch, new Action0() {
            @Override
            public void call() {
                hideTopSection();
            }
        });

        // The listener is attached after initTopSwitch, so any checked state set during init does
        // not reach switchTopTime. Only later toggles change the pin time.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
                        ConversationUtils.switchTopTime(conversation, isChecked);
                    }
                }
        );
    }

    private void setupNoDisturbSwitch() {
        // Same pattern as the pin switch: the callback hides the do-not-disturb row and its
        // divider when the utility calls it. onDestroy releases this switch.
        ChatSettingSwitchUtils.initNoDisturbSwitch(ChatterType.agent,
                noDisturbSwitch,
                conversation.getConversationId(),
                new Action0() {
                    @Override
                    public void call() {
                        hideDisturbSection();
                    }
                });
    }

    private void setupHistoryClick() {
        viewHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conversationId = conversation.getConversationId();
                // Passes the chatter URI and the conversation ID, with null as the last argument.
                ChatHistoryMsgActivity.start(AgentInfoActivity.this, conversation.getChatterURI(), conversationId, null);
            }
        });
    }

    private void setupClearClick() {
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms with the positive button, which calls
                // clearAllMessages.
                new MaterialDialog.Builder(AgentInfoActivity.this)
                        .title(R.string.im_chat_clear_chat_history)
                        .content(R.string.im_chat_sure_clear_chat_history)
                        .positiveText(R.string.im_chat_ok)
                        .negativeText(R.string.im_chat_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                clearAllMessages();
                            }
                        })
                        .show();
            }
        });
    }

    private void clearAllMessages() {
        // The delete runs on the IM IO scheduler and the boolean result is handled on the main
        // thread. The subscription is kept so that onDestroy can cancel it if the screen closes
        // first.
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                emitDelete(subscriber);
            }

            private void emitDelete(Subscriber<? super Boolean> subscriber) {
                boolean isDeleted = conversation.deleteAllMessages();
                subscriber.onNext(isDeleted);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean isDeleted) {
                        handleDeleteResult(isDeleted);
                    }

                    private void handleDeleteResult(Boolean isDeleted) {
                        // The toast and the clear event appear only when the delete reports true.
                        // A false result passes silently, and an error only prints a stack trace.
                        if (isDeleted) {
                            Toast.makeText(AgentInfoActivity.this, R.string.im_chat_deleted, Toast.LENGTH_SHORT).show();
                            triggerClearEvent();
                        }
                    }
                }));
    }

    /**
     * 触发智能体消息清空事件
     */
    private void triggerClearEvent() {
        MapScriptable data = new MapScriptable<>();
        // The value stored under "agentUri" is the conversation ID, not the agentUri field.
        data.put("agentUri", conversation.getConversationId());
        AppFactory.instance().triggerEvent(this, "im_on_agent_messages_clear", data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending name lookup and any delete still running, so their callbacks do
        // not touch the views of a destroyed activity.
        subscriptions.clear();
        // views are not bound when onCreate finished early
        if (noDisturbSwitch != null) {
            noDisturbSwitch.release();
        }
    }
}
