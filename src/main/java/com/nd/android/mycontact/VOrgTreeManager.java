/*
 * Launches SelVOrgActivity to choose an organisation and relays the choice through a process-wide
 * singleton. That singleton holds up to two listeners of different types. The Activity and
 * Fragment overloads of startSelVOrg set the first listener and pass a request code. The Context
 * overload and setOnVOrgSelListener set the second. OnVOrgSelcallBack notifies whichever listeners
 * are present without clearing them, so they persist until replaced or until clear() runs. The
 * SEL_VORG_MODE constants are the values passed as orgSelMode.
 */
package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.android.mycontact.activity.SelVOrgActivity;
import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.android.mycontact.inter.OnVOrgSelListener2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.Organization;

public class VOrgTreeManager {

    private static VOrgTreeManager instance = null;

    public static final int SEL_VORG_MODE_SEL_SINGLE = 0;

    public static final int SEL_VORG_MODE_SEL_VIEW     = 1;

    public static final int SEL_VORG_MODE_SEL_FROM_VROOT= 2;

    public static final int SEL_VORG_MODE_SEL_MULTI_SEL= 3;

    public static final String SEL_VORG_MODE_KEY = "SEL_VORG_MODE_KEY";

    static public final int SEL_VORG_REQUEST_CODE  = 10111;

    // Key for the title
    static public final String SEL_VORG_TITLE_KEY = "title";

    static public final String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    static public final String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";
    static public final String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";

    static public final String SEL_VORG_RESULT_ORG = "organization";

    /**
     * Receives only the id and name; set by the Activity and Fragment overloads of startSelVOrg.
     */
    private OnVOrgSelListener   mOnVOrgSelListener = null;
    /**
     * Also receives the Organization object; set by the Context overload and by
     * setOnVOrgSelListener.
     */
    private OnVOrgSelListener2  mOnVOrgSelListener2 = null;

    public static synchronized VOrgTreeManager getInstance() {
        if (instance == null) {
            instance = new VOrgTreeManager();
        }
        return instance;
    }

    private VOrgTreeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnVOrgSelListener(OnVOrgSelListener2 listener) {
        mOnVOrgSelListener2 = listener;
    }

    public OnVOrgSelListener2 getVOrgSelCallBack() {
        return mOnVOrgSelListener2;
    }

    /**
     *
     * @param orgId 组织 id
     * @param orgName 组织名
     */
    public void OnVOrgSelcallBack(long orgId, String orgName,
                               Organization organization) {
        // When both listeners are set, both are notified, first this one and then the second.
        if ((mOnVOrgSelListener != null)) {
            mOnVOrgSelListener.onSelect(orgId, orgName);
        }

        // Neither listener is reset after notifying, so a later callback reaches them again.
        if ((mOnVOrgSelListener2 != null)) {
            mOnVOrgSelListener2.onSelect(orgId, orgName,organization);
        }

    }

    public void startSelVOrg(Activity activity, int requestCode, int orgSelMode,
                             OnVOrgSelListener listener) {
        // Only the first listener is replaced; a second listener set earlier stays and will also
        // be notified.
        mOnVOrgSelListener = listener;
        SelVOrgActivity.startVOrgActivity(activity, requestCode, orgSelMode);
    }

    public void startSelVOrg(Activity activity, int requestCode, int orgSelMode, String title,
                             OnVOrgSelListener listener) {
        mOnVOrgSelListener = listener;
        SelVOrgActivity.startVOrgActivity(activity, requestCode, orgSelMode, title);
    }

    public void startSelVOrg(Fragment fragment, int requestCode, int orgSelMode,
                             OnVOrgSelListener listener) {
        mOnVOrgSelListener = listener;
        SelVOrgActivity.startVOrgActivity(fragment, requestCode, orgSelMode);
    }

    public void startSelVOrg(Context context, int orgSelMode,
                             OnVOrgSelListener2 listener) {
        mOnVOrgSelListener2 = listener;
        // No request code is passed here, so the result reaches the caller only through the stored
        // listener.
        SelVOrgActivity.startVOrgActivity(context, orgSelMode);
    }

    /**
     * Clears both listeners so later callbacks notify nobody.
     */
    public void clear() {
        mOnVOrgSelListener2 = null;
        mOnVOrgSelListener = null;
    }
}
