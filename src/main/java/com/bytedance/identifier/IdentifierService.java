/*
 * Defines a two-call Binder interface that returns an identifier string and a support flag. It
 * uses a Stub/Proxy pair: asInterface gives callers either a local implementation or a Proxy. The
 * Proxy turns each call into a Parcel transaction with code 1 or 2, and Stub.onTransact on the
 * serving side unpacks it and calls the implementation. Both sides must use the same descriptor
 * string and the same codes. They must also write and read the reply in the same order: the
 * no-exception marker first, then the value.
 */
package com.bytedance.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    /**
     * Sent as transaction code 1. The reply carries the string as written by the implementation,
     * and that may be null.
     */
    String getId() throws RemoteException;

    /**
     * Sent as transaction code 2. The flag travels as an int, 1 for true and 0 for false.
     */
    boolean isSupported() throws RemoteException;

    abstract class  Stub extends Binder implements IdentifierService{
        public Stub() {

        }

        /**
         * Returns null for a null binder. When queryLocalInterface yields an object of this type,
         * that object is returned directly and no parcels are used. Otherwise a Proxy wraps the
         * binder.
         */
        public static IdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return localInterface instanceof IdentifierService ? (IdentifierService)localInterface : new Proxy(binder);
            }
        }

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor so a caller can check which
         * interface it reached. Codes 1 and 2 first call enforceInterface, which rejects a call
         * whose token differs from the descriptor. They then write the no-exception marker before
         * the value, the order the Proxy reads back. Unknown codes fall through to Binder's
         * default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
           switch (code) {
               case INTERFACE_TRANSACTION:
                   reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                   return true;
               case 1:
                   data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                   String id = this.getId();
                   reply.writeNoException();
                   reply.writeString(id);
                   return true;
               case 2:
                   data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                   boolean isSupported = this.isSupported();
                   reply.writeNoException();
                   reply.writeInt(isSupported ? 1:0);
                   return true;
                   default:
                       return super.onTransact(code, data, reply ,flags);
           }
        }

        /**
         * Client side for a remote binder. It holds the binder and turns each method into one
         * synchronous transaction with flags 0.
         */
        private static class Proxy implements IdentifierService{

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                // The finally block recycles both parcels even when transact or readException
                // throws. readException rethrows any exception the serving side wrote in place of
                // the no-exception marker.
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, which matches the 1/0 written by onTransact.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
