/*
 * Makes one random UUID when the class loads and hands it out for the rest of the process.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id per process run. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Fixed for the life of the instance, and the instance is the single static one, so every
     * caller gets the same id.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
