package com.nd.android.forum.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 论坛常量定义
 *
 * 此常量定义为除去外部使用接口之外的所有常量定义，
 * 包含客户端与服务器接口协议，接口参数名等定义；
 */
public class ForumConstDefine {

    /**
     * Client type string sent as-is; the value is compared by the server, so changing its case or
     * spelling changes what the client reports.
     */
    public static final String FORUM_CLIENT_TYPE = "Android";
    /**
     * 每页个数
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 一页最大个数
     */
    public static final int MAX_PAGE_SIZE = 100;

    /**
     * The branch never runs because Boolean.FALSE unboxes to false; it only keeps a compile-time
     * reference to Hack from this class. The same guard recurs in every constructor below.
     */
    public ForumConstDefine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 论坛实际表名
     */
    public static class TableName{
        /**
         * Table names are used as literal SQL identifiers; renaming either one points queries at a
         * different table.
         */
        public static final String TABLE_SECTION = "section_info";
        public static final String TABLE_POST = "post_info";

        public TableName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class TableColumnName{
        /**
         * Column names must match the schema of the tables above exactly.
         */
        public static final String COLUMN_CURRENT_UID = "current_uid";
        public static final String COLUMN_POST_TYPE = "post_type";

        public TableColumnName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 论坛帖子列表类型
     * 全量贴子列表/热帖列表/订阅贴子列表
     */
    public static class PostListType{
        /**
         * 全部帖
         */
        public static final String LIST_ALL = "all";
        /**
         * 热门帖
         */
        public static final String LIST_HOT = "hot";

        /**
         * 订阅贴子列表
         */
        public static final String LIST_SUBSCRIBE = "subscribe";

        public PostListType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    /**
     * 可以拼接的大部分接口中所用参数
     */
    public static class ParamKeyConst {
        /**
         * utf-8
         */
        public static final String UTF8 = "utf-8";

        /**
         * These keys are joined into query strings without encoding, so none of them may contain
         * '&', '=' or '?'.
         */
        public static final String SCOPE_ID="scope_id";
        public static final String NAME = "name";
        public static final String COUNTER = "counter";
        public static final String LIST = "list";
        public static final String SPECIAL = "special";
        public static final String FORUM = "forum";
        public static final String CATEGORY = "category";
        public static final String DETAIL = "detail";
        public static final String POSTS = "posts";
        public static final String USER = "user";
        public static final String CITY = "city";
        public static final String MANAGED = "managed";
        public static final String SUBSCRIBED = "subscribed";
        public static final String PAGE = "page";
        public static final String SIZE = "size";
        /**
         * The constant is named SESSION but its value is the plural "sessions".
         */
        public static final String SESSION = "sessions";
        public static final String HOT = "hot";
        /**
         * Keys starting with '$' ($count, $orderby, $filter, $offset, $limit) are sent with the
         * '$' as part of the name.
         */
        public static final String $COUNT = "$count";
        public static final String SEARCH = "search";
        public static final String KEY_WORD = "keyword";
        public static final String ROLE = "role";
        public static final String TAG_NAME = "tag_name";
        public static final String ORDER_BY = "$orderby";
        public static final String FILTER = "$filter";
        public static final String RSS = "rss";
        public static final String MIN_ACTIVE = "min_active";
        public static final String MAX_ACTIVE = "max_active";
        public static final String OFFSET = "$offset";
        public static final String $LIMIT = "$limit";
        public static final String TAG_LIST = "tag_list";
        public static final String MARKED = "marked";
        public static final String COUNTER_LIST = "counter_list";
        public static final String CATEGORY_LIST = "category_list";
        public static final String SEARCH_LIST = "search_list";
        public static final String UNREAD = "unread";
        public static final String MIN_THREAD_ID = "min_thread_id";
        public static final String MAX_THREAD_ID = "max_thread_id";

        public ParamKeyConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 帖子状态类型
     */
    public static class StatusType {
        // 正常
        public static final int NORMAL = 0;

        // 区管理员删帖
        public static final int MANAGER_DELETE = 1;

        // 系统屏蔽
        public static final int SYSTEM_SHIELD = 2;

        /**
         * Status values are compared by number, so 0, 1 and 2 must stay in step with the server.
         */
        public StatusType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Report reasons by numeric code; OTHER is 0, so a field left unset reads as OTHER.
     */
    public static class ReportType {

        // 其它
        public static final int OTHER = 0;

        // 垃圾广告
        public static final int SPAM = 1;

        // 反动言论
        public static final int REACTION = 2;

        // 色情低俗
        public static final int EROTICISM = 3;

        // 人身攻击
        public static final int VIOLENCE = 4;

        public ReportType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Content categories are upper-case strings; a lower-case value will not match them.
     */
    public static class ContentCategory {
        // 文本
        public static final String TEXT = "TEXT";

        // 音频
        public static final String AUDIO = "AUDIO";

        // 视频
        public static final String VIDEO = "VIDEO";

        public ContentCategory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * REPORT_WAITING is 0, so a report with no status set reads as still waiting.
     */
    public static class ReportStatus {

        // 待审核
        public static final int REPORT_WAITING = 0;

        // 已否决
        // 管理员已经处理过举报
        public static final int REPORT_REFUSE = 1;

        // 已删除
        // 删除了被举报的内容
        public static final int REPORT_DELETE = 2;

        public ReportStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Here 0 means approved, the reverse of ReportStatus, where 0 means waiting; keep the two
     * apart.
     */
    public static class ApprovalStatus {
        // 审核通过
        public static final int APPROVAL_SUCCESS = 0;

        // 待审核
        public static final int APPROVAL_WAITING = 1;

        // 否决
        public static final int APPROVAL_REFUSE = 2;

        public ApprovalStatus() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * NORMAL, TOP and BOUTIQUE are separate codes, not bit flags: 1 | 2 gives 3, which none of
     * them defines.
     */
    public static class FlagState {
        // 非置顶非精华
        public static final int NORMAL = 0;

        // 置顶
        public static final int TOP = 1;

        // 精华
        public static final int BOUTIQUE = 2;

        public FlagState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * NEED_CHECK is 1 and NO_NEED_CHECK is 0, so an unset value reads as no check.
     */
    public static class CheckType {
        //服务器产生审核记录
        public static final int NEED_CHECK = 1;

        //无记录
        public static final int NO_NEED_CHECK = 0;

        public CheckType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * The numbers do not follow rank order: owner 1, manager 2, member 3.
     */
    public static class RoleType {
        // 版主
        public static final int SECTION_MANAGER = 2;
        // 运营团队
        public static final int SECTION_OWNER = 1;
        // 版块成员
        public static final int SECTION_MEMBER = 3;

        public RoleType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class UrlResourceConst {
        public static final String URL_RESOURCE_KEY = "ForumUrl";
        /**
         * Gives "${ForumUrl}", a placeholder for the base URL rather than a real URL; the DAOs add
         * their paths straight after it, so the base has to end with '/'.
         */
        public static final String URL_RESOURCE_CONTENT = "${" + URL_RESOURCE_KEY + "}";

        public UrlResourceConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
