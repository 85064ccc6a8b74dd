package utils.wbAtUtils;

/**
 * The @-mentions of the social texts: a mention is kept in the text as the tag
 * {@code <m uid="123">@name</m>} (see {@link utils.ContentUtils}).
 */
public final class WbAtView {

    private WbAtView() {
    }

    /** The mention tag of the user. */
    public static String getMTagString(String name, long uid) {
        // Example: ("amy", 7) gives <m uid="7">@amy</m>, the form ContentUtils reads back. The
        // name is put in as it is.
        return "<m uid=\"" + uid + "\">@" + name + "</m>";
    }
}
