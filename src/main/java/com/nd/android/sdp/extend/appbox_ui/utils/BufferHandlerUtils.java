/*
 * Handler that collects elements posted with badge_buffer_add_request and delivers them in one
 * batch once none has arrived for the delay. Each new element restarts the timeout message. When
 * the timeout fires, the receiver gets a copy of the list and the buffer is cleared. The list is
 * touched only inside handleMessage, on the handler's looper thread.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class BufferHandlerUtils <E> extends Handler{
    private final static int MIN_DELAY_MILLIS = 1;

    private final List<E> mElements = new ArrayList<>();
    private final int mDelayMillis;
    private IReceiver<E> mIReceiver;

    public BufferHandlerUtils(Looper looper, int delayMillis, IReceiver<E> receiver){
        super(looper);
        if(receiver == null){
            throw new NullPointerException("receiver == null");
        }

        mIReceiver = receiver;
        // Delays below 1 ms, including 0 and negatives, are raised to 1.
        mDelayMillis = delayMillis < MIN_DELAY_MILLIS ? MIN_DELAY_MILLIS : delayMillis;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == R.id.badge_buffer_add_request){
            E element = (E)msg.obj;
            // Duplicates by equals are dropped and, unlike new elements, do not push back the
            // timeout.
            if(!mElements.contains(element)){
                mElements.add(element);

                if(hasMessages(R.id.badge_buffer_check_time_out)){
                    removeMessages(R.id.badge_buffer_check_time_out);
                }

                sendEmptyMessageDelayed(R.id.badge_buffer_check_time_out, mDelayMillis);
            }

        }else if(msg.what == R.id.badge_buffer_check_time_out){
            if(!mElements.isEmpty()){
                mIReceiver.receive(new ArrayList<>(mElements));
                mElements.clear();
            }
        }
    }

    public interface IReceiver<E>{
        void receive(List<E> elements);
    }
}
