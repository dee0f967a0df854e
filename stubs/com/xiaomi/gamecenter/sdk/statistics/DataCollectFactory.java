/* Stand-in for the game-center SDK's statistics collector (outside code): keeps what it is given, sends nothing. */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    private final List<Object> tracked = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackNum(OneTrackNumBean bean) {
        tracked.add(bean);
    }

    public synchronized void trackPV(OneTrackEventBean bean) {
        tracked.add(bean);
    }

    public synchronized List<Object> getTracked() {
        return new ArrayList<>(tracked);
    }
}
