package nd.sdp.android.im.core.utils;

import java.util.ArrayList;

/**
 * A list whose changes its holder tells its observers of (the big-group member picker keeps the
 * members chosen in one, and notifies the views showing them).
 */
public class ObservableArrayList<E> extends ArrayList<E> {
}
