/*
 * Stands in for the log-upload client (outside code; its server is not reachable here): the game's log lines are
 * kept in order, the newest last, so the host can read what would have been sent.
 */
package com.report;

import java.util.ArrayList;
import java.util.List;

public final class KafkaReporter {
    public static final List<String> SENT = new ArrayList<>();

    private KafkaReporter() {
    }

    public static synchronized void report(int type, String json) {
        SENT.add(type + ":" + json);
    }
}
