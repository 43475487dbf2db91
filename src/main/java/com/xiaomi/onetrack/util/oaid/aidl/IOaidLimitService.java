/*
 * Proxy for a remote service that reports an OAID and whether limit tracking is on. Each method
 * writes the interface token, sends a blocking transaction on the held binder (code 1 for getOaid,
 * code 2 for isLimitTrackingEnabled) and reads one reply value. Failures never propagate; they
 * become null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;

public interface IOaidLimitService extends IInterface {

    String getOaid();

    boolean isLimitTrackingEnabled();

    public static final class LimitServiceProxy implements IOaidLimitService {

        private IBinder remote;

        public LimitServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                String str = i111i1iI.i111i1iI(new byte[]{}, 129);
                data.writeInterfaceToken(str);
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

        /**
         * The reply carries the flag as an int, and any nonzero value means true. A failed call or
         * remote error also returns false, so callers cannot tell a failure from a disabled flag.
         */
        @Override
        public boolean isLimitTrackingEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(i111i1iI.i111i1iI(new byte[]{}, 136));
                remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } catch (Throwable e) {
                // a failed call is reported as false
            } finally {
                data.recycle();
                reply.recycle();
            }
            return false;
        }
    }
}
