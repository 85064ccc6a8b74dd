/*
 * Shows the details of one certificate and lets the user act on it according to its status. The
 * flow starts in afterCreate. It binds the views, registers a download-complete receiver and the
 * apply-success event, shows the cached detail from CertificateDetailVoStore, then replaces it
 * with a fresh copy from the server. Each emitted CertificateDetailVo goes through showContent.
 * showContent chooses between an HTML template and an image, fills the texts, and sets up the
 * apply, receive-confirm, express-tracking and share/download actions for the current status.
 * Download state lives in mCertificateUrl and mTaskId. These are shared by the menu handler, the
 * URL lookups and DownloadReceiver.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.utils.ToastUtil;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.hy.elearnig.certificate.sdk.config.Constant;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.DentryVo;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.store.CertificateDetailVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.AccessibilityUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoManager;
import com.nd.hy.elearnig.certificate.sdk.utils.BusinessComponentUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.DownloadManagerUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ElCertificateRetryListener;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.ApplyConditionAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.webview.EleCtfWebViewActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.ReceiveConfirmDialog;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TopMenuDialog;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.content.CsManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Implements EventReceiver so that an apply-success event published on EventBus reloads the
 * detail. Most click handling goes through anonymous listeners, not through the onClick method
 * required by View.OnClickListener.
 */
public class CertificateDetailFragment extends BaseFragment implements View.OnClickListener, EventReceiver {

    private SimpleHeader mSimpleHeader;

    private ImageView mIvCertificateLogo;
    private TextView mTvCertificateTitle;
    private TextView mTvCertificateDescription;

    private LinearLayout mLlApplyConditionRoot;
    private RecyclerView mRvApplyCondition;

    private LinearLayout mLlPendingRoot;
    private ImageView mIvPendingStart;
    private View mVPendingDivider;
    private ImageView mIvPendingEnd;
    private TextView mTvCenterTip;
    private TextView mTvInfoPendingTip;
    private TextView mTvExpressNumberTip;

    private RelativeLayout mRlEvaluation;
    private TextView mTvEvaluationNumber;

    private LinearLayout mLlFailReasonRoot;
    private TextView mTvFailReason;

    private Button mBtnApply;

    private WebView mWebView;

    private LinearLayout mLlGenerateTime;
    private TextView mTvGenerateTime;

    private LinearLayout mLlCertificateNumberRoot;
    private TextView mTvCertificateNumber;

    /**
     * Wraps rl_root and switches it between loading, content, load-failed and empty states. Its
     * retry action shows loading and repeats requestRemoteData.
     */
    private StateViewManager mStateViewManager;

    private @Restore("certificate_id") String certificateId;

    // 请求证书数据
    CertificateDetailVo mCertificateDetailVo;

    /**
     * Only when this is true does showContent consider rendering the certificate's HTML template
     * instead of its photo.
     */
    private @Restore("isInnerJump") boolean isInnerJump;

    // 证书状态
    public static final int CTF_STATUS_DID_NOT_GET_APPLIABLE = 0; // 未领取可申请
    /**
     * These six values are compared with getStatus() in showContent. A status outside 0 to 5
     * matches no branch, so the apply, progress and button views keep their earlier state.
     */
    public static final int CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE = 1; // 未领取不可申请
    public static final int CTF_STATUS_PENDING = 2; // 审核中
    public static final int CTF_STATUS_APPLY_SUCCESS = 3; // 申请成功
    public static final int CTF_STATUS_APPLY_FAILED = 4; // 申请失败
    public static final int CTF_STATUS_HAS_GET = 5; // 已领取
    // 证书下载模版
    private final String CERTIFICATE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "certificate";

    /**
     * Holds the most recently opened top menu; it is reassigned each time the header's right
     * button is tapped.
     */
    private TopMenuDialog mTopMenuDialog;

    /**
     * -1 means no download has been enqueued yet. Otherwise it holds the id returned by
     * DownloadManagerUtil.download. That id is cleared before a new download starts and compared
     * by DownloadReceiver to decide whether to toast.
     */
    private long mTaskId = -1; // 任务id
    /**
     * Content-service download URL of the certificate file. getCertificateUrl fills it after local
     * data loads, or getAndDownloadCertificate fills it on the first download. It stays null if
     * either lookup fails.
     */
    private String mCertificateUrl;
    /**
     * Registered on the host activity in regiestReceiver and unregistered in onDestroyView.
     */
    private DownloadReceiver mDownloadReciever;

