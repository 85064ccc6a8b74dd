/*
 * Holds the row's three views, found once when the holder is made, and fills them per endpoint in
 * bind. The button hands the bound endpoint to an ItemCheckListener.
 */
package com.nd.module_im.im.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * One row of the multi-online list: the endpoint's client kind and version, and a button that
 * asks the listener to take that endpoint offline.
 */
public class MultiOnlineViewHolder extends RecyclerView.ViewHolder {
    private TextView platformView;
    private TextView versionView;
    private Button offlineButton;

    public MultiOnlineViewHolder(View itemView) {
        super(itemView);
        platformView = (TextView) itemView.findViewById(R.id.tv_multi_online_platform);
        versionView = (TextView) itemView.findViewById(R.id.tv_multi_online_version);
        offlineButton = (Button) itemView.findViewById(R.id.btn_multi_online_offline);
    }

    /**
     * The click listener is replaced on every bind, so a reused row always reports the endpoint it
     * now shows. A null listener makes the button do nothing.
     */
    public void bind(final LoginDetailInfo loginDetailInfo, final ItemCheckListener listener) {
        // String.valueOf gives setText a String whatever type platform has.
        platformView.setText(String.valueOf(loginDetailInfo.platform));
        versionView.setText(loginDetailInfo.version);
        offlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOffline(loginDetailInfo);
                }
            }
        });
    }

    public interface ItemCheckListener {
        void onOffline(LoginDetailInfo loginDetailInfo);
    }
}
