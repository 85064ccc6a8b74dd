/*
 * Opens the contact picker where users and groups can both be selected, with header rows for
 * picking groups and browsing the org tree. goPageForResult parses the same title, id-list and
 * org-display parameters as CompPage_ChoseContacts2. It caps users and groups separately through
 * UserGroupLimitRule rather than with one total count. Preselected users come from the uid list as
 * given, while group ids are kept only when they are found in the local group store. All settings
 * fall back to defaults when the parameter map is null or empty.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.module_im.search_v2.activity.CheckContactActivity;
import com.nd.module_im.search_v2.activity.ContactHeader;
import com.nd.module_im.search_v2.activity.GroupSelectAction;
import com.nd.module_im.search_v2.activity.OrgTreeSelectAction;
import com.nd.module_im.search_v2.activity.UserGroupLimitRule;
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

public class CompPage_ChoseOrgGroup extends CompPage_Base
{
    /**
     * Route name for this page. The value differs from the one in CompPage_ChoseContacts2 even
     * though the constant has the same name.
     */
    private static final String PAGE_CONTACTS_CHOOSE = "chose_org_groups";

    private static final String PARAM_TITLE = "title";
    private static final String PARAM_SEL_UIDS = "seluids";
    private static final String PARAM_SEL_GIDS = "selGids";

    /**显示公司部门分组*/
    public static final String PARAM_SHOW_VORG = "showVOrg";
    public static final String VORG_SHOW = "1";
    public static final String VORG_GONE = "0";

    /** 最多可选择用户数量 */
    private static final String PARAM_SELECT_USER_SIZE = "selectUserSize";
    /** 最多可选择群数量 */
    private static final String PARAM_SELECT_GROUP_SIZE = "selectGroupSize";

    public CompPage_ChoseOrgGroup() {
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
        // Both caps stay 0 unless their key is present. They go unchanged into UserGroupLimitRule,
        // user cap first and group cap second.
        int selectUserSize = 0;
        int selectGroupSize = 0;
        ArrayList<SearchResult> selResult = new ArrayList<SearchResult>();
        if(param != null && !param.isEmpty()) {
            // Only the exact string "0" hides the org grouping; "1", any other text or a missing
            // key keeps it shown.
            if(VORG_GONE.equals(param.get(PARAM_SHOW_VORG))) {
                showVorg = false;
            }
            title = param.get(PARAM_TITLE);
            selUids = param.get(PARAM_SEL_UIDS);
            selGids = param.get(PARAM_SEL_GIDS);
            if(!TextUtils.isEmpty(selUids)) {
                // Long.parseLong rejects padded or empty entries. For example, "5,,6" throws
                // NumberFormatException on the empty middle piece, and the exception escapes this
                // method.
                String[] arr = selUids.split(",");
                for(String uidStr : arr) {
                    selResult.add(UserSearchResult.fromUid(Long.parseLong(uidStr)));
                }
            }
            if(!TextUtils.isEmpty(selGids)) {
                String[] arr = selGids.split(",");
                for(String gidStr : arr) {
                    // Ids missing from the local group store are skipped. "10,20" with only 20
                    // stored yields one group, added after all users.
                    Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gidStr));
                    if(g != null) {
                        selResult.add(GroupSearchResult.newInstance(gidStr, g.getConvid(), g.getGroupName(), MatchTypes.START));
                    }
                }
            }
            if(param.containsKey(PARAM_SELECT_USER_SIZE)) {
                selectUserSize = StringUtils.getInt(param.get(PARAM_SELECT_USER_SIZE));
            }
            if (param.containsKey(PARAM_SELECT_GROUP_SIZE)) {
                selectGroupSize = StringUtils.getInt(param.get(PARAM_SELECT_GROUP_SIZE));
            }
        }

        ArrayList<ContactHeader> contactHeaders = new ArrayList<ContactHeader>();
        // Header order is group selection first, then the org tree.
        contactHeaders.add(new GroupSelectAction());
        contactHeaders.add(new OrgTreeSelectAction());

        // This builder gets UserGroupLimitRule instead of CountLimitRule, and
        // setReturnOnSubSelectResultOk is not called.
        new CheckContactActivity.IntentBuilder(iBaseCallBackListener.getActivityContext())
                .setSearchType(new PersonSearchType(null))
                .setContactHeaders(contactHeaders)
                .setSelectedContacts(selResult)
                .setTitle(title)
                .setUserGroupLimitRule(new UserGroupLimitRule(selectUserSize, selectGroupSize))
                .setShowVorg(showVorg)
                .startForResult(iBaseCallBackListener.getRequestCode());
    }
}
