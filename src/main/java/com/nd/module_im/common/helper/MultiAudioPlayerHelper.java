/*
 * Plays received audio messages one after another. On construction it builds a queue of audio
 * items from the provider's messages, keeping only messages that are not the user's own, not yet
 * marked as played, not recalled and not burn-after-reading. Items whose file is missing start a
 * download when they are queued. playAudio hands a file to the shared AudioRecordPlayer singleton
 * with a callback that removes the finished item from the queue and, unless stopAfterOne is set,
 * plays the item that moves into its place. The playing item is static, so every helper instance
 * and the static isPlaying/stopIfPlaying methods see the same one.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.DownloadOptionsHelper;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;

/**
 * 音频消息播放辅助类。
 * 请注意，本类是与{@link AudioRecordPlayer}协作完成。
 * 所以必须要在合适的生命周期调用{@link #loadMessages()}和{@link #releasePlayer()}
 * 以保证本类正常工作。
 */
public class MultiAudioPlayerHelper {

    /**
     * 播放状态接口
     */
    public interface PlayerListener {
        void onStartPlay();
        void onStopPlay();
        void onCompletePlay();
    }

    /**
     * 消息提供者接口
     */
    public interface MessageProvider {
        /**
         * 提供消息列表
         * @return  消息列表
         */
        List<ISDPMessage> getMsgs();
    }

    /**
     * Pending items in message order. The callbacks remove an item from this queue once it stops
     * or completes, so the queue shrinks as playback advances.
     */
    private List<AudioPlayItem> playQueue = new Vector<>();
    /**
     * Set in onPlayerStart and cleared on stop or completion. Because it is static, a helper on
     * another screen can stop or check the same item.
     */
    private static AudioPlayItem playingItem;
    /**
     * When true, a completed item does not start the next queued one.
     */
    private boolean stopAfterOne;

    private MessageProvider provider;

    private Context context;

    @SuppressWarnings("WeakerAccess")
    public PlayerListener listener;

