package com.nd.social3.org;

import java.util.List;

/**
 * The third-party accounts bound to the current account.
 */
public interface ThirdAccounts {

    /** The bound accounts' types (e.g. "qq", "wechat"). */
    List<String> getTypes();
}
