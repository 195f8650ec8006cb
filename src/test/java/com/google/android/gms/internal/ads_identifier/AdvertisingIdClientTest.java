/*
 * Tests zzf.o2 against Binders created in this process. AdIdService plays the service side: it
 * checks the interface token on each Parcel, writes replies from its fixed fields and records
 * every transaction code, so the test can assert the order the client sends. LocalService extends
 * zzf directly to cover the in-process branch.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdClientTest {

    private static final String DESCRIPTOR =
            "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** The service's side, as another program would run it: answers codes 1, 2 and 6 from its state. */
    private static class AdIdService extends Binder {
        /**
         * Fixed so the test can compare the client's results to these same fields.
         */
        final String id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        final boolean limitAdTracking = true;
        final boolean other = false;
        final List<Integer> codes = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Recorded before enforceInterface, so even a call with the wrong token shows up in
            // codes.
            codes.add(code);
            // Throws SecurityException when the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            switch (code) {
                case 1:
                    reply.writeString(id);
                    return true;
                case 2:
                    // Must be read to consume the caller's int; its value does not affect the
                    // reply.
                    data.readInt(); // the caller's hint
                    reply.writeInt(limitAdTracking ? 1 : 0);
                    return true;
                case 6:
                    reply.writeInt(other ? 1 : 0);
                    return true;
                // Unknown codes return false, which Binder.transact passes back to the caller.
                default:
                    return false;
            }
        }
    }

    /** Stands for the service object living in this process. */
    private static class LocalService extends zzf {
        @Override
        public boolean a4(boolean flag) {
            return flag;
        }

        @Override
        public boolean b() {
            return false;
        }

        @Override
        public String q0() {
            return "local";
        }
    }

    @Test
    public void proxyReadsIdAndFlagsFromTheRemoteService() throws Exception {
        AdIdService service = new AdIdService();

        zze client = zzf.o2(service);

        assertTrue(client instanceof zzg);
        assertSame(service, client.asBinder());
        assertEquals(service.id, client.q0());
        // Passes because the service writes 1 for limitAdTracking.
        assertTrue(client.a4(true));
        assertFalse(client.b());
        // One entry per call, in call order, so no call made an extra transaction.
        assertEquals(Arrays.asList(1, 2, 6), service.codes);
    }

    @Test
    public void o2GivesNullForNoBinderAndTheLocalObjectInProcess() {
        assertNull(zzf.o2(null));

        LocalService local = new LocalService();
        assertSame(local, zzf.o2(local));
    }
}
