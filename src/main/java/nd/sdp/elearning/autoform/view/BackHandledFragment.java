package nd.sdp.elearning.autoform.view;

import android.support.v4.app.Fragment;

/**
 * A page of the form activity that may take the back key itself.
 */
public class BackHandledFragment extends Fragment {

    /**
     * True when the page took the back key; false lets the activity go back.
     */
    public boolean onBackPressed() {
        // By default the page never takes the back key.
        return false;
    }
}
