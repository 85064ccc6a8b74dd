/*
 * Turns chat messages into TextView lines stacked in a LinearLayout. addDanmaku packs each message
 * into a BaseDanmaku on an IO thread, then show styles a line on the main thread, appends it and
 * trims the oldest. The creator and the line container exist only after onCreateView, so messages
 * passed in earlier are dropped. Taps reach the host through OnInnerDanmakuClick; a red-packet
 * line also opens the page named by its danmaku's tag.
 */
package com.torsavio.chatroom.impl.danmaku;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.torsavio.chatroom.core.bidanmaku.BiDanmakuCreator;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 弹幕: the chat room's messages floated over the video. Each message is packed into its danmaku
 * by {@link BiDanmakuCreator} off the main thread (its icons load synchronously) and shown as a
 * line, at most as many lines as the creator allows. A tap on a red packet's line opens the red
 * packet (unless red packets are off, as in a replay).
 */
public class SmartLiveBiDanmakuFragment extends Fragment {

    private static final String ARG_CONV_ID = "conv_id";
    private static final String ARG_ROOM_ID = "room_id";

    /** Hears taps on the danmaku layer and on a red packet's line. */
    public interface OnInnerDanmakuClick {
        void onDanmakuViewClick();

        void onDanmakuItemViewClick();
    }

    private BiDanmakuCreator mCreator;
    private LinearLayout mLines;
    private OnInnerDanmakuClick mOnInnerDanmakuClick;
    /**
     * Read when each line is built, so changing it later leaves lines already shown with whatever
     * listener they got.
     */
    private boolean mEnableRedpackage = true;

    public void setOnInnerDanmakuClick(OnInnerDanmakuClick onInnerDanmakuClick) {
        mOnInnerDanmakuClick = onInnerDanmakuClick;
    }

    public void setEnableRedpackage(boolean enableRedpackage) {
        mEnableRedpackage = enableRedpackage;
    }

    /**
     * Arguments go in a Bundle so the platform can restore them if the fragment is recreated.
     */
    public static SmartLiveBiDanmakuFragment newInstance(String convId, String roomId) {
        SmartLiveBiDanmakuFragment f = new SmartLiveBiDanmakuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONV_ID, convId);
        args.putString(ARG_ROOM_ID, roomId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_live_fragment_danmaku, container, false);
        mLines = (LinearLayout) view.findViewById(R.id.ll_danmaku_lines);
        // addDanmaku checks this for null, which is how calls before onCreateView are turned away.
        mCreator = new BiDanmakuCreator(inflater.getContext());
        // A line with its own click listener takes the tap itself, so a red-packet tap reaches
        // onDanmakuItemViewClick and not this; lines without one leave the tap to the layer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInnerDanmakuClick != null) {
                    mOnInnerDanmakuClick.onDanmakuViewClick();
                }
            }
        });
        return view;
    }

    /** Shows a message as danmaku; a special one is framed, bgcolor is the fan badge's background. */
    public void addDanmaku(final ISDPMessage message, final boolean isSpecialMessage, final int bgcolor) {
        // With no creator or context the message is lost, not queued.
        if (mCreator == null || getContext() == null) {
            return;
        }
        // The worker gets the application context so the background work does not hold on to the
        // activity.
        final android.content.Context context = getContext().getApplicationContext();
        Observable.just(message)
                .map(new Func1<ISDPMessage, BaseDanmaku>() {
                    @Override
                    public BaseDanmaku call(ISDPMessage m) {
                        // Runs on Schedulers.io() because of subscribeOn, so slow icon loading
                        // blocks a worker thread and not the UI; each message gets a fresh
                        // BaseDanmaku.
                        return mCreator.packDanmaku(context, new BaseDanmaku(), m, isSpecialMessage, bgcolor);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseDanmaku>() {
                    @Override
                    public void call(BaseDanmaku danmaku) {
                        // observeOn has moved delivery to the main thread, which show needs
                        // because it touches views.
                        show(danmaku);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A packing failure is only logged and the message dropped; without this
                        // handler RxJava would raise OnErrorNotImplementedException.
                        android.util.Log.w("SmartLiveBiDanmaku", "danmaku not shown: " + throwable);
                    }
                });
    }

    private void show(BaseDanmaku danmaku) {
        // A danmaku whose packing left no text produces no line.
        if (mLines == null || danmaku.text == null || danmaku.text.length() == 0) {
            return;
        }
        TextView line = new TextView(mLines.getContext());
        line.setText(danmaku.text);
        line.setTextColor(danmaku.textColor);
        // textSize is taken as pixels, so it is not scaled by density again.
        line.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, danmaku.textSize);
        line.setPadding(danmaku.padding, 0, danmaku.padding, 0);
        // An explicit background colour wins; otherwise a live danmaku gets its border colour at
        // alpha 0x40, e.g. border 0xFFFF0000 becomes 0x40FF0000; otherwise the line stays
        // transparent.
        if (danmaku.backgroundColor != 0) {
            line.setBackgroundColor(danmaku.backgroundColor);
        } else if (danmaku.isLive) {
            line.setBackgroundColor(Color.argb(0x40, Color.red(danmaku.borderColor), Color.green(danmaku.borderColor),
                    Color.blue(danmaku.borderColor)));
        }
        // A String tag marks a red packet and names the page to open.
        if (danmaku.tag instanceof String && mEnableRedpackage) {
            final String redPacketPage = (String) danmaku.tag;
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page opens first, then the host is told of the tap.
                    AppFactory.instance().getIApfPage().goPage(v.getContext(), redPacketPage);
                    if (mOnInnerDanmakuClick != null) {
                        mOnInnerDanmakuClick.onDanmakuItemViewClick();
                    }
                }
            });
        }
        mLines.addView(line);
        // Removes from the top, oldest first, until at most getMaxLines lines remain, with a floor
        // of one so a maximum of 0 or less still keeps the newest; e.g. a maximum of 3 and a
        // fourth line removes index 0 once.
        while (mLines.getChildCount() > Math.max(1, mCreator.getMaxLines())) {
            mLines.removeViewAt(0);
        }
    }
}
