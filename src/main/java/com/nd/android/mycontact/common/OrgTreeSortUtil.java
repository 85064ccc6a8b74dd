/*
 * Sorts lists of users, org nodes and organizations for the org tree. Each public sort method
 * builds a comparator. When the current organization's ex-info has a "seq_strategy" JSON that
 * parses into sort rules for that kind of item, a SortOrgTreeComparator applies those rules
 * through a key-to-value getter and breaks ties with a name comparator. Otherwise only the name
 * comparator is used. The parsed rules sit in static fields shared by all three sorts and are read
 * again at most once every five minutes.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.bean.SortInfos;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 排序工具类(组织结构等排序使用)
 */
public class OrgTreeSortUtil {
    private static final String TAG = "OrgTreeSortUtil";
    /**
     * Last parsed sort rules; kept as they are when a refresh finds no JSON or parsing fails.
     */
    private static SortInfos sSortInfos;
    /**
     * Wall-clock millis of the last refresh attempt; it is set before the lookup, so even a failed
     * lookup starts a new five-minute window.
     */
    private static long sLastUpdateTime;

    /**
     * Re-reads the rules only when 300,000 ms (5 × 60 × 1000) have passed since the last attempt;
     * inside that window it returns sSortInfos as it stands, which may be null. A refresh that
     * finds no organization or an empty "seq_strategy" returns null but leaves sSortInfos for
     * later calls in the window.
     */
    private static SortInfos getSortInfo() {
        SortInfos sortInfos = null;
        if (System.currentTimeMillis() - sLastUpdateTime < 5 * 60 * 1000) {
            sortInfos = sSortInfos;
        } else {
            sLastUpdateTime = System.currentTimeMillis();

            String orgExInfoJson = null;
            // In virtual-org mode the strategy comes from the virtual organization; any exception,
            // such as a null organization, leaves the JSON null, so null is returned.
            if (CommonUtil.isVOrgAvaible()) {
                try {
                    Organization vOrg = VORGManager.getInstance().getVOrganization();
                    orgExInfoJson = MapHelper.getStringValueByKey(vOrg.getOrgExinfo(), "seq_strategy", "");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                Organization org = null;
                try {
                    // Any failure along this chain of calls is printed and leaves org null, which
                    // returns null without touching the cache.
                    org = UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrgNode().getOrgnization();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (org != null) {
                    orgExInfoJson = MapHelper.getStringValueByKey(org.getOrgExinfo(), "seq_strategy", "");
                } else {
                    return sortInfos;
                }
            }

            if (!TextUtils.isEmpty(orgExInfoJson)) {
                try {
                    sSortInfos = ClientResourceUtils.stringToObj(orgExInfoJson, SortInfos.class);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // If parsing threw, sSortInfos still holds its earlier value, and that older value
                // is what gets returned.
                sortInfos = sSortInfos;
            }
        }
        return sortInfos;
    }

    private static Comparator<User> getOrgTreeUserComparator() {
        SortInfos sortInfos = getSortInfo();
        Comparator comparator;
        // Rules apply only when userSortInfos has at least one entry; otherwise users are ordered
        // by name alone.
        if (sortInfos != null && sortInfos.userSortInfos != null && !sortInfos.userSortInfos.isEmpty()) {
            comparator = new SortOrgTreeComparator<>(sortInfos.userSortInfos, new OrgTreeSortHelper.IValueGetter<User>() {
                @Override
                public String getVal(User obj, String key) {
                    // Maps a rule key to this user's value: known keys read fixed fields, with the
                    // uid as a decimal string; any other key is looked up in additional
                    // properties, then in org ex-info, and may end as null.
                    String val;
                    if ("user_id".equals(key)) {
                        val = obj.getUid() + "";
                    } else if ("user_name".equals(key)) {
                        val = obj.getUserName();
                    } else if ("nick_name".equals(key)) {
                        val = obj.getNickName();
                    } else if ("nick_name_full".equals(key)) {
                        val = obj.getNickNameFull();
                    } else if ("nick_name_short".equals(key)) {
                        val = obj.getNickNameShort();
                    } else {
                        val = MapHelper.getStringValueByKey(obj.getAdditionalProperties(), key, null);
                        if (TextUtils.isEmpty(val)) {
                            val = MapHelper.getStringValueByKey(obj.getOrgExInfo(), key, null);
                        }
                    }
                    return val;
                }
            }, new SortOrgTreeUserInNormal());
        } else {
            comparator = new SortOrgTreeUserInNormal();
        }
        return comparator;
    }

    private static Comparator<OrgNode> getOrgTreeOrgNodeComparator() {
        SortInfos sortInfos = getSortInfo();
        Comparator comparator;
        // Nodes use nodeSortInfos; the organization comparator below reads the same list.
        if (sortInfos != null && sortInfos.nodeSortInfos != null && !sortInfos.nodeSortInfos.isEmpty()) {
            comparator = new SortOrgTreeComparator<>(sortInfos.nodeSortInfos, new OrgTreeSortHelper.IValueGetter<OrgNode>() {
                @Override
                public String getVal(OrgNode obj, String key) {
                    String val;
                    // Ids and user amount become decimal strings, so node id 42 gives "42"; other
                    // keys search node ex-info, then additional properties, then org ex-info,
                    // stopping at the first non-empty value.
                    if ("node_id".equals(key)) {
                        val = obj.getNodeId() + "";
                    } else if ("parent_id".equals(key)) {
                        val = obj.getParentId() + "";
                    } else if ("org_id".equals(key)) {
                        val = obj.getOrgId() + "";
                    } else if ("node_name".equals(key)) {
                        val = obj.getNodeName();
                    } else if ("node_full_name".equals(key)) {
                        val = obj.getNodeFullName();
                    } else if ("user_amount".equals(key)) {
                        val = obj.getUserAmount() + "";
                    } else {
                        val = MapHelper.getStringValueByKey(obj.getNodeExInfo(), key, null);
                        if (TextUtils.isEmpty(val)) {
                            val = MapHelper.getStringValueByKey(obj.getAdditionalProperties(), key, null);
                        }

                        if (TextUtils.isEmpty(val)) {
                            val = MapHelper.getStringValueByKey(obj.getOrgExinfo(), key, null);
                        }
                    }
                    return val;
                }
            }, new SortOrgNodeInNormal());
        } else {
            comparator = new SortOrgNodeInNormal();
        }
        return comparator;
    }

    private static Comparator<Organization> getOrgTreeOrgComparator() {
        SortInfos sortInfos = getSortInfo();
        Comparator comparator;
        if (sortInfos != null && sortInfos.nodeSortInfos != null && !sortInfos.nodeSortInfos.isEmpty()) {
            comparator = new SortOrgTreeComparator<>(sortInfos.nodeSortInfos, new OrgTreeSortHelper.IValueGetter<Organization>() {
                @Override
                public String getVal(Organization obj, String key) {
                    String val;
                    // The org id becomes a decimal string, while org_name is compared as lowercase
                    // toneless pinyin rather than as raw text.
                    if ("org_id".equals(key)) {
                        val = obj.getOrgId() + "";
                    } else if ("org_name".equals(key))
                        val = convertToPinyinString(obj.getOrgName().toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                    else {
                        //组织结构可能ORG.前缀不一致
                        val = MapHelper.getStringValueByKey(obj.getAdditionalProperties(), key, null);
                        // The key is retried with an "org." prefix in additional properties (e.g.
                        // "seq", then "org.seq") before falling back to org ex-info.
                        if (TextUtils.isEmpty(val)) {
                            val = MapHelper.getStringValueByKey(obj.getAdditionalProperties(), "org." + key, null);
                        }
                        if (TextUtils.isEmpty(val)) {
                            val = MapHelper.getStringValueByKey(obj.getOrgExinfo(), key, null);
                        }
                        // This conversion is skipped if no lookup found a value.
                        if ("org_full_name".equals(key) && val != null) {
                            val = convertToPinyinString(val.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                        }
                    }
                    return val;
                }
            }, new SortOrgInNormal());
        } else {
            comparator = new SortOrgInNormal();
        }
        return comparator;
    }

    /** The pinyin of the text; the text as it is where the pinyin library can't convert it. */
    private static String convertToPinyinString(String text, String separator, PinyinFormat format) {
        try {
            // The empty separator joins the syllables with nothing between them.
            return PinyinHelper.convertToPinyinString(text, separator, format);
        } catch (PinyinException e) {
            return text;
        }
    }

    /**
     * 组织树排序
     *
     * @param listContactsOrg 联系人列表
     */
    public static void sortOrgTreeUser(List<User> listContactsOrg) {
        // Null or empty lists are left as they are, so no sort rules are fetched for them.
        if (null == listContactsOrg || listContactsOrg.isEmpty()) {
            return;
        }

        try {
            // Collections.sort is stable, so users that compare equal keep their original relative
            // order; any exception from the comparators or the sort is logged as a warning and the
            // call returns normally.
            Collections.sort(listContactsOrg, getOrgTreeUserComparator());
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 组织树排序
     */
    public static void sortOrgTreeOrgNode(List<OrgNode> listOrgNode) {
        if (null == listOrgNode || listOrgNode.isEmpty()) {
            return;
        }
        // Unlike the user sort, an exception here reaches the caller.
        Collections.sort(listOrgNode, getOrgTreeOrgNodeComparator());
    }

    /**
     * 组织树排序
     */
    public static void sortOrgTreeOrg(List<Organization> listOrg) {
        if (null == listOrg || listOrg.isEmpty()) {
            return;
        }
        Collections.sort(listOrg, getOrgTreeOrgComparator());
    }


    /**
     * Orders users by "org.real_name_full" from additional properties, falling back to the full
     * nick name when that value is missing or empty.
     */
    private static class SortOrgTreeUserInNormal implements Comparator<User> {

        @Override
        public int compare(User user1, User user2) {
            if (null == user1 || null == user2) {
                return 0;
            }

            String userName1;
            String userName2;

            Map<String, Object> user1AddisionInfo = user1.getAdditionalProperties();
            Map<String, Object> user2AddisionInfo = user2.getAdditionalProperties();

            userName1 = "";
            userName2 = "";

            if (user1AddisionInfo != null && user1AddisionInfo.containsKey("org.real_name_full")) {
                userName1 = String.valueOf(user1AddisionInfo.get("org.real_name_full"));
            }

            if (user2AddisionInfo != null && user2AddisionInfo.containsKey("org.real_name_full")) {
                userName2 = String.valueOf(user2AddisionInfo.get("org.real_name_full"));
            }

            if (TextUtils.isEmpty(userName1)) {
                userName1 = user1.getNickNameFull();

            }

            if (TextUtils.isEmpty(userName2)) {
                userName2 = user2.getNickNameFull();
            }

            // If either name is still null, the pair counts as equal.
            if (null == userName1 || null == userName2) {
                return 0;
            }
            // String.compareTo is case-sensitive and goes by UTF-16 code unit, so "B" sorts before
            // "a".
            int flag = userName1.compareTo(userName2);
            return flag;
        }
    }

    /**
     * Orders nodes only when both have a non-empty node name; otherwise the pair compares as
     * equal.
     */
    private static class SortOrgNodeInNormal implements Comparator<OrgNode> {

        @Override
        public int compare(OrgNode org1, OrgNode org2) {
            int flag = 0;
            if (null != org1 && null != org2) {

                String name1 = org1.getNodeName();
                String name2 = org2.getNodeName();

                if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                    // Each side uses its full name, or the lowercase pinyin of its node name when
                    // the full name is empty, so one side may be compared as a full name and the
                    // other as pinyin.
                    name1 = org1.getNodeFullName();
                    if (TextUtils.isEmpty(name1)) {
                        name1 = convertToPinyinString(
                                org1.getNodeName().toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                    }
                    name2 = org2.getNodeFullName();
                    if (TextUtils.isEmpty(name2)) {
                        name2 = convertToPinyinString(
                                org2.getNodeName().toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                    }

                    flag = name1.compareTo(name2);
                }
            }
            return flag;
        }
    }

    /**
     * Orders organizations by the lowercase pinyin of CommonUtil.getOrgName; if either name is
     * empty, the pair compares as equal.
     */
    private static class SortOrgInNormal implements Comparator<Organization> {

        @Override
        public int compare(Organization org1, Organization org2) {
            int flag = 0;
            if (null != org1 && null != org2) {
                String name1 = CommonUtil.getOrgName(org1);
                String name2 = CommonUtil.getOrgName(org2);
                if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                    name1 = convertToPinyinString(name1.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                    name2 = convertToPinyinString(name2.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
                    flag = name1.compareTo(name2);
                }
            }
            return flag;
        }
    }
}
