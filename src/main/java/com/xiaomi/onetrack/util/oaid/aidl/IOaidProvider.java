/*
 * Follows the same client binder pattern as IIdentifierService, for an OAID provider.
 * Stub.asInterface either picks a local implementation or wraps the binder in Proxy2.
 * Proxy2.getIdentifier makes a single blocking call carrying three strings and returns the reply
 * string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;

public interface IOaidProvider extends IInterface {
    
    public static abstract class Stub extends Binder implements IOaidProvider {

        /**
         * A null binder gives null. A local object registered under the descriptor is returned
         * directly, so no parceling takes place.
         */
        public static IOaidProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(i111i1iI.i111i1iI(new byte[]{}, 255));
            if ((iin != null) && (iin instanceof IOaidProvider)) {
                return (IOaidProvider) iin;
            }
            return new Proxy2(obj);
        }

        public static class Proxy2 implements IOaidProvider {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The argument order pkgName, service, action is part of the wire format for code 1.
             * On any exception the trace is printed and null is returned, while the finally block
             * still recycles both parcels.
             */
            public String getIdentifier(String pkgName, String service, String action) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(i111i1iI.i111i1iI(new byte[]{}, 197));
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
