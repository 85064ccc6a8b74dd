package nd.sdp.android.im.contact.psp.enumConst;

/**
 * Kind of official account (public service platform account), with the type string the server
 * and the local table use.
 */
public enum OfficialAccountType {
    /** Enterprise account. */
    TYPE_ENT("ENT"),
    /** Subscription account. */
    TYPE_SUB("SUB"),
    /** Every kind: used to ask for all accounts. */
    OfficialAccountAll("ALL");

    /**
     * Must equal the type strings saved in the table, or type filters find nothing. "ALL" is never
     * compared: it turns the filter off.
     */
    private final String value;

    OfficialAccountType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
