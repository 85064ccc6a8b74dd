package com.nd.android.coresdk.component;

import android.content.Context;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.group.GroupDataSource;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.contact.group.GroupOperatorImpl;
import nd.sdp.android.im.contact.group.GroupRecommendFunction;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.level.GroupLevelFunction;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.GroupRoleSource;
import rx.Observable;

/**
 * The IM core SDK's component (im-coresdk): at the program's start it hands the IM core's own
 * parts to the shared IM classes (the user's groups, group roles, the recommended-group join and the group level switch, the decoding of stored messages, the wrappers of control, call, text, box, system and picture messages); at login it starts IM for the account (the
 * IM SDK set up, its transport connected); at logout it stops IM and drops what belonged to the account.
 */
public class IMCoreComponent extends ComponentBase {

    @Override
    public void onInit() {
        super.onInit();
        // Set first, because the preferences and per-account helpers read this context.
        IMSDKGlobalVariable.setContext(getContext());
        // The shared IM classes get their sources here, before any login, so they are ready when
        // an account starts.
        GroupRoleManager.INSTANCE.setRoleSource(new GroupRoleSource());
        MyGroups.getInstance().setDataSource(new GroupDataSource(getContext()));
        GroupFactory.setOperatorCreator(new GroupFactory.OperatorCreator() {
            @Override
            public GroupOperator create(Context context, String uri) {
                return new GroupOperatorImpl(context, uri);
            }
        });
        GroupManager.getInstance().setRecommendFunction(new GroupRecommendFunction());
        GroupManager.getInstance().setLevelFunctionSwitch(new GroupManager.LevelFunctionSwitch() {
            @Override
            public Observable<Boolean> isEnable() {
                return GroupLevelFunction.getInstance().isEnable();
            }
        });
        // Stored messages decode their bodies through the core's decoder. The delegate must be in
        // place before any message is read.
        IMMessage.setDelegate(new IMMessage.Delegate() {
            @Override
            public IMessageBody decodeBody(IMMessage message) {
                return MessageDecoder.parseBody(message.getContentType(), message.getRawMessage());
            }

            @Override
            public void saveExt(IMMessage message) {
                // Packed first so the ext column written holds the message's current extras. Only
                // that column is updated.
                message.pack();
                MessageDbOperator.update(message, "ext");
            }
        });
        // Each content type maps to the class that wraps its messages.
        registerWrapper(ControlBody.CONTENT_TYPE, ControlMessageImpl.class);
        registerWrapper(TelMessageImpl.CONTENT_TYPE, TelMessageImpl.class);
        registerWrapper(TextMessageBody.CONTENT_TYPE, TextMessageImpl.class);
        registerWrapper(BoxMessageBody.CONTENT_TYPE, BoxMessageImpl.class);
        registerWrapper(SystemMessageBody.CONTENT_TYPE, SystemMessageImpl.class);
        registerWrapper(ImageBody.CONTENT_TYPE, PictureMessageImpl.class);
        registerWrapper(VideoBody.CONTENT_TYPE, VideoMessageImpl.class);
        registerWrapper(AudioBody.CONTENT_TYPE, AudioMessageImpl.class);
        registerWrapper(FileBody.CONTENT_TYPE, FileMessageImpl.class);
    }

    /** Messages of the content type are wrapped by the class (its constructor taking the message). */
    private static void registerWrapper(String contentType, final Class<? extends SDPMessageImpl> wrapper) {
        MessageTransfer.registerCreator(contentType, new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                // The wrapper class needs a constructor taking an IMMessage. A new wrapper is made
                // for each message.
                return (SDPMessageImpl) ReflectUtils.createByConstructor(wrapper, new Object[]{message});
            }
        });
    }

    /** The user signed in: IM is set up for the account, its transport connected and IM started. */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        IMSDKGlobalVariable.setUid(0);
        // The IM manager is set up before the core starts for the account, and IM is started only
        // after the core.
        _IMManager.instance.init(getContext());
        CoreSdkImpl.start(IMSDKGlobalVariable.getCurrentUid());
        _IMManager.instance.startIM();
        MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(IMSDKGlobalVariable.getCurrentUid());
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // IM stops before the core, the reverse of the login order.
        _IMManager.instance.stopIM();
        CoreSdkImpl.stop();
        GroupRoleManager.INSTANCE.clear();
        MyGroups.getInstance().clear();
        GroupLevelFunction.getInstance().logout();
        MyOfficialAccounts.INSTANCE.clear();
        // Drops the per-account single instances, such as the conversation manager, so the next
        // account gets new ones.
        Instance.clear();
        // the account's message database is opened again (and repaired if so flagged) at its next sign-in
        IMDbUtils.close();
        // Cleared last, once everything tied to the account has been dropped.
        IMSDKGlobalVariable.setUid(0);
    }
}