    /**
     * Returns a bare instance; no argument Bundle is attached here.
     */
    public static CertificateDetailFragment newInstance() {
        CertificateDetailFragment fragment = new CertificateDetailFragment();
        return fragment;
    }

    /**
     * Presets the detail object. Any later emission from loadLocalData or requestRemoteData
     * overwrites it.
     */
    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        this.mCertificateDetailVo = certificateDetailVo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_certificate_detail_fragement;
    }

    /**
     * initView must run first, because initHeader, initListener and initStateViewManager
     * dereference the view fields it assigns. The local load comes before the remote request, so
     * cached content can appear while the network call is still running. Both requests end in
     * showContent, so the remote result redraws over the cached one.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        regiestReceiver();
        AreaInfoManager.INSTANCE.loadAreaInfo();
        initHeader();
        initListener();
        initStateViewManager();
        loadLocalData();
        requestRemoteData();
        EventBus.registerReceiver(this, "event_ele_ctf_certificate_apply_success");
    }

    /**
     * Listens for DownloadManager completion broadcasts on the host activity. Without this, a
     * finished download would give no toast.
     */
    private void regiestReceiver() {
        // 注册广播接收下载完成
        mDownloadReciever = new DownloadReceiver();
        getActivity().registerReceiver(mDownloadReciever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Starts in the loading state; either loadLocalData or requestRemoteData later replaces it
     * with content, empty or failure.
     */
    private void initStateViewManager() {
        mStateViewManager = StateViewManager.with((RelativeLayout)findViewCall(R.id.rl_root))
                .retry(new EleCertificateRetryImpl<CertificateDetailFragment>(this) {
                    @Override
                    public void onRetry() {
                        mStateViewManager.showLoading();
                        requestRemoteData();
                    }
                }).build();

        mStateViewManager.showLoading();
    }

    /**
     * The evaluation row does nothing until a detail object is present. It first turns on user
     * evaluation in EleEvaluationConfig, then jumps to the appraise page with the certificate's
     * custom type and id.
     */
    protected void initListener() {

        mRlEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCertificateDetailVo != null) {
                    EleEvaluationConfig.getInstance().setCanUserEvaluate(true);
                    BusinessComponentUtils.jumpToAppraise(getActivity(), mCertificateDetailVo.getCustomType(), mCertificateDetailVo.getId());
                }
            }
        });
    }

    /**
     * defer delays the store's bindList call until subscription. Null results, and results
     * arriving after the fragment has left its activity, are ignored. A valid cached result also
     * starts the background URL lookup, so a later download can skip the network round trip.
     */
    private void loadLocalData() {
        Observable.defer(new Func0<Observable<CertificateDetailVo>>() {
            @Override
            public Observable<CertificateDetailVo> call() {
                return CertificateDetailVoStore.get().bindList(certificateId);
            }
        })
                .compose(this.<CertificateDetailVo>applyIoSchedulers())
                .subscribe(new Action1<CertificateDetailVo>() {
                               @Override
                               public void call(CertificateDetailVo certificateDetailVo) {
                                   if (certificateDetailVo != null && getActivity() != null) {
                                       mCertificateDetailVo = certificateDetailVo;
                                       getCertificateUrl();
                                       showContent();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();

                        if (getActivity() != null) {
                            // A local failure shows the load-failed state. The remote request
                            // started right after can still replace it with content.
                            mStateViewManager.showLoadFail();
                        }
                    }
                });
    }

    /**
     * Chains two lookups: the project code first, then the certificate file entry for that code.
     * Both error callbacks are empty. On failure mCertificateUrl stays null, and
     * downLoadCertifacate falls back to resolving the URL again on demand.
     */
    private void getCertificateUrl() {
        getProjectCodeObservable().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String projectCode) {
                getCertificateUrlObservable(projectCode).subscribe(new Subscriber<DentryVo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DentryVo dentryVo) {
                        if (dentryVo != null) {
                            // Turns the file entry's dentry id into a download URL through
                            // CsManager.
                            mCertificateUrl = CsManager.getDownCsUrlByRangeDen(dentryVo.getDentry_id());
                        }
                    }
                });
            }
        });
    }

    /**
     * getProjectCodeSyn is synchronous, so it runs on the io scheduler. The single value is
     * delivered on the main thread, followed by completion.
     */
    private Observable<String> getProjectCodeObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String projectCode = NewElearningConfigs.getProjectCodeSyn();
                subscriber.onNext(projectCode);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps a body fragment in a full page. The head fixes the viewport to device width, blocks
     * user zoom, and scales images down to at most the page width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Registered only for the apply-success event, so the event name and payload are ignored. Any
     * delivery shows loading and fetches the detail again.
     */
    @Override
    public void onEvent(String s, Object o) {
        mStateViewManager.showLoading();
        requestRemoteData();
    }

    /**
     * 显示内容
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showContent() {

        // Requires mCertificateDetailVo to be non-null; both callers check this first. It runs
        // again after every reload. Each status branch below sets only the views it names, and the
        // rest keep whatever the layout or an earlier render gave them.
        mStateViewManager.showContent();
        //图片
        if (isInnerJump) {

            // An empty or null HTML string falls back to the photo even for inner jumps.
            if (!TextUtils.isEmpty(mCertificateDetailVo.getHtml())) {
                showCertificateTemplate();
            } else {
                showCertificateImg();
            }
        } else {
            showCertificateImg();
        }

        //标题
        mTvCertificateTitle.setText(mCertificateDetailVo.getName());

        //证书描述
        if (TextUtils.isEmpty(mCertificateDetailVo.getIntroduction())) {
            // A null or empty introduction shows the fixed no-description text instead.
            mTvCertificateDescription.setText(getResources().getString(R.string.ele_ctf_no_description));
        } else {
            mTvCertificateDescription.setText(mCertificateDetailVo.getIntroduction());
        }
        // 评价数目
        mTvEvaluationNumber.setText(String.valueOf(mCertificateDetailVo.getAppraiseTotal()));

        // 未领取可申请
        if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_APPLIABLE) {

            // Can apply but has not received it: conditions and progress are hidden, and the
            // enabled button opens the apply screen through applyCertificate.
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);

            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);

            // 申请证书
            applyCertificate();

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE) {
            //未领取不可申请
            mLlPendingRoot.setVisibility(View.GONE);
            // Cannot apply yet: the button keeps the same label but is disabled with a flat color.
            // No click handler is installed, and the condition list is bound instead.
            mBtnApply.setVisibility(View.VISIBLE);
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
            mBtnApply.setEnabled(false);

            bindApplyCondition(mCertificateDetailVo);

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_PENDING) {
            //审核中
            mLlApplyConditionRoot.setVisibility(View.GONE);
            // Under review: the bottom button is hidden, and the progress row shows the pending
            // start and end icons joined by the pending divider color.
            mLlFailReasonRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.GONE);

            mTvInfoPendingTip.setVisibility(View.VISIBLE);

            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_pending));
            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_see_ctf_text_3));

            // No express information exists while the application is under review.
            mTvExpressNumberTip.setVisibility(View.GONE);

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_SUCCESS) {
            //申请成功
            mLlApplyConditionRoot.setVisibility(View.GONE);
            // Approved: the progress row shows the start icon on both ends. The tip and button
            // then depend on getIsEntity().
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);
            mTvExpressNumberTip.setVisibility(View.VISIBLE);

            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_sucess));
            mTvInfoPendingTip.setVisibility(View.VISIBLE);
            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_info_pending));

            // getIsEntity() 0 goes straight to the receive flow. A value of 1 depends on whether
            // an express number has been recorded. Any other value keeps the generic success tip
            // set just above.
            if (mCertificateDetailVo.getIsEntity() == 0) {
                mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_tip));
                mTvExpressNumberTip.setVisibility(View.GONE);

                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_receive_certificate));
                mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                mBtnApply.setEnabled(true);

                // Makes the enabled button open the receive-confirmation dialog.
                receiveConfirm(getFragmentManager());

            } else if (mCertificateDetailVo.getIsEntity() == 1) {

                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_confirm_receive));

                // With an express number, the tip names the carrier and a tappable tracking line
                // appears. Without one, the button stays disabled until shipping is recorded.
                if (!TextUtils.isEmpty(mCertificateDetailVo.getExpressNumber())) {

                    mTvInfoPendingTip.setText(String.format(getString(R.string.ele_ctf_apply_sucess_is_entity_tip), mCertificateDetailVo.getExpressName()));

                    mTvExpressNumberTip.setVisibility(View.VISIBLE);

                    String expressNumberTip = String.format(getString(R.string.ele_ctf_express_number_tip), mCertificateDetailVo.getExpressNumber());
                    SpannableString spanText = new SpannableString(expressNumberTip);

                    // The span offsets below depend on the language of the current locale, because
                    // the formatted tip text differs per language.
                    String language = getResources().getConfiguration().locale.getLanguage();
                    // Inside this branch the express number is non-empty, so this is simply its
                    // character count.
                    int expressNumberLong = String.valueOf(mCertificateDetailVo.getExpressNumber()).length();
                    // SpannableString.setSpan throws IndexOutOfBoundsException when the range
                    // passes the text's end. The catch logs it, and the tip is then shown without
                    // color.
                    try {

                        // Offsets are the number's length plus a fixed amount per language. For a
                        // 12-character number, Chinese colors indices 23 to 27, English 32 to 53,
                        // and Arabic 41 to 50. An empty language is treated like Chinese; any
                        // other language gets no span.
                        if (TextUtils.isEmpty(language) || language.endsWith("zh")) {
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 11,
                                    expressNumberLong + 11 + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (language.endsWith("en")) {
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 20,
                                    expressNumberLong + 20 + 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (language.endsWith("ar")) {
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 29,
                                    expressNumberLong + 29 + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        Ln.e(e.getMessage());
                    }

                    // 快递号设置点击
                    viewExpressInfo(mCertificateDetailVo.getExpressNumber());

                    // The text is set after the span is attached, so the colored range shows.
                    mTvExpressNumberTip.setText(spanText);

                    mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                    mBtnApply.setEnabled(true);

                    // Tapping the enabled button asks the user to confirm receipt, then calls
                    // alterCertificateStatus.
                    receiveConfirm(getFragmentManager());
                } else {
                    // No express number yet: the tracking line is hidden and the button is
                    // disabled.
                    mTvExpressNumberTip.setVisibility(View.GONE);

                    mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_not_send));
                    // 背景设置
                    mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
                    mBtnApply.setEnabled(false);
                }
            }
            // 分享弹出框
            doShare();
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_FAILED) {

            // Rejected: the progress row uses the failure start icon and failure divider color.
            // The enabled button lets the user apply again through applyCertificate.
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);

            mTvInfoPendingTip.setVisibility(View.GONE);

            mTvExpressNumberTip.setVisibility(View.GONE);
            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_failed_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_16));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_failed));
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_repending));

            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);

            // 申请证书
            applyCertificate();

            //失败原因
            mLlFailReasonRoot.setVisibility(View.VISIBLE);
            // The fail-reason block is always shown in this branch, but the reason text only when
            // the server supplied one.
            if (TextUtils.isEmpty(mCertificateDetailVo.getRejectedReason())) {
                mTvFailReason.setVisibility(View.GONE);
            } else {
                mTvFailReason.setVisibility(View.VISIBLE);
                mTvFailReason.setText(mCertificateDetailVo.getRejectedReason());
            }
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_HAS_GET) {
            //已领取
            bindApplyCondition(mCertificateDetailVo);
            // Already received: progress and button are hidden, the conditions are rebound, and
            // the share/download menu is attached.
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.GONE);
            doShare();
            // The number row appears only for a non-empty certificate number. It is never hidden
            // here, so it keeps its earlier visibility otherwise.
            if (!TextUtils.isEmpty(mCertificateDetailVo.getCertificateNumber())) {
                mLlCertificateNumberRoot.setVisibility(View.VISIBLE);
                mTvCertificateNumber.setText(mCertificateDetailVo.getCertificateNumber());
            }

            //发证日期
            if (!TextUtils.isEmpty(mCertificateDetailVo.getGenerateTime())) {
                // Only non-empty generate times are shown, because showGenerateTime cuts the
                // string.
                showGenerateTime();
            }
        }
    }

    /**
     * Hides the template WebView and shows the ImageView. A blank photo URL still goes through
     * Glide with an empty string, so the placeholder replaces any earlier image instead of leaving
     * it in place.
     */
    private void showCertificateImg() {
        mWebView.setVisibility(View.GONE);
        mIvCertificateLogo.setVisibility(View.VISIBLE);
        if (StringUtil.isNotBlank(mCertificateDetailVo.getPhotoUrl())) {
            Glide.with(getActivity()).load(FixedEbpUrl.from(mCertificateDetailVo.getPhotoUrl())).placeholder
                    (R.drawable.ele_ctf_default_5).into(mIvCertificateLogo);
        } else {
            Glide.with(getActivity()).load("").placeholder
                    (R.drawable.ele_ctf_default_5).into(mIvCertificateLogo);
        }
    }

    /**
     * Renders the certificate's raw HTML in the WebView instead of the photo. Links load inside
     * the same view, and after each page finishes the height is reset to WRAP_CONTENT so the view
     * fits the rendered content.
     */
    private void showCertificateTemplate() {
        mWebView.setVisibility(View.VISIBLE);
        mIvCertificateLogo.setVisibility(View.GONE);
        WebViewDelegate.target(mWebView).defaultSettings().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL ourselves keeps navigation inside this
                // WebView instead of handing it to another app.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Waits 100 ms after the page finishes before resizing, so layout happens once
                // rendering has settled.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = (FrameLayout
                                .LayoutParams) mWebView.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mWebView.setLayoutParams(params);
                    }
                }, 100);
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING is only requested from KitKat on, inside a try so a failure just logs.
        // Older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The HTML is loaded as stored, with a null base URL; it does not pass through
        // getHtmlData.
        mWebView.loadDataWithBaseURL(null, mCertificateDetailVo.getHtml(), "text/html", "utf-8", "");
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With two or more pointers the parent may not intercept, so pinch gestures reach
                // the WebView. A single finger lets the parent scroll. Returning false leaves
                // normal WebView handling in place.
                mWebView.requestDisallowInterceptTouchEvent(event.getPointerCount() >= 2);
                Log.d("CtfDetailWeb", mWebView.getHeight() + "," + mWebView.getContentHeight());
                return false;
            }
        });
    }

    /**
     * Keeps only the first ten characters of the generate time. A string shorter than ten throws
     * StringIndexOutOfBoundsException, so callers must supply one at least that long.
     */
    private void showGenerateTime() {
        mLlGenerateTime.setVisibility(View.VISIBLE);
        mTvGenerateTime.setText(mCertificateDetailVo.getGenerateTime().substring(0, 10));
    }

    // 确认收货
    private void receiveConfirm(final FragmentManager fm) {
        // Replaces any earlier click listener on the button. The dialog is built lazily and shown
        // through safeShowDialogFragment under its class's simple name as the tag. Confirming
        // calls alterCertificateStatus, which reloads the detail on success.
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ReceiveConfirmDialog dialog = ReceiveConfirmDialog.newInstance();
                        dialog.setiOnConfirmListener(new ReceiveConfirmDialog.IOnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                alterCertificateStatus();
                            }
                        });
                        return dialog;
                    }
                }, ReceiveConfirmDialog.class.getSimpleName());
            }
        });
    }

    // 弹出框
    private void doShare() {
        //点击显示分享的弹出框
        mSimpleHeader.bindRightView(R.drawable.general_top_icon_more, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new menu on each tap of the header's right icon. Constant.SHARE shares
                // the certificate's name, formatted text, photo URL and id. Code 2 starts
                // downLoadCertifacate; other codes do nothing.
                mTopMenuDialog = TopMenuDialog.open(getActivity(), new TopMenuDialog.MenuClick() {
                    @Override
                    public void clickMenu(int serveCode) {

                        if (serveCode == Constant.SHARE) {

                            String shareContent = String.format(getString(R.string.ele_ctf_share_content), mCertificateDetailVo.getName());
                            // 分享
                            BusinessComponentUtils.doShare(
                                    getActivity(),
                                    mCertificateDetailVo.getName(),
                                    shareContent,
                                    mCertificateDetailVo.getPhotoUrl(),
                                    mCertificateDetailVo.getId()
                            );
                        } else if (serveCode == 2) {
                            // 下载
                            downLoadCertifacate();
                        }
                    }
                });
            }
        });
    }

    // 下载证书
    private void downLoadCertifacate() {

        // If the URL is already known, the previous task is cleared and a new one is enqueued
        // right away. Otherwise the project code and file URL are fetched first. Either way
        // mTaskId ends up holding only the newest task, so DownloadReceiver only toasts for that
        // one.
        if (!TextUtils.isEmpty(mCertificateUrl)) {

            if (mTaskId != -1) {
                DownloadManagerUtil.clearCurrentTask(getContext(), mTaskId);
            }
            // 请求下载
            mTaskId = DownloadManagerUtil.download(getContext(), mCertificateUrl, mCertificateDetailVo.getName(), "");

        } else {

            // The fallback path clears the old task only after the project code arrives. If the
            // code lookup fails, nothing is downloaded and the old task is kept.
            getProjectCodeObservable().subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String projectCode) {

                    if (mTaskId != -1) {
                        DownloadManagerUtil.clearCurrentTask(getContext(), mTaskId);
                    }
                    getAndDownloadCertificate(projectCode);
                }
            });
        }
    }

    // 请求获得下载链接下载
    private void getAndDownloadCertificate(String projectCode) {

        // On a non-null file entry, the URL is cached in mCertificateUrl for later downloads and a
        // download starts under the certificate's name. A null entry or an error starts nothing.
        getCertificateUrlObservable(projectCode).subscribe(new Subscriber<DentryVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DentryVo dentryVo) {

                if (dentryVo != null) {
                    mCertificateUrl = CsManager.getDownCsUrlByRangeDen(dentryVo.getDentry_id());
                    // 请求下载
                    mTaskId = DownloadManagerUtil.download(getContext(), mCertificateUrl, mCertificateDetailVo.getName(), "");
                }
            }
        });
    }

    /**
     * The completion broadcast fires for every DownloadManager download. Comparing the id with
     * mTaskId limits the toast to this fragment's latest task. A missing id extra defaults to 0,
     * and 0 never equals the -1 start value.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        private DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //判断是否下载完成的广播
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                //获取下载的文件id
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (downId == mTaskId) {
                    ToastUtil.toast(getContext(), getResources().getString(R.string.ele_ctf_download_success));
                }
            }
        }
    }

    /**
     * Asks the client API for the certificate's file entry, passing the fixed "certificates"
     * category, the project code, the certificate id and the current user id.
     */
    private Observable<DentryVo> getCertificateUrlObservable(String projectCode) {

        return getClienApi().getCertificateFile("certificates",
                projectCode,
                certificateId,
                UCManagerUtil.getUserId()).compose(this.<DentryVo>applyIoSchedulers());
    }

    // 查看邮寄状态
    private void viewExpressInfo(final String expressNumber) {

        // Tapping the tracking line opens the web page activity in goods mode with the express
        // number, so the user can view shipping progress.
        mTvExpressNumberTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 物流信息页面
                Intent intent = new Intent(getActivity(), EleCtfWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_html_type", HtmlAddressVo.GOODS_TYPE);
                bundle.putSerializable("express_number", expressNumber);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });
    }

    // 申请条件
    private void bindApplyCondition(CertificateDetailVo vo) {

        // A null or empty condition list hides both the list and its container, and no adapter is
        // built.
        if (vo.getApplyConditionList() == null || vo.getApplyConditionList().size() == 0) {
            mRvApplyCondition.setVisibility(View.GONE);
            mLlApplyConditionRoot.setVisibility(View.GONE);
            return;
        }

        mLlApplyConditionRoot.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are created on every bind, so reloads always show the
        // current list. Fixed size is set because item changes do not resize the RecyclerView.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ApplyConditionAdapter adapter = new ApplyConditionAdapter(getActivity(), vo.getApplyConditionList());
        mRvApplyCondition.setLayoutManager(layoutManager);
        mRvApplyCondition.setVisibility(View.VISIBLE);
        mRvApplyCondition.setHasFixedSize(true);
        mRvApplyCondition.setAdapter(adapter);
    }

    /**
     * The left header view is announced as a button for accessibility. Tapping it finishes the
     * host activity, not just this fragment.
     */
    private void initHeader() {

        AccessibilityUtils.changeAccessibilityType(mSimpleHeader.getLeftView(), Button.class.getName());
        mSimpleHeader.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSimpleHeader.setCenterText(getString(R.string.ele_ctf_certificate_detial));
    }

    /**
     * Looks up every view used by the rest of the fragment from the layout given by getLayoutId.
     * Later methods assume all of these ids exist.
     */
    private void initView() {

        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);

        mIvCertificateLogo = (ImageView) findViewCall(R.id.iv_ctf_logo);
        mTvCertificateTitle = (TextView) findViewCall(R.id.tv_ctf_title);
        mTvCertificateDescription = (TextView) findViewCall(R.id.tv_ctf_description);

        mLlApplyConditionRoot = (LinearLayout) findViewCall(R.id.ll_ctf_detail_apply_condition_root);
        mRvApplyCondition = (RecyclerView) findViewCall(R.id.rv_ctf_detail_apply_condition);

        mLlPendingRoot = (LinearLayout) findViewCall(R.id.ll_peding_root);
        mIvPendingStart = (ImageView) findViewCall(R.id.iv_pending_start);
        mVPendingDivider = findViewCall(R.id.v_pending_divider);
        mIvPendingEnd = (ImageView) findViewCall(R.id.iv_pending_end);
        mTvCenterTip = (TextView) findViewCall(R.id.tv_pending_center_tip);
        mTvInfoPendingTip = (TextView) findViewCall(R.id.tv_info_pending_tip);
        mTvExpressNumberTip = (TextView) findViewCall(R.id.tv_express_number_tip);

        mRlEvaluation = (RelativeLayout) findViewCall(R.id.rl_evaluation);
        mTvEvaluationNumber = (TextView) findViewCall(R.id.tv_evaluation_number);

        mBtnApply = (Button) findViewCall(R.id.btn_apply);

        mLlFailReasonRoot = (LinearLayout) findViewCall(R.id.ll_fail_reason_root);
        mTvFailReason = (TextView) findViewCall(R.id.tv_failed_reason);

        mWebView = (WebView) findViewCall(R.id.webView);
        mLlGenerateTime = (LinearLayout) findViewCall(R.id.ll_ctf_generate_time_root);
        mTvGenerateTime = (TextView) findViewCall(R.id.tv_generate_tim);

        mLlCertificateNumberRoot = (LinearLayout) findViewCall(R.id.ll_certificate_number);
        mTvCertificateNumber = (TextView) findViewCall(R.id.tv_certificate_number);
    }

    /**
     * 获取证书详情
     */
    private void requestRemoteData() {
        // Runs the store request on io and delivers on the main thread. Results after the fragment
        // has left its activity are dropped.
        CertificateDetailVoStore.get()
                .getCertificateDetail(certificateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CertificateDetailVo>() {
                               @Override
                               public void onCompleted() {}

                               @Override
                               public void onError(Throwable e) {
                                   // A failure shows the load-failed state with the retry action
                                   // and a no-network message.
                                   if (getActivity() != null) {
                                       mStateViewManager.showLoadFail();
                                       showMessage(getString(R.string.ele_ctf_thowable_no_net));
                                   }
                               }

                               @Override
                               public void onNext(CertificateDetailVo certificateDetailVo) {

                                   if (getActivity() != null) {
                                       mCertificateDetailVo = certificateDetailVo;
                                       // The detail field is assigned before this check, so a null
                                       // result also clears any cached detail and shows the empty
                                       // state.
                                       if(certificateDetailVo==null){
                                           mStateViewManager.showEmpty();
                                           return;
                                       }
                                       showContent();
                                   }
                               }
                           }
                );
    }

    /**
     * Required by View.OnClickListener; no shown code registers this fragment as a listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Makes the button open the apply screen. FastClickUtils filters rapid repeat taps so only one
     * activity starts. The screen gets the whole detail object and a start source of 1.
     */
    public void applyCertificate() {

        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!FastClickUtils.isFastDoubleClick()) {
                    // 申请页面
                    Intent intent = new Intent(getActivity(), CertificateApplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("certificate_detail_vo", mCertificateDetailVo);
                    bundle.putInt("start_activity_from", 1);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }


    /**
     * 修改证书状态
     */
    public void alterCertificateStatus() {

        // Results are delivered on the main thread. Success reloads the detail so the new status
        // is redrawn. Failure only shows a message and leaves the current content as it is.
        getClienApi().alterCertificateStatus(certificateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                   requestRemoteData();
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(getString(R.string.ele_ctf_receive_failed));
                    }
                });
    }

    /**
     * Mirrors afterCreate: the download receiver and the EventBus registration are both removed
     * before the base teardown runs.
     */
    @Override
    public void onDestroyView() {

        if (mDownloadReciever != null) {
            getActivity().unregisterReceiver(mDownloadReciever);
        }

        EventBus.unregisterReceiver(this);
        super.onDestroyView();
    }

    /**
     * A thin generic subclass that forwards the context to ElCertificateRetryListener.
     * initStateViewManager subclasses it anonymously to supply onRetry.
     */
    private static class EleCertificateRetryImpl<T> extends ElCertificateRetryListener<T> {

        public EleCertificateRetryImpl(T context) {
            super(context);
        }
    }
}
