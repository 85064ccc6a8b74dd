package unnamed;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The styleable attribute sets that the widgets name through this class (a compiled form of the
 * app's R.styleable): each is the app's own generated set.
 */
public final class R$styleable {

    /** NDEmptyView: icon, primary text, secondary text, button text, in this order. */
    public static final int[] NDEmptyView = R.styleable.NDEmptyView;

    /** InvitClearAbleEditText: the text field attributes of the clearable edit text. */
    public static final int[] InvitClearAbleEditText = R.styleable.InvitClearAbleEditText;
    /**
     * Indexes into InvitClearAbleEditText, taken from the app's generated R rather than copied, so
     * they always match that array's order.
     */
    public static final int InvitClearAbleEditText_android_digits = R.styleable.InvitClearAbleEditText_android_digits;
    public static final int InvitClearAbleEditText_android_enabled = R.styleable.InvitClearAbleEditText_android_enabled;
    public static final int InvitClearAbleEditText_android_hint = R.styleable.InvitClearAbleEditText_android_hint;
    public static final int InvitClearAbleEditText_android_imeOptions = R.styleable.InvitClearAbleEditText_android_imeOptions;
    public static final int InvitClearAbleEditText_android_inputType = R.styleable.InvitClearAbleEditText_android_inputType;
    public static final int InvitClearAbleEditText_android_maxLength = R.styleable.InvitClearAbleEditText_android_maxLength;

    /** VoteListItemView: show the publisher, show the options and vote button, in this order. */
    public static final int[] VoteListItemView = R.styleable.VoteListItemView;

    /**
     * Holds constants only; it is never instantiated.
     */
    private R$styleable() {
    }
}
