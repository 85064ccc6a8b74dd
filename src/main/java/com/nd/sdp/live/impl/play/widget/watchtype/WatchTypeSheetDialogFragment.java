/*
 * Lists the watch types a broadcast offers, using the product list in
 * ProductDao.ProductConfig.sProducts, and reports a tap to the hosting activity. newInstance packs
 * the broadcast into the arguments, and onCreateView reads it back. It then looks up the name of
 * the current type and adds one row per offered product, marking the current one selected. A tap
 * sends the old name, the chosen pid and whether the product's desc is "audio" to the activity if
 * it implements OnWatchTypeClick, then dismisses the sheet.
 */
package com.nd.sdp.live.impl.play.widget.watchtype;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

/**
 * The sheet of the watch types (qualities and the audio line) a broadcast offers; the one chosen
 * goes to the play screen ({@link OnWatchTypeClick}).
 */
public class WatchTypeSheetDialogFragment extends DialogFragment {

    private static final String BUNDLE_KEY_BROADCAST = "BUNDLE_KEY_BROADCAST";

    public interface OnWatchTypeClick {
        /** isAuditionFree: the type is the audio line, watched without the video. */
        void onSwitchWatchType(CharSequence oldWatchTypeText, int watchType, boolean isAuditionFree);
    }

    /**
     * The broadcast goes into the arguments bundle so it is restored with the fragment, and
     * onCreateView reads it from there.
     */
    public static WatchTypeSheetDialogFragment newInstance(VideoLiveBroadcast broadcast) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_BROADCAST, broadcast);
        WatchTypeSheetDialogFragment fragment = new WatchTypeSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout sheet = (LinearLayout) inflater.inflate(R.layout.live_dialog_watch_type, container, false);
        // This relies on newInstance having set the arguments.
        VideoLiveBroadcast broadcast = getArguments().getParcelable(BUNDLE_KEY_BROADCAST);
        List<Integer> offered = broadcast.getWatch_type();
        CharSequence current = null;
        // If several products share the current pid, the last one's name wins; if none matches,
        // oldText stays null.
        for (Product product : ProductDao.ProductConfig.sProducts) {
            if (product.pid == broadcast.getCurrentWatchType()) {
                current = product.name;
            }
        }
        final CharSequence oldText = current;
        for (final Product product : ProductDao.ProductConfig.sProducts) {
            // A null offered list shows every product; otherwise only products whose pid is in it
            // show, e.g. offered [1,3] among pids 1,2,3 gives rows 1 and 3.
            if (offered != null && !offered.contains(product.pid)) {
                continue;
            }
            TextView item = (TextView) inflater.inflate(R.layout.live_item_watch_type, sheet, false);
            item.setText(product.name);
            item.setSelected(product.pid == broadcast.getCurrentWatchType());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof OnWatchTypeClick) {
                        ((OnWatchTypeClick) getActivity()).onSwitchWatchType(oldText, product.pid, "audio".equals(product.desc));
                    }
                    dismiss();
                }
            });
            sheet.addView(item);
        }
        return sheet;
    }
}
