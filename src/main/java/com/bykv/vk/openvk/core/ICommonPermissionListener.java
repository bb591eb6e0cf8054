/*
 * Carries two notifications across processes over Binder, the second with a String argument. The
 * receiver subclasses Stub and implements onPermissionRequest and onPermissionResult, and the
 * sender wraps the IBinder it holds with asInterface. The Proxy writes the interface token and,
 * for code 2, the string, then transacts. onTransact checks the token, reads the argument in the
 * same order and calls the matching method (code 1 onPermissionRequest, code 2
 * onPermissionResult).
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonPermissionListener extends IInterface {
    void onPermissionRequest() throws RemoteException;

    void onPermissionResult(String result) throws RemoteException;

    public static abstract class Stub extends Binder implements ICommonPermissionListener {
        public Stub() {
            // Registering the descriptor lets asInterface return this object to same-process
            // callers, without any Parcel.
            attachInterface(this, "com.bykv.vk.openvk.core.ICommonPermissionListener");
        }

        public static ICommonPermissionListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.ICommonPermissionListener");
            // A missing or non-matching local object means the binder is remote, so calls are
            // marshalled through a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICommonPermissionListener)) {
                return new Proxy(iBinder);
            }
            return (ICommonPermissionListener) queryLocalInterface;
        }

        public static ICommonPermissionListener getDefault() {
            return Proxy.sDefault;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            if (code == 1) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.ICommonPermissionListener");
                onPermissionRequest();
                parcel2.writeNoException();
                return true;
            } else if (code == 2) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.ICommonPermissionListener");
                // The string follows the token, mirroring the Proxy's write order; a null written
                // by the caller is read back as null.
                onPermissionResult(parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                // Unknown codes fall through to Binder; INTERFACE_TRANSACTION returns the
                // descriptor so a peer can check what it is talking to.
                return super.onTransact(code, parcel, parcel2, flags);
            } else {
                parcel2.writeString("com.bykv.vk.openvk.core.ICommonPermissionListener");
                return true;
            }
        }

        private static class Proxy implements ICommonPermissionListener {
            /**
             * Static fallback shared by all proxies of this interface; used only when transact
             * reports that the remote did not handle a code.
             */
            public static ICommonPermissionListener sDefault;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onPermissionRequest() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.ICommonPermissionListener");
                    // When transact returns false and sDefault is set, the call runs on that
                    // implementation and the reply is not read.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onPermissionRequest();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onPermissionResult(String result) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.ICommonPermissionListener");
                    // Must come after the token and before transact, matching the read in
                    // onTransact.
                    obtain.writeString(result);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onPermissionResult(result);
                    }
                } finally {
                    // Parcels are pooled, so both are recycled in finally, whether the call
                    // returns or throws.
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
