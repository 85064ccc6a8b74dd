package com.nd.smartcan.content.obj.decrypt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How a protected file is encrypted: the encryption's name and its key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Secretkey {

    /**
     * Names as in the service's JSON, with other fields ignored. The key is looked up by the
     * file's MD5 in the task table.
     */
    @JsonProperty("encryption")
    private String mEncryption;
    @JsonProperty("secret_key")
    private String mSecretKey;

    public String getEncryption() {
        return mEncryption;
    }

    public String getSecretKey() {
        return mSecretKey;
    }
}
