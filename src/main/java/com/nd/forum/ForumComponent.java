package com.nd.forum;

import android.content.Context;
import android.content.Intent;

import com.nd.schoollife.ui.community.activity.AlterCommunityIntroActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The forum's component ("com.nd.social/forum"). Its page "main" (also the default) is the
 * forum's main page, {@link ForumMainActivity}: the sections the user follows and manages. Its page
 * "section_intro" (parameters "section_id", "intro") edits a section's intro; "create_section" creates
 * a section.
 */
public class ForumComponent extends ComponentBase {

    /** Whether posts may be rewarded (the component's property "reward_enable"). */
    public static boolean PROPERTY_REWARD_ENBLE = false;

    /** Whether joining a new section needs its managers' approval (the property "approval_join_section"). */
    public static boolean PROPERTY_APPROVAL_JOIN_SECTION = false;

    /**
     * Whether an @-mention is chosen among the IM contacts (the property "at_im_style"), else among
     * the section's members.
     */
    public static boolean PROPERTY_AT_IM_STYLE = false;

    @Override
    public void onInit() {
        PROPERTY_REWARD_ENBLE = getPropertyBool("reward_enable", false);
        PROPERTY_APPROVAL_JOIN_SECTION = getPropertyBool("approval_join_section", false);
        PROPERTY_AT_IM_STYLE = getPropertyBool("at_im_style", false);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String page = pageUri == null ? null : pageUri.getPageName();
        if (page == null || page.isEmpty() || "main".equals(page)) {
            return new PageWrapper(ForumMainActivity.class.getName(), new Intent(context, ForumMainActivity.class));
        }
        if ("create_section".equals(page)) {
            return new PageWrapper(CreateCommunityActivity.class.getName(), new Intent(context, CreateCommunityActivity.class));
        }
        if ("section_intro".equals(page)) {
            Intent intent = new Intent(context, AlterCommunityIntroActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParamHaveURLDecoder("section_id"));
            intent.putExtra("COMMUNITY_INTRO", pageUri.getParamHaveURLDecoder("intro"));
            return new PageWrapper(AlterCommunityIntroActivity.class.getName(), intent);
        }
        return null;
    }
}
