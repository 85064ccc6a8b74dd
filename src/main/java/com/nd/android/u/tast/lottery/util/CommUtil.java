/*
 * Helpers for the lottery screens: a network check, a digits-only test, language lookup, analytics
 * logging and the prize-claim flow. showFillInDialog chains RxJava Observables built here. It
 * fetches the award form template on an io thread and shows the fill-in dialog on the main thread.
 * It then submits the entered items for a lottery record and reports the outcome to a
 * PickAwardPrizeListener. submitDeliveryAddress is a second submit path that sends an AddressInfo
 * instead of form items; both paths send a map whose single key, delivery_info, holds a JSON
 * string or an empty string. postCommand dispatches a command only when the device is connected,
 * and otherwise fails the callback at once.
 */
package com.nd.android.u.tast.lottery.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliverInfoAwardItem;
import com.nd.android.lottery.sdk.bean.DeliveryInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfoAward;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.command.RequestCallback;
import com.nd.android.u.tast.lottery.view.FillInAwardInformationDialog;
import com.nd.android.u.tast.lottery.view.FillInAwardInformationTipDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.AwardInformation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.EventAspect;

/**
 * Every member is static, and callers use the class without an instance.
 */
public final class CommUtil {

    /**
     * 检验网络是否可用
     *
     * @param context
     * @return true表示可用，false是不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        // A null context is reported as no network rather than throwing.
        if (context == null) {
            flag = false;
        } else {
            ConnectivityManager conManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which also gives
            // false.
            if (network == null) {
                flag = false;
            } else {
                flag = network.isAvailable();
            }

        }
        return flag;
    }

    /**
     * 判断字符串是否全为数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        boolean result = true;

        //是否为null或者为“”这样的字符串
        if( str == null || "".equals(str.trim())) {
            result = false;
        } else {
            // matches() needs the whole untrimmed string to be ASCII digits: "123" passes, while "
            // 123", "-1" and "1.5" fail, because only the emptiness check trims.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            result = isNum.matches();
        }
        return result;
    }

    /**
     * 获取客户端的accept-language标识
     * @return accept-language标识符
     */
    public static String getAcceptLanguage(Context context) {

        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /**
     * 判断当前语言是否为阿拉伯语
     */
    public static boolean isArabic(Context context) {

        String acceptLanguage = getAcceptLanguage(context);

        // This is an exact match on "ar", so a regional tag such as "ar-SA" returns false.
        return "ar".equals(acceptLanguage);
    }

    /**
     * 自定义事件统计
     *
     * @param context ctx.getClass().getSimpleName()
     * @param eventId 事件Id
     */
    public static void logEvent(Context context, String eventId) {
        // Delegates with a null parameter map.
        logEventWithParams(context, eventId, null);
    }

    /**
     * 自定义事件统计(带参数)
     *
     * @param context   调用的类
     * @param eventId   事件id
     * @param paramsMap 事件参数
     */
    public static void logEventWithParams(Context context, String eventId, Map paramsMap) {
        // The event goes to the analytics aspect first, then a log line tagged with the caller's
        // class name, so context must be non-null.
        EventAspect.statisticsEvent(context, eventId, paramsMap);
        Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + eventId);
    }

    /**
     * Session开始，并开始页面统计
     */
    public static void beginPage(Context context, String pageName) {
        EventAspect.beginSession(context);
        // Page names get the social_lottery_ prefix, so beginPage(ctx, "detail") records page
        // "social_lottery_detail".
        EventAspect.startPage(context, "social_lottery_" + pageName);
    }

    /**
     * Session结束，并结束页面统计
     */
    public static void endPage(Context context, String pageName) {
        EventAspect.endSession(context);
        // Pass endPage the same pageName given to beginPage so the same prefixed page is closed.
        EventAspect.endPage(context, "social_lottery_" + pageName);
    }

    /**
     * 发送命令
     *
     * @param command
     * @param callback
     * @param <T>
     */
    public static <T> void postCommand(RequestCommand<T> command, RequestCallback<T> callback) {

        // Connectivity is checked up front. An offline device gets the localized network error
        // through onFail, called synchronously on the caller's thread, and no request is made.
        if (NetworkUtil.isNetworkConnected(AppFactory.instance().getApplicationContext())) {
            CommandHandler.postCommand(command, callback);
        } else {
            String error = AppFactory.instance().getApplicationContext().getString(R.string.lot_network_error);
            callback.onFail(new NetworkException(error));
        }
    }

    /**
     * Opens the address-manage component's default-address page. The chosen address comes back to
     * the given activity under request code 1, which its result handling must match.
     */
    public static void launchDefaultAddressPage(final Activity activity) {
        // 以goPageForResult方式打开，结果返回到启动的Activity处理

        String url = "cmp://com.nd.social.component.address-manage/getDefaultAddress?biz.type=lottery&country=100000";
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(url), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return 1;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }

