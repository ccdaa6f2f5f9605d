package com.tf.common.api;

import com.thinkfree.io.DocumentSession;

/**
 * What a caller of the filters works in: the session of its document.
 */
public interface ApiContext {

    /**
     * ContextHelper.getSession(ApiContext) hands back whatever this returns, unchanged.
     */
    DocumentSession getSession();
}
