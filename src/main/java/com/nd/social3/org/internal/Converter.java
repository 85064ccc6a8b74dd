/*
 * Turns account, org and user objects from the account and UC SDKs into this module's NodeInfo,
 * OrgInfo, OrgNodeInfo and UserInfo types. Some converters copy fields by hand and fill in
 * defaults, such as a display order of 1000 when none is given. Others round-trip an SDK bean
 * through JSON into an internal bean class. The list converters call the single-item converters
 * once per element and keep the same order. Private helpers read maps and parse numbers, returning
 * a default instead of throwing when a value is missing or malformed.
 */
package com.nd.social3.org.internal;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.OrgInfo;
import com.nd.social3.org.OrgNodeInfo;
import com.nd.social3.org.OrgRelation;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodeItemInternal;
import com.nd.social3.org.internal.bean.OrgInfoInternal;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.Org;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only static helpers, and the private constructor blocks instantiation from outside the class.
 */
final class Converter {

    private Converter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String TAG = Converter.class.getSimpleName();

    /**
     * Whitespace-only counts as empty: "  " gives true, " a " gives false.
     */
    static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim());
    }

    static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str.trim());
    }

    /**
     * Returns null for null input. The org extras are copied before "realm" is added, so the
     * user's own map is left unchanged. Text fields are cast to String, so a present value of
     * another type throws ClassCastException.
     */
    static UserInfoInternal user2UserInfo(User user) throws DaoException {
        if (null == user) {
            return null;
        } else {
            Map<String, Object> extras =
                    user.getOrgExInfo() == null ? new HashMap<String, Object>() : user.getOrgExInfo();
            final Map<String, Object> _extras = new HashMap<>(extras);
            String realName = (String) safeGet(_extras, "real_name");
            String realNameShort = (String) safeGet(_extras, "real_name_short");
            String realNameFull = (String) safeGet(_extras, "real_name_full");
            // The country code is read from the user's additional properties, not from the org
            // extras.
            String countryCode = (String) safeGet(user.getAdditionalProperties(), "country_code");
            String mobile = (String) safeGet(_extras, "mobile");
            String email = (String) safeGet(_extras, "email");
            String tel = (String) safeGet(_extras, "telephone");
            // When "telephone" is missing or blank, "phone" is used instead.
            if (isEmpty(tel)) {
                tel = (String) safeGet(_extras, "phone");
            }
            String passport = (String) safeGet(_extras, "passport");
            String idCard = (String) safeGet(_extras, "identity_number");
            // The user code goes through toString, so a numeric code such as 1001 becomes "1001"
            // instead of failing a cast.
            String userCode = convertToString(safeGet(_extras, "org_user_code"));
            Object genderObject = safeGet(_extras, "gender");
            // A missing or unparsable gender gives 0; "1" gives 1 and "x" gives 0.
            int gender = genderObject == null ? 0 : saveParseInteger(genderObject, 0);

            List<NodeItem> nodes = new ArrayList<>();
            // A missing or non-numeric node_id parses to 0, which sends control into the
            // organisation branch below.
            long nodeId = safeParseLong(safeGet(_extras, "node_id"));
            // With an organisation and no node id, the user gets one ORG item keyed by the org id
            // and named from org_full_name. In every other case, including a null organisation
            // with node id 0, the user gets one DEPT item built from node_id and node_name.
            if (user.getOrganization() != null && nodeId == 0) {
                nodeId = user.getOrganization().getOrgId();
                String nodeName = (String) safeGet(_extras, "org_full_name");
                NodeItemInternal node = new NodeItemInternal(nodeId, nodeName, "ORG", true, nodeId, 100000);
                nodes.add(node);
            } else {
                String nodeName = (String) safeGet(_extras, "node_name");
                NodeItemInternal node = new NodeItemInternal(nodeId, nodeName, "DEPT", false, nodeId, 100000);
                nodes.add(node);
            }

            // The realm info is stored as a copy under "realm" and replaces any "realm" key
            // already in the extras.
            if (user.getRealmExInfo() != null) {
                _extras.put("realm", new HashMap<>(user.getRealmExInfo()));
            }

            UserInfoInternal userInfo =
                    new UserInfoInternal(user.getUid(), realName, realNameShort, realNameFull, user.getNickName(),
                            user.getNickNameShort(), user.getNickNameFull(), userCode, countryCode, mobile, email, tel,
                            passport, idCard, null, gender, nodes, _extras);
            return userInfo;
        }
    }

    /**
     * org must be non-null. Without extras the order stays 1000 and the full name stays "". With
     * extras but no org_full_name key, the name is null.
     */
    static NodeInfoInternal organization2NodeInfo(Organization org) {
        Map<String, Object> extInfos = new HashMap<>() ;
        int order = 1000 ;
        String orgFullName = "";
        if( org.getOrgExinfo() != null ) {
            extInfos.putAll(org.getOrgExinfo()) ;

            //尝试获取机构的显示顺序，order为新字段，新字段不存在时使用seq旧字段.
            Map<String, Object> orgExinfo = org.getOrgExinfo();
            Object orderValue = orgExinfo.get("order");
            // Only Integer values count. With {"order":"3","seq":7}, the string order is skipped
            // and seq gives 7. If neither value is an Integer, the order stays 1000.
            if (orderValue instanceof Integer) {
                order = (Integer) orderValue;
            } else {
                final Object seqOjb = orgExinfo.get("seq");
                if( seqOjb instanceof Integer ) {
                    order = (int) seqOjb;
                }
            }

            orgFullName = (String) org.getOrgExinfo().get("org_full_name");
        }

        NodeInfoInternal newInfo = new NodeInfoInternal(org.getOrgId(), 0, 0l, org.getOrgId(), orgFullName, org.getOrgName(), null, null, extInfos, order, "ORG", "ORG", 1 ) ;
        return newInfo ;
    }

    /**
     * The short name and pinyin name come from the additional properties, and the order is picked
     * the same way as for organisations.
     */
    static NodeInfoInternal orgNode2NodeInfo(OrgNode orgNode) {
        String orgShortName = (String) safeGet(orgNode.getAdditionalProperties(), "node_name_short");
        String orgNodeNamePinyin = (String) safeGet(orgNode.getAdditionalProperties(), "node_name_full");

        //尝试获取节点的显示顺序，order为新字段，新字段不存在时使用seq旧字段.
        int order = 1000;
        Map<String, Object> extInfos = new HashMap<>();
        if( orgNode.getNodeExInfo() != null ) {
            final Object orderValue = orgNode.getNodeExInfo().get("order");
            if (orderValue instanceof Integer) {
                order = (Integer) orderValue;
            } else {
                final Object seqOjb = orgNode.getNodeExInfo().get("seq");
                if( seqOjb instanceof Integer ) {
                    order = (int) seqOjb;
                }
            }
            extInfos.putAll(orgNode.getNodeExInfo()) ;
        }

        // A parent id of zero or below falls back to the org id, so parentId -1 in org 42 becomes
        // 42 and the node sits directly under its organisation.
        long parentId = orgNode.getParentId() > 0 ? orgNode.getParentId() : orgNode.getOrgId();   //一级部门的parentId小于0

        NodeInfoInternal newInfo = new NodeInfoInternal(orgNode.getNodeId(), 0, parentId, orgNode.getNodeId(), orgNode.getNodeName(), null, orgShortName, orgNodeNamePinyin, extInfos, order, "DEPT", "", 0 ) ;
        return newInfo ;
    }

    /**
     * A null or empty input gives a new empty list, never null.
     */
    static List<NodeInfo> orgNodeList2NodeInfoList(List<OrgNodeInfoInternal> orgNodeInfoList ) {
        List<NodeInfo> nodeInfoList = new ArrayList<>() ;
        if( !CollectionUtils.isEmpty( orgNodeInfoList ) ) {
            Iterator<OrgNodeInfoInternal> iterator = orgNodeInfoList.iterator();
            while (iterator.hasNext()) {
                OrgNodeInfoInternal orgNodeInfoInternal = iterator.next();
                NodeInfo nodeInfo = orgNode2NodeInfo(orgNodeInfoInternal);
                nodeInfoList.add( nodeInfo ) ;
            }
        }
        return nodeInfoList ;
    }

    static NodeInfo orgNode2NodeInfo( OrgNodeInfoInternal orgNodeInfo ) {
        Map<String, Object> extInfos = new HashMap<>();
        if( orgNodeInfo.getExtInfo() == null ) {
            extInfos = new HashMap<>() ;;
        } else {
            extInfos = orgNodeInfo.getExtInfo() ;
        }

        long order = 1000l;
        // An empty seq gives 1000. Otherwise "12" gives 12, while a non-numeric seq such as "abc"
        // makes Long.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(orgNodeInfo.getSeq())) {
            order = 1000l;
        } else {
            order = Long.valueOf(orgNodeInfo.getSeq());
        }
        NodeInfo newInfo = new NodeInfoInternal(orgNodeInfo.getNodeId(), 0, orgNodeInfo.getParentId(), orgNodeInfo.getNodeId(), orgNodeInfo.getNodeName(), orgNodeInfo.getNodeName(), orgNodeInfo.getNodeNamePy(),
                orgNodeInfo.getNodeNamePinyin(), extInfos, order, orgNodeInfo.getNodeType(), "", 0 ) ;
        return newInfo ;
    }

    /**
     * A null or empty input gives an empty list. Elements can be null, because org2NodeInfo
     * returns null when construction fails.
     */
    static List<NodeInfo> orgList2NodeInfoList(List<OrgInfoInternal> orgInfoList ) {
        List<NodeInfo> nodeInfoList = new ArrayList<>() ;
        if( !CollectionUtils.isEmpty( orgInfoList ) ) {
            for( OrgInfoInternal orgInfoInternal : orgInfoList ) {
                NodeInfo nodeInfo = org2NodeInfo(orgInfoInternal);
                nodeInfoList.add( nodeInfo ) ;
            }
        }
        return nodeInfoList ;
    }

    static NodeInfo org2NodeInfo( OrgInfoInternal orgInfo ) {
        List<? extends OrgRelation> orgRelation = orgInfo.getOrgRelation() ;
        long parentId = 0l;
        // Only the first relation supplies the parent id; with no relations the parent is 0.
        if ( !CollectionUtils.isEmpty(orgRelation) ) {
            parentId = orgRelation.get(0).getParentId() ;
        }

        Map<String, Object> extInfos = new HashMap<>() ;
        if( orgInfo.getExtInfo() == null ) {
            extInfos = new HashMap<>() ;;
        } else {
            extInfos = orgInfo.getExtInfo() ;
        }

        NodeInfo newInfo = null ;
        // Any exception from the constructor is logged and the method returns null instead of
        // throwing.
        try {
            newInfo = new NodeInfoInternal(orgInfo.getOrgId(), 0, parentId, orgInfo.getOrgId(), orgInfo.getOrgName(), orgInfo.getOrgName(), orgInfo.getOrgNamePy(), orgInfo.getOrgNamePinyin(), extInfos,
                    1000, orgInfo.getNodeType(), "", 1 ) ;
        } catch (Exception e) {
            Log.w("aaa", e) ;
        }
        return newInfo ;
    }

    /**
     * A null list throws NullPointerException in the loop, and each null user adds a null element.
     */
    static List<UserInfoInternal> users2UserInfos(List<User> users) throws DaoException {
        List<UserInfoInternal> userInfos = new ArrayList<>();
        for (User user : users) {
            userInfos.add(user2UserInfo(user));
        }
        return userInfos;
    }

    static List<NodeInfoInternal> orgNodes2NodeInfos ( List<OrgNode> nodes ) {
        List<NodeInfoInternal> newNodes = new ArrayList<NodeInfoInternal>();
        for( OrgNode node : nodes ) {
            newNodes.add( orgNode2NodeInfo(node) );
        }
        return newNodes;
    }

    /**
     * The SDK bean is written to JSON and read back as OrgInfoInternal, so only fields whose JSON
     * names match are carried over. An IOException is logged and null is returned.
     */
    static OrgInfo org2OrgInfo( Org org ) {
        OrgInfo orgInfo = null ;
        try {
            String orgJson = JsonUtils.obj2json( org ) ;
            orgInfo = JsonUtils.json2pojo( orgJson, OrgInfoInternal.class ) ;
        } catch ( IOException e ) {
            Log.w( TAG, e );
        }

        return orgInfo ;
    }

    /**
     * Conversion failures stay in the list as null, so the result always has the input's size.
     */
    static List<OrgInfo> orgList2OrgInfoList( List<Org> orgList ) {
        List<OrgInfo> orgInfoList = new ArrayList<>() ;
        Iterator<Org> iterator = orgList.iterator();
        while ( iterator.hasNext() ) {
            Org org = iterator.next() ;
            OrgInfo orgInfo = org2OrgInfo( org ) ;
            orgInfoList.add( orgInfo ) ;
        }
        return orgInfoList ;
    }

    /**
     * Overload for the UC SDK user type. It uses a JSON round trip into UserInfoInternal instead
     * of the field-by-field mapping above, and returns null after logging an IOException.
     */
    static UserInfo user2UserInfo( com.nd.uc.account.bean.User user ) {
        UserInfo userInfo = null ;
        try {
            final String userJson = JsonUtils.obj2json( user ) ;
            userInfo = JsonUtils.json2pojo( userJson, UserInfoInternal.class ) ;
        } catch ( IOException e ) {
            Log.w( TAG, e );
        }

        return userInfo ;
    }

    static List<UserInfo> userList2UserInfoList( List<com.nd.uc.account.bean.User> userList ) {
        List<UserInfo> resultList = new ArrayList<>() ;
        Iterator<com.nd.uc.account.bean.User> userIterator = userList.iterator() ;
        UserInfo userInfo = null ;
        while ( userIterator.hasNext() ) {
            com.nd.uc.account.bean.User user = userIterator.next() ;
            userInfo = user2UserInfo( user ) ;
            resultList.add( userInfo ) ;
        }
        return resultList ;
    }

    /**
     * Same JSON round trip as org2OrgInfo, targeting OrgNodeInfoInternal.
     */
    static OrgNodeInfo node2OrgNodeInfo( Node node ) {
        OrgNodeInfo orgNodeInfo = null ;
        try {
            final String nodeJson = JsonUtils.obj2json( node ) ;
            orgNodeInfo = JsonUtils.json2pojo( nodeJson, OrgNodeInfoInternal.class ) ;
        } catch ( IOException e ) {
            Log.w( TAG, e );
        }
        return orgNodeInfo ;
    }

    static List<OrgNodeInfo> nodeList2OrgNodeInfoList( List<Node> nodeList ) {
        List<OrgNodeInfo> resultList = new ArrayList<>() ;
        Iterator<Node> nodeIterator = nodeList.iterator() ;
        OrgNodeInfo orgNodeInfo = null ;
        while ( nodeIterator.hasNext() ) {
            Node node = nodeIterator.next() ;
            orgNodeInfo = node2OrgNodeInfo( node ) ;
            resultList.add( orgNodeInfo ) ;
        }
        return resultList ;
    }

    /**
     * The wrapped cause is preferred when present, so an SDK exception around an IOException
     * becomes an OrgException caused by that IOException; otherwise the SDK exception itself is
     * the cause.
     */
    static OrgException NdUcException2OrgException( NdUcSdkException e ) {
        final Throwable cause = e.getCause() ;
        return cause != null ? new OrgException( cause ) : new OrgException( e ) ;
    }

    /**
     * A null map gives null, like a missing key.
     */
    private static Object safeGet(Map<String, Object> json, String key) {
        return json == null ? null : json.get(key);
    }

    private static String convertToString(Object object) {
        return object == null ? null : object.toString();
    }

    /**
     * String.valueOf lets a Long 5 and the string "5" both parse to 5. "5.0" or "abc" fail and
     * give 0, the same as null.
     */
    private static long safeParseLong(Object object) {
        if (object == null)
            return 0;
        try {
            return Long.parseLong(String.valueOf(object));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Works like safeParseLong but returns the supplied default on null or unparsable input.
     */
    private static int saveParseInteger(Object object, int def) {
        if (object == null)
            return def;
        try {
            return Integer.parseInt(String.valueOf(object));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
