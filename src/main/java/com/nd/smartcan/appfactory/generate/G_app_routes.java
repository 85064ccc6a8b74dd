package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_routes implements IJsonMapCreator {

    public G_app_routes() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, Object> createMap() {
        // The stack only ever holds map1, so the peek below returns that same object, and map and
        // map1 are one map.
        Stack<Object> stack = new Stack<>();
        Map<String, Object> map1 = new LinkedHashMap<>(14);
        stack.push(map1);
        Map<String, Object> map = (Map<String, Object>) stack.peek();
        map.put("cmp://com.nd.social.voting/votingHomePage", "local://com.nd.social.voting/index.html#/list");
        map.put("cmp://com.nd.social.voting/votingDetailPage", "local://com.nd.social.voting/index.html#/votingDetail");
        map.put("cmp://com.nd.hy.elearning/main", "cmp://com.nd.hy.elearning/forcestudy");
        map.put("cmp://com.nd.social.im/chat_room_hall", "cmp://com.nd.sdp.component.imchatroom/chat_room_hall");
        map
                .put("cmp://com.nd.social.im/chat_room", "cmp://com.nd.sdp.component.imchatroom/chat_room");
        map.put("cmp://com.nd.social.im/select_room_member", "cmp://com.nd.sdp.component.imchatroom/select_room_member");
        map.put("cmp://com.nd.social.me/me_HomePage", "cmp://com.nd.pbl.pblcomponent/others");
        map.put("cmp://com.nd.hy.elearning/collection_list", "cmp://com.nd.sdp.component.e101-collection/collection_list");

        // These five routes keep their page name and change only the component part of the
        // address.
        map.put("cmp://com.nd.social.alarmcomponent/refuse", "cmp://com.nd.social.remindcomponent/refuse");
        map.put("cmp://com.nd.social.alarmcomponent/accept", "cmp://com.nd.social.remindcomponent/accept");
        map.put("cmp://com.nd.social.alarmcomponent/biz_list", "cmp://com.nd.social.remindcomponent/biz_list");
        map.put("cmp://com.nd.social.alarmcomponent/detail", "cmp://com.nd.social.remindcomponent/detail");
        map.put("cmp://com.nd.social.alarmcomponent/alarm_detail", "cmp://com.nd.social.remindcomponent/alarm_detail");

        map.put("cmp://com.nd.social.im/fontsize_setting", "cmp://com.nd.sdp.component.appfontcomponent/fontsize_setting");
        // Because put replaces the value for an existing key, a repeated key would keep its first
        // position but take the later target.
        return map;
    }
}
