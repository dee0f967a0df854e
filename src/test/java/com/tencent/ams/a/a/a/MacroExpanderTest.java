/*
 * Checks a macro expansion against a configuration held in the static field c_2.config. With no
 * configuration, the expansion of "app.cro" is null. With a configuration whose app entry carries
 * "cro", the expansion contains the test's values followed by a timestamp. The field is reset to
 * null in finally, so the configuration set here does not reach other tests.
 */
package com.tencent.ams.a.a.a;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.ams.a.a.b.b;
import com.tencent.ams.a.a.b.g;
import com.tencent.ams.a.a.c.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MacroExpanderTest {

    // A click macro is expanded from the app config whose id ends the macro's app id.
    @Test
    public void macroExpandsOnlyWithMatchingConfig() {
        a_2.a().b(RuntimeEnvironment.getApplication(), "uid");
        c_2.config = null;
        assertNull(a_2.a().a("app.cro"));

        com.tencent.ams.a.a.b.a_2 item = new com.tencent.ams.a.a.b.a_2();
        item.a = HexDecryptUtils.decrypt(new byte[0], 114);
        item.b = "B";
        item.d = true;
        b app = new b();
        app.b = new com.tencent.ams.a.a.b.a_2();
        app.b.a = "cro";
        app.f = "F";
        app.g = "G";
        app.e = new com.tencent.ams.a.a.b.c_2();
        app.e.a = Collections.singletonList(item);
        g config = new g();
        config.b = Collections.singletonList(app);
        c_2.config = config;
        try {
            long before = System.currentTimeMillis();
            String expanded = a_2.a().a("app.cro");
            // The expected marker is the values F, B and G in that order; passing expanded as the
            // message prints the whole expansion when the check fails.
            assertTrue(expanded, expanded.contains("FBG"));
            // The text after the marker must parse as a long no earlier than the time read before
            // the call, so the expansion must end in a current millisecond time; a non-numeric
            // tail throws NumberFormatException.
            assertTrue(Long.parseLong(expanded.substring(expanded.indexOf("FBG") + 3)) >= before);
            // A macro app id that no configured entry ends with gives null, even while a
            // configuration is present.
            assertNull(a_2.a().a("app.other"));
        } finally {
            c_2.config = null;
        }
    }
}
