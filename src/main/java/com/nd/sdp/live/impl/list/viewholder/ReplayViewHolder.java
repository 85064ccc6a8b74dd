/*
 * Binds one replay to a list row: banner, name and an optional status label, with a tap that opens
 * the replay on the play screen. setShowStatus sets the label's visibility and bindData reads it,
 * so setShowStatus must be called before bindData to affect that bind.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

/**
 * One replay of a list: banner, name and, when asked, a "replay" mark. A tap opens the replay.
 */
public class ReplayViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivBanner;
    private final TextView tvTitle;
    private final TextView tvStatus;
    /**
     * False until setShowStatus is called, so the label stays hidden by default.
     */
    private boolean showStatus;

    public ReplayViewHolder(View itemView) {
        super(itemView);
        ivBanner = (ImageView) itemView.findViewById(R.id.iv_live_banner);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void bindData(final ReplayEntity replay) {
        SmartLiveSDPManager.displayImage(ivBanner, replay.getBannerPath(), R.drawable.live_host_picture_default);
        tvTitle.setText(replay.getReplayName());
        // Visibility is set on every bind, so a recycled row never keeps the label state from its
        // earlier use.
        tvStatus.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        tvStatus.setText(R.string.live_list_tab_replay);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartLivePlayActivity.startLiveReplay(v.getContext(), replay);
            }
        });
    }
}