    /**
     * 将地址信息打包成delivery_info参数
     */
    public static HashMap<String, Object> buildDeliveryInfoParams(AddressInfo addressInfo) throws JsonProcessingException {

        HashMap<String, Object> data = new HashMap<>();
        String addressInfoJson;
        // A null address sends delivery_info as an empty string. Otherwise the address is wrapped
        // in a DeliveryInfo and serialized by Jackson, and a serialization failure propagates to
        // the caller as JsonProcessingException.
        if (addressInfo == null) {
            addressInfoJson = "";
            data.put("delivery_info", addressInfoJson);
        } else {
            DeliveryInfo deliveryInfo = new DeliveryInfo();
            deliveryInfo.setAddressInfo(addressInfo);
            ObjectMapper mapper2 = new ObjectMapper();
            addressInfoJson = mapper2.writeValueAsString(deliveryInfo);
            data.put("delivery_info", addressInfoJson);
        }

        return data;
    }

    /**
     * 构建新的params数据，供奖品打包添加
     *
     * @param deliverInfoAward
     * @return
     */
    private static HashMap<String, Object> buildAwardDeliveryParams(DeliveryInfoAward deliverInfoAward) {

        HashMap<String, Object> data = new HashMap<>();
        String addressInfoJson;
        if (deliverInfoAward == null) {
            addressInfoJson = "";
            data.put("delivery_info", addressInfoJson);
        } else {
            ObjectMapper mapper2 = new ObjectMapper();
            // Unlike buildDeliveryInfoParams, a serialization failure here is logged and degrades
            // to an empty delivery_info string instead of throwing.
            try {
                addressInfoJson = mapper2.writeValueAsString(deliverInfoAward);
            } catch (JsonProcessingException e) {
                Logger.e("CommUtil", e.getMessage());
                addressInfoJson = "";
            }
            data.put("delivery_info", addressInfoJson);
        }

        return data;
    }


