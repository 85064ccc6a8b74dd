package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An app of the app box: how it is launched (its type: 1 a web page, 2 a component page, 3 a page
 * of this app, 4 an installed app, whose messages can be read at its message address), where (its
 * address), its icon
 * (a content service dentry), its version and, for an installed app, its package and version
 * details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppCategoryItem extends AppBaseType {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("code")
    private String code;

    /**
     * The icon is a dentry id, not an address.
     */
    @JsonProperty("icon")
    private String icon;

    /**
     * An absent type reads as 0, which is none of the launch kinds 1 to 4.
     */
    @JsonProperty("type")
    private int type;

    @JsonProperty("address")
    private String address;

    @JsonProperty("version")
    private int version;

    @JsonProperty("msg_url")
    private String msgUrl;

    /**
     * These details are null when absent. Going by the class doc, they belong to installed apps
     * (type 4).
     */
    @JsonProperty("ver_info")
    private AppVerInfo appVerInfo;

    @JsonProperty("platform_cfg")
    private PlatformCfg platformCfg;

    /**
     * Being transient and ignored, the messages read from msg_url are not kept with a cached or
     * serialized list and must be read again.
     */
    @JsonIgnore
    private transient AppMsg appMsg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public int getVersion() {
        return version;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public AppVerInfo getAppVerInfo() {
        return appVerInfo;
    }

    public PlatformCfg getPlatformCfg() {
        return platformCfg;
    }

    @JsonIgnore
    public AppMsg getAppMsg() {
        return appMsg;
    }

    @JsonIgnore
    public void setAppMsg(AppMsg appMsg) {
        this.appMsg = appMsg;
    }
}
