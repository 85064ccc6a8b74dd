/*
 * Reads badge values from named key-value data providers, stays registered with them as an
 * observer, and delivers parsed BadgeValue lists to one IDataProviderCallback on the main thread.
 * getBadeValueObervable reads the current strings and registers this object on an io thread. Later
 * provider changes arrive in onChange and are queued on this instance's own handler thread through
 * BufferHandlerUtils. They come back as lists to receive, which parses them on io and hands
 * non-empty results to the callback. The callback, the remembered badge id list and the handler
 * thread are shared by these paths, and onDestroy stops the thread and unregisters from the
 * providers.
 */
package com.nd.android.sdp.extend.appbox_ui.business;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.sdp.extend.appbox_ui.bean.BadgeIdsValues;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeValue;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.android.sdp.extend.appbox_ui.utils.BufferHandlerUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BadgeModel implements IKvDataObserver,BufferHandlerUtils.IReceiver<String> {
    /**
     * Static, so it is fetched lazily from AppFactory once and then shared by all instances.
     */
    private static IDataCenter mIDdataCenter;
    private IDataProviderCallback mCallback;
    private static final String TAG = BadgeModel.class.getSimpleName();
    private BufferHandlerUtils<String> mHandler;
    /**
     * Last non-empty list given to getBadeValues; onDestroy walks it to unregister this observer.
     */
    private List<BadgeIdsValues> mBadgeIds;
    private HandlerThread mHandlerThread;
    public BadgeModel(){

        // Each instance starts its own thread; onDestroy quits it.
        HandlerThread handlerThread = new HandlerThread("badge_values");
        mHandlerThread = handlerThread;

        handlerThread.start();
        // Change values are queued on this thread's looper and later handed back as lists to
        // receive(List).
        mHandler = new BufferHandlerUtils<>(handlerThread.getLooper(), 1000, this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public void setCallback(IDataProviderCallback callback){
        mCallback = callback;
    }

    private IKvDataProvider getIkDataProviders(String name){
        // An empty provider name yields null, so the caller skips that entry.
        if (TextUtils.isEmpty(name)){
            return null;
        }
        if(mIDdataCenter == null) {
            mIDdataCenter = AppFactory.instance().getDataCenter();
        }
        return mIDdataCenter.getKvProvider(name);
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a list that skips entries whose
     * provider is missing or whose stored string is empty or fails to parse; for example, three
     * ids where one names an unknown provider and one has an empty value give a one-element list.
     */
    private List<BadgeValue> getBadeValues(List<BadgeIdsValues> badgeIds) {
        if (badgeIds == null || badgeIds.isEmpty()) {
            return null;
        }
        mBadgeIds = badgeIds;
        List<BadgeValue> badgeValuesList = new ArrayList<>();
        List<String> clearedNames = new ArrayList<>();
        for (BadgeIdsValues sideBar : badgeIds) {
            IKvDataProvider iKvDataProvider = getIkDataProviders(sideBar.getName());
            if (iKvDataProvider!=null){
                String returnStr = iKvDataProvider.getString(sideBar.getKey());
                // Removed once per provider before adding so repeated calls do not register this
                // observer twice.
                if (!clearedNames.contains(sideBar.getName())) {
                    iKvDataProvider.removeObserver(this);
                    clearedNames.add(sideBar.getName());
                }
                // Registers for this entry's key, so one provider may be observed for several
                // keys.
                iKvDataProvider.addObserver(sideBar.getKey(),this);
                BadgeValue badgeValue = getBadeValue(returnStr);
                if (badgeValue != null){
                    badgeValuesList.add(badgeValue);
                }
            }
        }
        return badgeValuesList;
    }

    /**
     * Builds the provider name by stripping parameters and the protocol from the badge id, then
     * appending ".badge". An empty parsed name is returned without the suffix.
     */
    public String getName(String badgeId) {
        if (TextUtils.isEmpty(badgeId)) {
            return null;
        }
        String url = AppUtil.deleteParamData(badgeId);
        String name = AppUtil.parseUrlWithoutProtocal(url);
        if (!TextUtils.isEmpty(name)) {
            name = name + ".badge";
        }
        return name;
    }

    public String getKey(String badgeId){
        if (TextUtils.isEmpty(badgeId)){
            return null;
        }
        // Builds a key with the single field badge_id, so "abc" becomes {"badge_id":"abc"}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("badge_id", badgeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for an empty string or when parsing into BadgeValue fails; the failure is only
     * printed.
     */
    private BadgeValue getBadeValue(String returnStr) {
        BadgeValue badgeValue = null;
        if (!TextUtils.isEmpty(returnStr)){

            try {
                badgeValue =
                        ClientResourceUtils.stringToObj(returnStr, BadgeValue.class);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return badgeValue;
    }

    /**
     * Applies the same parsing to raw change values, dropping strings that fail to parse, and
     * returns null for null or empty input.
     */
    private List<BadgeValue> getBadgeValuesFromStrings(List<String> badgeIds) {
        if (badgeIds == null || badgeIds.isEmpty()) {
            return null;
        }
        List<BadgeValue> badgeValues = new ArrayList<>();
        for (String badgeIdsValues : badgeIds) {
            BadgeValue sideBarBadge = getBadeValue(badgeIdsValues);
            if (sideBarBadge != null) {
                badgeValues.add(sideBarBadge);
            }
        }
        return badgeValues;
    }

    public Observable<List<BadgeValue>> getBadeValueObervable(final List<BadgeIdsValues> badgeIds) {
        // Nothing runs until subscribed. Then the provider reads and observer registration happen
        // on an io thread, and the list, which may be null, arrives on the main thread.
        return Observable.create(new Observable.OnSubscribe<List<BadgeValue>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<BadgeValue>> subscriber) {
                subscriber.onNext(getBadeValues(badgeIds));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
          // Only the value is forwarded and the key is dropped, so the value string itself is what
          // gets parsed as badge JSON.
          Logger.d(TAG,"key: "+key+" value: "+value);
        // Changes that arrive while no callback is set are discarded, not queued.
        if (mCallback != null) {
            Message message = mHandler.obtainMessage(R.id.badge_buffer_add_request);

            message.obj = value;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receive(final List<String> elements) {
        if (mCallback != null) {
            // Parsing runs on io and delivery on the main thread; errors end in the empty onError.
            if (elements != null && !elements.isEmpty()) {
                Observable.create(new Observable.OnSubscribe<List<BadgeValue>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super List<BadgeValue>> subscriber) {
                        subscriber.onNext(getBadgeValuesFromStrings(elements));
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<BadgeValue>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<BadgeValue> sideBarBadges) {
                                // The callback is checked again because onDestroy may have cleared
                                // it while parsing ran; null or empty results are never delivered.
                                if (mCallback != null && sideBarBadges != null && !sideBarBadges.isEmpty()) {
                                    mCallback.onChange(sideBarBadges);
                                }
                            }
                        });

            }
        }
    }

    /**
     * Clears the callback, drops queued buffer messages and unregisters from every remembered
     * provider. The handler thread is stopped as well.
     */
    public void onDestroy(){
        mCallback = null;
        // Pending messages are removed before the thread stops; the callback was already cleared,
        // so a list still being parsed delivers nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        if (mBadgeIds != null && !mBadgeIds.isEmpty()) {
            for (BadgeIdsValues sideBar : mBadgeIds) {
                IKvDataProvider iKvDataProvider = getIkDataProviders(sideBar.getName());
                if (iKvDataProvider != null) {
                    iKvDataProvider.removeObserver(this);
                }
            }
        }
    }

    /**
     * Called on the main thread, only with a non-empty list.
     */
    public interface IDataProviderCallback {
        void onChange(List<BadgeValue> sideBarBadges);
    }
}
