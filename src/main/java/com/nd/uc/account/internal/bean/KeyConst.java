/*
 * Gathers, in one interface, the string keys used across the account module, plus one default
 * duration. Most values are snake_case names such as account_id, access_token and expires_at.
 * Several of them match the column names declared in LoginAccountDb and UcAccountDb, so a key and
 * a column can name the same datum. As interface fields, every entry is implicitly public, static
 * and final. Each String is a compile-time constant that the Java compiler copies into the classes
 * that read it, so after changing a value every user must be recompiled.
 */
package com.nd.uc.account.internal.bean;

public interface KeyConst {
    String KEY_AVATAR_DATA = "avatar_data";
    String KEY_MAF_NO_AUTHORIZATION = "_maf_no_authorization";
    /**
     * This value is UpperCamelCase rather than snake_case, and the entry above starts with an
     * underscore. Lookups must match these spellings exactly.
     */
    String KEY_UC_MAF_AUTHENTICATION_TYPE_KEY = "UCMafAuthenticationTypeKey";
    String KEY_ACCOUNT_TYPE = "account_type";
    String KEY_ACCOUNT_ID = "account_id";
    String KEY_USER_ID = "user_id";
    String KEY_MAC = "mac";
    String KEY_MAC_KEY = "mac_key";
    String KEY_MAC_ALGORITHM = "mac_algorithm";
    String KEY_ACCESS_TOKEN = "access_token";
    String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * expires_at and access_token_expires_at further down are separate keys; the database classes
     * use the longer one as their column name.
     */
    String KEY_EXPIRES_AT = "expires_at";
    String KEY_SERVER_TIME = "server_time";
    String KEY_LOGIN_NAME = "login_name";
    String KEY_PASSWORD = "password";
    String KEY_PASSPORT = "passport";
    String KEY_REAL_NAME = "real_name";
    String KEY_NICK_NAME = "nick_name";
    String KEY_ID_CARD = "id_card";
    String KEY_EMAIL = "email";
    String KEY_AREA_CODE = "area_code";
    String KEY_MOBILE = "mobile";
    String KEY_TELEPHONE = "telephone";
    String KEY_ADDRESS = "address";
    String KEY_WEBSITE = "website";
    String KEY_USER_NAME = "user_name";
    String KEY_IS_BIND = "is_bind";
    String KEY_ID = "id";
    String KEY_NAME = "name";
    String KEY_ITEMS = "items";
    String KEY_GENDER = "gender";
    
    String KEY_COUNT = "count";
    /**
     * sys_time and server_time are different keys, so one cannot stand in for the other.
     */
    String KEY_SYS_TIME = "sys_time"; 
    String KEY_DESCENDANT = "descendant";
    String KEY_AGREEMENT_LIST = "agreement_list";
    String KEY_EMAIL_CODE = "email_code";
    String KEY_TYPE = "type";
    String KEY_TYPE_NAME = "type_name";
    String KEY_ORG_INFO = "org_info";
    String KEY_ORG_CODE = "org_code";
    String KEY_ORG_NAME = "org_name";
    String KEY_ORG_IDENTITY = "org_identity";
    String KEY_IS_ENABLE = "is_enable";
    
    String KEY_INST_CODE = "inst_code";
    String KEY_INST_NAME = "inst_name";
    String KEY_NODE_ID = "node_id";
    String KEY_PARENT_ID = "parent_id";
    String KEY_NODE_TYPE = "node_type";
    String KEY_NODE_PATH = "node_path";
    String KEY_NODE_NAME = "node_name";
    String KEY_NODE_ITEMS = "node_items";
    
    /**
     * Each *_py key is paired with a separate *_pinyin key that has its own value, so the two
     * spellings are not interchangeable.
     */
    String KEY_ORG_NAME_PY = "org_name_py";
    String KEY_ORG_NAME_PINYIN = "org_name_pinyin";
    String KEY_NODE_NAME_PY = "node_name_py";
    String KEY_NODE_NAME_PINYIN = "node_name_pinyin";
    
    String KEY_USER_IDS = "user_ids";
    String KEY_IS_ORG_LOGIN = "is_org_login";
    String KEY_LOGIN_CREDENTIALS = "login_credentials";
    String KEY_NICK_NAME_PY = "nick_name_py";
    String KEY_NICK_NAME_PINYIN = "nick_name_pinyin";
    /**
     * login_time is also the column that LoginAccountDb and UcAccountDb map to their client-time
     * field, not to a field called login time.
     */
    String KEY_LOGIN_TIME = "login_time";
    String KEY_LOGIN_NAME_TYPE = "login_name_type";
    String KEY_LOGIN_CREDENTIAL = "login_credential";
    String KEY_BIND_MOBILE_EMAIL = "bind_mobile_email";
    String KEY_CREATE_TIME = "create_time";
    String KEY_UPDATE_TIME = "update_time";
    String KEY_IDENTIFY_CODE = "identify_code";
    String KEY_ORG_ID = "org_id";
    
    String KEY_AREA_CODE_LEVEL_ONE = "area_code_level_one";
    String KEY_AREA_CODE_LEVEL_TWO = "area_code_level_two";
    String KEY_AREA_CODE_LEVEL_THREE = "area_code_level_three";
    
