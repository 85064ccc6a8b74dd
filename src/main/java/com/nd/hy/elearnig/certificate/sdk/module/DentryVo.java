/*
 * Holds the single id that a certificate-file request returns; other keys of that answer are
 * skipped.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file of the content service: its dentry id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DentryVo implements Serializable {

    /**
     * The field keeps the JSON key's underscore name, so its accessors are getDentry_id and
     * setDentry_id.
     */
    @JsonProperty("dentry_id")
    private String dentry_id;

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }
}
