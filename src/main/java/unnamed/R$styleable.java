package unnamed;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The styleable attribute sets that the widgets name through this class (a compiled form of the
 * app's R.styleable): each is the app's own generated set.
 */
public final class R$styleable {

    /** NDEmptyView: icon, primary text, secondary text, button text, in this order. */
    public static final int[] NDEmptyView = R.styleable.NDEmptyView;

    private R$styleable() {
    }
}