    String KEY_TAG_DIMENSION_ID = "tag_dimension_id";
    String KEY_EMAIL_VERIFICATION_MODE = "email_verification_mode";
    String KEY_INITIAL_PASSWORD = "initial_password";
    String KEY_IS_INITIAL_PASSWORD = "is_initial_password";
    String KEY_MOBILE_STATUS = "mobile_status";
    String KEY_EMAIL_STATUS = "email_status";
    String KEY_IS_ORG = "is_org";
    String KEY_REAL_NAME_PY = "real_name_py";
    String KEY_REAL_NAME_PINYIN = "real_name_pinyin";
    String KEY_AVATAR_SOURCE = "avatar_source";
    String KEY_COUNTRY_CODE = "country_code";
    String KEY_LANG = "lang";
    String KEY_REGION = "region";
    String KEY_BIRTHDAY = "birthday";
    String KEY_EX_INFO = "ex_info";
    String KEY_ORG_USER_CODE = "org_user_code";
    String KEY_REMAIN_SUSPENDED_TIME = "remain_suspended_time";
    String KEY_KEY = "key";
    String KEY_CONTACT = "contact";
    String KEY_CIPHER_STRENGTH = "cipher_strength";
    String KEY_LOGIN_ACCOUNT_INFO = "login_account_info";
    String KEY_DB_ID = "db_id";
    String KEY_INST_ID = "inst_id";
    String KEY_APP_ID = "app_id";
    String KEY_AUTH_INFO = "auth_info";
    String KEY_THIRD_PLAT_TYPE = "third_plat_type";
    String KEY_THIRD_PLAT_APP_ID = "third_plat_app_id";
    String KEY_THIRD_ACCESS_TOKEN = "third_access_token";
    String KEY_ACCESS_TOKEN_EXPIRES_AT = "access_token_expires_at";
    String KEY_CREATE_TYPE = "create_type";
    String KEY_OPEN_ID = "open_id";
    String KEY_EXT_FILTER = "ext_filter";
    String KEY_AUTO_REGISTER = "auto_register";
    String KEY_AG_TYPE = "ag_type";
    String KEY_KEYWORD = "keyword";
    String KEY_APPLY_STATUS = "apply_status";
    String KEY_OFFSET = "offset";
    String KEY_LIMIT = "limit";
    /**
     * Unlike most values here, queryStatus and visibleStatus are camelCase. They match only a key
     * spelled exactly that way, not query_status or visible_status.
     */
    String KEY_QUERY_STATUS = "queryStatus";
    String KEY_VISIBLE_STATUS = "visibleStatus";
    String KEY_IS_ENCRYPT = "is_encrypt";
    String KEY_LATITUDE = "latitude";
    String KEY_LONGITUDE = "longitude";
    String KEY_REJECT_REASON = "reject_reason";
    String KEY_OP_TYPE = "op_type";
    String KEY_OLD_PASSWORD = "old_password";
    String KEY_NEW_PASSWORD = "new_password";
    String KEY_NEW_MOBILE = "new_mobile";
    String KEY_NEW_EMAIL = "new_email";
    String KEY_NODE_UPDATE = "node_update";
    String KEY_CHECK_TYPE = "check_type";
    String KEY_USER_UPDATE = "user_update";
    String KEY_SMS_CODE = "sms_code";
    String KEY_IS_FILTER = "is_filter";
    String KEY_USER_SEQ = "user_seq";
    /**
     * The value is just single; the HANDLE_PARAM part of the constant's name does not appear in
     * it.
     */
    String KEY_HANDLE_PARAM_SINGLE = "single";
    String KEY_SEQ = "seq";
    String KEY_HAS_ACCOUNT = "has_account";
    String KEY_ORG_RELATION = "org_relation";
    String KEY_PERSON_JOIN_TYPE = "person_join_type";
    String KEY_AUTO_LOGIN = "auto_login";    
    String KEY_HEADER_PARAMS = "header_params";
    String KEY_HOST = "host";
    String KEY_REQUEST_URI = "request_uri";
    String KEY_HTTP_METHOD = "http_method";
    String KEY_EXT_INFO = "ext_info";
    String KEY_TAG_FILTER = "tag_filter";
    String KEY_EXCHANGE_TYPE = "exchange_type";
    String KEY_WITH_EXT = "with_ext";
    String KEY_WITH_TAG = "with_tag";
    String KEY_WITH_RELATION = "with_relation";
    String KEY_IDENTITY_EXT_INFO = "identity_ext_info";
    String KEY_NONCE = "nonce";
    String KEY_SESSION_KEY = "session_key";
    String KEY_SESSION_ID = "session_id";
    String KEY_TAGS = "tags";
    String KEY_TAG_IDS = "tag_ids";
    String KEY_SOURCE_PLAT = "source_plat";
	/**
	 * The lower-case part of this name breaks the upper-case pattern, but callers must use it
	 * exactly as KEY_is_delete.
	 */
	String KEY_is_delete = "is_delete";
	
    /**
     * 24 * 60 * 60 is folded at compile time to 86400, the number of seconds in a day if the value
     * is read as seconds. It is an int, unlike the long fields that hold times in the database
     * classes.
     */
    int DEFAULT_EXPIRE = 24 * 60 * 60;
}
