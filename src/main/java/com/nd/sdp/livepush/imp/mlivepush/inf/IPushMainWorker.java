/*
 * Declares what the push main screen and its fragments provide to each other. The first group lets
 * a fragment share or read the current broadcast, set the sid and reach the main presenter. It
 * also lets a fragment ask the host to check debug state, finish, switch camera, stop pushing or
 * start live. The second group delivers push state changes, error codes, background debug and push
 * progress with speed values, and chat-room notifications.
 */
package com.nd.sdp.livepush.imp.mlivepush.inf;

import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;

public interface IPushMainWorker {

    /** -------------------  方法调用，实现   ------------------- start ------- */
    public void        synchronizeBroadcast(Broadcast broadcast);     // 给activity提供给fragment需要使用的业务数据

    public Broadcast   getBroadcast();

    public void setSid(int sid);

    public LivePushMainContract.Presenter getMainPresenter();   /* 获取上层控制器 */

    public boolean isDebugStatus(); /* [按钮，成为函数] 判定是debug状态 */

    public void notifyPushInitSuccess() ;

    public void iFinishActivity();      /* [按钮，成为函数] 提供当前activity给浏览进行销毁 */

    public void iCallMainSwitchCamera(); //[按钮，直接调用] 交由主界面完成摄像头切换 */

    public void iInteractionCallMainStopPush();

    public void iPrepareCallMainStartLive();
    /*  -------------------  方法调用，实现 ------------------- end ------- */

    /*  -------------------  事件传递，接收 ------------------- start ------- */
    public void iDisplayCallPushIsResume();

    public void iDisplayCallPushIsStart();

    public void iDisplayCallPushIsEnd();

    public void iDisplayCallPushIsPause();

    public void iDisplayCallPushOccurError(int errorCode);

    public void onBgDebugStart();

    public void onBgDebugProcess(long speed);

    public void onBgDebugFinish();

    public void onBgPushStart(boolean isContinue);

    public void onBgPushProcess(long speed);

    public void onBgPushStop();

    public void onChatRoomNotify(String msg);

    /*  -------------------  事件传递，接收 ------------------- end ------- */

}
