/*
 * Tests LoadMoreRecycleViewAdapter through a small subclass, Names, that supplies only the content
 * rows; the base adapter adds a footer row after them and reports its view type. The tests create
 * and bind holders by calling the adapter directly, without a RecyclerView. They read the footer's
 * hint text and NdLoading spinner from a holder created earlier, so they check that footer state
 * changes reach views already handed out, not only views bound later.
 */
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The load-more footer after a list's rows: spinning with "Loading more…" while more may come,
 * "No more" without the spinner once the list is finished, and gone when removed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecycleViewAdapterTest {

    /**
     * getItemCount is left to the base class, which adds one for the footer when it is present.
     */
    private static class Names extends LoadMoreRecycleViewAdapter<RecyclerView.ViewHolder> {
        private final List<String> mNames;

        Names(Context context, List<String> names) {
            super(context);
            mNames = names;
        }

        @Override
        protected int getContentItemCount() {
            return mNames.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mNames.get(position));
        }
    }

    @Test
    public void theFooterTellsWhetherMoreIsComing() {
        Context context = RuntimeEnvironment.getApplication();
        Names adapter = new Names(context, Arrays.asList("ann", "bob", "cy"));
        FrameLayout parent = new FrameLayout(context);
        // No footer yet, so the count equals the three names.
        assertEquals(3, adapter.getItemCount());

        adapter.addDefaultFooterView();
        assertEquals(4, adapter.getItemCount());
        // Position 1 is a content row, so its view type routes creation and binding to the Names
        // methods and the row shows "bob".
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("bob", ((TextView) row.itemView).getText().toString());
        // With three rows and a footer, position 3 is the footer; its view holds txt_loading and
        // ndLoading.
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        TextView hint = (TextView) footer.itemView.findViewById(R.id.txt_loading);
        NdLoading spinner = (NdLoading) footer.itemView.findViewById(R.id.ndLoading);
        assertEquals("Loading more…", hint.getText().toString());
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The footer row stays (the count is still 4) while the view already held changes in
        // place.
        adapter.setFinishFooterView();
        assertEquals(4, adapter.getItemCount());
        assertEquals("No more", hint.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());

        adapter.addDefaultFooterView();
        assertEquals("Loading more…", hint.getText().toString());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Removing the footer drops the count back to 3 and hides the spinner of the view created
        // earlier.
        adapter.removeDefaultFooterView();
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void aSecondFooterRowWhileTheFirstIsShownGetsAViewOfItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        Names adapter = new Names(context, Arrays.asList("ann"));
        FrameLayout parent = new FrameLayout(context);
        adapter.addDefaultFooterView();
        // The first footer view is attached before the second is made. If both holders shared one
        // view, adding it again on the next line would throw, because it already has a parent.
        parent.addView(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).itemView);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        parent.addView(second.itemView);
        adapter.setFinishFooterView();
        // The finish state reaches the second footer view as well, not only the first.
        assertEquals("No more", ((TextView) second.itemView.findViewById(R.id.txt_loading)).getText().toString());
    }
}
