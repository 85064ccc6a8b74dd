package com.nd.android.u.tast.lottery.dataStructure;

/** A winner of a prize: the record id, the user and when, as the service wrote it. */
public class LotUserData {
    private long id;
    private long uid;
    /**
     * The service's text as it came; nothing here parses it, so its format is whatever the service
     * sends.
     */
    private String create_dt;

    public LotUserData(long id, long uid, String create_dt) {
        this.id = id;
        this.uid = uid;
        this.create_dt = create_dt;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getCreate_dt() {
        return create_dt;
    }
}
