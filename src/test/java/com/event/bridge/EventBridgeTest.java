/*
 * Loads gamehost and records each native answer as command, content and extra joined by spaces.
 * The expected strings show how answers are built: the command is 0 unless the call passes a
 * number first, and content is the method name. extra carries the remaining arguments, joined by
 * "|" for bindWx and empty for pzjgYoLxPYk.
 */
package com.event.bridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pvp calls reach the host's native library and its answer comes back through dispatchEvent. */
@RunWith(RobolectricTestRunner.class)
public class EventBridgeTest {

    @Test
    public void pvpCallsAreAnsweredThroughTheListener() {
        System.loadLibrary("gamehost");
        final List<String> answers = new ArrayList<>();
        EventBridge.setListener(new EventBridge.Listener() {
            @Override
            public void onEvent(int cmd, String content, String extra) {
                answers.add(cmd + " " + content + " " + extra);
            }
        });
        EventBridge.gameStart("g1");
        EventBridge.withDraw("item9");
        EventBridge.ticketReport(3, 5);
        EventBridge.bindWx("code", "acc", "wx");
        EventBridge.pzjgYoLxPYk(7);
        assertEquals("0 gameStart g1", answers.get(0));
        assertEquals("0 withDraw item9", answers.get(1));
        assertEquals("3 ticketReport 5", answers.get(2));
        assertEquals("0 bindWx code|acc|wx", answers.get(3));
        assertEquals("7 pzjgYoLxPYk ", answers.get(4));
        // Clearing the listener keeps later native answers out of this list.
        EventBridge.setListener(null);
    }
}