    public MultiAudioPlayerHelper(Context context, MessageProvider provider) {
        this(context, provider, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MultiAudioPlayerHelper(Context context, MessageProvider provider, boolean stopAfterOne) {
        this.context = context;
        this.provider = provider;
        this.stopAfterOne = stopAfterOne;
        loadMessages();
    }


    /**
     * The PLAY key is written only when it is missing. insertAudioItem skips any message that has
     * this key, so a marked message is left out the next time the queue is built.
     */
    public static void markAsPlayed(ISDPMessage message) {
        if (!MessageUtils.hasKey(message, "PLAY")) {
            message.addExtValue("PLAY", "done", true);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public AudioPlayItem getPlayingItem() {
        return playingItem;
    }

    /**
     * If the file is missing, the method shows a toast and returns; no callback fires and the
     * queue is unchanged. This includes a file that is still downloading. The context parameter
     * hides the field, and the completion callback reuses this same context when it plays the next
     * item.
     */
    @SuppressWarnings("WeakerAccess")
    public void playAudio(Context context, final AudioPlayItem item) {
        File file = new File(item.getPath());
        if (!file.exists()) {
            Toast.makeText(context, R.string.audio_record_file_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder()
                .setAudioRecordPlayerCallback(new PlayerCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPlayerStart() {
                        playingItem = item;
                        playingItem.getPlayStateListener().onPlayStart();
                        if (listener != null) {
                            listener.onStartPlay();
                        }
                    }

                    @Override
                    public void onPlayerStop() {
                        // This looks up the static playing item rather than item, so it removes
                        // whatever the shared player last reported as started.
                        int index = playQueue.indexOf(playingItem);
                        if (index >= 0) {
                            playQueue.remove(index);
                        }
                        item.getPlayStateListener().onPlayStop();
                        playingItem = null;
                        if (listener != null) {
                            listener.onStopPlay();
                        }
                    }

                    @Override
                    public void onPlayerPause() {

                    }

                    @Override
                    public void onPlayerCompletion() {
                        // The index is read before the removal. The next item then shifts into
                        // this same index. For example, with queue [A, B, C], A completes at 0,
                        // the queue becomes [B, C], and get(0) plays B.
                        int index = playQueue.indexOf(playingItem);
                        item.getPlayStateListener().onPlayComplete();
                        if (index >= 0) {
                            playQueue.remove(index);
                        }
                        // Cleared before the next item starts (starting it stops this one, whose
                        // stop must not find the next as playing); its onPlayerStart sets it again.
                        playingItem = null;
                        // 未设置只播放一条时，继续播放队列中的下一条
                        if (playQueue.size() > index && !stopAfterOne && index >= 0) {
                            // If the finished item was last, say [A] becomes [], then size 0 is
                            // not greater than 0 and playback ends. An index of -1, meaning the
                            // item was not queued, also stops the chain. onCompletePlay is called
                            // after the next item has been passed to the player.
                            playAudio(context, playQueue.get(index));
                        }
                        if (listener != null) {
                            listener.onCompletePlay();
                        }
                    }

                    @Override
                    public void onPlayModeChange() {

                    }
                }).build();

        // Playback starts and stops asynchronously through the config callback; this call returns
        // before any of the callback methods run.
        AudioRecordPlayer.INSTANCE.playVoice(context, item.getPath(), config);

    }

    @SuppressWarnings("WeakerAccess")
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Matching relies on AudioPlayItem.equals. A null item or no current playback gives false.
     */
    public static boolean isPlaying(AudioPlayItem item) {
        return (item != null && playingItem != null) && (playingItem.equals(item));
    }

    /**
     * Builds a temporary item from the message's local id and audio path and compares it with the
     * playing one. It returns true only when it actually called stopPlayback. A null or non-audio
     * message gives false.
     */
    public static boolean stopIfPlaying(ISDPMessage message) {
        if (message == null) {
            return false;
        }
        if (!(message instanceof IAudioMessage)) {
            return false;
        }
        IAudioMessage msg = (IAudioMessage) message;
        String path = msg.getAudioFile().getPath();
        String id = message.getLocalMsgID();
        if (isPlaying(new AudioPlayItem(id, path))) {
            stopPlayback();
            return true;
        }
        return false;
    }

    /**
     * stopPlayback only stops the current audio. releasePlayer also releases the shared player,
     * and the class contract asks callers to call it at the right lifecycle point.
     */
    public static void stopPlayback() {
        AudioRecordPlayer.INSTANCE.stop();
    }

    public static void releasePlayer() {
        AudioRecordPlayer.INSTANCE.stopAndRelease();
    }

    /**
     * Assigns a new Vector instead of clearing the old one, then rebuilds the queue in the
     * provider's order, applying the same filters and downloads as addLast.
     */
    public void loadMessages() {
        playQueue = new Vector<>();
        List<ISDPMessage> msgs = provider.getMsgs();
        for (ISDPMessage msg : msgs) {
            addLast(msg);
        }
    }

    /**
     * Index 0 puts the message at the front. addLast passes -1, which insertAudioItem treats as
     * "append".
     */
    @SuppressWarnings("WeakerAccess")
    public void addFirst(ISDPMessage message) {
        insertAudioItem(message, 0);
    }

    public void addLast(ISDPMessage message) {
        insertAudioItem(message, -1);
    }

    private void insertAudioItem(ISDPMessage message, int index) {
        if (!(message instanceof IAudioMessage)) {
            return;
        }
        IAudioMessage audio = (IAudioMessage) message;
        // Messages sent by the user, already played, recalled or burn-after-reading are never
        // queued, so autoplay only moves through unheard incoming audio.
        if (audio.isFromSelf() || MessageUtils.hasKey(audio, "PLAY") || MessageUtils.isRecalledMessage(audio) || audio.isBurn()) {
            return;
        }

        String path = audio.getAudioFile().getPath();

        AudioPlayItem item = new AudioPlayItem(audio.getLocalMsgID(), path);
        item.setMessage(audio);

        if (index >= 0) {
            playQueue.add(index, item);
        } else {
            playQueue.add(item);
        }

        // The item is queued before its file exists. If playAudio reaches it before the download
        // finishes, it gets the missing-file toast instead of playing.
        File file = new File(path);
        if (!file.exists()) {
            downloadAudio(audio);
        }
    }

    /**
     * All failures to build a URL come back as an empty string, so the single isEmpty check ends
     * the download with a warning log.
     */
    private void downloadAudio(ISDPMessage message) {
        final String url = getAudioDownloadUrl(message);
        if (TextUtils.isEmpty(url)) {
            Log.w("MultiAudioPlayerHelper", "audio file url empty, download failed");
            return;
        }
        final ISDPFile file = ((IAudioMessage) message).getAudioFile();
        // The download options are built from the file's raw URL, but the conversation download
        // URL is what doOnNext saves on the message and what the download is started with, along
        // with the file's MD5. Both happen on the schedulers chosen by applyDefaultSchedulers.
        DownloadOptionsHelper.createDownloadOptions(message, file.getUrl(), new File(file.getPath())
                , TransmitFileType.AUDIO).doOnNext(createUrlSaver(message, url))
                .compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Action1<DownloadOptions>() {
                               {
                                   if (Boolean.FALSE) {
                                       System.out.println(Hack.class);
                                   }
                               }

                               @Override
                               public void call(DownloadOptions downloadOptions) {
                                   startDownload(downloadOptions);
                               }

                               public void startDownload(final DownloadOptions downloadOptions) {
                                   DownloadManager.INSTANCE.start(context, url, file.getMd5(), downloadOptions);
                               }
                           },
                        new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                Log.e("MultiAudioPlayerHelper", "download audio file failed. " + e.getMessage());
                                final String strMsg = e.getMessage();
                                // Only errors whose message contains FILE_NOT_EXIST show a toast,
                                // and they use the application context from AppFactory. Other
                                // errors are only logged.
                                if (!TextUtils.isEmpty(strMsg) && strMsg.contains("FILE_NOT_EXIST")) {
                                    Context applicationContext = AppFactory.instance().getApfConfig().getContext();
                                    if (applicationContext != null) {
                                        ToastUtils.display(applicationContext, R.string.im_chat_file_deleted_or_recalled);
                                    }
                                }
                            }
                        });
    }

    /**
     * Saves the resolved download URL on the message under the BaseItemFileManager_downloadUrl key
     * before the download is started.
     */
    private Action1<DownloadOptions> createUrlSaver(final ISDPMessage message, final String url) {
        return new Action1<DownloadOptions>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(DownloadOptions downloadOptions) {
                saveUrl(downloadOptions);
            }

            public void saveUrl(DownloadOptions downloadOptions) {
                message.addExtValue("BaseItemFileManager_downloadUrl", url, true);
            }
        };
    }

    /**
     * Returns an empty string when there is no file, no file URL, or the URL builder throws. The
     * exception is printed, not rethrown.
     */
    private String getAudioDownloadUrl(ISDPMessage message) {
        ISDPFile file = ((IAudioMessage) message).getAudioFile();
        if (null == file || TextUtils.isEmpty(file.getUrl())) {
            return "";
        }
        try {
            return IMStringUtils.getConversationFileDownloadUrl(message.getConversationId(),
                    file.getFileType(), file.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
