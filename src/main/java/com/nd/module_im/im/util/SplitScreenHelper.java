/*
 * Drives the split-screen pane of the activity behind a Context through SplitController, and
 * remembers the last message opened in it so the pane can be rebuilt later. Every public pane call
 * first resolves the context to a FragmentActivity and its ISplitControllable, and returns quietly
 * (false where a boolean is expected) when either is missing. openSplitForMessage builds a viewer
 * fragment for a file or short-video message, opens it and saves its class name and arguments in
 * splitInfo. openSavedSplit recreates a fragment from that record, and setSplitHeight adds a
 * height to it. One subscription to the SDK's recall stream clears the record and runs the reset
 * listeners when the saved message is recalled, and reset clears the record and ends that
 * subscription.
 */
package com.nd.module_im.im.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.sdp.module_file_explorer.fragment.AudioFragment;
import com.nd.android.sdp.module_file_explorer.fragment.TbsDocumentFragment;
import com.nd.android.sdp.module_file_explorer.fragment.VideoFragment;
import com.nd.module_im.im.widget.MessageFileLoader;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.im.split_screen.ISplitControllable;
import com.nd.sdp.android.im.split_screen.OnScreenChangeListener;
import com.nd.sdp.android.im.split_screen.SplitController;
import com.nd.sdp.android.im.split_screen.pojo.SplitFragmentInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 分屏助手类
 *
 */
public class SplitScreenHelper {
    private static final String TAG = "SplitScreenHelper";
    /**
     * The message whose fragment is recorded in splitInfo, matched by local message id against
     * recalled messages.
     */
    private static ISDPMessage pendingMessage = null;
    /**
     * Class name, arguments and optional height of the last fragment opened for a message; null
     * means there is nothing to restore.
     */
    private static SplitFragmentInfo splitInfo = null;
    /**
     * At most one live recall subscription exists at a time, because saveSplitInfo creates one
     * only when this is null or already unsubscribed.
     */
    private static Subscription recallSubscription;
    /**
     * Callbacks run on the main thread when the saved message is recalled. reset does not empty
     * this list, so a listener stays registered until removeResetListener is called.
     */
    private static List<Runnable> pendingRunnables = new ArrayList<>();

