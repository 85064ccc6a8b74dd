package com.nd.android.coresdk.component;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.contact.group.GroupDataSource;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.GroupRoleSource;

/**
 * The IM core SDK's component (im-coresdk): at the program's start it hands the IM core's own
 * parts to the shared IM classes (the user's groups, group roles, the decoding of stored messages, the wrappers of control and call messages); at login it starts IM for the account (the
 * IM SDK set up, its transport connected); at logout it stops IM and drops what belonged to the account.
 */
public class IMCoreComponent extends ComponentBase {

    @Override
    public void onInit() {
        super.onInit();
        IMSDKGlobalVariable.setContext(getContext());
        GroupRoleManager.INSTANCE.setRoleSource(new GroupRoleSource());
        MyGroups.getInstance().setDataSource(new GroupDataSource(getContext()));
        IMMessage.setDelegate(new IMMessage.Delegate() {
            @Override
            public IMessageBody decodeBody(IMMessage message) {
                return MessageDecoder.parseBody(message.getContentType(), message.getRawMessage());
            }

            @Override
            public void saveExt(IMMessage message) {
                message.pack();
                MessageDbOperator.update(message, "ext");
            }
        });
        MessageTransfer.registerCreator(ControlBody.CONTENT_TYPE, new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                return new ControlMessageImpl(message);
            }
        });
        MessageTransfer.registerCreator(TelMessageImpl.CONTENT_TYPE, new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                return new TelMessageImpl(message);
            }
        });
        MessageTransfer.registerCreator(TextMessageBody.CONTENT_TYPE, new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                return new TextMessageImpl(message);
            }
        });
        MessageTransfer.registerCreator(BoxMessageBody.CONTENT_TYPE, new MessageTransfer.Creator() {
            @Override
            public SDPMessageImpl create(IMMessage message) {
                return new BoxMessageImpl(message);
            }
        });
    }

    /** The user signed in: IM is set up for the account, its transport connected and IM started. */
    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        IMSDKGlobalVariable.setUid(0);
        _IMManager.instance.init(getContext());
        CoreSdkImpl.start(IMSDKGlobalVariable.getCurrentUid());
        _IMManager.instance.startIM();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        _IMManager.instance.stopIM();
        CoreSdkImpl.stop();
        GroupRoleManager.INSTANCE.clear();
        MyGroups.getInstance().clear();
        Instance.clear();
        IMSDKGlobalVariable.setUid(0);
    }
}
