/*
 * Entry points for recording and playing video. Recording validates a RecorderOption, asks for
 * camera and microphone permission, and only after that grant launches MediaRecorderActivity for a
 * result, passing the option, an optional VideoInfo and an extension map as extras. The three
 * shorter overloads delegate to the five-argument toRecordVideoActivity, passing null for what
 * they omit. Playback hands a local file to PhotoViewPagerManager as a one-item viewer list.
 */
package com.nd.android.social.mediaRecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.social.mediaRecorder.activity.MediaRecorderActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;

import java.util.ArrayList;
import java.util.HashMap;

import permissioncheck.BasePermissionClient;
import permissioncheck.PermissionUtil;

public class MediaRecorderFactory {

    private static final String TAG = "MediaRecorderFactory";
    /**
     * Intent extra keys under which the launch below stores its arguments; whatever reads the
     * extras must use the same strings.
     */
    public static final String PARAM_RECORD_OPTION = "record_option";   //参数
    public static final String PARAM_EXTENDMAP = "extendmap";   //参数
    public static final String DATA_VIDEO_INFO = "video_info";

    static {
        // Runs once, when the class is first loaded, before any of the static methods below can
        // execute.
        ImageLoaderIniter.INSTANCE.init();
    }

    /**
     * 跳转到录像页面
     * @param activity activity
     * @param recorderOption 录像选项
     * @param requestCode 请求Code
     * @return 跳转成功返回true
     */
    public static boolean toRecordVideoActivity(final Activity activity, final RecorderOption recorderOption,
                                                final int requestCode){

        return toRecordVideoActivity(activity, recorderOption, null, requestCode, null);
    }

    /**
     * 跳转到录像页面
     * @param activity activity
     * @param recorderOption 录像选项
     * @param requestCode 请求Code
     * @param extendmap 扩展参数
     * @return 跳转成功返回true
     */
    public static boolean toRecordVideoActivity(final Activity activity, final RecorderOption recorderOption,
                                                final int requestCode, final HashMap<String, String> extendmap){

        return toRecordVideoActivity(activity, recorderOption, null, requestCode, extendmap);
    }


    /**
     * 跳转到录像页面
     * @param activity activity
     * @param recorderOption 录像选项
     * @param videoInfo 录像信息
     * @param requestCode 请求Code
     * @return 跳转成功返回true
     */
    public static boolean toRecordVideoActivity(final Activity activity, final RecorderOption recorderOption,
                                                final VideoInfo videoInfo, final int requestCode){

        return toRecordVideoActivity(activity, recorderOption, videoInfo, requestCode, null);
    }

    public static boolean toRecordVideoActivity(final Activity activity, final RecorderOption recorderOption,
                                                final VideoInfo videoInfo, final int requestCode, final HashMap<String, String> extendmap){

        // Missing activity or option returns false without prompting for anything.
        if( activity == null || recorderOption == null )
            return false;

        // An invalid size is rejected before any permission prompt, so the caller gets false and
        // nothing is launched.
        if( !recorderOption.checkIsValidSize() ){
            Log.d(TAG, "RecorderOption Size is invalid " + "width=" + recorderOption.getVideoWidth() + ", height="
                    + recorderOption.getVideoHeight());
            return false;
        }

        // The launch happens inside the callback, possibly later, so the true returned below means
        // only that the request was issued. Only onSuccess is overridden here, so without the
        // grant nothing is launched.
        PermissionUtil.request(activity, new BasePermissionClient() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(activity, MediaRecorderActivity.class);
                intent.putExtra(PARAM_RECORD_OPTION, recorderOption);

                if( videoInfo != null )
                    intent.putExtra(DATA_VIDEO_INFO, videoInfo);

                // Unlike videoInfo, the map is stored even when it is null.
                intent.putExtra(PARAM_EXTENDMAP, extendmap);
                activity.startActivityForResult(intent, requestCode);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        return true;
    }

    /**
     * The key argument is ignored; the call behaves exactly like the two-argument overload.
     */
    @Deprecated
    public static void playVideo(FragmentActivity activity, String videoFilePath, String key){

        playVideo(activity, videoFilePath);
    }

    /**
     * 播放视频
     * @param activity FragmentActivity
     * @param videoFilePath 视频文件路径
     */
    public static void playVideo(FragmentActivity activity, String videoFilePath){

        // A null activity or an empty path makes the call a no-op.
        if( activity == null || TextUtils.isEmpty(videoFilePath))
            return;

        ArrayList<Info> informationList = new ArrayList<>();
        informationList.add(com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo.newBuilder()
                .videoUrl("file://" + videoFilePath).build());

        try {
            // Index 0 selects the only item in the list; any failure is logged and not rethrown to
            // the caller.
            PhotoViewPagerManager.startView(activity, null, informationList, 0, null);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "PhotoViewPagerManager.startView error :" + e.getMessage());
        }
    }
}
