/*
 * Turns chat messages into display text and sorts them into numeric type codes. translate builds a
 * CharSequence for each message. Plain text is run through emotion decoding. For custom messages,
 * the raw JSON is parsed and its "cmd" value picks one of four renderings: reward, entertainment
 * reward, VIP barrage or anchor network status. getCustomType checks those same four cmd strings
 * and returns one of the int constants; box messages are split into red packet or box by a header
 * value. getVipBarrageSender pulls the sender id out of barrage messages. The cmd literals are
 * repeated in all three methods, so a new command must be added to each.
 */
package com.torsavio.chatroom.core.im.msgtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torsavio.chatroom.core.im.bean.LiveNewRewardMsg;
import com.torsavio.chatroom.core.im.bean.LiveRewardMsg;
import com.torsavio.chatroom.core.im.bean.LiveRewardMsgBody;
import com.torsavio.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class CustomMessageFactory {
    /**
     * Codes returned by getCustomType: -1 for anything unrecognised, then 0 to 6 for text, reward,
     * network, new reward, VIP barrage, red packet and box.
     */
    public static final int UNKNOWN = -1;
    public static final int TEXT = 0;
    public static final int REWARD = 1;
    public static final int NETWORK = 2;
    public static final int NEW_REWARD = 3;
    public static final int VIP_BARRAGE = 4;
    public static final int REDPACKET = 5;
    public static final int BOX = 6;
    /**
     * One parser per factory, shared by translate and getVipBarrageSender to map the raw JSON onto
     * message beans.
     */
    private JackJsonParser jackJsonParser = new JackJsonParser();
    /**
     * Default icon edge in pixels, used by translate whenever the caller passes 0 as the icon
     * size.
     */
    private int normalIconSize;

    public CustomMessageFactory(Context context) {
        // The 16dp default is converted to pixels once, using the Context given here.
        normalIconSize = ScreenUtils.dip2px(context, 16);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns "" when nothing matches, when the message is neither text nor custom, or when
     * parsing fails. When loadSimple is true, the raw sender id is shown in place of a synchronous
     * nickname lookup.
     */
    public CharSequence translate(Context context, ISDPMessage message, int szIcoWH, boolean loadSimple) {
        if (szIcoWH == 0) {
            szIcoWH = normalIconSize;
        }
        CharSequence ret = "";
        if (message instanceof ITextMessage) {
            String strMsg = ((ITextMessage) message).getText();
            if (!TextUtils.isEmpty(strMsg)) {
                // CR and LF are replaced by the NUL character rather than removed, so the string
                // keeps its length but shows on one line before emotion codes are decoded at
                // szIcoWH square size.
                strMsg = strMsg.replace('\r', '\0');
                strMsg = strMsg.replace('\n', '\0');
                ret = EmotionManager.getInstance().decode(strMsg, szIcoWH, szIcoWH);
            }
        } else if (message instanceof ICustomMessage) {
            try {
                // A JSON parse failure throws IOException, which is caught at the bottom of this
                // method; ret then stays "".
                Map mapMessage = JsonUtils.json2map(message.getRawMessage());
                if (mapMessage != null && mapMessage.containsKey("cmd")) {
                    // The cmd value is compared with four literals; any other value leaves ret as
                    // the empty string.
                    String cmd = mapMessage.get("cmd").toString();
                    if ("REWARD".equals(cmd)) {
                        LiveRewardMsg liveRewardMsg = jackJsonParser.parseObject(message.getRawMessage(), LiveRewardMsg.class);
                        // A bean that could not be mapped, or one without its message body, gives
                        // an empty display string.
                        if (liveRewardMsg == null || liveRewardMsg.getMessage() == null) {
                            return ret;
                        }
                        String name = "";
                        // The nickname lookup is synchronous; if it throws, the trace is printed
                        // and name stays "", so the text is built with an empty name.
                        if (!loadSimple) {
                            try {
                                name = NameCache.instance.getUserNickNameSync(liveRewardMsg.getMessage().getSender());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            name = liveRewardMsg.getMessage().getSender();
                        }

                        String senderText = String
                                .format(context.getResources().getString(R.string
                                        .smart_chat_room_reward_gift_send), name);
                        String amountText = "";
                        Drawable rewardDrawable = null;

                        // The GIFT type picks the gift tail text and gift icon; any other type
                        // value falls to the coin tail and gold icon.
                        if (LiveRewardMsgBody.RewardType.GIFT.getValue().equals(liveRewardMsg.getMessage().getType())) {
                            amountText = String.format(context.getResources().getString
                                    (R.string.smart_chat_room_reward_gift_tail), liveRewardMsg.getMessage().getAmount
                                    ());
                            rewardDrawable = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gift_s);
                        } else {
                            amountText = String.format(context.getResources().getString
                                    (R.string.smart_chat_room_reward_ndcoin_tail), liveRewardMsg.getMessage().getAmount
                                    ());
                            rewardDrawable = context.getResources().getDrawable(R.drawable.smart_chat_room_reward_icon_gold_s);
                        }
                        // The two trailing spaces leave a last character for the icon to cover.
                        // For example, a senderText of 7 characters and an amountText of 7 make
                        // sendStr 16 long: the colour covers 7 to 16 and the image covers 15 to
                        // 16.
                        String sendStr = senderText + amountText + "  ";
                        SpannableString rewardText = new SpannableString(sendStr);
                        // The colour runs from the end of senderText to the end of the text.
                        rewardText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color13)), senderText.length(), sendStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        //添加图片
                        rewardDrawable.setBounds(0, 0, szIcoWH, szIcoWH);
                        // The bounds set just above make the icon szIcoWH pixels square before it
                        // is wrapped in the centred span.
                        CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(rewardDrawable);
                        // The image covers only the final character.
                        rewardText.setSpan(imgSpan, sendStr.length() - 1, sendStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        ret = rewardText;
                    } else if ("ENTERTAINMENT_REWARD".equals(cmd)) {
                        // Same sender handling as the reward branch: a nickname lookup unless
                        // loadSimple, with "" kept if the lookup throws.
                        LiveNewRewardMsg liveRewardMsg = jackJsonParser.parseObject(message.getRawMessage(), LiveNewRewardMsg
                                .class);
                        String name1 = "";
                        if (!loadSimple) {

                            try {
                                name1 = NameCache.instance.getUserNickNameSync(liveRewardMsg.getMessage().getSender());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            name1 = liveRewardMsg.getMessage().getSender();
                        }
                        try {
                            StringBuffer str = new StringBuffer();
                            // The sender name is HTML-escaped before it goes into the font tag, so
                            // markup characters in a nickname show as text. String.valueOf turns a
                            // null name into "null".
                            str.append("<font color='#ffc003'>" + TextUtils.htmlEncode(String.valueOf(name1)) + "</font>");
                            str.append("  ");
                            str.append(context.getResources().getString(R.string.smart_chat_room_reward_gift_sended));
                            str.append(" ");
                            // This font tag stays open until after the item name, so the quantity,
                            // the connecting text and the item name all share the #ffc003 colour.
                            str.append("<font color='#ffc003'>" + liveRewardMsg.getMessage().getQuantity());
                            str.append(context.getResources().getString(R.string.smart_chat_room_reward_gift_sended_a));
                            str.append(TextUtils.htmlEncode(String.valueOf(liveRewardMsg.getMessage().getItem().getItem_name())) + "</font>");
                            // Html.fromHtml turns the built markup into styled text. Any exception
                            // while building leaves ret as "" after printing the trace.
                            ret = Html.fromHtml(str.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                        LiveVipBarrageMsg liveRewardMsg = jackJsonParser.parseObject(message.getRawMessage(), LiveVipBarrageMsg
                                .class);
                        if (liveRewardMsg != null && liveRewardMsg.getMessage() != null) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            // name starts as the raw user id. If the nickname lookup or the format
                            // call throws, that raw id is what gets appended.
                            String name = liveRewardMsg.getMessage().getUser_id();
                            try {
                                name = NameCache.instance.getUserNickNameSync(liveRewardMsg.getMessage().getUser_id());
                                name = String.format(context.getString(R.string.smart_chat_room_item_message), name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ssb.append(name);
                            // A null barrage text leaves just the name in the result; otherwise
                            // the text gets the same CR/LF and emotion handling as plain text
                            // messages.
                            if (liveRewardMsg.getMessage().getMsg() != null) {
                                String str = liveRewardMsg.getMessage().getMsg();
                                str = str.replace('\r', '\0');
                                str = str.replace('\n', '\0');
                                ssb.append(EmotionManager.getInstance().decode(str, szIcoWH, szIcoWH));
                            }
                            ret = ssb;
                        }
                    } else if ("LIVE_ANCHOR_NETWORK_STATUS".equals(cmd)) {
                        // The network status notice is a fixed string; no other field of the
                        // payload is read.
                        String strngContent = context.getResources().getString(R.string.smart_chat_room_zhubo_network_trouble);
                        ret = strngContent;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Checks in order: text, then custom messages by cmd, then box messages by header. A null
     * message, a custom message with an unmatched cmd or a parse error, or a box message without
     * the header all end in UNKNOWN.
     */
    public int getCustomType(ISDPMessage message) {
        if ((message != null) && ((message instanceof ITextMessage))) {
            return TEXT;
        }
        if ((message != null) && ((message instanceof ICustomMessage)))
            if (!TextUtils.isEmpty(message.getRawMessage())) {
                try {
                    Map mapMessage = JsonUtils.json2map(message.getRawMessage());
                    if (mapMessage != null && mapMessage.containsKey("cmd")) {
                        String cmd = mapMessage.get("cmd").toString();
                        if ("REWARD".equals(cmd)) {
                            return REWARD;
                        } else if ("ENTERTAINMENT_REWARD".equals(cmd)) {
                            return NEW_REWARD;
                        } else if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                            return VIP_BARRAGE;
                        } else if ("LIVE_ANCHOR_NETWORK_STATUS".equals(cmd)) {
                            return NETWORK;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        if ((message != null) && ((message instanceof IBoxMessage))) {
            // Only SDPMessageImpl exposes the IM headers, so other IBoxMessage implementations get
            // UNKNOWN.
            if (message instanceof SDPMessageImpl) {
                IMMessage imMessage = ((SDPMessageImpl) message).getMessage();
                String str = imMessage.getHeaderString();
                Map<String, String> headerMap = IMSDKMessageUtils.getHeaderMap(str);
                // Box messages without a Language-Parameter header fall through to UNKNOWN.
                if (headerMap.containsKey("Language-Parameter")) {
                    String json = headerMap.get("Language-Parameter");
                    Map<String, Object> stringObjectMap = JsonUtil.parseObj(json, HashMap.class);
                    // Concatenating with "" turns a missing bonus_cmp into the text "null" instead
                    // of throwing. Only a value containing the red-envelope open-page path gives
                    // REDPACKET; every other value, "null" included, gives BOX.
                    if (("" + stringObjectMap.get("bonus_cmp")).contains("com.nd.social.redenvelope/redenvelope_open_page")) {
                        return REDPACKET;
                    } else {
                        return BOX;
                    }
                }

            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the barrage sender id, or "" for a null or non-custom message, empty raw content,
     * another cmd, a parse failure or a missing body.
     */
    public String getVipBarrageSender(ISDPMessage message) {
        if (((message instanceof ICustomMessage)))
            if (!TextUtils.isEmpty(message.getRawMessage())) {
                try {
                    Map mapMessage = JsonUtils.json2map(message.getRawMessage());
                    if (mapMessage != null && mapMessage.containsKey("cmd")) {
                        String cmd = mapMessage.get("cmd").toString();
                        if ("LIVE_VIP_BARRAGE".equals(cmd)) {
                            LiveVipBarrageMsg liveRewardMsg = jackJsonParser.parseObject(message.getRawMessage(),
                                    LiveVipBarrageMsg.class);
                            // The id is returned as mapped, so a payload without a user_id key
                            // yields null rather than "".
                            if (liveRewardMsg != null && liveRewardMsg.getMessage() != null) {
                                return liveRewardMsg.getMessage().getUser_id();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        return "";
    }
}
