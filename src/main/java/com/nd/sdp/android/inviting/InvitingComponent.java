/*
 * Plugs the inviting feature into the app-factory component framework. onInit registers a data
 * provider and subscribes to three events. receiveEvent sends the open-tab event to the
 * invite-code dialog flow, the QR event to InvitingByCodeActivity, and the share-URL event to the
 * clipboard. The dialog flow first checks a per-user closed flag in SPHelper. It then asks
 * InvitedCodeVerifyPresenter whether the user is already invited, and otherwise shows a dialog for
 * entering a code. Cancelling, a successful code or an already-invited answer records the flag, so
 * later open-tab events skip the flow for that user.
 */
package com.nd.sdp.android.inviting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.inviting.entity.RefreshUnReadCount;
import com.nd.sdp.android.inviting.main.view.InvitingMainActivity;
import com.nd.sdp.android.inviting.provider.NewRewardProvider;
import com.nd.sdp.android.inviting.util.SPHelper;
import com.nd.sdp.android.inviting.util.ToastUtil;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.inviting.view.activity.InvitingByCodeActivity;
import com.nd.sdp.android.inviting.view.clear.ClearAbleEditText;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import utils.EventAspect;
import utils.SocialErrorMsgHelper;

public class InvitingComponent extends ComponentBase {

    private static final String TAG = "InvitingComponent";
    /**
     * Set to true once the dialog is shown. It is cleared when either dialog button is pressed or
     * the invite check fails, and processNeedInvite returns early while it is true.
     */
    boolean isVitingDialogShow = false;

