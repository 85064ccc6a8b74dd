package com.nd.sdf.activityui;

import android.content.Context;
import android.content.Intent;

import com.nd.sdf.activityui.activity.ActDetailActivity;
import com.nd.sdf.activityui.activity.MainListActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The activities' component ("com.nd.social/activity"). Its pages: "actList" (also the default),
 * the list of activities ({@link MainListActivity}), and "actDetail" (param actId), one activity
 * ({@link ActDetailActivity}).
 */
public class ActiveComponent extends ComponentBase {

    /**
     * The template of an activity's web link (the component's property "web_link"), with
     * ${vorg}, ${orgname}, ${id} and ${name} to fill in; empty when there is none.
     */
    public static String URI_WEB_LINK = "";

    /**
     * The newest activity id seen so far; null until one is compared. It is read and written only
     * through the two synchronized methods below.
     */
    private static String sMaxActivityId;

    @Override
    public void onInit() {
        // Read once, at init. An unset property leaves the template empty.
        URI_WEB_LINK = getProperty("web_link", "");
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String page = pageUri == null ? null : pageUri.getPageName();
        // A missing uri or a blank page name falls back to the list page.
        if (page == null || page.isEmpty() || "actList".equals(page)) {
            return new PageWrapper(MainListActivity.class.getName(), new Intent(context, MainListActivity.class));
        }
        if ("actDetail".equals(page)) {
            Intent intent = new Intent(context, ActDetailActivity.class);
            // Without params the extra is null, and the detail page opens with no id.
            intent.putExtra("ACTIVITY_ID", pageUri.getParam() == null ? null : pageUri.getParam().get("actId"));
            return new PageWrapper(ActDetailActivity.class.getName(), intent);
        }
        // Any other page name is not this component's page, so null is returned.
        return null;
    }

    /**
     * Keeps the newest activity id seen in a list (ids are numbers; a larger one is newer), so the
     * activity notice knows whether there is something new.
     */
    public static synchronized void compareMaxActivityId(String activityId) {
        // A null id never replaces the kept one.
        if (activityId == null) {
            return;
        }
        try {
            // If either id is not a number, parsing throws and the new id replaces the kept one.
            // For example, with 120 kept, 99 keeps 120 and 121 replaces it.
            if (sMaxActivityId == null || Long.parseLong(activityId) > Long.parseLong(sMaxActivityId)) {
                sMaxActivityId = activityId;
            }
        } catch (NumberFormatException e) {
            sMaxActivityId = activityId;
        }
    }

    public static synchronized String getMaxActivityId() {
        return sMaxActivityId;
    }
}
