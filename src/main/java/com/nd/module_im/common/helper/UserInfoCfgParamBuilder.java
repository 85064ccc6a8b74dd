package com.nd.module_im.common.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra parameters the IM screens hand to the user info views; the default asks for none.
 */
public class UserInfoCfgParamBuilder {

    private final Map<String, String> mParams = new HashMap<>();

    public static UserInfoCfgParamBuilder defaultBuilder() {
        return new UserInfoCfgParamBuilder();
    }

    public Map<String, String> build() {
        // Each build returns a new copy, so changing the returned map leaves the builder
        // untouched.
        return new HashMap<>(mParams);
    }
}
