/*
 * Carries three argument-free notifications from one process to another over Binder. The receiving
 * side subclasses Stub and implements onFirstAction, onSecondAction and onThirdAction, and the
 * sending side turns the IBinder it holds into this interface with asInterface. Each Proxy method
 * sends only the interface token under a fixed code (first 1, second 2, third 3). onTransact maps
 * that code back to the same method and writes an empty success reply. Only the number crosses the
 * process boundary, so both sides must keep the codes in step.
 */
package com.bykv.vk.openvk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonDialogListener extends IInterface {
    void onFirstAction() throws RemoteException;

    void onSecondAction() throws RemoteException;

    void onThirdAction() throws RemoteException;

    public static abstract class Stub extends Binder implements ICommonDialogListener {
        public Stub() {
            // attachInterface lets queryLocalInterface return this object, so in-process callers
            // get it directly instead of a Proxy.
            attachInterface(this, "com.bykv.vk.openvk.core.ICommonDialogListener");
        }

        public static ICommonDialogListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bykv.vk.openvk.core.ICommonDialogListener");
            // A null or non-matching local interface means the binder is remote, so a Proxy
            // marshals every call through it.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICommonDialogListener)) {
                return new Proxy(iBinder);
            }
            return (ICommonDialogListener) queryLocalInterface;
        }

        public static ICommonDialogListener getDefault() {
            return Proxy.sDefault;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface rejects a parcel whose leading token is not this descriptor,
                // before the callback runs.
                parcel.enforceInterface("com.bykv.vk.openvk.core.ICommonDialogListener");
                onFirstAction();
                // The no-exception marker written here is what the Proxy's readException consumes
                // on success.
                parcel2.writeNoException();
                return true;
            } else if (code == 2) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.ICommonDialogListener");
                onSecondAction();
                parcel2.writeNoException();
                return true;
            } else if (code == 3) {
                parcel.enforceInterface("com.bykv.vk.openvk.core.ICommonDialogListener");
                onThirdAction();
                parcel2.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, parcel, parcel2, flags);
            } else {
                parcel2.writeString("com.bykv.vk.openvk.core.ICommonDialogListener");
                return true;
            }
        }

        private static class Proxy implements ICommonDialogListener {
            /**
             * Static, so one optional fallback implementation is shared by every Proxy of this
             * interface and used when a transaction is not handled remotely.
             */
            public static ICommonDialogListener sDefault;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onFirstAction() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.ICommonDialogListener");
                    // The reply is read when the remote handled code 1 or when no fallback is set;
                    // a false transact with sDefault set delegates the call locally instead.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onFirstAction();
                    }
                } finally {
                    // Both parcels come from a pool and go back in finally, including when
                    // readException or the fallback throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onSecondAction() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.ICommonDialogListener");
                    // Code 2 must match the onSecondAction branch in onTransact.
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onSecondAction();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onThirdAction() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bykv.vk.openvk.core.ICommonDialogListener");
                    // Code 3 must match the onThirdAction branch in onTransact.
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || Stub.getDefault() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefault().onThirdAction();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
