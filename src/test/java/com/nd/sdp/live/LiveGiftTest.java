/*
 * Tests the gift presenters against the live server, and the gift number input bar. GiftView sends
 * every callback through answer, which keeps the last result and error and counts reports, so
 * await(n) waits for the nth report and fails on extra ones. The first test lists two goods, sends
 * three roses to Cal on broadcast 7, unpaid and then paid, and checks the consume record, its row
 * in the wallet adapter and the broadcast's gift total. The second test checks the bar's bounds:
 * empty input shows a prompt toast, input is capped at 1314 and zero is cleared.
 */
package com.nd.sdp.live;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;
import com.nd.sdp.live.core.play.entity.LiveGiftCountEntity;
import com.nd.sdp.live.core.play.presenter.ILiveGiftContract;
import com.nd.sdp.live.core.play.presenter.ILiveGiftCountContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftCountPresenter;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftPresenter;
import com.nd.sdp.live.impl.list.adapter.LiveMyConsumeAdapter;
import com.nd.sdp.live.impl.play.widget.GiftNumInputBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Gifts and wallet: the gift panel's presenter on the live stand-in, and the gift count bar. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest extends LiveStandIn {

    /** What the gift view was last given. */
    static class GiftView implements ILiveGiftContract.View, ILiveGiftCountContract.View {
        /**
         * Last result of any callback; the tests cast it to the type the awaited call reports.
         */
        Object result;
        BaseException error;
        int answers;

        @Override
        public boolean canOperateView() {
            return true;
        }

        /**
         * Every callback comes here, so only the latest report is visible and results must be read
         * right after each await.
         */
        private void answer(Object result, BaseException error) {
            this.result = result;
            this.error = error;
            answers++;
        }

        @Override
        public void refreshConsume(LiveConsumeOrProfitEntity entity, BaseException exception) {
            answer(entity, exception);
        }

        @Override
        public void refreshProfit(LiveConsumeOrProfitEntity entity, BaseException exception) {
            answer(entity, exception);
        }

        @Override
        public void refreshGoodsList(GoodsInfoEntity entity, BaseException exception) {
            answer(entity, exception);
        }

        @Override
        public void refreshLiveSendGift(GiftSendResp resp, BaseException exception) {
            answer(resp, exception);
        }

        @Override
        public void refreshReplaySendGift(GiftSendResp resp, BaseException exception) {
            answer(resp, exception);
        }

        @Override
        public void refreshGiftCount(LiveGiftCountEntity entity, BaseException exception) {
            answer(entity, exception);
        }

        void await(final int count) {
            LiveHosts.awaitOnMain(() -> answers >= count);
            assertEquals(count, answers);
        }
    }

    @Test
    public void giftsArePaidOrdersThatCountForTheBroadcast() throws Exception {
        // Cal's id as returned by register, narrowed to int for the presenter arguments.
        int cal = (int) register("cal", "Cal");
        signIn("ann", "Ann");
        // Rose has new_price 2 and vip_price 1; three roses give 3 x 2 = 6, the amount and total
        // checked below, so new_price is the one charged.
        LiveHosts.put(mServer, "/api/goods/11", "{\"name\":\"rose\",\"sku\":[{\"sign\":\"s1\",\"price\":[{\"goods_id\":\"11\",\"sku_id\":1,\"new_price\":2,\"vip_price\":1}]}]}");
        LiveHosts.put(mServer, "/api/goods/12", "{\"name\":\"car\",\"sku\":[{\"sign\":\"s2\",\"price\":[{\"goods_id\":\"12\",\"sku_id\":2,\"new_price\":50}]}]}");
        GiftView view = new GiftView();
        LiveGiftPresenter presenter = new LiveGiftPresenter(RuntimeEnvironment.getApplication(), view);

        presenter.requestGoodsList(0, 10);
        view.await(1);
        GoodsInfoEntity goods = (GoodsInfoEntity) view.result;
        // Both stored goods are listed, and item 0 is the rose.
        assertEquals(2, goods.getCount());
        GoodsInfoItems item = goods.getItems().get(0);
        assertEquals("rose", item.getName());

        // the payment stand-in answers unpaid
        presenter.requestLiveSendGift(7, cal, item, 3);
        // The unpaid send reports an error and no response.
        view.await(2);
        assertNull(view.result);
        assertNotNull(view.error);

        mLive.setPaid(true);
        presenter.requestLiveSendGift(7, cal, item, 3);
        view.await(3);
        // Once paid, the response status is 1.
        assertEquals(1, ((GiftSendResp) view.result).getStatus());

        presenter.requestConsume();
        view.await(4);
        LiveConsumeOrProfitEntity consume = (LiveConsumeOrProfitEntity) view.result;
        assertEquals(1, consume.getCount());
        assertEquals("rose", consume.getConsumeItems().get(0).getItem_name());
        // Three roses at new_price 2 give 6.
        assertEquals(6, consume.getConsumeItems().get(0).getReward_amount());
        // the wallet list shows the record
        LiveMyConsumeAdapter adapter = new LiveMyConsumeAdapter(RuntimeEnvironment.getApplication(), consume.getConsumeItems());
        // The row is created and bound by hand at position 0, with a plain FrameLayout as parent
        // instead of a RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // The row shows the item name with its count, and the recipient's nick name Cal.
        assertEquals("rose x3", ((TextView) holder.itemView.findViewById(R.id.tv_live_consume_name)).getText().toString());
        assertEquals("Cal", ((TextView) holder.itemView.findViewById(R.id.tv_live_consume_user)).getText().toString());

        new LiveGiftCountPresenter(view).refreshGiftCount(7, cal);
        view.await(5);
        // The broadcast's gift total for Cal is the same 6, as a double.
        assertEquals(6.0, ((LiveGiftCountEntity) view.result).getTotal_price(), 0.001);
    }

    @Test
    public void giftNumberIsOneTo1314() {
        GiftNumInputBar bar = new GiftNumInputBar(RuntimeEnvironment.getApplication());
        // Starts at -1, so any call of the listener shows.
        final AtomicInteger chosen = new AtomicInteger(-1);
        bar.setGiftNumSureOnClickListener(new GiftNumInputBar.GiftNumSureOnClickListener() {
            @Override
            public void onGiftNumSureClick(View view, int giftFlyNum) {
                chosen.set(giftFlyNum);
            }
        });
        EditText number = bar.getLiveGiftEditText();
        View sure = bar.findViewById(R.id.bt_live_gift_num_sure);

        sure.performClick();
        // With empty input the listener is not called and a prompt toast is shown instead.
        assertEquals(-1, chosen.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.live_gift_num_input_please), ShadowToast.getTextOfLatestToast());

        number.setText("9999");
        // 9999 is rewritten to 1314 in the field itself, before any click.
        assertEquals("1314", number.getText().toString());
        sure.performClick();
        assertEquals(1314, chosen.get());

        number.setText("66");
        sure.performClick();
        assertEquals(66, chosen.get());
        // After a valid choice the field keeps its text.
        assertTrue(number.getText().length() > 0);

        // zero clears the field and is not passed on
        number.setText("0");
        sure.performClick();
        // Still 66 from the previous click.
        assertEquals(66, chosen.get());
        assertEquals("", number.getText().toString());
    }
}
