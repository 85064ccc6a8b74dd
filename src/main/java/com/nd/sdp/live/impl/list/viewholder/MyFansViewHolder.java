/*
 * Binds one fan to a row and passes taps to the OnClickWork given at construction. bindData reads
 * the fan's id, name and signature from the entity's nested anchor details. It then loads the head
 * picture by user id and wires the follow button and the row itself. The stored context serves the
 * avatar loader and its placeholder drawable.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;

/**
 * One fan of the user: head, name, signature and a follow-back button. A tap opens the fan's page.
 */
public class MyFansViewHolder extends RecyclerView.ViewHolder {

    public interface OnClickWork {
        void onItemClick(View v, ConcernAnchorListEntity concernAnchorListEntity);

        void onConcernButtoClick(int followStatus, long fansId);
    }

    /**
     * Public, so code outside the holder can reach the head image.
     */
    public final ImageView ivHead;
    private final TextView tvName;
    private final TextView tvSignature;
    private final TextView tvConcern;
    private final Context context;
    private final OnClickWork work;

    public MyFansViewHolder(Context context, View itemView, OnClickWork work) {
        super(itemView);
        this.context = context;
        this.work = work;
        ivHead = (ImageView) itemView.findViewById(R.id.iv_live_fans_head);
        tvName = (TextView) itemView.findViewById(R.id.tv_live_fans_name);
        tvSignature = (TextView) itemView.findViewById(R.id.tv_live_fans_signature);
        tvConcern = (TextView) itemView.findViewById(R.id.tv_live_fans_concern);
    }

    public void bindData(final ConcernAnchorListEntity entity) {
        // The id is read once and captured by the button's listener, so a tap reports the fan this
        // row was bound to.
        final long fansId = entity.getConcernDetailedAnchorListEntity().getUser_id();
        NDAvatarLoader.with(context)
                .placeHolder(context.getResources().getDrawable(R.drawable.live_avatar_ic_circle_default))
                .uid(fansId)
                .into(ivHead);
        tvName.setText(entity.getConcernDetailedAnchorListEntity().getNickName());
        tvSignature.setText(entity.getConcernDetailedAnchorListEntity().getSignature());
        // The button always shows the follow text and reports follow status 1, whatever the fan's
        // current state.
        tvConcern.setText(R.string.live_attention);
        tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.onConcernButtoClick(1, fansId);
            }
        });
        // Replaced on each bind because rows are reused for other fans.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.onItemClick(v, entity);
            }
        });
    }
}
