/*
 * Proxy for a remote OAID service. Its getOaid sends a blocking transaction with code 3 carrying
 * only the interface token, and returns the reply string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public interface IOaidService extends IInterface {

    String getOaid();

    public static final class OaidServiceProxy implements IOaidService {

        private IBinder remote;

        public OaidServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Catches Throwable, so even errors from the binder call end as a printed trace and a null
         * result. A null return can therefore mean either a failed call or a null sent back.
         */
        @Override
        public String getOaid() {
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            try {
                request.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 201));
                remote.transact(3, request, response, 0);
                response.readException();
                return response.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                request.recycle();
                response.recycle();
            }
        }
    }
}
