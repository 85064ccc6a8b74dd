/*
 * Entry activity for system share intents. A single text share goes to the group picker with a
 * forward callback. Stream URIs go through a storage permission request and are then resolved by
 * UriPathResolver, which reports back through this activity's callbacks. When no user is logged
 * in, the share is wrapped in a ShareAction, parked in a static field and the login page opened;
 * the next creation of this activity runs that action and finishes.
 */
package com.nd.module_im.search_v2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.forward.ForwardSingleMsgCallback;
import com.nd.module_im.search_v2.action.ShareAction;
import com.nd.module_im.search_v2.action.impl.ListShareAction;
import com.nd.module_im.search_v2.action.impl.MessageShareAction;
import com.nd.module_im.search_v2.presenter.PathResolver;
import com.nd.module_im.search_v2.presenter.UriPathResolver;
import com.nd.module_im.search_v2.utils.ShareIntentParser;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 分享内容到已加入的某一群组（选择一个群组）页面
 */
public class ShareInSelectGroupActivity extends Activity implements PathResolver.Callback2 {

    private MaterialDialog progressDialog;
    /**
     * Static so it outlives this instance: it is set before redirecting to login and consumed once
     * in onCreate of the next instance.
     */
    private static ShareAction pendingAction; // 由于未登录引起的暂存操作，在ShareInSelectGroupActivity创建时立即执行
    /**
     * Set to true whenever a share is parked for login, so other code can tell that the login was
     * started by sharing.
     */
    public static boolean loginPending = false; // 由于未登录正在登录

    private PathResolver shareView;
    /**
     * Kept so a repeated request can drop the previous permission stream and onDestroy can stop
     * callbacks once the activity is gone.
     */
    private Subscription permissionSubscription;

    public ShareInSelectGroupActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parked action takes precedence: it runs, the activity finishes, and the incoming
        // intent is not processed.
        if (handlePendingAction()) {
            return;
        }

        handleShareIntent();
    }

    private boolean handlePendingAction() {
        if (pendingAction != null) {
            pendingAction.execute(this);
            // Cleared after running so the parked share executes only once.
            pendingAction = null;
            finish();
            return true;
        }
        return false;
    }

    private void shareMessage(Bundle extras) {
        ISDPMessage msg = ShareIntentParser.parseShareMessage(extras);
        // Null when the extras yield no message, and then nothing is shared.
        if (msg == null) {
            return;
        }

        // No current user: park the message share and open login so a later instance can run it.
        if (UCManager.getInstance().getCurrentUser() == null) {
            loginPending = true;
            pendingAction = new MessageShareAction(msg);
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
            return;
        }

        try {
            // Opens the group picker titled for sharing, with ForwardSingleMsgCallback holding the
            // parsed message.
            SelGroupsActivity.start(this,
                    0,
                    getString(R.string.im_chat_share_to_groups),
                    null,
                    1,
                    false,
                    null,
                    true,
                    new ForwardSingleMsgCallback(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 处理分享时系统传递进来的Intent
    private void handleShareIntent() {
        Intent intent = getIntent();
        // An intent without an action, such as the one built by start(), leaves nothing to share,
        // so the activity closes.
        if ((intent == null) || (intent.getAction() == null)) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // For ACTION_SEND a stream takes priority over text; text goes straight to shareMessage
        // and skips the permission step.
        if (intent.getAction().equals(Intent.ACTION_SEND)) {
            if (extras.containsKey(Intent.EXTRA_STREAM)) {
                Uri streamUri = ShareIntentParser.getStreamUri(extras);
                if (streamUri != null) {
                    uris.add(streamUri);
                }
            } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
                shareMessage(extras);
                finish();
                return;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            final List<Uri> streamUris = ShareIntentParser.getStreamUris(extras);
            if (streamUris != null) {
                uris.addAll(streamUris);
            }
        }

        // Reached for other actions, SEND with neither extra, or streams that yield no URI.
        if (uris.isEmpty()) {
            finish();
            return;
        }

        // Drop any earlier permission request before starting a new one.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        // 检查存储写入权限
        permissionSubscription = requestStoragePermission().subscribe(new Subscriber<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                finish();
            }

            @Override
            public void onNext(Boolean granted) {
                if (!granted) {
                    finish();
                    return;
                }

                // This activity is the resolver's callback; the resolver is kept so onDestroy can
                // cancel it.
                shareView = new UriPathResolver(ShareInSelectGroupActivity.this);
                shareView.resolve(getApplicationContext(), uris);
            }
        });
    }

    /**
     * A denial shows a toast in doOnNext and is then filtered out, so only true reaches
     * subscribers' onNext.
     */
    private Observable<Boolean> requestStoragePermission() {
        return RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            ToastUtils.display(ShareInSelectGroupActivity.this, R.string.im_chat_no_permission);
                        }
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(Boolean granted) {
                        return granted;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribe and cancel so no permission or resolve callback reaches a destroyed
        // activity.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        if (shareView != null) {
            shareView.cancel();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareInSelectGroupActivity.class);
        // An application context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed; an
        // Activity context keeps its current task.
        if (context == context.getApplicationContext()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onContactsSelected(ArrayList<String> contacts) {
        ShareAction action = new ListShareAction(contacts);
        // Same login-parking rule as text shares; the activity finishes either way.
        if (UCManager.getInstance().getCurrentUser() == null) {
            loginPending = true;
            pendingAction = action;
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
        } else {
            action.execute(this);
        }
        finish();
    }

    @Override
    public void onShareFailed(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_failed);
        finish();
    }

    @Override
    public void showLoading() {
        // Built lazily once and reused, and not cancelable so the user cannot dismiss it
        // mid-resolve.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .theme(Theme.LIGHT)
                    .content(R.string.im_chat_dealing)
                    .show();
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Assumes showLoading ran first, since progressDialog is null until then.
        progressDialog.dismiss();
    }
}
