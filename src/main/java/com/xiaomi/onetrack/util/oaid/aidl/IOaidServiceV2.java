/*
 * Defines a five-method OAID service over Binder, with both sides: Stub.onTransact unpacks
 * incoming calls and dispatches them to a subclass's methods, and OaidServiceV2Proxy packs the
 * same calls for a remote binder. The two sides agree on the transaction codes: 1 getOaid, 2
 * getVaid, 3 isSupported, 4 getOaidByPackage and 5 getAaidByPackage. They also agree on the order
 * of values in each parcel, so a change to a code or argument on one side needs the same change on
 * the other. Strings travel through writeString, and booleans as an int of 1 or 0.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public interface IOaidServiceV2 extends IInterface {

    String getOaid();

    String getVaid();

    String getAaidByPackage(String appPackage);

    String getOaidByPackage(String appPackage);

    boolean isSupported();

    /**
     * Abstract server base: a subclass supplies the five methods, and the binder framework calls
     * onTransact for each incoming call.
     */
    public static abstract class Stub extends Binder implements IOaidServiceV2 {

        /**
         * A null binder gives null and a matching local object is used directly. Any other binder
         * is wrapped in a proxy.
         */
        public static IOaidServiceV2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(iiii11I1_2.i111i1iI(new byte[]{}, 23));
            if ((iin != null) && (iin instanceof IOaidServiceV2)) {
                return (IOaidServiceV2) iin;
            }
            return new OaidServiceV2Proxy(obj);
        }

        /**
         * Each case first checks the caller's interface token with enforceInterface, which throws
         * SecurityException on a mismatch. It then calls the method and writes a no-exception
         * marker before the result, the layout that the proxy's readException and read calls
         * expect. Returning true marks the code as handled, and unknown codes go to Binder's
         * default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = i111i1iI.i111i1iI(new byte[]{}, 154);
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and is answered
                // without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    String oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String vaid = getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // Encoded as 1 or 0 to match the proxy, which treats any nonzero int as true.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // Codes 4 and 5 carry one argument, the package name, which is read right
                    // after the token in the order the proxy wrote it.
                    String callerPackage = data.readString();
                    String oaidByPackage = getOaidByPackage(callerPackage);
                    reply.writeNoException();
                    reply.writeString(oaidByPackage);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String callerPackage2 = data.readString();
                    String aaidByPackage = getAaidByPackage(callerPackage2);
                    reply.writeNoException();
                    reply.writeString(aaidByPackage);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method obtains two parcels and writes the token plus any argument. It
         * then makes a blocking transact and lets readException rethrow a remote error. Finally it
         * reads the result, and both parcels are recycled in a finally block.
         */
        public static class OaidServiceV2Proxy implements IOaidServiceV2 {

            private IBinder remote;

            public OaidServiceV2Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Failures in the string methods print a trace and return null, so callers must handle
             * null as well as an empty answer.
             */
            @Override
            public String getOaid() {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 102));
                    remote.transact(1, request, response, 0);
                    response.readException();
                    return response.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public String getVaid() {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 38));
                    remote.transact(2, request, response, 0);
                    response.readException();
                    return response.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public String getAaidByPackage(String appPackage) {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(i111i1iI.i111i1iI(new byte[]{}, 158));
                    request.writeString(appPackage);
                    // Code 5 must stay paired with the getAaidByPackage case in onTransact, which
                    // reads the package string written just above.
                    remote.transact(5, request, response, 0);
                    response.readException();
                    return response.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public String getOaidByPackage(String appPackage) {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 201));
                    request.writeString(appPackage);
                    remote.transact(4, request, response, 0);
                    response.readException();
                    return response.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            /**
             * Starts from false and changes only after a clean reply, so any failed call reads as
             * not supported.
             */
            @Override
            public boolean isSupported() {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                boolean isSupported = false;
                try {
                    request.writeInterfaceToken(iiii11I1_2.i111i1iI(new byte[]{}, 196));
                    remote.transact(3, request, response, 0);
                    response.readException();
                    isSupported = response.readInt() != 0;
                } catch (Throwable e) {
                    // a failed call is reported as not supported
                } finally {
                    response.recycle();
                    request.recycle();
                }
                return isSupported;
            }
        }
    }
}
