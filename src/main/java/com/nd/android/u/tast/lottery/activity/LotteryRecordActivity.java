/*
 * Reads the turn id under LotMainActivity's key, then loads the user's records page by page in one
 * command and keeps only the won ones. The result screen and the address page answer through
 * onActivityResult. For the result screen, the chosen address goes to the adapter for the record
 * id it names. For the address page, the address is first submitted to the service for the record
 * the adapter last worked on, and the list changes only after that call replies.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.adapter.LotteryRecordAdapter;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.command.RequestCallback;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.ServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastHelper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in user's prizes of a turn (winning records only), over {@link LotteryRecordAdapter}:
 * claiming, changing the choice and the postal address, filling in the award form. What the
 * result screen and the address page hand back is written into the list.
 */
public class LotteryRecordActivity extends LotteryBaseActivity {

    /**
     * Answers from the result screen, carrying a record id and an address.
     */
    private static final int REQUEST_PICK = 200;
    private static final int REQUEST_CHANGE_PICK = 201;
    /**
     * Answer from the address page, which carries no record id.
     */
    private static final int REQUEST_ADDRESS = 1;
    /**
     * Records per request; a page shorter than this ends the loop.
     */
    private static final int PAGE_SIZE = 20;

    private long mTurnId;
    private final List<LotteryRecord> mRecords = new ArrayList<LotteryRecord>();
    private LotteryRecordAdapter mAdapter;
    private TextView mEmptyText;

    /**
     * Opens the result screen for a prize chosen for a record (a posted prize), without the
     * entrance animation; it hands back the record id and the address given.
     */
    public static void startForResult(Activity activity, int requestCode, LotteryRecord record, Prize prize) {
        // The record id and rank come from the record and everything else from the prize, with the
        // prize's claim message as the comment.
        LotteryResult result = new LotteryResult();
        result.setId(record.getId());
        result.setPrizeId(prize.getPrizeId());
        result.setType(prize.getType());
        result.setPrizeName(prize.getPrizeName());
        result.setRank(record.getRank());
        result.setImageId(prize.getImageId());
        result.setPostEnable(prize.isPostEnable());
        result.setComment(prize.getClaimMessage());
        LotteryResultActivity.startForResultWithOptions(activity, requestCode, result, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_record_activity);
        mTurnId = getIntent().getLongExtra(LotMainActivity.KEY_TURN_ID, 0);
        mEmptyText = (TextView) findViewById(R.id.lot_record_empty);
        mAdapter = new LotteryRecordAdapter(this, mRecords);
        ((ListView) findViewById(R.id.lot_record_list)).setAdapter(mAdapter);
        loadRecords();
    }

    private void loadRecords() {
        // The user id is read once, before the command, and used for every page.
        final long uid = UCManager.getInstance().getCurrentUserId();
        CommUtil.postCommand(new RequestCommand<List<LotteryRecord>>() {
            @Override
            public List<LotteryRecord> execute() throws Exception {
                List<LotteryRecord> won = new ArrayList<LotteryRecord>();
                int offset = 0;
                List<LotteryRecord> items;
                // For example, 45 records give requests at offsets 0, 20 and 40, and the last one
                // returns 5 and stops the loop; exactly 40 records take one more request, which
                // returns none.
                do {
                    LotteryRecordGroup group = LotteryManager.INSTANCE.getLotteryService()
                            .getLotteryRecordByUser(mTurnId, offset, PAGE_SIZE, uid, 0);
                    items = group.getItems();
                    for (LotteryRecord record : items) {
                        // Only ranks above zero are wins; the rest are dropped, so a full page can
                        // add nothing to the list.
                        if (record.getRank() > 0) {
                            won.add(record);
                        }
                    }
                    offset += PAGE_SIZE;
                } while (items != null && items.size() >= PAGE_SIZE);
                return won;
            }
        }, new RequestCallback<List<LotteryRecord>>(this) {
            @Override
            public void onResult(List<LotteryRecord> result) {
                // Cleared first so the list holds only this load's records.
                mRecords.clear();
                mAdapter.appendRecords(result);
                // Shown only when the user won nothing in this turn.
                mEmptyText.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                // Other exception types are not reported.
                if (e instanceof NetworkException) {
                    ToastHelper.showErrorMessage(LotteryRecordActivity.this, e.getMessage());
                } else if (e instanceof DaoException) {
                    new ServerMsgParser((DaoException) e).showError(LotteryRecordActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK || requestCode == REQUEST_CHANGE_PICK) {
            // The record id under "id" picks the record, or 0 when it is missing; the address is
            // handed to the adapter as given.
            mAdapter.setDeliveryAddress(data.getLongExtra("id", 0), (AddressInfo) data.getSerializableExtra("address"));
        } else if (requestCode == REQUEST_ADDRESS) {
            // The address page does not say which record it was for, so the record the adapter
            // last worked on is used.
            changeAddress(mAdapter.getLastRecordId(), data);
        }
    }

    /** The address page's choice for a record already sent for posting: the service is told first. */
    @SuppressWarnings("unchecked")
    private void changeAddress(final long recordId, Intent data) {
        // The address page returns a map; when no choice was made, nothing is sent.
        HashMap<String, Object> chosen = (HashMap<String, Object>) data.getSerializableExtra("consignee.info.selected");
        if (chosen == null) {
            return;
        }
        final AddressInfo address = new AddressInfo();
        address.setConsignee((String) chosen.get("consignee"));
        address.setMobile((String) chosen.get("mobile"));
        address.setFullAddress((String) chosen.get("address"));
        // The service is updated first; the list shows the new address only once the call emits
        // its reply, so an error leaves the old one shown.
        CommUtil.submitDeliveryAddress(recordId, address).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        mAdapter.updateAddress(recordId, address);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only service errors are shown; any other error passes silently.
                        if (e instanceof DaoException) {
                            new ServerMsgParser((DaoException) e).showError(LotteryRecordActivity.this);
                        }
                    }
                });
    }
}
