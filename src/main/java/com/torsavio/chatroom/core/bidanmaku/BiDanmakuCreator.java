/*
 * Builds the text and styling of one danmaku from an IM message. The constructor derives text size
 * and a line limit from the screen width. packDanmaku asks CustomMessageFactory for the message
 * type and fills a SpannableStringBuilder to match: plain text, a reward, a red-packet notice with
 * a downloaded icon, a box summary, or a VIP barrage with avatar and level badge. Images are
 * fetched synchronously through Glide and fall back to bundled drawables when that fails. The
 * padding field is instance state rewritten by each call.
 */
package com.torsavio.chatroom.core.bidanmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.torsavio.chatroom.VLC_Config;
import com.torsavio.chatroom.core.im.bean.LiveVipBarrageMsg;
import com.torsavio.chatroom.core.im.msgtype.CustomMessageFactory;
import com.torsavio.chatroom.impl.base.CenterAlignImageSpan;
import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import utils.DisplayUtil;

/**
 * 角色　：　装载数据，生成自定义弹幕内容
 */
public class BiDanmakuCreator {
    /**
     * Each placeholder string only carries an ImageSpan across its full length, and the span draws
     * the image in place of those characters.
     */
    private static final String HEAD_PLACE_HOLDER = "[head]";
    private static final String VIP_PLACE_HOLDER = "[vip]";
    private static final String ICON_PLACE_HOLDER = "[icon]";
    /*整个屏幕的宽*/
    private int width;
    /*文字的大小*/
    private int textSize;
    /**
     * Rewritten by every packDanmaku call, 0 for most types and 10 for VIP barrages, so it holds
     * whatever the last packed message needed.
     */
    private int padding;
    /*最大行数为屏幕宽度可容纳字数的0.7倍*/
    private int maxLines;
    /**
     * Classifies messages and renders their text; one instance serves every packDanmaku call.
     */
    private CustomMessageFactory customMessageFactory;
    public BiDanmakuCreator(Context context) {
        width = ScreenUtils.getScreenWidth(context);
        textSize = ScreenUtils.dip2px(context, 12);
        // Integer division happens before the 0.7 scaling: on a 1080px-wide screen where 12dp is
        // 36px, maxLines is (int)((1080/36)*0.7) = (int)(30*0.7) = 21.
        maxLines = (int) ((width/textSize ) * 0.7f);
        padding = 0;
        customMessageFactory = new CustomMessageFactory(context);
        // Boolean.FALSE unboxes to false, so this only references the class and never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Mutates and returns the same danmaku it is given. Each type block below is a separate if
     * that calls getCustomType again, and a type that matches no block leaves the text empty.
     * bgcolor is only used for VIP barrages.
     */
    public BaseDanmaku packDanmaku(Context context, BaseDanmaku danmaku, final ISDPMessage iSDPMessage, boolean isSpecialMessage, int bgcolor){
        Drawable iconDrawable = null;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Defaults are set first so the type blocks below can override priority and padding.
        danmaku.textSize = textSize;
        danmaku.textColor = Color.WHITE;
        danmaku.priority = 0;
        // Special messages get a border colour and priority 1, and isLive mirrors the flag.
        if(isSpecialMessage){
            danmaku.isLive=true;
            danmaku.borderColor =  Color.parseColor("#ffcc51");
            danmaku.priority = 1;
        }else {
            danmaku.isLive =false;
        }
        //text msg
        if (customMessageFactory.getCustomType(iSDPMessage) == CustomMessageFactory.TEXT){

            padding = 0;
            danmaku.padding = padding;
            // Text messages get a shadow and no padding, and their content is the translated
            // message body.
            danmaku.textShadowColor = Color.parseColor("#4c4c4c");
            builder.append(customMessageFactory.translate(context, iSDPMessage, 0, false));
        }

        //point fulfillment
        if (customMessageFactory.getCustomType(iSDPMessage) == CustomMessageFactory.REWARD){
            // Rewards are forced to priority 1 even when the message is not special.
            danmaku.priority = 1;
            padding = 0;
            danmaku.padding = padding;
            builder.append(customMessageFactory.translate(context, iSDPMessage, 0, false));
        }

        //红包
        if (customMessageFactory.getCustomType(iSDPMessage) == CustomMessageFactory.REDPACKET){
            danmaku.priority = 1;
            padding = 0;
            danmaku.padding = padding;
            try{
                // Only SDPMessageImpl exposes the raw IMMessage header, so other implementations
                // produce no red-packet text.
                if (iSDPMessage instanceof SDPMessageImpl) {

                    IMMessage message = ((SDPMessageImpl) iSDPMessage).getMessage();
                    String str = message.getHeaderString();
                    Map<String,String> headerMap = IMSDKMessageUtils.getHeaderMap(str);
                    // The header value is parsed as JSON, and without this key the danmaku text
                    // stays empty.
                    if (headerMap.containsKey("Language-Parameter")) {
                        String languageParameter=headerMap.get("Language-Parameter");
                        HashMap map = JsonUtil.parseObj(languageParameter, HashMap.class);
                        // Concatenating with "" turns a missing key into the text "null": a
                        // missing remark displays as "null", and a missing icon is passed on as
                        // the id "null".
                        String icon = "" + map.get("icon");
                        String bonus_cmp = "" + map.get("bonus_cmp");
                        String remark = "" + map.get("remark");
                        // Only red packets whose component string names the open page are shown,
                        // and that string is kept on the danmaku's tag.
                        if(bonus_cmp.contains("com.nd.social.redenvelope/redenvelope_open_page")){

                            danmaku.tag = bonus_cmp;
                            // The nickname lookup is synchronous, and the result is styled as
                            // "name: " in color14.
                            String userName = NameCache.instance.getUserNickNameSync(iSDPMessage.getSender());
                            SpannableString spKind = new SpannableString((userName+": "));
                            spKind.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.color14)), 0, spKind.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(spKind);

                            // The icon id is turned into a content-server URL, and an empty result
                            // skips the image entirely.
                            String bitmapPath = getIconPath(icon);
                            Bitmap bitmap = null;
                            RoundedBitmapDrawable roundedBitmapDrawable = null;
                            if (!(TextUtils.isEmpty(bitmapPath))) {
                                try {
                                    // get() blocks until Glide has the file on disk. A missing
                                    // file or any exception falls back to the bundled red-packet
                                    // drawable.
                                    File loadImageCache = Glide.with (context).load(bitmapPath).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                                    if (loadImageCache != null && loadImageCache.exists()){
                                         bitmap = BitmapFactory.decodeFile(loadImageCache.getAbsolutePath());
                                         roundedBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    }else {
                                        bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.smart_chat_room_red_packet);
                                        roundedBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    }
                                } catch (Exception e) {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.smart_chat_room_red_packet);
                                    roundedBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                }
                                if (bitmap!=null && roundedBitmapDrawable!=null){
                                    roundedBitmapDrawable.setCircular (false);
                                    roundedBitmapDrawable.setAntiAlias (true);
                                    roundedBitmapDrawable.setCornerRadius (0);
                                    // These bounds are raw pixels, 64 by 82, not converted from dp
                                    // like the VIP images.
                                    roundedBitmapDrawable.setBounds(0,0,64,82);

                                    SpannableString spImgHead = new SpannableString(ICON_PLACE_HOLDER);
                                    ImageSpan imageSpan = new ImageSpan(roundedBitmapDrawable);
                                    spImgHead.setSpan (imageSpan, 0, spImgHead.length (), 1);

                                    builder.append(spImgHead);
                                }
                            }

                            // The remark follows a single space and is drawn in color13.
                            SpannableString spRemark = new SpannableString(remark);
                            spRemark.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.color13)), 0, spRemark.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(" ").append(spRemark);
                        }

                    }
                }
            }catch (Exception e){
                // A failure here keeps whatever was appended before it, for example only the
                // sender's name.
                e.printStackTrace ();
            }
        }

        //award
        if (customMessageFactory.getCustomType(iSDPMessage) == CustomMessageFactory.BOX ){

            // Box summaries need both interfaces, and the summary is appended without any styling.
            if(iSDPMessage instanceof IBoxMessage && iSDPMessage instanceof SDPMessageImpl) {
                IBoxMessage iBoxMessage = (IBoxMessage) iSDPMessage;
                IMMessage message = ((SDPMessageImpl) iBoxMessage).getMessage();
                IMessageBody body = message.getBody();
                if(body instanceof BoxMessageBody){
                    BoxMessageBody boxMessageBody = (BoxMessageBody)body;
                    String summary = boxMessageBody.getSummary();
                    builder.append(summary);
                }
            }
        }


        //粉丝牌
        if (customMessageFactory.getCustomType(iSDPMessage) == CustomMessageFactory.VIP_BARRAGE) {
            // VIP barrages get padding 10 and a rounded background in bgcolor with a 15dp radius.
            danmaku.priority = 1;
            padding = 10;
            danmaku.padding = padding;

            danmaku.backgroundColor = bgcolor;
            danmaku.backgroundRadius = DisplayUtil.dip2px(context,15);

            // With these defaults, a parse failure shows no avatar and no badge but still shows
            // the translated text.
            int vipLevel = 0;
            String bitmapPath = "";
            try {
                JackJsonParser jackJsonParser = new JackJsonParser();
                LiveVipBarrageMsg liveVipBarrageMsg = jackJsonParser.parseObject(iSDPMessage.getRawMessage(), LiveVipBarrageMsg.class);
                if(liveVipBarrageMsg != null && liveVipBarrageMsg.getMessage() != null){
                    vipLevel = liveVipBarrageMsg.getMessage().getVip_level();
                    // A non-numeric user_id throws here and is caught below, which leaves
                    // bitmapPath empty and skips the avatar. vipLevel is already set, so the badge
                    // can still appear.
                    long userId= Long.parseLong(liveVipBarrageMsg.getMessage().getUser_id());
                    bitmapPath = UCManager.getInstance().getAvatarWithUid(userId,"",80);
                }
            }catch (Exception e){
                e.printStackTrace ();
            }
            Bitmap bitmap = null;
            RoundedBitmapDrawable roundedBitmapDrawable = null;
            if (!TextUtils.isEmpty(bitmapPath)) {
                File loadImageCache = null;
                try {
                    // The same blocking download is used here, with the default avatar as the
                    // fallback.
                    loadImageCache = Glide.with (context).load(bitmapPath).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                    if (loadImageCache != null && loadImageCache.exists()){
                        bitmap = BitmapFactory.decodeFile(loadImageCache.getAbsolutePath());
                        roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    }else {

                        bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.live_chat_avatar_ic_circle_default);
                        roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    }
                } catch (Exception e) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.live_chat_avatar_ic_circle_default);
                    roundedBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                }

                if (bitmap!=null && roundedBitmapDrawable!=null){
                    roundedBitmapDrawable.setCircular (true);
                    roundedBitmapDrawable.setAntiAlias (true);
                    // A corner radius equal to the larger side together with setCircular(true)
                    // gives a round avatar inside 16dp-square bounds.
                    roundedBitmapDrawable.setCornerRadius (Math.max (bitmap.getWidth (), bitmap.getHeight ()));
                    roundedBitmapDrawable.setBounds(0,0,DisplayUtil.dip2px (context,16), DisplayUtil.dip2px (context,16));

                    CenterAlignImageSpan what = new
                            CenterAlignImageSpan(roundedBitmapDrawable);
                    // The avatar is wrapped in spaces as " [head] ".
                    SpannableString spHead = new SpannableString(HEAD_PLACE_HOLDER);
                    spHead.setSpan(what,0,spHead.length(),1);
                    builder.append(" ");
                    builder.append(spHead);
                    builder.append(" ");
                }
            }
            // Levels 1 to 5 select a badge. The default 0, or any other value, leaves iconDrawable
            // null, so no badge is added.
            switch(vipLevel) {
                case 1:
                    iconDrawable = context.getResources().getDrawable(R.drawable.live_icon_tag_vip1);
                    break;
                case 2:
                    iconDrawable = context.getResources().getDrawable(R.drawable.live_icon_tag_vip2);
                    break;
                case 3:
                    iconDrawable = context.getResources().getDrawable(R.drawable.live_icon_tag_vip3);
                    break;
                case 4:
                    iconDrawable = context.getResources().getDrawable(R.drawable.live_icon_tag_vip4);
                    break;
                case 5:
                    iconDrawable = context.getResources().getDrawable(R.drawable.live_icon_tag_vip5);
                    break;
            }

            if(iconDrawable != null){
                // The badge is 32dp wide and 16dp tall.
                iconDrawable.setBounds(0,0,DisplayUtil.dip2px (context,32), DisplayUtil.dip2px (context,16));
                CenterAlignImageSpan what = new CenterAlignImageSpan(iconDrawable);
                SpannableString spVIP = new SpannableString(VIP_PLACE_HOLDER);
                spVIP.setSpan(what,0,spVIP.length(),1);
                // The badge is only appended when IF_SHOW_VIP equals 1; for a level-3 user the
                // line becomes " [head] [vip] message " with images drawn over the placeholders.
                if(VLC_Config.IF_SHOW_VIP == 1){
                    builder.append(spVIP);
                    builder.append(" ");
                }
            }


            // The translated message text always ends a VIP line and is followed by a trailing
            // space.
            builder.append(customMessageFactory.translate(context,iSDPMessage,0,false));
            builder.append(" ");
        }
        // The builder is assigned as it is, so every span it holds is kept.
        danmaku.text = builder;
        return danmaku;
    }

    /**
     * Resolves an icon id to a download URL through CsManager.
     */
    public String getIconPath(String iconID) {
        return CsManager.getDownCsUrlByRangeDen(iconID);
    }

    public int getWidth() {
        return width;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Returns the padding set by the most recent packDanmaku call, or 0 if none has run yet.
     */
    public int getPadding() {
        return padding;
    }


}
