package com.nd.apm.cs.bean;

/**
 * The file (dentry) the content service answers for a token upload: the content service's own
 * dentry, under the name the APM uploader reads.
 */
public class Dentry extends com.nd.smartcan.content.base.bean.Dentry {

    /**
     * Fixed, so serialized dentries stay readable as long as the class's fields still match.
     */
    private static final long serialVersionUID = 1L;
}
