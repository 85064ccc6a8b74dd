/*
 * Checks the multi-online screen end to end under Robolectric. A real MultiOnlinePresenterImpl
 * loads the signed-in user's endpoints into a shared list, and that list backs an
 * OnlineDetailAdapter shown in a RecyclerView. The view callbacks refill the list and collect
 * toast ids, and the adapter's row listener routes each offline click back to the presenter. The
 * test asserts the rendered rows and that one endpoint's click only yields a toast while the
 * connection stays up. It also asserts that the other endpoint's click disconnects the client and
 * empties the list.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.adapter.OnlineDetailAdapter;
import com.nd.module_im.im.adapter.holder.MultiOnlineViewHolder;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;
import com.nd.module_im.im.presenter.impl.MultiOnlinePresenterImpl;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

import static org.junit.Assert.assertEquals;

/** The multi-online list: the presenter's endpoints shown as rows, each row's button forcing its endpoint offline. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDetailAdapterTest {
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void theRowsShowTheEndpointsAndTheirButtonsTakeThemOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same list object is handed to the adapter below; both the view callback and the test
        // change it in place and then call notifyDataSetChanged.
        final List<LoginDetailInfo> rows = new ArrayList<>();
        // Toast ids are only counted; the check after the first click expects exactly one.
        final List<Integer> toasts = new CopyOnWriteArrayList<>();
        final OnlineDetailAdapter adapter = new OnlineDetailAdapter(activity, rows);
        final MultiOnlinePresenterImpl presenter = new MultiOnlinePresenterImpl(new IMultiOnlinePresenter.IView() {
            @Override
            public void getDataComplete(List<LoginDetailInfo> multiData) {
                rows.clear();
                rows.addAll(multiData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void toast(int stringRes) {
                toasts.add(stringRes);
            }
        });
        // The listener must be set before any row is clicked, since the row's button reaches
        // presenter.offline only through it.
        adapter.setItemListener(new MultiOnlineViewHolder.ItemCheckListener() {
            @Override
            public void onOffline(LoginDetailInfo loginDetailInfo) {
                presenter.offline(loginDetailInfo);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        presenter.getData();
        // The test polls here until getDataComplete has put this session's one endpoint into the
        // list.
        Screen.waitFor(() -> adapter.getItemCount() == 1);
        // a second endpoint whose client version holds a space may not be forced offline
        LoginDetailInfo beta = new LoginDetailInfo();
        beta.platform = Platform.PC;
        beta.version = "2.0 beta";
        rows.add(beta);
        adapter.notifyDataSetChanged();
        // Without an explicit measure and layout the RecyclerView has no child views, and
        // getChildAt would return null; 480×800 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("ANDROID", text(list, 0, R.id.tv_multi_online_platform));
        assertEquals("1.0.1", text(list, 0, R.id.tv_multi_online_version));
        assertEquals("PC", text(list, 1, R.id.tv_multi_online_platform));
        assertEquals("2.0 beta", text(list, 1, R.id.tv_multi_online_version));

        list.getChildAt(1).findViewById(R.id.btn_multi_online_offline).performClick();
        // The refused endpoint produces one toast and leaves the IM connection CONNECTED.
        assertEquals(1, toasts.size());
        assertEquals(IMConnectionStatus.CONNECTED, _IMManager.instance.getIMConnectStatus());

        Button android = (Button) list.getChildAt(0).findViewById(R.id.btn_multi_online_offline);
        assertEquals("Take offline", android.getText().toString());
        android.performClick();
        // Taking the ANDROID endpoint offline drops the connection, after which the presenter
        // reports an empty list.
        Screen.waitFor(() -> _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.DISCONNECT);
        Screen.waitFor(() -> adapter.getItemCount() == 0);
        presenter.onDestroy();
    }

    /**
     * Reads the text of the view with this id in the row'th attached child, so it works only after
     * the list has been laid out.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
