/*
 * Checks that the OAID lookup yields an empty string when no source answers, and that the binder
 * proxies for remote ID services send the expected transaction codes. A Binder subclass logs each
 * code it receives and replies with no exception followed by an int 0.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidTrackingService;
import com.xiaomi.onetrack.util.oaid.aidl.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void oaidIsEmptyWhenNoSourceAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Four repeated lookups must all return the empty string, so later calls answer the same
        // as the first.
        for (int i = 0; i < 4; i++) {
            assertEquals("", OaidManager.getInstance().getOaid(app));
        }
    }

    // A service in another process is reached through a proxy, and each call sends its own transaction code
    @Test
    public void remoteServicesAreCalledThroughTheirProxies() {
        final List<Integer> codes = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                // This no-exception marker and the int 0 are the only reply data the proxies
                // receive.
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
        };
        f.b stub = new f.b() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        // stub.a returns a non-null object for the remote binder and sends no transaction, since
        // the final list holds only two codes.
        assertNotNull(stub.a(remote));
        IOaidTrackingService service = new IOaidTrackingService.Proxy2(remote);
        assertTrue(service.isTrackingEnabled());
        service.getOaid();
        // isTrackingEnabled sent code 2 and getOaid sent code 1, in call order.
        assertEquals(List.of(2, 1), codes);
    }
}