    public SplitScreenHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册或更新上下文屏幕变化监听
     *
     * @param context 上下文
     * @param screenChangeListener 屏幕变化监听
     * @param key 标识
     */
    public static void registerScreenChangeListener(Context context,
                                                    String key,
                                                    OnScreenChangeListener
                                                               screenChangeListener) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable != null) {
            // The key is unregistered first, so a repeat call with the same key leaves only the
            // new listener registered under it.
            splitControllable.unregisterScreenChangeListener(key);
            splitControllable.registerScreenChangeListener(key, screenChangeListener);
        }
    }

    /**
     * 注销上下文屏幕变化监听
     *
     * @param context 上下文
     * @param key 标识
     */
    public static void unregisterScreenChangeListener(Context context, String key) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable != null) {
            splitControllable.unregisterScreenChangeListener(key);
        }
    }

    /**
     * 是否显示分屏
     *
     * @param context 上下文
     * @return 是否正在显示分屏
     */
    public static boolean isSplitShowing(Context context) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return false;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        // The pane counts as showing only for a positive split gravity. Zero, a negative value or
        // no controllable means it is not showing.
        return splitControllable != null && splitControllable.getSplitGravity() > 0;
    }

    /**
     * 关闭分屏内容
     *
     * @param context 上下文
     */
    public static void closeSplit(Context context) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable != null) {
            splitControllable.closeSplit();
        }
    }

    /**
     * 显示分屏内容
     *
     * @param context 上下文
     */
    public static void showSplit(Context context) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable != null) {
            splitControllable.showSplit();
        }
    }

    /**
     * 隐藏分屏内容，但界面仍然保留
     *
     * @param context 上下文
     */
    public static void hideSplit(Context context) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable != null) {
            splitControllable.hideSplit();
        }
    }

    /**
     * 打开保存的分屏信息
     *
     * @param context        上下文
     * @param defaultHeight  未使用
     * @return 是否打开成功
     */
    public static boolean openSavedSplit(Context context, long defaultHeight) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return false;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable == null) {
            return false;
        }

        // Returns false when nothing was saved or recreating the fragment failed; otherwise the
        // result is whatever openSplit reports.
        Fragment fragment = createSavedFragment();
        if (fragment == null) {
            Log.w(TAG, "没有保存的分屏信息");
            return false;
        }

        return splitControllable.openSplit(fragment);
    }

    /**
     * 为指定的消息打开分屏
     *
     * @param context        上下文
     * @param msg            消息
     * @return 是否打开成功
     */
    public static boolean openSplitForMessage(Context context, ISDPMessage msg) {
        FragmentActivity fragmentActivity = getFragmentActivity(context);
        if (fragmentActivity == null) {
            Log.w(TAG, "找不到上下文");
            return false;
        }

        ISplitControllable splitControllable = SplitController.getControllable(fragmentActivity);
        if (splitControllable == null) {
            return false;
        }

        Fragment fragment = createFragmentForMessage(context, msg);
        if (fragment == null) {
            Log.w(TAG, "此消息类型不支持分屏");
            return false;
        }

        // The info is saved even when openSplit returns false, so a later openSavedSplit can still
        // rebuild this message's fragment.
        boolean openResult = splitControllable.openSplit(fragment);
        saveSplitInfo(msg, fragment);
        return openResult;
    }

    /**
     * 重置分屏信息<br/>
     * 请在Activity退出或其他任何清除的时候调用该方法
     */
    public static void reset() {
        // Leaves pendingRunnables as they are. Because the old subscription is now unsubscribed,
        // the next saveSplitInfo starts a fresh recall subscription.
        pendingMessage = null;
        splitInfo = null;
        if (recallSubscription != null && !recallSubscription.isUnsubscribed()) {
            recallSubscription.unsubscribe();
        }
    }

    /**
     * 增加重置监听，当监听的对象消息被撤回后会回调该方法
     *
     * @param runnable 重置时执行的回调
     */
    public static void addResetListener(Runnable runnable) {
        pendingRunnables.add(runnable);
    }

    /**
     * 移除重置监听
     *
     * @param runnable 要移除的回调
     */
    public static void removeResetListener(Runnable runnable) {
        pendingRunnables.remove(runnable);
    }

    /**
     * Creates splitInfo on first use and otherwise overwrites its arguments and class name, and
     * msg replaces pendingMessage.
     */
    private static void saveSplitInfo(ISDPMessage msg, Fragment fragment) {
        Bundle fragmentArgs = fragment.getArguments();
        if (splitInfo == null) {
            splitInfo = new SplitFragmentInfo();
        }
        pendingMessage = msg;
        splitInfo.setArguments(fragmentArgs).setClassName(fragment.getClass().getName());

        if (recallSubscription == null || recallSubscription.isUnsubscribed()) {
            // Recalled messages arrive on the main thread. Only one whose local id matches
            // pendingMessage clears both saved fields and runs every reset listener in
            // registration order.
            recallSubscription = _IMManager.instance.getMsgRecalled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Object o) {
                            handleRecalled((ISDPMessage) o);
                        }

                        public void handleRecalled(ISDPMessage recallMsg) {
                            // With no saved message, every recall is ignored, and a recall of any
                            // other message leaves the saved split untouched.
                            if (pendingMessage == null) {
                                return;
                            }
                            if (pendingMessage.getLocalMsgID().equals(recallMsg.getLocalMsgID())) {
                                pendingMessage = null;
                                splitInfo = null;
                                for (Runnable runnable : pendingRunnables) {
                                    runnable.run();
                                }
                            }
                        }
                    }, new Action1() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Object o) {
                            // Errors end this subscription and are only printed. The Subscription
                            // then reports unsubscribed, so the next saveSplitInfo subscribes
                            // again.
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                        }
                    });
        }
    }

    /**
     * Has an effect only after a message split was saved. createSavedFragment writes a positive
     * value into the restored fragment's arguments as DEFAULT_HEIGHT.
     */
    public static void setSplitHeight(int height) {
        if (splitInfo != null) {
            splitInfo.setHeight(height);
        }
    }

    private static Fragment createSavedFragment() {
        try {
            if (splitInfo == null) {
                return null;
            }

            // Recreates the fragment by reflection from the saved class name, which needs a public
            // no-argument constructor. Any failure, such as a missing class, is printed and turns
            // into null.
            Fragment fragment = (Fragment) Class.forName(splitInfo.getClassName()).newInstance();
            Bundle arguments = splitInfo.getArgumentsBundle();
            if (arguments == null) {
                arguments = new Bundle();
            }
            // A zero or negative height is not written, which leaves whatever DEFAULT_HEIGHT the
            // saved arguments already held.
            if (splitInfo.getHeight() > 0) {
                arguments.putInt("DEFAULT_HEIGHT", splitInfo.getHeight());
            }
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    private static Fragment createFragmentForMessage(Context context, ISDPMessage msg) {
        try {
            // Loads the message's file synchronously, so this call blocks the calling thread until
            // the load finishes. A false first element means the load failed and gives null.
            Pair<Boolean, File> booleanFilePair = MessageFileLoader.loadFile(context, msg).toBlocking().first();
            if (!booleanFilePair.first) {
                return null;
            }

            File file = booleanFilePair.second;
            // File messages pick a viewer by MIME type, checking audio first and then video, and
            // any other type falls back to the document viewer. Short-video messages always open
            // the video viewer with their size, and every other message type gives null.
            if (msg instanceof IFileMessage) { // 普通文件
                ISDPFile isdpFile = ((IFileMessage) msg).getFile();
                String mimeType = isdpFile.getMimeType();
                if (AudioFragment.isSupport(mimeType)) {
                    return AudioFragment.createFragment(file);
                } else if (VideoFragment.isSupport(mimeType)) {
                    return VideoFragment.createFragment(file, null);
                } else {
                    return TbsDocumentFragment.createFragment(file, isdpFile.getMimeType());
                }
            } else if (msg instanceof IVideoMessage) { // 小视频
                IVideoMessage videoMessage = (IVideoMessage) msg;
                return VideoFragment.createFragment(file, MessageFileLoader.getVideoSize(videoMessage));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Unwraps the context to an Activity and accepts it only as a FragmentActivity, the type
     * SplitController.getControllable is given; anything else gives null.
     */
    private static FragmentActivity getFragmentActivity(Context context) {
        Activity act = StyleUtils.contextWrapperToActivity(context);
        return act instanceof FragmentActivity ? (FragmentActivity) act : null;
    }
}
