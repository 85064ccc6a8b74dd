/*
 * Opens the group picker for a result. goPageForResult reads each optional key of the page
 * parameters with its own default, checks that the role is 0, 1 or 2, and passes everything to
 * SelGroupsActivity.startForResult with the listener's context and request code. A null parameter
 * map or an out-of-range role only logs an error, and in that case this method starts nothing.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 *  选择讨论组公共页面postcard
 <p/>
 * paeam_keys:
 *  title:标题
 *  selGids: 已选择好id，可以是数组
 *  limitSize :上限数量
 *  needResultOnCancel:点击返回按钮时是否返回数据
 *  perm_id: 校验权限
 *  role: 员工选择讨论组筛选器，rols仅能使用枚举值(0,1,2)
 */
public class CompPage_ChoseGroups extends CompPage_Base
{
    /**
     * Route name for this page; getPageName returns it.
     */
    private static final String PAGE_CHOSE_GROUPS = "chose_groups";
    private static final String KEY_TITLE = "title";
    /**
     * Comma-separated group ids, kept as strings rather than parsed.
     */
    private static final String kEY_SELECTED = "selGids";
    private static final String KEY_LIMIT_SIZE = "limitSize";
    private static final String KEY_NEED_RESULT_ON_CANCEL = "needResultOnCancel";
    private static final String KEY_PERMISSION_CODE = "perm_id";
    //员工选择讨论组筛选器
    private static final String KEY_ROLE = "role";
    //判断是否需要显示不能选择的群组
    private static final String KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE = "needUncheckGroupVisible";

    public CompPage_ChoseGroups() {
        // 热修复所需的类引用，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_CHOSE_GROUPS;
    }

    @Override
    public void goPageForResult(PageUri postcard, ICallBackListener listener) {
        Map<String, String> paramsData = postcard.getParam();
        // A null map logs and starts nothing. An empty map opens the picker with defaults: empty
        // title, no selection, limit 0, role 0 and both flags false.
        if(paramsData == null) {
            Logger.e("CompPage_ChoseGroups", "param is null");
        }else{
            String title = "";
            if (paramsData.containsKey(KEY_TITLE)) {
                title = paramsData.get(KEY_TITLE);
            }
            ArrayList<String> selects = new ArrayList<>();
            if (paramsData.containsKey(kEY_SELECTED)) {
                // Entries are copied verbatim, spaces and empty pieces included; "a,b" gives two
                // ids.
                selects.addAll(Arrays.asList(paramsData.get(kEY_SELECTED).split(",")));
            }
            int limitSize = 0;
            if (paramsData.containsKey(KEY_LIMIT_SIZE)) {
                // Unlike role, this uses Integer.parseInt, so a non-numeric value such as "ten"
                // throws NumberFormatException out of this method.
                limitSize = Integer.parseInt(paramsData.get(KEY_LIMIT_SIZE));
            }
            boolean needResultOnCancel = false;
            if (paramsData.containsKey(KEY_NEED_RESULT_ON_CANCEL)) {
                try {
                    // Boolean.parseBoolean yields true only for "true" in any letter case. "1",
                    // "yes" or a null value give false.
                    needResultOnCancel = Boolean.parseBoolean(paramsData.get(KEY_NEED_RESULT_ON_CANCEL));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Stays null when perm_id is absent; otherwise it is passed through unchanged.
            String perm = null;
            if (paramsData.containsKey(KEY_PERMISSION_CODE)) {
                perm = paramsData.get(KEY_PERMISSION_CODE);
            }
            int role = 0;
            if (paramsData.containsKey(KEY_ROLE)) {
                role = StringUtils.getInt(paramsData.get(KEY_ROLE));
            }
            //暂时只允许3个
            if (role < 0 || role > 2) {
                Logger.e("CompPage_ChoseGroups", "role not is invalid " + role);
                return;
            }
            // 控制是否需要显示不可选群，默认为false
            boolean needUncheckGroupVisible = false;
            if (paramsData.containsKey(KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE)) {
                try {
                    // Uses the same parsing rule as needResultOnCancel: only "true", ignoring
                    // case, turns it on.
                    needUncheckGroupVisible = Boolean.parseBoolean(
                            paramsData.get(KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The argument order must match SelGroupsActivity.startForResult, with role placed
            // before title.
            SelGroupsActivity.startForResult(listener.getActivityContext(), listener.getRequestCode(), role,
                    title, selects, limitSize, needResultOnCancel, perm, needUncheckGroupVisible);
        }
    }
}
