/*
 * Holds one search result row made of an icon, a title and a subtitle that is hidden when the
 * holder is built. bind subscribes to the item's title observable and writes each emitted value
 * into the title, lets the item load its own avatar into the icon, and routes clicks to the
 * hosting activity. unbind cancels the title subscription, and bind calls it first, so a recycled
 * holder stops receiving titles meant for the item it showed before.
 */
package com.nd.module_im.search_v2.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.callback.ContactClickListener;
import com.nd.module_im.search_v2.pojo.SearchItem;
import com.nd.sdp.android.common.res.StyleUtils;

import rx.Subscriber;
import rx.Subscription;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;

    private Subscription subscription;

    public SearchResultViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.ivImage);
        titleView = (TextView) itemView.findViewById(R.id.tvItemTitle);
        subtitleView = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        subtitleView.setVisibility(View.GONE);
    }

    public void bind(final SearchItem item) {
        // Drops the subscription left from the previous item so a late title from it cannot
        // overwrite this row.
        unbind();
        subscription = item.getTitleObservable().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // If the title observable fails, the item's plain title is shown instead, so the
                // row is not left empty.
                showTitle(item.getTitle());
            }

            @Override
            public void onNext(Object o) {
                showTitle((CharSequence) o);
            }

            public void showTitle(CharSequence o) {
                titleView.setText(o);
            }
        });
        // The item itself decides how the avatar is loaded into the icon.
        item.setAvatar(icon);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context may be a wrapper, so it is resolved to its activity; a click
                // does nothing unless that activity implements ContactClickListener.
                Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());
                if (activity != null && activity instanceof ContactClickListener) {
                    ((ContactClickListener) activity).onItemClick(activity, item);
                }
            }
        });
    }

    public void unbind() {
        if (subscription != null)
            subscription.unsubscribe();
    }
}
