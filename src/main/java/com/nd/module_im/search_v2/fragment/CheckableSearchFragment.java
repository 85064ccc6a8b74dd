package com.nd.module_im.search_v2.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.SearchType;

/**
 * Search results with a check box each: the activity, a CheckableResultCallback, says which
 * results are checked and which may be; a result that may not be shows a disabled box.
 */
public class CheckableSearchFragment extends SearchFragment {
    private static final String ARG_SHOW_VORG = "show_vorg";

    /** Who keeps the checked results. */
    public interface CheckableResultCallback {
        boolean isResultChecked(SearchResult item);

        boolean isResultCheckable(SearchResult item);
    }

    /**
     * @param showVorg whether users of the whole virtual organisation are searched
     */
    public static CheckableSearchFragment newInstance(SearchType searchType, boolean showVorg) {
        // Only the arguments survive the fragment being recreated, so the search type and showVorg
        // go in the Bundle rather than in fields.
        CheckableSearchFragment fragment = new CheckableSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SEARCH_TYPE, searchType);
        args.putBoolean(ARG_SHOW_VORG, showVorg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindExtra(View row, SearchResult result) {
        CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
        // Without a callback the activity keeps no checked results, so the box is hidden and the
        // row reads as a plain result.
        if (!(getActivity() instanceof CheckableResultCallback)) {
            box.setVisibility(View.GONE);
            return;
        }
        CheckableResultCallback callback = (CheckableResultCallback) getActivity();
        // A result that may not be checked is never shown checked, even if the callback reports it
        // as checked.
        boolean checkable = callback.isResultCheckable(result);
        box.setEnabled(checkable);
        box.setChecked(checkable && callback.isResultChecked(result));
    }
}
