/*
 * Fills one gift-record row in two parts: a title and an icon. The title is built as an HTML
 * string with the sender name and two localized phrases, and shows the quantity and gift name in a
 * yellow font. The icon's thumbnail is parsed from the record's JSON icon field and loaded as a
 * PNG download URL. The adapter builds the holder with the row view and its context, then calls
 * bindData for each record position. Any exception during building, parsing or loading is caught
 * and printed, and views not yet updated keep what they showed before.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.chatroom.core.im.bean.LiveNewRewardMessageGiftIcon;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveItems;
import com.nd.smartcan.content.CsManager;

/**
 * 礼物接收记录
 */

public class GiftReceiveListViewHolder extends RecyclerView.ViewHolder {
    private ImageView giftReceiveImg;
    private TextView giftReceiveTitle;
    /**
     * Used only to look up the localized phrases placed between sender, quantity and gift name.
     */
    private Context mContext;

    public GiftReceiveListViewHolder(View view, Context ctx) {
        super(view);
        this.mContext = ctx;
        giftReceiveImg = (ImageView) view.findViewById(R.id.gift_receive_img);
        giftReceiveTitle = (TextView) view.findViewById(R.id.gift_receive_title);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindData(LiveGiftReceiveItems liveGiftReceiveItems) {
        // A null record leaves both views unchanged, so a recycled row keeps its previous content.
        if (liveGiftReceiveItems != null) {
            try {
                StringBuffer str = new StringBuffer();
                str.append(liveGiftReceiveItems.getSender_name());
                str.append("  ");
                str.append(mContext.getString(R.string.sl_push_gift_receive));
                str.append(" ");
                str.append("<font color='" + "#ffc003" + "'>" + liveGiftReceiveItems.getQuantity() + "</font>");
                str.append(" ");
                str.append(mContext.getString(R.string.sl_push_gift_a));
                str.append(" ");
                str.append("<font color='" + "#ffc003" + "'>" + liveGiftReceiveItems.getItem_name() + "</font>");
                // Html.fromHtml turns the font tags into colored spans, so only quantity and gift
                // name appear in yellow.
                Spanned result = Html.fromHtml(str.toString());
                giftReceiveTitle.setText(result);
                JackJsonParser jackJsonParser = new JackJsonParser();
                // The icon field holds JSON that is parsed into a LiveNewRewardMessageGiftIcon;
                // when the result is null, the image view keeps whatever it last showed.
                LiveNewRewardMessageGiftIcon mRewardMessageGiftIcon = jackJsonParser.parseObject(liveGiftReceiveItems.getIcon(), LiveNewRewardMessageGiftIcon.class);
                if (null != mRewardMessageGiftIcon) {
                    String giftIcon = mRewardMessageGiftIcon.getThumbnail();
                    SmartLiveSDPManager.displayImage(giftReceiveImg, getGitIconPath(giftIcon), R.drawable.livepush_gift_presented_picture_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the thumbnail value to a download URL through CsManager, asking for the PNG file type.
     */
    public String getGitIconPath(String gitIcon) {
        return CsManager.getDownCsUrlByRangeDen(gitIcon, null, CsManager.CS_FILE_TYPE.PNG);
    }
}
