/*
 * Supplies storage access tokens to the content client on demand. Each callback is turned into a
 * TokenRequest, and TokenManager is asked for an upload or a download token, depending on the type
 * given at construction.
 */
package com.nd.module_cloudalbum.sdk.cs.token;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetTokenImpl implements IGetToken {
    /**
     * 1 selects download tokens; any other value, including the default 0, selects upload tokens,
     * matching the GetTokenType constants.
     */
    private int tokenType = 0;
    private String bizContext;

    public GetTokenImpl(int tokenType, String bizContext) {
        this.tokenType = tokenType;
        this.bizContext = bizContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TokenInfo getToken(TokenType type, String csPath, String tokenId, String storageType) {
        TokenInfo tokenInfo = null;

        try {
            TokenRequest tokenRequest = (new TokenRequest.TokenRequestBuilder()).setTokenId(tokenId).setTokenType(type.name()).setCsPath(csPath).setStorageType(storageType).build();
            if (this.tokenType == 1) {
                tokenInfo = TokenManager.getInstance().getDownloadToken(tokenRequest, this.bizContext);
            } else {
                // Only upload requests carry this flag.
                tokenRequest.setUploadFlag("1");
                tokenInfo = TokenManager.getInstance().getUploadToken(tokenRequest, this.bizContext);
            }
        } catch (DaoException e) {
            // A failed request is logged and null goes back to the client; other exceptions are
            // not caught here.
            e.printStackTrace();
        }

        return tokenInfo;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GetTokenType {
        int TYPE_UPLOAD = 0;
        int TYPE_DOWNLOAD = 1;
    }
}
