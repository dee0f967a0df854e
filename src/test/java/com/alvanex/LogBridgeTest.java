/*
 * Loads the native library gamehost and registers a listener that records each answer as its log
 * text plus level. It then checks that two LogBridge calls come back in call order. Each answer is
 * the method name and its arguments joined by "|", at level LEVEL_INFO.
 */
package com.alvanex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Cash and balance calls reach the host's native library and its answer comes back through dispatchLog. */
@RunWith(RobolectricTestRunner.class)
public class LogBridgeTest {

    @Test
    public void cashCallsAreAnsweredThroughTheListener() {
        System.loadLibrary("gamehost");
        final List<String> answers = new ArrayList<>();
        LogBridge.setListener(new LogBridge.Listener() {
            @Override
            public void onEvent(String log, int level, int line) {
                answers.add(log + " " + level);
            }
        });
        LogBridge.eMLHliIhD(1, "order7", "2.5", 1.5f, 2);
        LogBridge.jwqNUM(4, 100);
        assertEquals("eMLHliIhD|1|order7|2.5|1.5|2 " + LogBridge.LEVEL_INFO, answers.get(0));
        assertEquals("jwqNUM|4|100 " + LogBridge.LEVEL_INFO, answers.get(1));
        // Clearing the listener keeps answers from later tests out of this list.
        LogBridge.setListener(null);
    }
}
