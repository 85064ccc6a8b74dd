/*
 * Builds a fixed, nested page-configuration tree of maps, lists and strings, keyed by page
 * address, and returns it from the IJsonMapCreator createMap method. createMap creates the root
 * LinkedHashMap. For each of its 14 keys it pushes an empty child map onto a local Stack, stores
 * it under the key, hands it to one of the private func_N helpers to fill, and then pops it. Each
 * helper keeps its own Stack whose bottom is the map it was given; nested maps and lists are
 * pushed, linked into the current parent, filled and popped, so the top of the stack is always the
 * container being written. Every leaf value is a String, including flags and numbers. Nothing is
 * kept in fields, so each call returns a new tree that no other call shares.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 此文件为自动生成文件, 请不要修改.
 */
public class G_zhCN_pages_pages implements IJsonMapCreator {
    /**
     * Construction has no observable side effects, so any instance behaves the same and createMap
     * carries no state between calls.
     */
    public G_zhCN_pages_pages() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Top-level keys are added in a fixed order that LinkedHashMap keeps for iteration: "tab"
     * first, then the login page, and so on to the reminder page. A caller that iterates the
     * result sees exactly this order.
     */
    @Override
    public Map<String, Object> createMap() {
        // The stack holds the chain of open containers. Its bottom element is the root, which is
        // what the method returns at the end.
        Stack<Object> __stack = new Stack<Object>();
        // The initial capacity of 14 matches the 14 top-level keys added below. It only sizes the
        // first table and does not cap the number of entries.
        Map<String, Object> __map = new LinkedHashMap<String, Object>(14);
        __stack.push(__map);
        // Re-reading the top before each block makes __map the current parent. Here that parent is
        // always the root, because every block pops back to it.
        __map = (Map<String, Object>) __stack.peek();
        // Trace of one block: the stack [root] becomes [root, child] here, and the next line
        // stores child as root["tab"]. func_0 then fills child in place, and the pop returns the
        // stack to [root]. The child is linked before it is filled, so the root sees the filled
        // content through the same reference.
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("tab", __stack.peek());
        // The cast is unchecked. If the pushes and pops in a block stop matching, peek returns the
        // wrong object and this cast throws ClassCastException at run time instead of failing to
        // compile.
        func_0((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        // From here on, each key is a page address, and the "template" value that its helper
        // writes equals that key. "tab" is the one key that differs: its template is the main page
        // address with a pageid query.
        __map.put("cmp://com.nd.sdp.uc_component/login", __stack.peek());
        func_1((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual", __stack.peek());
        func_2((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/group_detail", __stack.peek());
        func_3((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/org_tree", __stack.peek());
        func_4((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/chat_list", __stack.peek());
        func_5((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/new_msg_notify_setting", __stack.peek());
        func_6((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/chat", __stack.peek());
        func_7((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/contact", __stack.peek());
        func_8((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/friend_list", __stack.peek());
        func_9((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.im/group_list", __stack.peek());
        func_10((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        // This key uses the local scheme and a path with a fragment, unlike the cmp addresses
        // around it. func_11 stores the same string as its template.
        __map.put("local://com.nd.social.voting/index.html#/votingDetail", __stack.peek());
        func_11((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.hy.e-exam/exam_preparation", __stack.peek());
        func_12((Map<String, Object>) __stack.peek());
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(4));
        __map.put("cmp://com.nd.social.remindcomponent/reminder", __stack.peek());
        func_13((Map<String, Object>) __stack.peek());
        // The last pop, like the others, returns the stack to the root. Without it, the peek below
        // would return the reminder entry instead of the root.
        __stack.pop();

        // After the last pop only the root remains, so peek yields the map created at the start.
        // That object is a LinkedHashMap, so the cast succeeds.
        return (Map<String, Object>) __stack.peek();
    }
    
    /**
     * Fills the "tab" entry. It holds a component, page_name "main", a properties map with an
     * ordered items list of four tab descriptors plus page_display, and a template address
     * carrying pageid=tab. The local stack starts with the given map at the bottom, so once every
     * pushed container is popped, the last put lands in that map.
     */
    private void func_0(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        // Capacity hints in this helper match the entry counts: 2 for component, 2 for properties
        // (items and page_display), 4 for the list and 7 for each tab item.
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        // __map now points at component; the pop and peek below switch it back to the given map.
        __map = (Map<String, Object>) __stack.peek();
        __map.put("name", "main_component");
        __map.put("namespace", "com.nd.smartcan.appfactory");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        // page_name is put between component and properties, which fixes its place in this entry's
        // key order.
        __map.put("page_name", "main");
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // List position is the only ordering the tabs carry. The first add is the first tab, so
        // reordering the blocks below reorders the list a consumer reads.
        __stack.push(new ArrayList<Object>(4));
        __map.put("items", __stack.peek());
        // A list has no put, so it is tracked in a separate ArrayList variable. Each tab block
        // re-reads it from the stack top after popping its item map.
        ArrayList<Object> __listitems = (ArrayList<Object>) __stack.peek();
        // Each tab item gets seven keys in this order: _not_switch_tab, _stick, image,
        // image_selected, page, param, text.
        __stack.push(new LinkedHashMap<String, Object>(7));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // Flags are stored as strings. An empty string and "false" are distinct values here, and
        // nothing in this class converts them to booleans.
        __map.put("_not_switch_tab", "");
        __map.put("_stick", "false");
        // Image values are bare file names. Each pair differs only by the _selected suffix before
        // the extension.
        __map.put("image", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image.png");
        __map.put("image_selected", "main_pageid_tab_4e64086f_5f6a755d_forcestudy_image_selected.png");
        __map.put("page", "cmp://com.nd.hy.elearning/forcestudy");
        // param stays an empty map: it is pushed, linked and popped before any put, so the stack
        // returns to the tab item map before text is written.
        __stack.push(new LinkedHashMap<String, Object>(0));
        __map.put("param", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        // text is put after param, so it is the last key of each item in iteration order.
        __map.put("text", "学习");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(7));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("_not_switch_tab", "");
        __map.put("_stick", "false");
        __map.put("image", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image.png");
        __map.put("image_selected", "main_pageid_tab_4e64086f_6b0417f2_chat_list_image_selected.png");
        // This tab's page is also a top-level key of the root map built by createMap. None of the
        // other three tab pages in this list has its own entry there.
        __map.put("page", "cmp://com.nd.social.im/chat_list");
        __stack.push(new LinkedHashMap<String, Object>(0));
        __map.put("param", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("text", "互动");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(7));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("_not_switch_tab", "");
        __map.put("_stick", "false");
        __map.put("image", "main_pageid_tab_4e64086f_0eb971c7_newshomepage_image.png");
        __map.put("image_selected", "main_pageid_tab_4e64086f_0eb971c7_newshomepage_image_selected.png");
        __map.put("page", "cmp://com.nd.social.news/newsHomePage");
        __stack.push(new LinkedHashMap<String, Object>(0));
        __map.put("param", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("text", "新闻");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(7));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("_not_switch_tab", "");
        __map.put("_stick", "false");
        __map.put("image", "main_pageid_tab_4e64086f_d254a6be_me_image.png");
        __map.put("image_selected", "main_pageid_tab_4e64086f_d254a6be_me_image_selected.png");
        __map.put("page", "cmp://com.nd.pbl.pblcomponent/me");
        __stack.push(new LinkedHashMap<String, Object>(0));
        __map.put("param", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("text", "我的");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        // Popping the list leaves properties on top, so page_display goes into properties beside
        // items rather than into the tab entry itself.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_display", "Tab布局");
        // Popping properties leaves the given map on top, so template becomes a sibling of
        // component, page_name and properties.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
    }
    
    /**
     * Fills the login page entry with a component, page_name, a flat properties map of 48 string
     * settings, and template. No list is nested here, so the local stack never holds more than two
     * maps.
     */
    private void func_1(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("name", "uc_component");
        __map.put("namespace", "com.nd.sdp");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "login");
        // The hint 48 equals the number of puts below. Adding more keys only makes the map grow;
        // the hint is not a limit.
        __stack.push(new LinkedHashMap<String, Object>(48));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("account_hint", "请输入帐号");
        // Empty strings mark settings with no value, but the keys are still present, so a
        // containsKey check on the result finds them.
        __map.put("auto_login", "");
        __map.put("logo", "login_72efe7aa_logo.png");
        __map.put("open_forget_password", "true");
        __map.put("open_need_complete_userinfo", "");
        __map.put("open_register_account", "true");
        __map.put("password", "");
        __map.put("psw_hint", "请输入密码");
        __map.put("user_name", "");
        __map.put("open_third_login", "");
        __map.put("open_third_login_text", "false");
        __map.put("on_reset_password_button_click", "");
        __map.put("on_account_register_button_click", "");
        __map.put("show_password_switch", "false");
        __map.put("customer_service_phone", "");
        __map.put("login_success_page", "");
        __map.put("uc_is_landscape", "");
        __map.put("take_over_login_url_android", "");
        __map.put("take_over_app_key_android", "");
        __map.put("take_over_app_secret_android", "");
        __map.put("login_uri", "");
        // Numeric settings such as password_level and uc_login_scene are kept as decimal strings,
        // not Integers. A reader that needs a number has to parse them.
        __map.put("password_level", "0");
        __map.put("open_register_account_by_email", "false");
        __map.put("take_over_login_url_ios", "");
        __map.put("take_over_app_key_ios", "");
        __map.put("take_over_app_secret_ios", "");
        // This is one comma-separated string, not a list. It holds 24 entries, the same count as
        // email_host_list below, and both lists list their entries in the same provider order.
        __map.put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
        // Each entry is a full address with a scheme. Some end in a slash and some do not, and one
        // carries a query string; this class passes them through unchanged.
        __map.put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
        __map.put("open_third_bind", "false");
        __map.put("open_guide_login", "false");
        __map.put("register_success_page", "");
        __map.put("open_sms_login", "");
        __map.put("open_change_user", "");
        __map.put("third_login_bind_mobile_can_ignore", "false");
        __map.put("bind_mobile_prompt", "");
        __map.put("third_login_bind_mobile", "false");
        __map.put("bind_mobile_prompt_interval", "");
        __map.put("show_wechat_jayme_migration", "false");
        __map.put("redirect_to_third_login", "");
        __map.put("is_org_login", "true");
        __map.put("open_user_filter", "false");
        __map.put("need_bind_mobile", "false");
        __map.put("uc_login_scene", "0");
        __map.put("show_create_new_account", "false");
        __map.put("open_internationalization", "false");
        __map.put("simple_login_org_id", "");
        __map.put("org_bind_person_account", "false");
        // The alternatives are joined by a double bar, a different separator from the commas used
        // in the email lists above.
        __map.put("login_mode", "sms_login||mobile_or_email_login||org_login");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        // After the pop the stack holds only the given map, so template is added as that map's
        // last key.
        __map.put("template", "cmp://com.nd.sdp.uc_component/login");
    }
    
    /**
     * Fills the main_virtual entry with a one-key properties map whose image is empty, plus
     * component, page_name and template. From this helper on, properties is written before
     * component, so these entries iterate their keys in a different order from the tab and login
     * entries; lookups by key are unaffected.
     */
    private void func_2(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("image", "");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        // namespace is put before name here, the reverse of func_0 and func_1. This changes only
        // the iteration order within component.
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.smartcan.appfactory");
        __map.put("name", "main_component");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "main_virtual");
        // template repeats the key under which createMap stores this entry, and page_name is the
        // path part after the final slash.
        __map.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main_virtual");
    }
    
    /**
     * Fills the group_detail entry with eight string properties, then component, page_name and
     * template. The component's namespace and name, joined by a dot, form the authority part of
     * the template address.
     */
    private void func_3(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(8));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_group_join_type", "");
        __map.put("im_entry_group_pay_enable", "false");
        __map.put("im_group_space_url", "");
        __map.put("im_support_burn_message_group", "false");
        __map.put("im_group_member_list_cell_click_enable", "true");
        // The {groupname} marker is stored as literal text; nothing in this class replaces it.
        __map.put("im_group_invitation_template", "亲爱的同学:群{groupname},诚挚邀请您的加入");
        __map.put("use_advanced_group_verification", "false");
        __map.put("im_course_group_enabled", "false");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "group_detail");
        __map.put("template", "cmp://com.nd.social.im/group_detail");
    }
    
    /**
     * Fills the org_tree entry with ten flag properties, each "true" or "false" as a string. The
     * component, page_name and template follow in the same layout as the neighbouring single-page
     * helpers.
     */
    private void func_4(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(10));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_orgtree_visable", "false");
        __map.put("im_search_orgtree", "true");
        __map.put("im_org_user_cell_click_support_config", "false");
        __map.put("im_show_org_root_users", "true");
        __map.put("im_org_code_visable", "true");
        __map.put("im_org_user_name_need_real_name", "true");
        __map.put("im_orgtree_vorg_merge", "false");
        __map.put("im_org_increment_enable", "false");
        __map.put("im_support_vorg", "true");
        __map.put("im_org_node_show_count_config", "true");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "org_tree");
        __map.put("template", "cmp://com.nd.social.im/org_tree");
    }
    
    /**
     * Fills the chat_list entry. Its properties map holds eleven keys, one of which,
     * im_nav_menu_sort, is an ordered list of six single-key maps. The list is opened and closed
     * in the middle of the properties, so im_auto_stick is written after it.
     */
    private void func_5(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(11));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_recent_more_menu_visible", "true");
        __map.put("im_recent_more_icon", "");
        __map.put("im_recent_all_readed_visible", "true");
        // {appname} is kept as literal text here, like the marker in func_3.
        __map.put("im_psp_assistant", "欢迎您使用{appname}");
        __map.put("im_aide_visable", "false");
        __map.put("im_show_contact_tab", "true");
        __map.put("im_community_enabled", "false");
        __map.put("im_chatlist_top_btn_visible", "true");
        __map.put("im_contact_click", "");
        // The stack reaches four levels here: the given map, properties, the list, and one item
        // map. Each item is popped before the next one is pushed.
        __stack.push(new ArrayList<Object>(6));
        __map.put("im_nav_menu_sort", __stack.peek());
        ArrayList<Object> __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // Each menu item is a map with the single key im_nav_menu_item. The order of the six adds
        // is the order the list keeps.
        __map.put("im_nav_menu_item", "friend");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_nav_menu_item", "group");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_nav_menu_item", "official");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_nav_menu_item", "aide");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_nav_menu_item", "qrcode");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_nav_menu_item", "feedback");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        // Popping the list returns properties to the top, so im_auto_stick joins properties rather
        // than the list or the entry.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_auto_stick", "");
        // This pop closes properties, so component, page_name and template go into the given map.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "chat_list");
        __map.put("template", "cmp://com.nd.social.im/chat_list");
    }
    
    private void func_6(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_message_vibrate_remind", "false");
        __map.put("im_message_voice_remind", "false");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "new_msg_notify_setting");
        __map.put("template", "cmp://com.nd.social.im/new_msg_notify_setting");
    }
    
    /**
     * Fills the chat entry. Its nine properties mix plain flag strings with four lists:
     * im_reward_property stays empty, and each of the other three holds one map whose only key
     * maps to an empty string.
     */
    private void func_7(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(9));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_support_burn_message", "false");
        __map.put("im_chat_input_spell_check_default", "true");
        __map.put("im_receipt_chat_enable", "true");
        // A capacity of 0 is only a sizing hint. The list is popped right after being linked, so
        // the entry carries an empty list rather than a missing key.
        __stack.push(new ArrayList<Object>(0));
        __map.put("im_reward_property", __stack.peek());
        ArrayList<Object> __listitems = (ArrayList<Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_flash_chat_enable", "false");
        __map.put("im_visible_add_or_remove_friend_btn", "true");
        // Each of the three one-element lists follows the same steps: push and link the list, push
        // and add an item map, put one empty-string key, then pop the item and the list to get
        // back to properties.
        __stack.push(new ArrayList<Object>(1));
        __map.put("im_no_disturb_property", __stack.peek());
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_no_disturb_property_unable_item", "");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new ArrayList<Object>(1));
        __map.put("im_top_property", __stack.peek());
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_top_property_unable_item", "");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new ArrayList<Object>(1));
        __map.put("im_unread_count_in_point_property", __stack.peek());
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_unread_count_in_point_property_item", "");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        // This is the second pop in a row. The first closed the last list; this one closes
        // properties, so component goes into the given map.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "chat");
        __map.put("template", "cmp://com.nd.social.im/chat");
    }
    
    /**
     * Fills the contact entry. Its properties map has one key, im_address_nav_sort, a list of four
     * single-key maps in the order friend, group, org, official.
     */
    private void func_8(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // Compared with im_nav_menu_sort in func_5, this list uses the item key
        // im_address_nav_item and includes org, which that list does not.
        __stack.push(new ArrayList<Object>(4));
        __map.put("im_address_nav_sort", __stack.peek());
        ArrayList<Object> __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_address_nav_item", "friend");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_address_nav_item", "group");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_address_nav_item", "org");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __listitems.add(__stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_address_nav_item", "official");
        __stack.pop();
        __listitems = (ArrayList<Object>) __stack.peek();
        // Two pops in a row close the list and then properties, leaving only the given map on the
        // stack.
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "contact");
        __map.put("template", "cmp://com.nd.social.im/contact");
    }
    
    /**
     * Fills the friend_list entry with three properties, one of them an empty page value, followed
     * by the usual component, page_name and template.
     */
    private void func_9(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(3));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("im_close_friend", "false");
        __map.put("im_friend_display_follow", "true");
        __map.put("im_add_friend_page", "");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "friend_list");
        __map.put("template", "cmp://com.nd.social.im/friend_list");
    }
    
    /**
     * Fills the group_list entry. Its only property, menu, is an empty list that is created,
     * linked and popped with no items added.
     */
    private void func_10(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(1));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new ArrayList<Object>(0));
        __map.put("menu", __stack.peek());
        ArrayList<Object> __listitems = (ArrayList<Object>) __stack.peek();
        __stack.pop();
        // The pop above closed the list, so this peek makes properties current again; the next pop
        // closes it.
        __map = (Map<String, Object>) __stack.peek();
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "im");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "group_list");
        __map.put("template", "cmp://com.nd.social.im/group_list");
    }
    
    /**
     * Fills the voting detail entry with two properties, both empty strings. Here page_name is the
     * whole path after the authority, fragment marker included, and template keeps the local
     * scheme used as this entry's key in createMap.
     */
    private void func_11(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("activityId", "");
        __map.put("isDirect", "");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "voting");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "index.html#/votingDetail");
        __map.put("template", "local://com.nd.social.voting/index.html#/votingDetail");
    }
    
    /**
     * Fills the exam preparation entry. Its two properties are numbers stored as strings, and its
     * component name contains a hyphen that also appears in the template authority.
     */
    private void func_12(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // These are decimal strings, and this class applies no unit or range to them.
        __map.put("interval_time", "10");
        __map.put("interval_subjects", "2");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.hy");
        __map.put("name", "e-exam");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "exam_preparation");
        __map.put("template", "cmp://com.nd.hy.e-exam/exam_preparation");
    }
    
    /**
     * Fills the reminder entry with two properties, a numeric string and a flag, then a component
     * and a template that repeats the root key.
     */
    private void func_13(Map<String, Object> __map) {
        Stack<Object> __stack = new Stack<Object>();
        __stack.push(__map);
        
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("properties", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        // Stored as the string "1"; any conversion to a number is left to whoever reads the map.
        __map.put("im_group_notify_expire_time", "1");
        __map.put("im_group_notice_notify_no_disturb", "true");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __stack.push(new LinkedHashMap<String, Object>(2));
        __map.put("component", __stack.peek());
        __map = (Map<String, Object>) __stack.peek();
        __map.put("namespace", "com.nd.social");
        __map.put("name", "remindcomponent");
        __stack.pop();
        __map = (Map<String, Object>) __stack.peek();
        __map.put("page_name", "reminder");
        __map.put("template", "cmp://com.nd.social.remindcomponent/reminder");
    }
    
}
