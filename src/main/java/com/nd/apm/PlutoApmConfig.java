/*
 * Holds the settings for an APM reporter: server host, user id, app id, sync-upload flag, debug
 * flag, custom DNS resolver and a block threshold. Instances are created through the nested
 * Builder, whose build() fills in a default server, a random uid and an empty app id before the
 * private constructor copies every value across. Because the Builder keeps uid, server and app id
 * in static fields, values set on one Builder carry over to every later Builder and build call.
 */
package com.nd.apm;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.apm.collect.IApmDns;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

@Keep
public class PlutoApmConfig {

    private String uid;
    /**
     * apm服务器host
     */
    private String serverHost;
    private String appID;
    private boolean isMobileSync;
    private boolean debug;
    private long blockThreshold = 5000L;

    // 自定义的dns解析
    private IApmDns dns = null;

    private PlutoApmConfig() {
        // The condition unboxes to false, so the print never runs; the block only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private PlutoApmConfig(Builder builder) {
        this.uid = builder.uid;
        this.serverHost = builder.serverHost;
        this.appID = builder.appID;
        this.isMobileSync = builder.isMobileSync;
        // Copies uid, serverHost, appID, isMobileSync, debug, dns and blockThreshold from the Builder.
        this.debug = builder.debug;
        this.dns = builder.dns;
        this.blockThreshold = builder.blockThreshold;
    }

    /**
     * 用于问题定位 (server地址)
     * @return String of server
     */
    public String getServerHost() {
        return this.serverHost;
    }

    /**
     * 用于问题定位
     * @return String of AppID
     */
    public String getAppID() {
        return this.appID;
    }

    /**
     * 用户ID，为空时返回空串
     * @return String of UID
     */
    public String getUid() {
        // Turns a null or empty uid into an empty string, so callers never get null from this
        // getter.
        return (TextUtils.isEmpty(uid) ? "" : uid);
    }

    /**
     * 是否为手机同步模式
     * @return boolean of isMobile
     */
    public boolean isMobileSync() {
        return isMobileSync;
    }

    public boolean isDebug() {
        return debug;
    }

    public IApmDns getDns() {
        return dns;
    }

    @JsonIgnoreProperties()
    public boolean isEmpty() {
        // Only the server host decides emptiness; uid and app id are not checked. A message is
        // logged through MafLog when it is empty.
        boolean res = TextUtils.isEmpty(serverHost);
        if (res) {
            MafLog.log("PlutoApmConfig is incorrect");
        }
        return res;
    }

    public long getBlockThreshold() {
        return blockThreshold;
    }

    public static class Builder {
        // 静态字段，所有Builder实例共享
        private static String uid;
        private static String serverHost;
        private static String appID;
        /**
         * dns, the two flags and blockThreshold are per instance, unlike the three static fields
         * above, so each new Builder starts them at their defaults.
         */
        private IApmDns dns;
        private boolean isMobileSync = false;
        private boolean debug = false;
        private long blockThreshold = 5000L;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 用户ID设置
         *
         * @return Builder
         */
        public Builder uid(String val) {
            uid = val;
            return this;
        }

        /**
         * 日志服务器地址
         *
         * @return Builder
         */
        public Builder server(String val) {
            serverHost = val;
            return this;
        }

        /**
         * 日志收集appid
         *
         * @return Builder
         */
        public Builder appid(String val) {
            appID = val;
            return this;
        }

        /***
         * 上传日志方式：是否为同步上传
         * @param val true：同步，false：异步
         * @return Builder
         */
        public Builder isMobileSync(boolean val) {
            isMobileSync = val;
            return this;
        }

        public Builder blockThreshold(long blockThreshold) {
            this.blockThreshold = blockThreshold;
            return this;
        }

        /**
         * Returns void rather than the Builder, so it cannot be chained; call it as its own
         * statement before build().
         */
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        /**
         * Also returns void; set it before build(), because the constructor copies the reference
         * only once.
         */
        public void dns(IApmDns dns) {
            this.dns = dns;
        }

        public PlutoApmConfig build() {
            // A null or empty server falls back to the fixed report-collection URL. Because
            // serverHost is static, that default then stays in place for later Builders too.
            if (TextUtils.isEmpty(serverHost)) {
                server("https://report-collection.example/v1");
            }
            // A random UUID is generated only while uid is empty. Since uid is static, the same
            // generated id is reused by every later build until uid() sets another value.
            if (TextUtils.isEmpty(uid)) {
                uid = String.valueOf(UUID.randomUUID());
            }
            if (TextUtils.isEmpty(appID)) {
                appID = "";
            }
            return new PlutoApmConfig(this);
        }
    }
}
