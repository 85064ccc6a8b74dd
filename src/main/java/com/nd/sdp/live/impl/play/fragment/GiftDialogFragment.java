/*
 * A dialog that lists the gifts returned by the gift presenter and sends the one chosen.
 * onCreateView builds the presenter and asks for the first page of goods. refreshGoodsList turns
 * each item into a row; tapping a row records the item in selected and marks only that row. The
 * count bar's confirm calls onGiftNumSureClick, which picks the live or the replay send call by
 * the launch mode. The presenter answers through refreshLiveSendGift or refreshReplaySendGift,
 * where a success closes the dialog.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;
import com.nd.sdp.live.core.play.presenter.ILiveGiftContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftPresenter;
import com.nd.sdp.live.impl.play.widget.GiftNumInputBar;
import com.torsavio.smartbaseutils.utils.RemindUtils;

/**
 * The gift sheet of the entertainment play screen: the gifts on sale; one chosen and its count
 * confirmed (1..1314) is sent to the anchor of the broadcast (or of the replay). A paid gift is an
 * order of the gift service, refused while unpaid.
 */
public class GiftDialogFragment extends DialogFragment implements ILiveGiftContract.View, GiftNumInputBar.GiftNumSureOnClickListener {

    /**
     * Argument keys set by newInstance and read back in onGiftNumSureClick.
     */
    private static final String BUNDLE_KEY_LAUNCH_MODE = "BUNDLE_KEY_LAUNCH_MODE";
    private static final String BUNDLE_KEY_SID = "BUNDLE_KEY_SID";
    private static final String BUNDLE_KEY_RECEIVER_ID = "BUNDLE_KEY_RECEIVER_ID";
    /**
     * Page size of the one goods request, which always starts at offset 0.
     */
    private static final int GOODS_PAGE_SIZE = 20;

    private ILiveGiftContract.Presenter presenter;
    private LinearLayout llGoods;
    /**
     * Null until a row is tapped. Rebuilding the rows on a later goods refresh does not clear it,
     * so the last choice stays.
     */
    private GoodsInfoItems selected;

    public static GiftDialogFragment newInstance(int launchMode, int sid, long receiverId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_LAUNCH_MODE, launchMode);
        args.putInt(BUNDLE_KEY_SID, sid);
        args.putLong(BUNDLE_KEY_RECEIVER_ID, receiverId);
        GiftDialogFragment fragment = new GiftDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_dialog_gift, container, false);
        llGoods = (LinearLayout) view.findViewById(R.id.ll_gift_goods);
        ((GiftNumInputBar) view.findViewById(R.id.gift_num_input_bar)).setGiftNumSureOnClickListener(this);
        // Created together with the view, so each view gets its own presenter, which is released
        // in onDestroyView.
        presenter = new LiveGiftPresenter(getActivity(), this);
        getWalletEmoneyBalance();
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
    }

    /** Reads the gifts on sale again (after a payment). */
    public void getWalletEmoneyBalance() {
        // presenter is null until onCreateView runs, so an earlier call does nothing.
        if (presenter != null) {
            presenter.requestGoodsList(0, GOODS_PAGE_SIZE);
        }
    }

    @Override
    public void onGiftNumSureClick(View view, int giftFlyNum) {
        // Confirming a count before any gift is chosen only shows a hint.
        if (selected == null) {
            RemindUtils.instance.showMessage(getActivity(), R.string.live_gift_choose);
            return;
        }
        // A zero or negative count is dropped without a message.
        if (giftFlyNum <= 0) {
            return;
        }
        int sid = getArguments().getInt(BUNDLE_KEY_SID);
        // Launch mode 0 sends to a live broadcast and passes the receiver id; any other value
        // sends to a replay, which takes no receiver. For example, newInstance(0, 12, 345) leads
        // to requestLiveSendGift(12, 345, selected, n).
        if (getArguments().getInt(BUNDLE_KEY_LAUNCH_MODE) == 0) {
            presenter.requestLiveSendGift(sid, (int) getArguments().getLong(BUNDLE_KEY_RECEIVER_ID), selected, giftFlyNum);
        } else {
            presenter.requestRepalySendGift(sid, selected, giftFlyNum);
        }
    }

    @Override
    public void refreshGoodsList(GoodsInfoEntity goodsInfoEntity, BaseException exception) {
        // An error, a null response or a view already gone all leave the current rows as they are.
        if (exception != null || goodsInfoEntity == null || llGoods == null) {
            return;
        }
        // Old rows are removed before the new ones are added, so repeated refreshes do not stack
        // rows.
        llGoods.removeAllViews();
        for (final GoodsInfoItems goods : goodsInfoEntity.getItems()) {
            TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.live_item_watch_type, llGoods, false);
            item.setText(goods.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = goods;
                    // Marks the tapped row and clears every other row, so only one choice shows at
                    // a time.
                    for (int i = 0; i < llGoods.getChildCount(); i++) {
                        llGoods.getChildAt(i).setSelected(llGoods.getChildAt(i) == v);
                    }
                }
            });
            llGoods.addView(item);
        }
    }

    @Override
    public void refreshLiveSendGift(GiftSendResp o, BaseException exception) {
        sent(exception);
    }

    @Override
    public void refreshReplaySendGift(GiftSendResp o, BaseException exception) {
        sent(exception);
    }

    private void sent(BaseException exception) {
        // A failed send keeps the dialog open for another try; only a success dismisses it.
        if (exception != null) {
            RemindUtils.instance.showMessage(getActivity(), R.string.live_gift_pay_order_fail);
            return;
        }
        RemindUtils.instance.showMessage(getActivity(), R.string.live_gift_sent);
        // Allowing state loss lets the dismiss go ahead even when the result arrives after the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * This dialog does not use consume or profit results.
     */
    @Override
    public void refreshConsume(LiveConsumeOrProfitEntity consumeOrProfitEntity, BaseException exception) {
    }

    @Override
    public void refreshProfit(LiveConsumeOrProfitEntity consumeOrProfitEntity, BaseException exception) {
    }

    @Override
    public boolean canOperateView() {
        // True only while the dialog has an activity and is not detached.
        return getActivity() != null && !isDetached();
    }
}
