package com.nd.forum;

import android.content.Context;
import android.content.Intent;

import com.nd.schoollife.ui.community.activity.AlterCommunityIntroActivity;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunitySearchActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.SubscribePostListActivity;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The forum's component ("com.nd.social/forum"). Its page "main" (also the default) is the
 * forum's main page, {@link ForumMainActivity}: the sections the user follows and manages. Its page
 * "section_intro" (parameters "section_id", "intro") edits a section's intro; "create_section" creates
 * a section; "section_search" lists the hot sections and finds sections by a word; "section_home"
 * (parameter "section_id") is a section's home page; "subscribe_posts" lists the posts of the
 * followed sections; "post_detail" (parameter "post_id") is a post's page.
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

    /** Whether the hot posts hide their heat (the property "hot_value_hide"). */
    public static boolean PROPERTY_HOT_VALUE_HIDE = false;

    /** Whether the hot posts hide their rank (the property "hot_sort_hide"). */
    public static boolean PROPERTY_HOT_SORT_HIDE = false;

    /** Whether a post's page hides the section it is from (the property "forum_info_hide"). */
    public static boolean PROPERTY_FORUM_INFO_HIDE = false;

    /** Opens the user's page: the chat with the user (the IM component's page "chat"). */
    public static void goAvatarPage(Context context, User user) {
        // The user's uid is appended as it is, without URL encoding.
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat?uri=" + user.getUid());
    }

    @Override
    public void onInit() {
        // Read once at init; until then every flag keeps its default of false, and other code
        // reads these statics directly.
        PROPERTY_REWARD_ENBLE = getPropertyBool("reward_enable", false);
        PROPERTY_APPROVAL_JOIN_SECTION = getPropertyBool("approval_join_section", false);
        PROPERTY_AT_IM_STYLE = getPropertyBool("at_im_style", false);
        PROPERTY_HOT_VALUE_HIDE = getPropertyBool("hot_value_hide", false);
        PROPERTY_HOT_SORT_HIDE = getPropertyBool("hot_sort_hide", false);
        PROPERTY_FORUM_INFO_HIDE = getPropertyBool("forum_info_hide", false);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null uri or a missing page name falls through to the main page below.
        String page = pageUri == null ? null : pageUri.getPageName();
        if (page == null || page.isEmpty() || "main".equals(page)) {
            return new PageWrapper(ForumMainActivity.class.getName(), new Intent(context, ForumMainActivity.class));
        }
        if ("create_section".equals(page)) {
            return new PageWrapper(CreateCommunityActivity.class.getName(), new Intent(context, CreateCommunityActivity.class));
        }
        if ("section_intro".equals(page)) {
            Intent intent = new Intent(context, AlterCommunityIntroActivity.class);
            // Both values are passed as URL-decoded text, not as numbers, whatever the extra keys'
            // names say.
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParamHaveURLDecoder("section_id"));
            intent.putExtra("COMMUNITY_INTRO", pageUri.getParamHaveURLDecoder("intro"));
            return new PageWrapper(AlterCommunityIntroActivity.class.getName(), intent);
        }
        if ("section_search".equals(page)) {
            return new PageWrapper(CommunitySearchActivity.class.getName(), new Intent(context, CommunitySearchActivity.class));
        }
        if ("subscribe_posts".equals(page)) {
            return new PageWrapper(SubscribePostListActivity.class.getName(), new Intent(context, SubscribePostListActivity.class));
        }
        if ("post_detail".equals(page)) {
            Intent intent = new Intent(context, PostDetailActivity.class);
            // The post id is passed as URL-decoded text.
            intent.putExtra("INT_POST_ID", pageUri.getParamHaveURLDecoder("post_id"));
            return new PageWrapper(PostDetailActivity.class.getName(), intent);
        }
        if ("section_home".equals(page)) {
            Intent intent = new Intent(context, CommunityHomeActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParamHaveURLDecoder("section_id"));
            return new PageWrapper(CommunityHomeActivity.class.getName(), intent);
        }
        // Any other page name is not handled by this component, which returns null.
        return null;
    }
}
