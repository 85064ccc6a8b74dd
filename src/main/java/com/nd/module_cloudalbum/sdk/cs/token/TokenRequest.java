/*
 * Request body for a content-service token, built through the nested builder and serialized by
 * Jackson. Because of NON_NULL inclusion, any field left unset is left out of the JSON instead of
 * being sent as null.
 */
package com.nd.module_cloudalbum.sdk.cs.token;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a content-service token is asked for: its type (the names of IGetToken.TokenType), the
 * file's path or dentry id, and for uploads the upload flag "1".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TokenRequest {
    @JsonProperty("token_type")
    private String tokenType;
    @JsonProperty("path")
    private String csPath;
    /**
     * Sent as "dentry_id" although the field and builder call it tokenId.
     */
    @JsonProperty("dentry_id")
    private String tokenId;
    /**
     * Sent under the key "params" although the field is named storageType.
     */
    @JsonProperty("params")
    private String storageType;
    @JsonProperty("upload_flag")
    private String uploadFlag;

    /**
     * The builder has no setter for this flag, so it can only be set on the request after build().
     */
    public void setUploadFlag(String uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public static class TokenRequestBuilder {
        /**
         * build() returns this one instance rather than a copy, so setter calls made on the
         * builder after build() still change a request already handed out; use one builder per
         * request.
         */
        private final TokenRequest request = new TokenRequest();

        public TokenRequestBuilder setTokenId(String tokenId) {
            request.tokenId = tokenId;
            return this;
        }

        public TokenRequestBuilder setTokenType(String tokenType) {
            request.tokenType = tokenType;
            return this;
        }

        public TokenRequestBuilder setCsPath(String csPath) {
            request.csPath = csPath;
            return this;
        }

        public TokenRequestBuilder setStorageType(String storageType) {
            request.storageType = storageType;
            return this;
        }

        public TokenRequest build() {
            return request;
        }
    }
}
