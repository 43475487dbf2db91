/*
 * Checks the client side of the two OAID service interfaces. Through asInterface, calls on a Stub
 * must return what its methods give. LimitServiceProxy must turn getOaid and
 * isLimitTrackingEnabled into transactions on a remote Binder and read their replies back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidProxyTest {

    @Test
    public void proxyReadsTheServiceThroughItsBinder() {
        // asBinder returns the service itself, so the binder that asInterface receives is this
        // same object.
        IOaidServiceV2.Stub service = new IOaidServiceV2.Stub() {
            public String getOaid() { return "oaid-1"; }
            public String getVaid() { return "vaid-1"; }
            public String getAaidByPackage(String appPackage) { return "aaid-" + appPackage; }
            public String getOaidByPackage(String appPackage) { return "oaid-" + appPackage; }
            public boolean isSupported() { return true; }
            public android.os.IBinder asBinder() { return this; }
        };
        // Standard AIDL asInterface first looks for a local interface on the binder; either way,
        // asBinder must lead back to service.
        IOaidServiceV2 proxy = IOaidServiceV2.Stub.asInterface(service);

        assertSame(service, proxy.asBinder());
        assertEquals("oaid-1", proxy.getOaid());
        assertEquals("vaid-1", proxy.getVaid());
        assertEquals("aaid-game", proxy.getAaidByPackage("game"));
        assertEquals("oaid-game", proxy.getOaidByPackage("game"));
        assertTrue(proxy.isSupported());
    }

    @Test
    public void limitServiceAsksOaidAndLimitWithTheirOwnCodes() {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-2");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        IOaidLimitService.LimitServiceProxy proxy = new IOaidLimitService.LimitServiceProxy(remote);

        assertEquals("oaid-2", proxy.getOaid());
        // The int 0 reads as false. Since getOaid got the string, getOaid uses code 1 and
        // isLimitTrackingEnabled some other code.
        assertFalse(proxy.isLimitTrackingEnabled());
    }
}