    @RbacCheckAsyn(code = "social.invite.component.beInvited", componentId = "com.nd.sdp.inviting.nd-inviting-component")
    private void processNeedInvite(final Context context) {
        // The uid is captured before the async check, so saveClosed in the callback records the
        // user who started the request.
        final long uid = UserUtil.getCurrentUserId();
        boolean isClosed = SPHelper.getInstance().isClosed(uid);
        if (isClosed) {
            return;
        }
        if (isVitingDialogShow) {
            return;
        }
        InvitedCodeVerifyPresenter presenter = new InvitedCodeVerifyPresenter();
        presenter.isInviting(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // An already-invited user is marked closed, so future open-tab events end at
                    // the isClosed check without a network call.
                    SPHelper.getInstance().saveClosed(uid);
                } else {
                    doShowInvitingDialog(context);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isVitingDialogShow = false;
            }
        });
    }

    final void doShowInvitingDialog(final Context context) {
        //未登录情况下不显示
        if (UserUtil.getCurrentUserId() == 0) {
            return;
        }
        // Inflated without a parent because the dialog hosts the view. The layout must contain
        // et_code as a ClearAbleEditText, which mNegativeListener casts.
        View customView = LayoutInflater.from(context).inflate(R.layout.inviting_alert_view, null);
        // autoDismiss(false) keeps the dialog open after any button press, so an empty or rejected
        // code leaves it up for another try. onPositive runs mNegativeListener, which verifies the
        // code, and onNegative runs mPositiveListener, which gives up.
        MaterialDialog mInvitingDialog = new MaterialDialog.Builder(context)
                .customView(customView, false)
                .positiveText(R.string.inviting_alert_sure)
                .positiveColor(context.getResources().getColor(R.color.color3))
                .negativeColor(context.getResources().getColor(R.color.color3))
                .negativeText(R.string.inviting_alert_cancel)
                .autoDismiss(false)
                .onPositive(mNegativeListener)
                .onNegative(mPositiveListener)
                .canceledOnTouchOutside(false)
                .build();
        mInvitingDialog.show();
        isVitingDialogShow = true;
    }

    /**
     * Runs for the confirm button. The show flag is cleared here even though the dialog stays open
     * until verification succeeds.
     */
    private MaterialDialog.SingleButtonCallback mNegativeListener = new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog inputDialog, @NonNull DialogAction which) {
            isVitingDialogShow = false;
            EventAspect.statisticsEvent(getContext(), "social_invite_alert_confirm", null);
            ClearAbleEditText et = (ClearAbleEditText) inputDialog.getCustomView().findViewById(R.id.et_code);
            String codeStr = et.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input counts as empty and only shows a
            // toast.
            if (TextUtils.isEmpty(codeStr)) {
                ToastUtil.showToast(getContext(), R.string.inviting_dialog_code_require);
            } else {
                doVerifyCode(inputDialog, codeStr);
            }
        }
    };

    /**
     * Runs for the cancel button. It dismisses the dialog and marks the current user closed, so
     * the dialog is not offered again.
     */
    private MaterialDialog.SingleButtonCallback mPositiveListener = new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
            isVitingDialogShow = false;

            EventAspect.statisticsEvent(getContext(), "social_invite_alert_cancel", null);
            materialDialog.dismiss();
            long uid = UserUtil.getCurrentUserId();
            SPHelper.getInstance().saveClosed(uid);
        }
    };

    private void doVerifyCode(final MaterialDialog dialog, String codeStr) {
        InvitedCodeVerifyPresenter presenter = new InvitedCodeVerifyPresenter();
        presenter.verifyCode(codeStr, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Log.d(TAG, "answer success, materialDialog is " + (dialog == null) + ", isShowing: " + (dialog != null ? dialog.isShowing() : false));

                if (dialog != null) {
                    Log.d(TAG, "Dialog dismiss");
                    dialog.dismiss();
                }
                long uid = UserUtil.getCurrentUserId();
                // The closed flag is recorded only after a successful verification. After a
                // failure the user can still retry in the open dialog.
                SPHelper.getInstance().saveClosed(uid);

                //刷新角标
                EventBus.getDefault().post(new RefreshUnReadCount(1));
                ToastUtil.showToast(getContext(), R.string.inviting_dialog_code_success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only DaoException produces a message. Any other error is silently ignored and
                // the dialog stays open.
                if (throwable == null) {
                    return;
                }
                if (throwable instanceof DaoException) {
                    SocialErrorMsgHelper.toastDaoErrorMsg(getContext(), (DaoException) throwable);
                }
            }
        });
    }

    @Override
    public void onInit() {
        Log.d(TAG, "onInit");
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new NewRewardProvider());
        for (String event : new String[]{InvitingConstants.EVENT_NAME_SEND_OPEN_TAB, InvitingConstants.EVENT_NAME_BY_QR, InvitingConstants.EVENT_NAME_BY_URL}) {
            // Each event name is also passed as the method name, with this component's id, so
            // these events arrive in receiveEvent.
            AppFactory.instance().registerEvent(getContext(), event, getId(), event, true);
        }
    }

    @Override
    public void goPage(Context context, PageUri page) {
        // Only PageUris with protocol "cmp" are handled, and of those only the PAGE_HOME page name
        // opens anything.
        if (page == null || !page.getProtocol().equals("cmp")) {
            return;
        }

        String pageKey = page.getPageName();
        Log.d(TAG, "goPage, pageName: " + pageKey);

        if (InvitingConstants.PAGE_HOME.equals(pageKey)) {
            Intent intent = new Intent(context, InvitingMainActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        if (page == null || !page.getProtocol().equals("cmp")) {
            return null;
        }

        String pageKey = page.getPageName();
        Log.d(TAG, "getPage, pageName: " + pageKey);

        if (InvitingConstants.PAGE_HOME.equals(pageKey)) {
            PageWrapper pageWrapper = new PageWrapper(InvitingMainActivity.class.getName(), page);
            // IS_FIRST_GRADE_PAGE holds the string "first", so the parameter is stored as "first"
            // = "first".
            pageWrapper.setParam(InvitingConstants.IS_FIRST_GRADE_PAGE, "first");
            return pageWrapper;
        }

        return null;
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable mapScriptable) {
        SmcContext smcContext = context;
        String eventName = smcContext.getEventName();
        Log.d(TAG, "getPage, eventName: " + eventName);

        if (InvitingConstants.EVENT_NAME_SEND_OPEN_TAB.equals(eventName)) {
            //点击"邀请"tab时候展现邀请状态
            if (UserUtil.getCurrentUserId() != 0) {
                processNeedInvite(smcContext.getContext());
            }
        } else if (InvitingConstants.EVENT_NAME_BY_QR.equals(eventName)) {
            // The URL may be null when the event carries no map or no key. processEventByQRCode
            // then does nothing.
            processEventByQRCode(smcContext.getContext(), getUrlFromShareComponent(mapScriptable));
        } else if (InvitingConstants.EVENT_NAME_BY_URL.equals(eventName)) {
            processEventByShareUrl(smcContext.getContext(), getUrlFromShareComponent(mapScriptable));
        }

        // The base implementation is always called after handling, so the returned map is whatever
        // it produces.
        return super.receiveEvent(context, methodName, mapScriptable);
    }

    private String getUrlFromShareComponent(MapScriptable param) {
        if (param == null) {
            return null;
        } else {
            // The value is cast directly, so a non-String entry under this key throws
            // ClassCastException.
            return (String) param.get("shareJumpWebURL");
        }
    }

    @Override
    public void loginEvent(MapScriptable param) {
        // After login, InvitedCodeVerifyPresenter.getShortUrl reads an empty string from this
        // property unless it is set again.
        InviteConfig.setProperty("shareJumpWebURL", "");
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
    }

    @Override
    public void onDestroy() {
    }

    private void processEventByQRCode(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, InvitingByCodeActivity.class);
        intent.putExtra(InvitingConstants.INTENT_URL_FROM_SHARE_CALLBACK, url);
        // The URL reaches InvitingByCodeActivity as the INTENT_URL_FROM_SHARE_CALLBACK extra.
        context.startActivity(intent);
    }

    private void processEventByShareUrl(Context context, String url) {
        Log.d(TAG, "Process event by url = " + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", url);

        // The copy and the success toast happen only when the clipboard service is available.
        // Otherwise the event does nothing visible.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtil.showToast(context, R.string.inviting_main_copy_success);
        }
    }

}
