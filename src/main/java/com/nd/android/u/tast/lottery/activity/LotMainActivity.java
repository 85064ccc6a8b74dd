/*
 * Reads the turn id from the launching intent, then fills the prize list in one command: the
 * jackpot's prizes, plus one further query per prize whose count gives its winners. A draw
 * disables its button until the service replies; a winning rank opens the result screen, and
 * coming back from that screen reloads the prize list. Failures from either command go through
 * showFailure, which reports only network and service errors.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.u.tast.lottery.adapter.GiftScrollAdapter;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.command.RequestCallback;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotGiftItem;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.ServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastHelper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * A turn's lottery page: the prizes of its jackpot, each with its number of winners, the draw
 * (its result opens {@link LotteryResultActivity}) and the way to the user's prizes.
 */
public class LotMainActivity extends LotteryBaseActivity {

    /**
     * Intent key for the turn id, also read by LotteryRecordActivity.
     */
    public static final String KEY_TURN_ID = "turn_id";
    /**
     * Marks the return from the result screen, which triggers a reload.
     */
    private static final int REQUEST_RESULT = 100;
    /** A draw of the ordinary kind. */
    private static final int LOTTERY_TYPE_NORMAL = 1;

    private long mTurnId;
    private final List<LotGiftItem> mGifts = new ArrayList<LotGiftItem>();
    private GiftScrollAdapter mAdapter;
    private TextView mEmptyText;
    private View mDrawButton;

    /**
     * How the claim of a prize of this type ended. No prize type is claimed in the background
     * here, so it is never known: the result screen's wait for it ends in its time-out.
     */
    public static TaskResult getClaimResult(int type) {
        return TaskResult.None;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_main_activity);
        // A missing extra gives turn 0.
        mTurnId = getIntent().getLongExtra(KEY_TURN_ID, 0);
        mEmptyText = (TextView) findViewById(R.id.lot_main_empty);
        mAdapter = new GiftScrollAdapter(this, mGifts);
        ((ListView) findViewById(R.id.lot_main_prizes)).setAdapter(mAdapter);
        mDrawButton = findViewById(R.id.btn_lot_draw);
        mDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
        findViewById(R.id.btn_lot_my_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LotMainActivity.this, LotteryRecordActivity.class);
                intent.putExtra(KEY_TURN_ID, mTurnId);
                startActivity(intent);
            }
        });
        loadPrizes();
    }

    private void loadPrizes() {
        CommUtil.postCommand(new RequestCommand<List<LotGiftItem>>() {
            @Override
            public List<LotGiftItem> execute() throws Exception {
                // One service call for the prize list plus one per prize, all inside this one
                // command.
                PrizeList prizes = LotteryManager.INSTANCE.getJackpotService().getPrizeListInJackPot(mTurnId);
                List<LotGiftItem> gifts = new ArrayList<LotGiftItem>();
                for (Prize prize : prizes.getItems()) {
                    LotGiftItem gift = new LotGiftItem();
                    gift.name = prize.getPrizeName();
                    gift.imageId = prize.getImageId();
                    // A page of one record at offset 0 is asked for because only the total count
                    // is used; the prize id comes as text and is parsed to a long.
                    gift.winnerCount = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByRank(mTurnId,
                            prize.getCateId(), Long.parseLong(prize.getPrizeId()), 0, 1).getCount();
                    gifts.add(gift);
                }
                return gifts;
            }
        }, new RequestCallback<List<LotGiftItem>>(this) {
            @Override
            public void onResult(List<LotGiftItem> result) {
                // The list is replaced, not appended to, so a reload after a draw shows fresh
                // counts.
                mGifts.clear();
                mGifts.addAll(result);
                mAdapter.notifyDataSetChanged();
                // The empty text shows only when the jackpot lists no prizes.
                mEmptyText.setVisibility(mGifts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                showFailure(e);
            }
        });
    }

    private void draw() {
        // Disabled so a second tap cannot start another draw before this one replies; both replies
        // enable it again.
        mDrawButton.setEnabled(false);
        CommUtil.postCommand(new RequestCommand<LotteryResult>() {
            @Override
            public LotteryResult execute() throws Exception {
                return LotteryManager.INSTANCE.getJackpotService().lottery(mTurnId, LOTTERY_TYPE_NORMAL);
            }
        }, new RequestCallback<LotteryResult>(this) {
            @Override
            public void onResult(LotteryResult result) {
                mDrawButton.setEnabled(true);
                // A rank of zero or below is a miss: only a toast is shown, with no result screen.
                if (result.getRank() <= 0) {
                    ToastHelper.show(LotMainActivity.this, R.string.lot_no_prize);
                } else {
                    LotteryResultActivity.startForResult(LotMainActivity.this, REQUEST_RESULT, result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mDrawButton.setEnabled(true);
                showFailure(e);
            }
        });
    }

    private void showFailure(Exception e) {
        // Any other exception type is dropped without a message.
        if (e instanceof NetworkException) {
            ToastHelper.showErrorMessage(this, e.getMessage());
        } else if (e instanceof DaoException) {
            new ServerMsgParser((DaoException) e).showError(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the result screen, whatever its result code, reloads the prizes so the
        // winner counts include this draw.
        if (requestCode == REQUEST_RESULT) {
            loadPrizes();
        }
    }
}
