/*
 * Backs a list of gift rows on a lottery detail page, each showing a gift image, a name and a
 * winner count, with one row marked as selected. getView recycles rows through a holder stored in
 * the view tag and reverses the data order when CommUtil reports an Arabic locale.
 * setSelectedPosition moves the mark and redraws the rows.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.dataStructure.LotGiftItem;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 详情页面礼物类
 */
public class GiftScrollAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and shared with the caller, so changes made elsewhere appear on the next refresh;
     * getCount reads its size directly.
     */
    public List<LotGiftItem> gifts;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public GiftScrollAdapter(Context context, List<LotGiftItem> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    /**
     * Indexes the list as given; only getView applies the Arabic reversal, so in that locale
     * getItem may return a different gift from the one a row displays.
     */
    public LotGiftItem getGift(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        GiftViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottert_public_detail_giftscroll_list_item, null);
            viewHolder = new GiftViewHolder();
            viewHolder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_giftname);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_winnersnum);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }

        LotGiftItem gift;
        // In Arabic locales the index is mirrored: with 5 gifts, position 0 reads gift 4 and
        // position 4 reads gift 0.
        if (CommUtil.isArabic(context)) {
            // 阿拉伯语环境下倒序取值
            gift = getGift(gifts.size() - position - 1);
        } else {
            gift = getGift(position);
        }

        viewHolder.nameText.setText(gift.name);
        // Counts above 99 are replaced by a localized string resource in parentheses; for example
        // 150 shows that text, while 42 shows (42).
        if (gift.winnerCount > 99) {
            viewHolder.countText.setText("(" + context.getString(R.string.lot_record_more_than_99) + ")"); // 大于99
        } else {
            viewHolder.countText.setText("(" + gift.winnerCount + ")");
        }

        LotteryImageLoader.displayCsImageDefault(context, viewHolder.giftImage, gift.imageId);
        // The selection is compared with the row position, not the mirrored data index, so in
        // Arabic locales the mark follows the displayed row.
        if (selectedPosition == position) {
            viewHolder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check_select);
        } else {
            viewHolder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check);
        }

        return convertView;
    }

    final static class GiftViewHolder {
        public ImageView giftImage;
        public TextView nameText;
        public TextView countText;

        GiftViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
