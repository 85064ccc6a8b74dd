package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

import org.json.JSONObject;

/** Cover pictures of microblogs whose own pictures are not shown (secret ones). */
public class MicroblogCoverBusiness {

    private static final MicroblogCoverBusiness INSTANCE = new MicroblogCoverBusiness();

    public static MicroblogCoverBusiness getInstance() {
        return INSTANCE;
    }

    /** The cover's dentry id named in the microblog's addition ({"cover": {"dentry_id": ...}}); null when none. */
    public String getCoverDentryId(MicroblogInfoExt microblog) {
        if (microblog == null || TextUtils.isEmpty(microblog.getAddition())) {
            return null;
        }
        try {
            JSONObject cover = new JSONObject(microblog.getAddition()).optJSONObject("cover");
            // A cover without dentry_id gives null rather than the empty string optString would
            // return.
            return cover == null || !cover.has("dentry_id") ? null : cover.optString("dentry_id");
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
