/*
 * Holds chat-room settings as mutable public statics shared across the app, such as message
 * limits, level thresholds and the VIP display switch that BiDanmakuCreator reads before appending
 * a badge. It also holds three key-value providers that are looked up once from AppFactory's data
 * center when the class first loads.
 */
package com.torsavio.chatroom;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.HashMap;

public class VLC_Config {
    public static int SMALL_LIMIT = 100;
    public static int BIG_LIMIT= 500;
    public static int MIN_EXP_LEVEL = 1;
    public static int CHATROOM_STATUS = 1;
    public static int IF_LIMIT_MSG = 0;
    public static int MSG_FREQUENCY = -1;
    public static int IF_SHOW_VIP = 1;
    public static int IF_SHOW_GRADE = 1;
    /**
     * Both maps start empty, so readers see no entries until some code puts values in.
     */
    public static HashMap<String,Integer> levelMap = new HashMap<>();
    public static HashMap<String,Integer> vipMap = new HashMap<>();

    //vip
    public static IKvDataProvider providerVip = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-sync-provider");

    //level
    public static IKvDataProvider providerLevel = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.pbl.pblcomponent:level-provider");

    //coin
    public static IKvDataProvider providerCoin = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.sdp.component.wallet:coin");

    public VLC_Config() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
