/*
 * Opens the contact picker for choosing people and groups together, for a caller that expects a
 * result back. goPageForResult reads the page parameters and turns the comma lists of user and
 * group ids into preselected search results. It hands these, with the title, total limit and
 * org-display switch, to the CheckContactActivity builder, which starts the picker under the
 * listener's request code. Missing or empty parameters leave every setting at its default.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.module_im.search_v2.activity.CheckContactAction;
import com.nd.module_im.search_v2.activity.CheckContactActivity;
import com.nd.module_im.search_v2.activity.ContactHeader;
import com.nd.module_im.search_v2.activity.CountLimitRule;
import com.nd.module_im.search_v2.searchtype.PersonSearchType;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 选择人或群
 */
public class CompPage_ChoseContacts2 extends CompPage_Base
{
    /**
     * Route name for this page; getPageName returns it.
     */
    private static final String PAGE_CONTACTS_CHOOSE = "chose_person_groups";

    private static final String PARAM_TITLE = "title";
    private static final String PARAM_SEL_UIDS = "seluids";
    private static final String PARAM_SEL_GIDS = "selGids";
    private static final String PARAM_LIMIT_SIZE = "limitSize";

    /**显示公司部门分组*/
    public static final String PARAM_SHOW_VORG = "showVOrg";
    /**
     * Only VORG_GONE is ever compared. Any other value, this one included, or a missing key keeps
     * the org grouping shown.
     */
    public static final String VORG_SHOW = "1";
    public static final String VORG_GONE = "0";

    public CompPage_ChoseContacts2() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_CONTACTS_CHOOSE;
    }

    @Override
    public void goPageForResult(PageUri pageUri,
            ICallBackListener iBaseCallBackListener) {
        Map<String, String> param = pageUri.getParam();
        boolean showVorg = true;
        String title = null;
        String selUids = null;
        String selGids = null;
        // Stays 0 when limitSize is absent; the value goes unchanged into CountLimitRule.
        int limitSize = 0;
        ArrayList<SearchResult> selResult = new ArrayList<SearchResult>();
        // With a null or empty map the picker opens with no preselection, a null title and the org
        // grouping shown.
        if(param != null && !param.isEmpty()) {
            if(VORG_GONE.equals(param.get(PARAM_SHOW_VORG))) {
                showVorg = false;
            }
            title = param.get(PARAM_TITLE);
            selUids = param.get(PARAM_SEL_UIDS);
            selGids = param.get(PARAM_SEL_GIDS);
            if (param.containsKey(PARAM_LIMIT_SIZE)) {
                limitSize = StringUtils.getInt(param.get(PARAM_LIMIT_SIZE));
            }
            if(!TextUtils.isEmpty(selUids)) {
                // Each entry must be a plain decimal id. "1,2" gives two users, while "1, 2"
                // leaves " 2", which Long.parseLong rejects with a NumberFormatException that
                // escapes this method.
                String[] arr = selUids.split(",");
                for(String uidStr : arr) {
                    selResult.add(UserSearchResult.fromUid(Long.parseLong(uidStr)));
                }
            }
            if(!TextUtils.isEmpty(selGids)) {
                String[] arr = selGids.split(",");
                for(String gidStr : arr) {
                    // Groups are resolved from the local group store, and an id not found there is
                    // dropped. For example, "10,20" with only 10 stored preselects one group,
                    // placed after all preselected users.
                    Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gidStr));
                    if(g != null) {
                        selResult.add(GroupSearchResult.newInstance(gidStr, g.getConvid(), g.getGroupName(), MatchTypes.START));
                    }
                }
            }
        }

        ArrayList<ContactHeader> contactHeaders = new ArrayList<ContactHeader>();
        // CheckContactAction is the only header row.
        contactHeaders.add(new CheckContactAction());

        // The listener supplies both the context that starts the activity and the request code the
        // result comes back under.
        new CheckContactActivity.IntentBuilder(iBaseCallBackListener.getActivityContext())
                .setSearchType(new PersonSearchType(null))
                .setContactHeaders(contactHeaders)
                .setSelectedContacts(selResult)
                .setTitle(title)
                .setCountLimitRule(new CountLimitRule(limitSize))
                .setShowVorg(showVorg)
                .setReturnOnSubSelectResultOk(true)
                .startForResult(iBaseCallBackListener.getRequestCode());
    }

}
