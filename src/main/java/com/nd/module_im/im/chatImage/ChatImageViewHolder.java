/*
 * Holds the views of one image grid cell, looked up once per inflated cell. These are the
 * thumbnail, the video and GIF badges, and the layout whose width and height the provider sets on
 * each bind.
 */
package com.nd.module_im.im.chatImage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;

public class ChatImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView videoIcon, image,gifIcon;
    public RelativeLayout itemLayout;
    public ChatImageViewHolder(View itemView) {
        super(itemView);
        videoIcon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        image = (ImageView) itemView.findViewById(R.id.iv_img);
        gifIcon = (ImageView) itemView.findViewById(R.id.iv_gif_icon);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_chat_image_item);
    }
}
