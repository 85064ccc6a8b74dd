/*
 * Holds enrollment status codes and helpers that turn a status into tip text, send an enroll
 * request, and fetch enrollment Fragments through app-factory events. getUnLearnTip picks the tip
 * to show, and for code 10 it may call requestEnroll instead of returning text. requestEnroll
 * checks login, logs an analytics event, sends the current user's request on an IO thread, and
 * refreshes enrollment on the main thread. The two Fragment getters build the same MapScriptable
 * of unit id and hash code and trigger a named event synchronously. They take the Fragment from
 * the first result's KEY_RESULT_FRAGMENT entry.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseEnrollUtil {
    /**
     * Event names passed to triggerEventSync; the first two are the events fired by the two
     * Fragment getters below.
     */
    public static final String ELENROLL_ADD_ENROLL_INFO="ELENROLL_ADD_ENROLL_INFO";
    public static final String ELENROLL_GET_NEW_ENROLL_WHOLE="ELENROLL_GET_NEW_ENROLL_WHOLE";
    public static final String ELENROLL_GET_ENROLL_INFO_SYNC="ELENROLL_GET_ENROLL_INFO_SYNC";
    /**
     * Key read from the first event result to get the returned Fragment.
     */
    public static final String KEY_RESULT_FRAGMENT = "KEY_RESULT_FRAGMENT";
    /**
     * Status values read from KEY_ELENROLL_STATUS in getStatusTip; only 5 and 6 get their own tip,
     * and every other value falls back to the guest tip.
     */
    public static final int STATUS_CODE_AUDITING_REFUSE = 9;//待审核未通过
    public static final int STATUS_NEED_PAY = 6;//待付款
    public static final int STATUS_PENDING_ENROLL_FORM = 8;//待填写报名表单
    public static final int STATUS_PENDING_AUDIT = 5;//待审核（包括班级和组织）
    public static final int STATUS_ALEADY_ENROLLED = 1;//已报名
    public static final int STATUS_UNLOGIN = 0;//未登录
    public static final int STATUS_CAN_ENROLL = 2;//未报名且可以报名
    public static final int STATUS_NOT_START = 3;//未报名且未开始
    public static final int STATUS_ENROLL_IS_END = 4;//未报名且已经截止
    public static final int STATUS_QUOTA_IS_FULL = 7;//未报名且报名名额已满
    /**
     * MapScriptable keys: the Fragment getters put the unit id and hash code, and getStatusTip
     * reads the status.
     */
    public static final String KEY_ELENROLL_IS_FREE = "KEY_ELENROLL_IS_FREE";
    public static final String KEY_ELENROLL_STATUS = "KEY_ELENROLL_STATUS";
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";

    public CourseEnrollUtil() {}

    /**
     * 判空报名状态 是否是已报名
     *
     * @param code
     * @return
     */
    public static boolean isShowEnrollContainer(int code) {
        // Only status 1 returns true; every other code, including 0 for not logged in, returns
        // false.
        return code == STATUS_ALEADY_ENROLLED;
    }

    /**
     * 根据状态显示tip提示
     *
     * @param code
     * @return
     */
    public static String getUnLearnTip(final String courseId, final Boolean isAllCooperate, int code, boolean isNeedAutoEnroll) {
        Context context = AppContextUtil.getContext();
        String tipText;
        // Code 12 gets its own tip and skips the enroll check entirely.
        if(code == 12) {
            tipText = context.getString(R.string.e_lesson_core_course_over);
        }else {
            boolean btnEnrollIsShowYes = isShowEnrollContainer(code);
            // Any code other than 10 and 12 falls through to the generic choose-to-enroll tip; for
            // example, code 2 and code 1 both return e_lesson_core_enroll_hint_choice_enroll.
            if (!btnEnrollIsShowYes) {
                switch (code) {
                    case 10:
                        // Code 10 always returns null, whether or not enrollment was started; the
                        // request goes out only when auto-enroll is wanted and isAllCooperate is
                        // false.
                        if (!isAllCooperate && isNeedAutoEnroll) {
                            requestEnroll(courseId);
                        }
                        return null;
                    default:
                        break;
                }
            }
            tipText = context.getString(R.string.e_lesson_core_enroll_hint_choice_enroll);
        }
        return tipText;
    }

    /**
     * 获取状态提示
     *
     * @return
     */
    public static String getStatusTip(MapScriptable scripUiParam) {
        String warnTip;
        // A missing status key gives null instead of the guest tip, so callers can tell no status
        // apart from an unknown status.
        if (scripUiParam.containsKey(KEY_ELENROLL_STATUS)) {
            int status = (int) scripUiParam.get(KEY_ELENROLL_STATUS);
            switch (status) {
                case STATUS_PENDING_AUDIT:
                    warnTip = AppContextUtil.getString(R.string.e_lesson_core_waiting_auditings);
                    break;
                case STATUS_NEED_PAY:
                    warnTip = AppContextUtil.getString(R.string.e_lesson_core_waiting_pay);
                    break;
                default:
                    warnTip = AppContextUtil.getString(R.string.e_lesson_core_guest);
                    break;
            }
        } else {
            warnTip = null;
        }
        return warnTip;
    }

    /**
     * 进行报名操作
     */
    public static void requestEnroll(String courseId) {
        // A logged-out user returns here with no request and no analytics; the analytics call runs
        // before the request, so it counts attempts, not successes.
        if(UCManagerUtil.isUserLogin()){
            CourseAnalyticsUtil.ele2CourseApply();
        }else{
            return;
        }
        String userId = UCManagerUtil.getUserId();
        // The batch list holds only the current user, so one user is enrolled per call.
        List<String> users = new ArrayList<>();
        users.add(userId);
        // network() runs on the IO scheduler and delivers on the main thread, so refreshEnroll
        // runs on the UI thread after any successful response, whatever the list holds.
        BatchResultVoBusinessCourseUserVoStore.get(courseId,userId,users)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                    @Override
                    public void call(List<BatchResultVoBusinessCourseUserVo> batchResultVoBusinessCourseUserVoList) {
                        MethodBridgeUtil.refreshEnroll();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 返回报名信息的Fragment
     * @param context
     * @param unitId
     * @param hashCode
     * @return
     */
    public static Fragment getEnrollInfoFragment(Context context,String unitId,int hashCode) {
        Fragment fragment = null;
        // The same parameter map as getEnrollNewWholeBtn; only the event name differs.
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_UNIT_ID,unitId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE,hashCode);
        MapScriptable[] mapScriptables = AppFactory.instance().getIApfEvent().triggerEventSync(context,ELENROLL_ADD_ENROLL_INFO,param);
        // Only the first result is read; the method returns null when the event returns null or
        // that entry is absent.
        if(mapScriptables != null && mapScriptables[0].get(KEY_RESULT_FRAGMENT)!=null) {
            fragment = (Fragment) mapScriptables[0].get(KEY_RESULT_FRAGMENT);
        }
        return fragment;
    }



    /**
     * 获取新建班级的入口按钮
     * @param context
     * @param unitId
     * @param hashCode
     * @return
     */
    public static Fragment getEnrollNewWholeBtn(Context context,String unitId,int hashCode) {
        Fragment fragment = null;
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_UNIT_ID,unitId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE,hashCode);
        // Same lookup as getEnrollInfoFragment, fired with the new-enroll-whole event.
        MapScriptable[] mapScriptables = AppFactory.instance().getIApfEvent().triggerEventSync(context, ELENROLL_GET_NEW_ENROLL_WHOLE,param);
        if(mapScriptables != null && mapScriptables[0].get(KEY_RESULT_FRAGMENT)!=null) {
            fragment = (Fragment) mapScriptables[0].get(KEY_RESULT_FRAGMENT);
        }
        return fragment;
    }

}
