package com.tf.common.framework.context;

import com.tf.common.api.ApiContext;
import com.thinkfree.io.DocumentSession;

/**
 * Finds the session of a caller's context.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    public static DocumentSession getSession(ApiContext context) {
        return context == null ? null : context.getSession();
    }
}
