/*
 * Builds the top bar of the play screen from a layout and keeps its four text views; the host
 * screen fills it through setters and hears the follow button through one callback. A tap on
 * follow disables the button before calling the callback, so the button stays disabled until the
 * host calls setFollowEnabled(true). setAnchor shows the id at once and swaps in the name read
 * from NameCache off the main thread. followTag is only stored here for the host to read back.
 */
package com.nd.live.commonres.yule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.torsavio.smartbaseutils.uc.NameCache;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The top bar of the entertainment play screen: the anchor's name, a follow button, the watchers
 * and the gift total (coins).
 */
public class EntertainmentInfoBar extends LinearLayout {

    private final TextView tvAnchor;
    private final TextView tvFollow;
    private final TextView tvMember;
    private final TextView tvCoin;
    /**
     * Null until setEntertainmentInfoBarCB runs; while null, taps on follow do nothing and leave
     * the button enabled.
     */
    private EntertainmentInfoBarCB callback;
    /**
     * Held for the host only; nothing in this class reads it, and it is 0 until setFollowTag runs.
     */
    private int followTag;

    public EntertainmentInfoBar(Context context) {
        this(context, null);
    }

    public EntertainmentInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this bar as the root has to come before the findViewById calls below,
        // which would otherwise return null.
        inflate(context, R.layout.live_entertainment_info_bar, this);
        tvAnchor = (TextView) findViewById(R.id.tv_info_bar_anchor);
        tvFollow = (TextView) findViewById(R.id.tv_info_bar_follow);
        tvMember = (TextView) findViewById(R.id.tv_info_bar_member);
        tvCoin = (TextView) findViewById(R.id.tv_info_bar_coin);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Disabled first so a second tap can't call the callback again before the host
                    // re-enables the button.
                    setFollowEnabled(false);
                    callback.onClickFollowStatusCallBack();
                }
            }
        });
    }

    /** Shows the anchor's name once it is read (the user id until then). */
    public void setAnchor(String anchorId) {
        tvAnchor.setText(anchorId);
        // The lookup runs on the io scheduler and the name is set on the main thread; an error is
        // dropped, so the id set above stays shown.
        NameCache.instance.getUserNameObservable(anchorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        tvAnchor.setText(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public void setMember(String member) {
        tvMember.setText(member);
    }

    public void setMemberVisibility(int visibility) {
        tvMember.setVisibility(visibility);
    }

    public void setLayoutCoinVisibility(int visibility) {
        tvCoin.setVisibility(visibility);
    }

    public void setCoinSum(int coinSum) {
        // Formats coinSum into the live_info_bar_coin string resource.
        tvCoin.setText(getResources().getString(R.string.live_info_bar_coin, coinSum));
    }

    public void setEntertainmentInfoBarCB(EntertainmentInfoBarCB callback) {
        this.callback = callback;
    }

    /** The follow status the button stands for (as the follow service gives it). */
    public int getFollowTag() {
        return followTag;
    }

    public void setFollowTag(int followTag) {
        this.followTag = followTag;
    }

    public void setFollowEnabled(boolean enabled) {
        tvFollow.setEnabled(enabled);
    }

    public void setFollowVisibility(int visibility) {
        tvFollow.setVisibility(visibility);
    }

    /** true: the user follows the anchor. */
    public void setFollow(boolean follow) {
        tvFollow.setText(follow ? R.string.live_list_attentioned : R.string.live_list_attention);
    }
}
