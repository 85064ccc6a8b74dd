package com.nd.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.weiboui.activity.MicroblogPhotoPickerActivity;
import com.nd.android.weiboui.bean.multipicture.MultiPicBeanList;
import com.nd.android.weiboui.fragment.ClockInFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;

/**
 * The microblog's component ("com.nd.social/weibo"). It keeps the component's settings that the
 * microblog code reads: the web page a microblog is shared and collected as. Its page
 * "photoPicker" (parameters "max_count", default 9, and "video", default true) picks the pictures
 * and videos of a microblog ({@link MicroblogPhotoPickerActivity}); opened for a result, it asks
 * for the storage permission first, and the result carries the picked paths. Its event
 * {@value #EVENT_GET_CLOCK_IN_FRAGMENT} answers, as "fragment", the clock-in list of a user or a
 * scope ({@link ClockInFragment}) for the caller to show.
 */
public class WeiboComponent extends ComponentBase {

    /** The web page of a shared microblog (the component's property "weibo_share_weburl"); empty when none. */
    public static String PROPERTY_WEIBO_SHARE_WEBURL = "";

    /**
     * Answers the clock-in list fragment; parameters "uid", "scope_type", "scope_id", "start_time",
     * "end_time" (milliseconds; each may be left out) and "is_hide_offline_data".
     */
    public static final String EVENT_GET_CLOCK_IN_FRAGMENT = "weibo_get_clock_in_fragment";

    @Override
    public void onInit() {
        // Set here, so code reading these statics before onInit() sees the defaults, e.g. an empty
        // share URL.
        WeiboSettings.appContext = getContext();
        PROPERTY_WEIBO_SHARE_WEBURL = getProperty("weibo_share_weburl", "");
        // The event is bound to the handler method by its name, so renaming getClockInFragment
        // breaks the event.
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CLOCK_IN_FRAGMENT, getId(), "getClockInFragment", true);
    }

    /** The handler of {@value #EVENT_GET_CLOCK_IN_FRAGMENT}. */
    public MapScriptable getClockInFragment(Context context, MapScriptable param) {
        MapScriptable<String, Object> answer = new MapScriptable<>();
        // A missing or empty uid or time becomes null. Text that is not a number throws
        // NumberFormatException. is_hide_offline_data is false unless its text is "true".
        answer.put("fragment", ClockInFragment.newInstance(longParam(param, "uid"), stringParam(param, "scope_type"),
                stringParam(param, "scope_id"), longParam(param, "start_time"), longParam(param, "end_time"),
                Boolean.parseBoolean(stringParam(param, "is_hide_offline_data"))));
        return answer;
    }

    private static String stringParam(MapScriptable param, String key) {
        Object value = param == null ? null : param.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Long longParam(MapScriptable param, String key) {
        String value = stringParam(param, key);
        // Empty or missing gives null. Other text goes to Long.valueOf, which throws on a
        // non-number.
        return TextUtils.isEmpty(value) ? null : Long.valueOf(value);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only "photoPicker" is served. Any other page gives null.
        if (pageUri != null && "photoPicker".equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, MicroblogPhotoPickerActivity.class);
            intent.putExtra("CONFIG", pickerConfig(pageUri));
            // The picker opens with nothing picked: no pictures and no video paths.
            intent.putExtra("ORIGIN_PICTURE_PATH_BEAN_LIST", new MultiPicBeanList());
            intent.putExtra("param_video_temp_path_bean", new ArrayList<String>());
            return new PageWrapper(MicroblogPhotoPickerActivity.class.getName(), intent);
        }
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        if (pageUri != null && "photoPicker".equals(pageUri.getPageName())) {
            Activity activity = callBackListener.getActivityContext();
            MicroblogPhotoPickerActivity.start(activity, callBackListener.getRequestCode(), pickerConfig(pageUri),
                    null, null, new MultiPicBeanList(), null, new ArrayList<String>());
            return;
        }
        // Every other page is left to the base component.
        super.goPageForResult(pageUri, callBackListener);
    }

    private static PickerConfig pickerConfig(PageUri pageUri) {
        // max_count defaults to 9, and text that is not a number throws NumberFormatException.
        // Video stays on unless "video" is given and is not "true".
        String maxCount = pageUri.getParamHaveURLDecoder("max_count");
        String video = pageUri.getParamHaveURLDecoder("video");
        return new PickerConfig.Builder()
                .setMaxCount(TextUtils.isEmpty(maxCount) ? 9 : Integer.parseInt(maxCount))
                .setVideo(TextUtils.isEmpty(video) || Boolean.parseBoolean(video))
                .build();
    }
}
