/*
 * Renders a user's lottery records in two row layouts: a pick-prize row offering two optional
 * prizes, and a record row with status, delivery text and action links. A click can claim a prize
 * through ClaimPrizeTask, open the record or result activity for a result, open the default
 * address page, or fill in or view award information. Each path changes the shared LotteryRecord
 * objects in records and then calls notifyDataSetChanged, so the rows are rebound from the new
 * state. Results from outside come back through onPrizeClaimed, setDeliveryAddress, updateAddress
 * and appendRecords. getLastRecordId reports the record whose page was opened last.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfoAward;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.activity.LotteryRecordActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.android.u.tast.lottery.common.task.BaseLotteryTask;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.ToastHelper;
import com.nd.android.u.tast.lottery.view.FillInAwardInformationDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 抽奖记录Adapter
 */

public class LotteryRecordAdapter extends BaseAdapter {


    private Activity activity;
    /**
     * The caller's list, held rather than copied, so appendRecords and the in-place edits also
     * change it.
     */
    private List<LotteryRecord> records;

    /**
     * Set just before the address page or LotteryRecordActivity is launched, and left as is
     * otherwise.
     */
    private long lastRecordId;

    public LotteryRecordAdapter(Activity activity, List<LotteryRecord> records) {
        this.activity = activity;
        this.records = records;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public LotteryRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryRecord rc = getRecord(position);
        // needPickPrize chooses the layout for each record. Both layouts come back through the
        // same convertView, so each bind method checks the tag type before reusing a view.
        return rc.needPickPrize() ? bindPickPrizeView(rc, convertView) : bindRecordView(rc, convertView);
    }

