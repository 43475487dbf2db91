/*
 * Client-side binder plumbing for a remote identifier service. Stub.asInterface turns an IBinder
 * into an IIdentifierService, and IdentifierProxy.getIdentifier makes one blocking call carrying
 * three strings and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public interface IIdentifierService extends IInterface {
    
    public static abstract class Stub extends Binder implements IIdentifierService {

        /**
         * Returns null for a null binder, and the same-process implementation when the binder
         * already holds one under the descriptor. Any other binder gets a new proxy that marshals
         * calls across processes.
         */
        public static IIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(iiii11I1_2.i111i1iI(new byte[]{}, 138));
            if ((iin != null) && (iin instanceof IIdentifierService)) {
                return (IIdentifierService) iin;
            }
            return new IdentifierProxy(obj);
        }

        public static class IdentifierProxy implements IIdentifierService {

            public IBinder remote;

            public IdentifierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token, then pkgName, service and action in that order for transaction
             * code 1; the remote side must read them in the same order. Flags 0 makes the call
             * blocking, and readException rethrows a remote error. Any failure is printed and
             * returns null, and both parcels are recycled in every case.
             */
            public String getIdentifier(String pkgName, String service, String action) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 248));
                    data.writeString(pkgName);
                    data.writeString(service);
                    data.writeString(action);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }
        }
    }
}
