/*
 * Lets one process ask another for an IBinder chosen by an integer code, using the usual Binder
 * server and client halves. A service subclasses Stub and implements queryBinder, and a client
 * passes the IBinder it received to asInterface and calls queryBinder on the result. Across
 * processes the Proxy writes the interface token and the code, then sends transaction 1. The
 * Stub's onTransact checks the token, calls queryBinder and returns its binder in the reply;
 * within one process asInterface returns the Stub itself.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends IInterface {
    IBinder queryBinder(int binderCode) throws RemoteException;

    public static abstract class Stub extends Binder implements IBinderPool {
        public Stub() {
            // Registering under the descriptor makes queryLocalInterface on this binder return
            // this object, which asInterface depends on.
            attachInterface(this, "com.bykv.vk.openvk.core.IBinderPool");
        }

        public static IBinderPool getDefault() {
            return Proxy.sDefault;
        }

        public static IBinderPool asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.IBinderPool");
            // With no matching local object the binder belongs to another process, so calls are
            // wrapped in a Proxy that marshals them.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBinderPool)) {
                return new Proxy(iBinder);
            }
            return (IBinderPool) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.IBinderPool");
                // The int is read right after the token, in the order the Proxy writes it.
                IBinder queryBinder = queryBinder(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeStrongBinder(queryBinder);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, parcel, parcel2, flags);
            } else {
                parcel2.writeString("com.bykv.vk.openvk.core.IBinderPool");
                return true;
            }
        }

        private static class Proxy implements IBinderPool {
            public static IBinderPool sDefault;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.IBinderPool");
                    obtain.writeInt(binderCode);
                    // transact returns false when the remote did not handle code 1; then, if
                    // sDefault holds an implementation, it answers and the reply parcel is never
                    // read.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefault() != null) {
                        return Stub.getDefault().queryBinder(binderCode);
                    }
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