    // 奖品抽取界面
    private View bindPickPrizeView(LotteryRecord record, View convertView) {
        PickPrizeViewHolder viewHolder = null;
        // Reuses convertView only when it already holds a pick-prize holder; a record-row view is
        // replaced by a newly inflated pick-prize layout.
        if (convertView != null && convertView.getTag() instanceof PickPrizeViewHolder) {
            viewHolder = (PickPrizeViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.lot_my_record_list_pick_prize_item, null);
            viewHolder = new PickPrizeViewHolder();
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.lot_tv_time);
            viewHolder.prize1Image = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize1);
            viewHolder.prize2Image = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize2);
            convertView.setTag(viewHolder);
        }

        viewHolder.timeText.setText(formatDate(record.getCreateDate()));

        // Only the first two optional prizes are shown, and they are bound only when there are at
        // least two. Each image gets its own listener tied to this record and prize.
        if (record.getOptionalPrizes() != null && record.getOptionalPrizes().size() > 1) {
            Prize prize1 = record.getOptionalPrizes().get(0);
            viewHolder.prize1Image.setOnClickListener(new PrizeClickListener(record, prize1));
            LotteryImageLoader.displayCsImage(activity, viewHolder.prize1Image, prize1.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

            Prize prize2 = record.getOptionalPrizes().get(1);
            viewHolder.prize2Image.setOnClickListener(new PrizeClickListener(record, prize2));
            LotteryImageLoader.displayCsImage(activity, viewHolder.prize2Image, prize2.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

        }

        return convertView;
    }

    // 获奖记录界面
    private View bindRecordView(LotteryRecord record, View convertView) {
        RecordViewHolder viewHolder = null;

        // Same reuse rule as the pick-prize row, keyed on RecordViewHolder.
        if (convertView != null && convertView.getTag() instanceof RecordViewHolder) {
            viewHolder = (RecordViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(com.nd.app.factory.gdzyxxtd.R.layout.lot_my_record_list_item, null);
            viewHolder = new RecordViewHolder();
            viewHolder.giftImage = (ImageView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.giftimg);
            viewHolder.giftName = (TextView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.giftname);
            viewHolder.timeText = (TextView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.time);
            viewHolder.descriptText = (TextView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.giftdescript);
            viewHolder.statusText = (TextView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.tv_gif_status);
            viewHolder.moreImage = (ImageView) convertView.findViewById(com.nd.app.factory.gdzyxxtd.R.id.iv_gif_more);
            viewHolder.changePickText = (TextView) convertView.findViewById(R.id.tv_change_pick);
            // These two listeners are attached once for each inflated view and read the record
            // from the clicked view's tag. bindChangePick and bindAwardMessage reset that tag on
            // every bind, so a recycled row acts on the record it currently shows.
            viewHolder.changePickText.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Opens the result screen with request code 201, passing the record as
                    // converted by toLotteryResult; the two boolean flags are passed through as
                    // they stand.
                    LotteryResultActivity.startForResultWithOptions(activity, 201, toLotteryResult((LotteryRecord) v
                            .getTag
                                    ()), false, true);
                }
            });
            viewHolder.editMessageText = (TextView) convertView.findViewById(R.id.tv_edit_or_watch_award_message);
            viewHolder.editMessageText.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    handleAwardEdit(view, (LotteryRecord) view.getTag());
                }
            });
            convertView.setTag(viewHolder);
        }

        viewHolder.giftName.setText(record.getPrizeName());
        viewHolder.timeText.setText(formatDate(record.getCreateDate()));
        // Each helper sets visibility as well as text, so fields left from a recycled row's
        // previous record do not carry over.
        bindStatusText(record, viewHolder.statusText);
        bindContentText(record, viewHolder.descriptText);
        bindChangePick(record, viewHolder.changePickText);
        bindAwardMessage(record, viewHolder.editMessageText);
        // 更多 && 地址管理
        if (record.getDeliveryInfo() != null && record.getStatus() == 1) {
            viewHolder.moreImage.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    // Stored before the address page opens, so getLastRecordId can tell which
                    // record the page was opened for.
                    lastRecordId = record.getId();
                    CommUtil.launchDefaultAddressPage(activity);
                }
            });
        } else {
            viewHolder.moreImage.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
        }

        LotteryImageLoader.displayCsImageDefault(activity, viewHolder.giftImage, record.getImageId());
        return convertView;
    }

    private void handleAwardEdit(View view, LotteryRecord record) {
        // Disabled first so repeated taps cannot open a second dialog. The view branch re-enables
        // it at once, while the fill-in branch hands the view to showFillInDialog.
        view.setEnabled(false);
        view.setClickable(false);
        // Null award info, or an award with no items, counts as not filled in; for example, an
        // award holding zero items opens the fill-in dialog, not the view dialog.
        if (record.getDeliveryInfoAward() == null || record.getDeliveryInfoAward().getItems().size() <= 0) {
            CommUtil.showFillInDialog(activity, record.getId(), record.getTopUpCate(), view, new CommUtil.PickAwardPrizeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onPickCompleted(DeliveryInfoAward deliveryInfoAward) {
                    // Storing the award and moving to status 1 makes the rebind show the
                    // wait-for-send status and the watch label.
                    record.setDeliveryInfoAward(deliveryInfoAward);
                    record.setStatus(1);
                    notifyDataSetChanged();
                }

                @Override
                public void onPickCancelled() {

                }
            });
        } else {
            // Shows the stored award in the dialog mode named by the string constant; no callback
            // is passed.
            FillInAwardInformationDialog dialog = new FillInAwardInformationDialog(activity, null, record
                    .getDeliveryInfoAward(), "AWARD_INFORMATION_DIALOG_EXAMINE");
            dialog.show();
            view.setEnabled(true);
            view.setClickable(true);
        }
    }

    public long getLastRecordId() {
        return lastRecordId;
    }

    private void bindStatusText(LotteryRecord record, TextView txtStatus) {
        // Type 6 hides the status entirely; otherwise the text and badge follow the status. For
        // example, a type 1 record with status 1 and no delivery info shows the unconfirmed text,
        // while a type 7 record with status 1 shows wait-for-send.
        if (record.getType() == 6) {
            txtStatus.setVisibility(View.INVISIBLE);
        } else {
            txtStatus.setVisibility(View.VISIBLE);
            if (record.getStatus() == 1) {

                if (record.getType() != 7 && record.getDeliveryInfo() == null) {
                    txtStatus.setText(R.string.lot_prise_uncomfirm);
                } else {
                    txtStatus.setText(R.string.lot_prise_ward_information_item_wait_for_send);
                }

                txtStatus.setBackgroundResource(R.drawable.lot_gif_status_unsend);
            } else if (record.getStatus() == 2) { // 确认
                txtStatus.setText(R.string.lot_prise_comfirm);
                txtStatus.setBackgroundResource(R.drawable.lot_gif_status_send_out);
            } else if (record.getStatus() == 3) { // 已发送
                txtStatus.setText(R.string.lot_prise_sended);
                txtStatus.setBackgroundResource(R.drawable.lot_gif_status_send_out);
            } else if (record.getStatus() == 4) {
                txtStatus.setText(R.string.lot_prise_ward_information_uncomplete);
                txtStatus.setBackgroundResource(R.drawable.lot_gif_status_need_complete);
            } else {
                // Any status outside 1 to 4 hides the badge.
                txtStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindContentText(LotteryRecord record, TextView txtContent) {
        // For status 1 the text is a wait-to-send label plus the full address when an address
        // exists. Without one it is the server claim message, or a default text when that message
        // is empty.
        if (record.getStatus() == 1) {
            StringBuffer sb = new StringBuffer();
            if (record.getDeliveryInfo() != null && record.getDeliveryInfo().getAddressInfo() != null) {

                sb.append(activity.getString(R.string.lot_prise_wait_send));
                sb.append("\n");
                sb.append(record.getDeliveryInfo().getAddressInfo().getFullAddress());
            } else {
                if (TextUtils.isEmpty(record.getClaimMessage())) {
                    sb.append(activity.getString(R.string.lot_waiting_for_send));
                } else {
                    sb.append(record.getClaimMessage());
                }
            }
            txtContent.setText(sb.toString());
        } else if (record.getStatus() == 3 || record.getStatus() == 2) {
            txtContent.setText("");
            if (record.getDeliveryInfo() != null && record.getDeliveryInfo().getAddressInfo() != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(record.getDeliveryInfo().getExpressComp()).append(":").append(record.getDeliveryInfo()
                        .getExpressNum()).append("\n").append(record.getDeliveryInfo().getAddressInfo()
                        .getFullAddress());
                txtContent.setText(sb.toString());
            }
        } else {
            txtContent.setText("");
        }
        // Checked last so it overrides whatever the status branches set.
        if (record.getType() == 7) { // 获奖信息不显示
            txtContent.setText("");
        }
    }

    /**
     * Stops at the first record with the matching id. If that record has no delivery info, the
     * address is not stored and no refresh happens.
     */
    public void updateAddress(long id, AddressInfo addressInfo) {
        for (LotteryRecord rc : records) {
            if (rc.getId() == id) {
                if (rc.getDeliveryInfo() != null) {
                    rc.getDeliveryInfo().setAddressInfo(addressInfo);
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    private void bindAwardMessage(LotteryRecord record, TextView tvEditWatchAwardMessage) {
        // Only type 7 shows the link. The label reads edit when there is no award info and watch
        // otherwise, and the record goes into the tag for the listener set at inflate time.
        if (record.getType() == 7) {
            tvEditWatchAwardMessage.setVisibility(View.VISIBLE);
            tvEditWatchAwardMessage.setText(record.getDeliveryInfoAward() == null ? R.string
                    .lot_ward_information_fill_in_edit_award_message : R.string
                    .lot_ward_information_fill_in_watch_award_message);
            tvEditWatchAwardMessage.setTag(record);
        } else {
            tvEditWatchAwardMessage.setVisibility(View.GONE);
        }
    }

    private void bindChangePick(LotteryRecord record, TextView tvChangePick) {
        // Shown only for type 1 records with status 1 or 4 that allow posting; the tag gives the
        // click listener the record.
        if (record.getType() == 1
                && (record.getStatus() == 1 || record
                .getStatus() == 4)
                && record.isPostEnable()) {
            tvChangePick.setVisibility(View.VISIBLE);
            tvChangePick.setTag(record);
        } else {
            tvChangePick.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the result object passed to LotteryResultActivity; the claim message travels as the
     * result's comment.
     */
    private static LotteryResult toLotteryResult(LotteryRecord rc) {
        LotteryResult result = new LotteryResult();
        result.setPrizeId(rc.getPrizeId());
        result.setType(rc.getType());
        result.setPrizeName(rc.getPrizeName());
        result.setRank(rc.getRank());
        result.setImageId(rc.getImageId());
        result.setPostEnable(rc.isPostEnable());
        result.setId(rc.getId());
        result.setComment(rc.getClaimMessage());
        return result;
    }

    /**
     * One instance per prize image, binding the record and prize at bind time rather than through
     * the view tag.
     */
    private class PrizeClickListener implements View.OnClickListener {

        private LotteryRecord rc;
        private Prize prize;

        public PrizeClickListener(LotteryRecord rc, Prize prize) {
            this.rc = rc;
            this.prize = prize;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("prizeId", prize.getPrizeId());
            // Logs an analytics event with the prize id before either claim path runs.
            CommUtil.logEventWithParams(activity, "social_lottery_history_claim_prize", hashMap);
            // Postable type 1 prizes go to LotteryRecordActivity with request code 200; all others
            // are claimed directly by the background task.
            if (prize.isPostEnable() && prize.getType() == 1) {
                // start LotteryRecordActivity for result
                lastRecordId = rc.getId();
                LotteryRecordActivity.startForResult(activity, 200, rc, prize);
            } else {
                new ClaimPrizeTask(activity, rc, prize).execute();
            }
        }
    }

    /**
     * 领取奖品
     */
    private class ClaimPrizeTask extends BaseLotteryTask {

        private LotteryRecord record;

        public ClaimPrizeTask(Context context, LotteryRecord rc, Prize prize) {
            // The base task receives the chosen prize together with the record's turn id, record
            // id and category id.
            super(context, prize, rc.getTurnId(), rc.getId(), rc.getCateId());
            this.record = rc;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onPostExecute(Prize result) {
            super.onPostExecute(result);
            // A null result means the claim failed, and only the inherited error message is shown.
            // Otherwise the record is updated first, so the toast and refresh reflect the claimed
            // prize.
            if (result != null) {
                applyPrize(record, result);
                showClaimToast(activity, result.getType(), result.getPrizeName(), result.getClaimMessage(), false);
                // For type 7 the dialog callbacks do the refresh, on both completion and cancel;
                // showClaimToast shows nothing for that type.
                if (result.getType() == 7) {
                    showDeliveryDialog(result);
                } else {
                    notifyDataSetChanged();
                }
            } else {
                ToastHelper.showToast(activity, errorMessage);
            }
        }

        /**
         * Completion stores the award and sets status 1; cancelling sets status 4, which
         * bindStatusText shows as incomplete information.
         */
        private void showDeliveryDialog(Prize prize) {
            CommUtil.showFillInDialog(activity, prize.getId(), prize.getTopUpCate(), null, new CommUtil
                    .PickAwardPrizeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onPickCompleted(DeliveryInfoAward deliveryInfoAward) {
                    record.setDeliveryInfoAward(deliveryInfoAward);
                    record.setStatus(1);
                    notifyDataSetChanged();
                }

                @Override
                public void onPickCancelled() {
                    record.setStatus(4);
                    notifyDataSetChanged();
                }

            });
        }

        /**
         * Copies the claimed prize onto the record and clears its optional prizes. The status
         * follows from the type: type 1 becomes status 1, type 7 becomes status 4, and any other
         * type becomes status 2.
         */
        private void applyPrize(LotteryRecord rc, Prize prize) {
            rc.setPrizeId(prize.getPrizeId());
            rc.setType(prize.getType());
            rc.setImageId(prize.getImageId());
            rc.setComment(prize.getComment());
            rc.setClaimMessage(prize.getClaimMessage());
            rc.setPrizeName(prize.getPrizeName());
            rc.setSelectDesc(prize.getSelectDesc());
            rc.setOptionalPrizes(null);
            rc.setPostEnable(prize.isPostEnable());
            rc.setTopUpCate(prize.getTopUpCate());
            if (prize.getType() == 1) {
                rc.setStatus(1);
            } else if (prize.getType() == 7) {
                rc.setStatus(4);
            } else {
                rc.setStatus(2);
            }
        }
    }

    /**
     * @param postEnable true: 邮寄领取， false: 直接领取
     */
    public void onPrizeClaimed(LotteryRecord rc, Prize prize, boolean postEnable) {
        // Matches the first record with rc's id, taking the delivery info from rc and the prize
        // fields from prize.
        for (LotteryRecord curr : records) {
            if (curr.getId() != rc.getId()) {
                continue;
            }
            curr.setDeliveryInfo(rc.getDeliveryInfo());
            curr.setPrizeId(prize.getPrizeId());
            curr.setType(prize.getType());
            curr.setImageId(prize.getImageId());
            curr.setComment(prize.getComment());
            // An empty claim message keeps the record's existing one.
            if (!TextUtils.isEmpty(prize.getClaimMessage())) {
                curr.setClaimMessage(prize.getClaimMessage());
            }
            curr.setPrizeName(prize.getPrizeName());
            curr.setSelectDesc(prize.getSelectDesc());
            curr.setOptionalPrizes(null);
            curr.setPostEnable(prize.isPostEnable());
            // Unlike applyPrize there is no type 7 case here: type 1 maps to status 1 and every
            // other type to status 2.
            if (prize.getType() == 1) {
                curr.setStatus(1);
            } else {
                curr.setStatus(2);
            }
            notifyDataSetChanged();
            // The toast uses rc's claim message rather than the updated record's, and for type 1
            // postEnable selects the mailing confirmation.
            showClaimToast(activity, prize.getType(), prize.getPrizeName(), rc.getClaimMessage(), postEnable);
            break;
        }
    }


    /**
     * A null address stores null delivery info but still sets status 1, so the row then shows the
     * unconfirmed text for records that are not type 7.
     */
    public void setDeliveryAddress(long lotteryId, AddressInfo address) {
        for (LotteryRecord curr : records) {
            if (curr.getId() != lotteryId) {
                continue;
            }
            DeliveryInfo deliveryInfo = null;
            if (address != null) {
                deliveryInfo = new DeliveryInfo();
                deliveryInfo.setAddressInfo(address);
            }
            curr.setDeliveryInfo(deliveryInfo);
            curr.setStatus(1);
            notifyDataSetChanged();
            break;
        }
    }

    /**
     * Appends to the shared list in order; a null list adds nothing but still triggers a refresh.
     */
    public void appendRecords(List<LotteryRecord> appends) {
        if (appends != null) {
            for (int i = 0; i < appends.size(); i++) {
                LotteryRecord ra = appends.get(i);
                records.add(ra);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Formats the value with the "MM-dd" pattern in the default locale; the value is passed
     * straight to Date, which reads it as milliseconds since the epoch.
     */
    private String formatDate(long seconds) {
        Calendar calNow = Calendar.getInstance();
        Calendar calToday = Calendar.getInstance();
        calToday.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH), calNow.get(Calendar.DATE), 0, 0, 0);
        calToday.add(Calendar.DATE, 1);

        String dateFormate = "MM-dd";
        String dateString;
        try {
            SimpleDateFormat s = new SimpleDateFormat(dateFormate);
            Date d = new Date(seconds);
            dateString = s.format(d);
            return dateString;

        } catch (NumberFormatException e) {
            Logger.e(LotteryRecordAdapter.class, e.getMessage());
            return "err date";
        }
    }

    /**
     * 根据领取奖品类型的不同显示toast提示框
     *
     * @param itemType    奖品类型
     * @param prizeName   用于成功获取提示用语用到的奖品名称
     * @param servMessage 服务端有提示语使用服务端的提示语，没有的话显示本地默认提示语
     * @param postEnable  当改值为true时显示邮寄领奖提示框。
     */

    private static void showClaimToast(Context context, int itemType, String prizeName, String servMessage, boolean
            postEnable) {

        String toastMsg = "";
        // For type 1, postEnable selects the mailing confirmation; otherwise the server message is
        // used, or a default tip when it is empty. Types 2 and 4 use the server message or a
        // success text with the prize name, and other types produce no toast.
        switch (itemType) {
            case 1:
                if (postEnable) {
                    toastMsg = context.getString(R.string.lot_prizes_mailing_confirm_toast);
                } else {
                    toastMsg = !TextUtils.isEmpty(servMessage) ? servMessage : context.getString(R.string
                            .lot_get_prise_tip_info);
                }
                break;
            case 2:
            case 4:
                toastMsg = !TextUtils.isEmpty(servMessage) ? servMessage : context.getString(R.string.lot_receive_succ,
                        prizeName);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastHelper.showToast(context, toastMsg);
        }
    }


    /**
     * Holder for record rows; the change-pick and award-message listeners are attached once, when
     * the layout is inflated.
     */
    final static class RecordViewHolder {
        public ImageView giftImage; // 物品图
        public TextView giftName; // 物品名称
        public TextView timeText; // 中奖时间
        public TextView descriptText; // 邮寄状态描述
        public TextView statusText; // 状态
        public ImageView moreImage; // 更多
        public TextView changePickText;
        public TextView editMessageText;

        RecordViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Holder for pick-prize rows; bindPickPrizeView tests the tag for this type before reusing a
     * view.
     */
    final static class PickPrizeViewHolder {
        private TextView timeText;
        private ImageView prize1Image;
        private ImageView prize2Image;

        PickPrizeViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
