/*
 * Turns DaoException failures into text for the user. Every public message overload ends in the
 * private String-default variant. With extra error info, the server code with '/' replaced by '_'
 * is looked up as a string resource name. Without it, four network statuses map to fixed strings,
 * and anything else keeps the default message.
 */
package com.nd.android.sdp.extend.appbox_ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class ErrMsgHelper {

    public static final String APPLIST_OUT_OF_SERVICE = "APPLIST/OUT_OF_SERVICE";

    public ErrMsgHelper(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getDaoExceptionErrCode(DaoException e){
        String sErrCode = "";
        if(e != null && e.getExtraErrorInfo() != null){
            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
            String sCode = errorInfo.getCode();
            if(!TextUtils.isEmpty(sCode)){
                // E.g. "APPLIST/OUT_OF_SERVICE" becomes "APPLIST_OUT_OF_SERVICE", the form used as
                // a resource name.
                sErrCode = sCode.replace("/", "_");
            }
        }
        return sErrCode;
    }

    public static String getDaoExceptionErrMsg(Context ctx,DaoException e){
        return getDaoExceptionErrMsg(ctx, e, R.string.appbox_default_err, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx,DaoException e, int nDefaultStrId){
        return getDaoExceptionErrMsg(ctx, e, nDefaultStrId, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx,DaoException e,String defaultMsg){
        return getDaoExceptionErrMsg(ctx, e, defaultMsg, true);
    }

    public static String getDaoExceptionErrMsg(Context ctx,DaoException e, int nDefaultStrId, boolean bAppendCust) {
        String sErrMsg = "";
        // A null context yields "" here, while the String overload would return the given default
        // unchanged.
        if(ctx != null){
            String sDefaultInfo = ctx.getString(nDefaultStrId);
            sErrMsg = getDaoExceptionErrMsg(ctx, e, sDefaultInfo, bAppendCust);
        }
        return sErrMsg;
    }

    private static String getDaoExceptionErrMsg(Context ctx,DaoException e,String defaultMsg,
                                                boolean bAppendCust) {
        String sErrMsg = defaultMsg;
        if(ctx != null) {
            if (e != null) {
                ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
                if(errorInfo == null){
                    // Without extra info the status decides; codes other than the four listed keep
                    // the default message.
                    int errCode = e.getStatus().getCode();
                    if(errCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()){
                        sErrMsg = ctx.getString(R.string.waf_status_network_connection_failed);
                    }else if(errCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()){
                        sErrMsg = ctx.getString(R.string.waf_status_network_connection_timeout);
                    }else if(errCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()){
                        sErrMsg = ctx.getString(R.string.waf_status_cancel_by_interceptor);
                    }else if(errCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()){
                        sErrMsg = ctx.getString(R.string.waf_status_unknown_error);
                    }
                }else{

                    String sErrCode = errorInfo.getCode();
                    // An empty server code keeps the default message.
                    if(!TextUtils.isEmpty(sErrCode)){
                        int slId = getStrIdByName(ctx,sErrCode.replace("/", "_"));
                        // With no matching resource, the out-of-service code shows the server's
                        // own message, and any other code is appended to the default, as in
                        // "default : CODE".
                        if(slId == 0){

                            if(sErrCode.equals(APPLIST_OUT_OF_SERVICE)){
                                sErrMsg = errorInfo.getMessage();
                            }else{
                                StringBuilder errBuilder = new StringBuilder(sErrMsg);
                                errBuilder.append(" : ").append(sErrCode);
                                sErrMsg = errBuilder.toString();
                            }
                        }else{
                            // A resource named after the code takes priority over both the default
                            // and the server message.
                            sErrMsg = ctx.getString(slId);
                        }
                    }
                }
            }
        }
          return sErrMsg;
    }

    /**
     * 根据字符串id的名字获取相应的字符串id
     * @param ctx Context
     * @param sName 字符串id的名字
     * @return 字符串资源id
     */
     public static int getStrIdByName(Context ctx,String sName){
        int strId = 0;
        if(ctx != null && !TextUtils.isEmpty(sName)){
            // getIdentifier gives 0 when no such string exists, which is the same value returned
            // here for a null context or an empty name.
            strId = ctx.getResources().getIdentifier(sName, "string", ctx.getPackageName());
        }
        return strId;
    }
}