    /**
     * 获取奖品模板的Observable对象
     *
     * @param templateId
     * @return
     */
    private static Observable<AwardInformation> fetchAwardTemplate(final long templateId) {
        // The template request is blocking and runs each time the Observable is subscribed, on
        // whatever scheduler subscribeOn chooses. It emits one AwardInformation and completes, or
        // passes a DaoException to onError.
        return Observable.create(new Observable.OnSubscribe<AwardInformation>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super AwardInformation> subscriber) {
                try {
                    ParamObj paramObj = new ParamObj();
                    paramObj.setBizTypeVaule("COMMON");
                    AwardInformation information = AddressSdkManager.getInstance()
                            .getAddressService().getTemplateForFillingAwardInformation(templateId, paramObj);
                    subscriber.onNext(information);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    Logger.e("CommUtil", e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取提交地址信息的Observable对象
     *
     * @param recordId
     * @param mInformationItemList
     * @return
     */
    private static Observable<DeliveryInfoAward> submitAwardInfo(final Long recordId, final List<DeliverInfoAwardItem> mInformationItemList) {
        // Wraps the entered items in a DeliveryInfoAward and stores it as the record's
        // delivery_info. On success it emits that same award object, so the listener receives what
        // was submitted.
        return Observable.create(new Observable.OnSubscribe<DeliveryInfoAward>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super DeliveryInfoAward> subscriber) {
                try {
                    DeliveryInfoAward deliveryInfoAward = new DeliveryInfoAward(mInformationItemList);
                    LotteryManager.INSTANCE.getLotteryService().patchLotteryRecordDeliveryInfo(
                            recordId, buildAwardDeliveryParams(deliveryInfoAward)
                    );
                    subscriber.onNext(deliveryInfoAward);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    Logger.e("CommUtil", e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取提交配送地址的Observable对象
     *
     * @param recordId
     * @param addressInfo
     * @return
     */
    public static Observable<Boolean> submitDeliveryAddress(final Long recordId, final AddressInfo addressInfo) {
        // Emits a single true after the address is stored against the record. The catch of
        // Exception also turns a Jackson failure from buildDeliveryInfoParams into onError.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    HashMap<String, Object> data = buildDeliveryInfoParams(addressInfo);
                    LotteryManager.INSTANCE.getLotteryService().patchLotteryRecordDeliveryInfo(recordId, data);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    Logger.e("CommUtil", e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 显示填写地址的对话框
     *
     * @param mActivity
     * @param prizeId
     * @param templateId
     * @param pickPrizeButton
     * @param pickAwardPrizeListener
     */
    public static void showFillInDialog(final Activity mActivity,
                                        final Long prizeId,
                                        Long templateId,
                                        final View pickPrizeButton,
                                        final PickAwardPrizeListener pickAwardPrizeListener) {
        // The activity is held weakly so the pending requests do not keep it alive, and each
        // callback reads it through get() when it runs. templateId is unboxed to long by
        // fetchAwardTemplate, so it must be non-null.
        final WeakReference<Activity> reference = new WeakReference<>(mActivity);
        // The fetch runs on io and the dialog opens on the main thread; a failed fetch
        // re-enables the button so the user can try again.
        fetchAwardTemplate(templateId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AwardInformation>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(AwardInformation awardInformation) {
                        // observeOn delivers the template on the main thread, so the dialog can be
                        // built here directly.
                        showDialog(awardInformation);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("CommUtil", e.getMessage());
                        if (pickPrizeButton != null) {
                            pickPrizeButton.setEnabled(true);
                            pickPrizeButton.setClickable(true);
                        }
                    }

                    // Nothing is shown when the activity has been collected or is finishing, since
                    // a dialog needs a live window.
                    private void showDialog(AwardInformation awardInformation) {
                        // 弹出对话框
                        if (reference.get() != null && !reference.get().isFinishing()) {
                            // Declared final so the cancel tip dialog's back action can show this
                            // same instance again.
                            final FillInAwardInformationDialog fillInAwardInformationDialog
                                    = new FillInAwardInformationDialog(reference.get(),
                                    awardInformation, null, "AWARD_INFORMATION_DIALOG_EDIT");
                            fillInAwardInformationDialog.onFillInCompleteListener(new FillInAwardInformationDialog.OnFillInCompleteListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onFillInComplete(@Nullable List<DeliverInfoAwardItem> mInformationItemList) {
                                        // The submit runs on io and its result comes back on the
                                        // main thread, where toasts and listener calls are made.
                                        // prizeId is passed as the record id.
                                        submitAwardInfo(prizeId, mInformationItemList).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<DeliveryInfoAward>() {
                                                    {
                                                        if (Boolean.FALSE) {
                                                            System.out.println(Hack.class);
                                                        }
                                                    }

                                                    @Override
                                                    public void onNext(DeliveryInfoAward deliveryInfoAward) {
                                                        onAwardSubmitted(deliveryInfoAward);
                                                    }

                                                    @Override
                                                    public void onCompleted() {

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A failed submit is logged, shown to the user and
                                                        // reported to the listener as not completed.
                                                        Logger.e("CommUtil", e.getMessage());
                                                        // A DaoException carries server error info, so its
                                                        // message is mapped through ServerMsgParser. Any
                                                        // other error shows the generic network error text.
                                                        if (reference.get() != null && e instanceof DaoException) {
                                                            new ServerMsgParser((DaoException) e).showError(reference.get());
                                                        } else if (reference.get() != null) {
                                                            ToastHelper.showToast(reference.get(), R.string.lot_network_error);
                                                        }
                                                        if (pickAwardPrizeListener != null) {
                                                            pickAwardPrizeListener.onPickCancelled();
                                                        }
                                                    }

                                                    private void onAwardSubmitted(DeliveryInfoAward deliveryInfoAward) {
                                                        ToastHelper.showToast(reference.get(), R.string.lot_ward_information_fill_in_complete);
                                                        if (pickAwardPrizeListener != null) {
                                                            pickAwardPrizeListener.onPickCompleted(deliveryInfoAward);
                                                        }
                                                        Logger.d("CommUtil", "success");
                                                    }
                                                });
                                }

                                @Override
                                public void onFillInCancel() {
                                    // 弹出对话框
                                    final FillInAwardInformationTipDialog fillInAwardInformationTipDialog = new FillInAwardInformationTipDialog(reference.get());
                                    // Cancelling the form first asks for confirmation. Going back
                                    // re-shows the fill-in dialog, while dismissing reports the
                                    // claim as cancelled to the listener.
                                    fillInAwardInformationTipDialog.setOnFillInListener(new FillInAwardInformationTipDialog.OnFillInListener() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onBackToFillIn() {
                                            // 返回去填写所有信息
                                            fillInAwardInformationDialog.show();
                                        }

                                        @Override
                                        public void onDismissUnFillIn() {
                                            // 取消
                                            if(pickAwardPrizeListener != null){
                                                pickAwardPrizeListener.onPickCancelled();
                                            }
                                        }
                                    });
                                    fillInAwardInformationTipDialog.show();
                                }
                            });
                            // The button is re-enabled as soon as the dialog is up, just as on a
                            // failed fetch, so the claim can be started again.
                            fillInAwardInformationDialog.show();
                            if(pickPrizeButton != null) {
                                pickPrizeButton.setEnabled(true);
                                pickPrizeButton.setClickable(true);
                            }
                        }
                    }
                });
    }

    /**
     * 领奖流程回调
     */
    public interface PickAwardPrizeListener {

        /**
         * 领取奖品完成
         *
         */
        void onPickCompleted(DeliveryInfoAward deliveryInfoAward);

        /**
         * 在领取奖品时，如果取消，则调用
         */
        void onPickCancelled();
    }

}
